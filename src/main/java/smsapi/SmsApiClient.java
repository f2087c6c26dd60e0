package smsapi;

import apiclient.AnyClient;

// The client of the SMS retriever service.
public class SmsApiClient extends AnyClient {
    public SmsApiClient(SmsApiService service) {
        super(service);
    }
}
