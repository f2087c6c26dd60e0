package devicequirk;

import java.util.Collection;

import quirk.Quirk;

// A quirk that limits the video sizes a device records well.
public interface SizeQuirk extends Quirk {
    Collection getSupportedSizes();
}
