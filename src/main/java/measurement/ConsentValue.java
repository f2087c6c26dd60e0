package measurement;

// One consent value and the character it is stored as.
public enum ConsentValue {
    UNINITIALIZED('-'), DENIED('0'), GRANTED('1');

    public final char code;

    ConsentValue(char code) {
        this.code = code;
    }

    static ConsentValue of(char code) {
        for (ConsentValue value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return UNINITIALIZED;
    }

    static ConsentValue of(Boolean granted) {
        return granted == null ? UNINITIALIZED : granted ? GRANTED : DENIED;
    }

    // Bundles hold "granted" or "denied"; anything else is unset.
    static ConsentValue parse(String value) {
        return "granted".equals(value) ? GRANTED : "denied".equals(value) ? DENIED : UNINITIALIZED;
    }
}
