package measurement;

import com.google.android.gms.internal.measurement.LaunchParams;

// What start-up is given: the dynamite module version and the launch parameters, if any.
public class InitParams {
    public long dynamiteVersion;
    public LaunchParams launchParams;
}
