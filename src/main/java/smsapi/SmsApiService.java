package smsapi;

import android.os.IBinder;
import android.os.Parcel;

import binder.BinderProxy;

// The SMS retriever service behind its binder; callers write its interface token themselves.
public class SmsApiService extends BinderProxy {
    public SmsApiService(IBinder remote) {
        super(remote, null);
    }

    public void call(Parcel data, int code) {
        transact(data, code);
    }
}
