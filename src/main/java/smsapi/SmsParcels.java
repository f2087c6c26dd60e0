package smsapi;

public final class SmsParcels {
    // Written before a parcelable that is present
    public static final int marker = 1;
}
