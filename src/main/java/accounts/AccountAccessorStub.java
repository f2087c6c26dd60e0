package accounts;

// The same-process side of an account accessor.
public class AccountAccessorStub {
    // Transaction code of the accessor's call.
    public static final int code = 2;
}
