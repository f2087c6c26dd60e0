/*
 * Holds a consent value per ConsentType plus a source number, reads values from a Bundle, and
 * turns a value map into a fixed-width string of codes and back. encode and decode agree on
 * ordinal positions, so each character of the stored string belongs to the type at that index.
 */
package measurement;

import android.os.Bundle;

import java.util.EnumMap;
import java.util.Locale;

// Consent per type and the source that set it; a lower source number takes precedence.
public class ConsentState {
    public final EnumMap<ConsentType, ConsentValue> values;
    public final int source;

    public ConsentState(EnumMap<ConsentType, ConsentValue> values, int source) {
        this.values = values;
        this.source = source;
    }

    public ConsentState(int source) {
        this(new EnumMap<>(ConsentType.class), source);
    }

    /**
     * Equal sources may override: proposed 20 against stored 20 returns true, 30 against 20
     * returns false.
     */
    public static boolean canOverride(int proposed, int stored) {
        return proposed <= stored;
    }

    /**
     * Reads only the two storage types, so AD_USER_DATA is absent from the map.
     */
    public static ConsentState fromBundle(int source, Bundle bundle) {
        return new ConsentState(read(bundle, ConsentType.AD_STORAGE, ConsentType.ANALYTICS_STORAGE), source);
    }

    static EnumMap<ConsentType, ConsentValue> read(Bundle bundle, ConsentType... types) {
        EnumMap<ConsentType, ConsentValue> values = new EnumMap<>(ConsentType.class);
        for (ConsentType type : types) {
            // Keys are the lower-cased enum names, such as ad_storage; a missing key gives null,
            // which parse turns into UNINITIALIZED.
            values.put(type, ConsentValue.parse(bundle.getString(type.name().toLowerCase(Locale.ROOT))));
        }
        return values;
    }

    // Only an explicit denial withholds consent.
    public boolean isGranted(ConsentType type) {
        // A type missing from the map also counts as granted, since get returns null there.
        return values.get(type) != ConsentValue.DENIED;
    }

    // One code per type, in type order.
    static String encode(EnumMap<ConsentType, ConsentValue> values) {
        StringBuilder text = new StringBuilder();
        for (ConsentType type : ConsentType.values()) {
            // Missing types are written as '-', so the result has one character per type;
            // AD_STORAGE granted alone gives "1--".
            text.append(values.getOrDefault(type, ConsentValue.UNINITIALIZED).code);
        }
        return text.toString();
    }

    static EnumMap<ConsentType, ConsentValue> decode(String text) {
        EnumMap<ConsentType, ConsentValue> values = new EnumMap<>(ConsentType.class);
        for (ConsentType type : ConsentType.values()) {
            int i = type.ordinal();
            // A null or short string fills the remaining types with '-', so "10" leaves
            // AD_USER_DATA UNINITIALIZED.
            values.put(type, ConsentValue.of(text != null && i < text.length() ? text.charAt(i) : '-'));
        }
        return values;
    }

    @Override
    public String toString() {
        return encode(values) + "@" + source;
    }
}
