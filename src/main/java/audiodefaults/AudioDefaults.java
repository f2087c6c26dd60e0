package audiodefaults;

import java.util.List;

public final class AudioDefaults {
    // Common sample rates in Hz
    public static final List<Integer> SUPPORTED = List.of(8000, 11025, 16000, 22050, 44100, 48000);
}
