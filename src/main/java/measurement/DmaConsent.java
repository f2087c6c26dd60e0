/*
 * Carries consent values and a source, and builds at construction a semicolon-joined string of
 * source, encoded values, DMA-region flag and consent text. parse reads back only the source and
 * values and passes null for the flag and text, so a parsed instance's serialized ends in two
 * empty fields.
 */
package measurement;

import android.os.Bundle;

import java.util.Collections;
import java.util.EnumMap;

// DMA consent (ad user data), its source, the DMA-region flag and consent text, kept as serialized.
public class DmaConsent {
    public final EnumMap<ConsentType, ConsentValue> values;
    public final int source;
    public final String serialized;

    public DmaConsent(EnumMap<ConsentType, ConsentValue> values, int source, Boolean dmaRegion, String cpsDisplay) {
        this.values = values;
        this.source = source;
        // Source 30, AD_USER_DATA granted, region true and text "x" give "30;--1;true;x"; a null
        // region or text becomes an empty field.
        serialized = source + ";" + ConsentState.encode(values) + ";" + (dmaRegion == null ? "" : dmaRegion)
                + ";" + (cpsDisplay == null ? "" : cpsDisplay);
    }

    public DmaConsent(Boolean adUserData, int source, Boolean dmaRegion, String cpsDisplay) {
        // A null adUserData maps to UNINITIALIZED, so the map still holds one AD_USER_DATA entry.
        this(new EnumMap<>(Collections.singletonMap(ConsentType.AD_USER_DATA, ConsentValue.of(adUserData))),
                source, dmaRegion, cpsDisplay);
    }

    // No stored settings read as source 100, the lowest precedence.
    public static DmaConsent parse(String serialized) {
        if (serialized == null) {
            return new DmaConsent((Boolean) null, 100, null, null);
        }
        // The limit of 3 keeps region and text together in parts[2], which is not read; a string
        // without a semicolon has no parts[1], and the next line then throws
        // ArrayIndexOutOfBoundsException.
        String[] parts = serialized.split(";", 3);
        return new DmaConsent(ConsentState.decode(parts[1]), Integer.parseInt(parts[0]), null, null);
    }

    public static DmaConsent fromBundle(int source, Bundle bundle) {
        // Reads only ad_user_data from the bundle.
        return new DmaConsent(ConsentState.read(bundle, ConsentType.AD_USER_DATA), source, null, null);
    }

    // null when the bundle does not say.
    public static Boolean readAllowPersonalizedAds(Bundle bundle) {
        // "granted" gives TRUE, "denied" gives FALSE, and a missing key or any other text gives
        // null.
        ConsentValue value = ConsentValue.parse(bundle.getString("ad_personalization"));
        return value == ConsentValue.UNINITIALIZED ? null : value == ConsentValue.GRANTED;
    }

    @Override
    public String toString() {
        return serialized;
    }
}
