package measurement;

// The kinds of consent; a bundle names each in lower case.
public enum ConsentType {
    AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA
}
