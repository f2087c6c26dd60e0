package signal;

import smsapi.SmsResultCallback;
import tasks.CompletionSource;

// The status callback of a signal call.
public class SignalDispatcher extends SmsResultCallback {
    public SignalDispatcher(CompletionSource completion) {
        super(completion, 0);
    }
}
