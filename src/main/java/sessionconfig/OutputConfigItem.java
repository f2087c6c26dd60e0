/*
 * Wraps one camera2 OutputConfiguration so a session's untyped outputs list can carry it.
 */
package sessionconfig;

import android.hardware.camera2.params.OutputConfiguration;

// One output of a session.
public class OutputConfigItem {
    public final OutputConfiguration impl;

    public OutputConfigItem(OutputConfiguration impl) {
        this.impl = impl;
    }
}
