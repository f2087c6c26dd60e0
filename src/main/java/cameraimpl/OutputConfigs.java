/*
 * Static factory for OutputConfigSet: the constructor is private, so create is the only way to
 * build one, and it returns the subclass typed as the base.
 */
package cameraimpl;

import java.util.List;

// Builds OutputConfigSet values.
public class OutputConfigs extends OutputConfigSet {
    private OutputConfigs(int defaultDuration, int fileFormat, List audioProfiles, List videoProfiles) {
        super(defaultDuration, fileFormat, audioProfiles, videoProfiles);
    }

    public static OutputConfigSet create(int defaultDuration, int fileFormat, List audioProfiles, List videoProfiles) {
        return new OutputConfigs(defaultDuration, fileFormat, audioProfiles, videoProfiles);
    }
}
