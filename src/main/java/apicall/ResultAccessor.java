package apicall;

import apiclient.AnyClient;

// Makes one call on a connected client; source is the completion source of its result.
public interface ResultAccessor {
    void accept(AnyClient client, Object source);
}
