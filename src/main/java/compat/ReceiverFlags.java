package compat;

// Flag for receivers of system broadcasts (Context.RECEIVER_EXPORTED).
public final class ReceiverFlags {
    public static final int value = 2;
}
