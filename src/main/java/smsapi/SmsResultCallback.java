package smsapi;

import android.os.Binder;
import android.os.Parcel;

import tasks.CompletionSource;

// The binder a service answers through with a status code: 0 completes the source, any other
// code fails it.
public class SmsResultCallback extends Binder {
    public final CompletionSource completion;

    // kind 0: a status callback (the only kind)
    public SmsResultCallback(CompletionSource completion, int kind) {
        this.completion = completion;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        int status = data.readInt();
        if (status == 0) {
            completion.setResult(null);
        } else {
            completion.setException(new Exception("Status " + status));
        }
        return true;
    }
}
