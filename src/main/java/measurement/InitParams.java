package measurement;

import com.google.android.gms.internal.measurement.j0_2;

// What start-up is given: the dynamite module version and the launch parameters, if any.
public class InitParams {
    public long dynamiteVersion;
    public j0_2 launchParams;
}
