package app.plugin;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.Consumer;

// Wraps a host call's outcome for the reply: [result] on success, [code, message, details] on error.
public class ResultCallbackImpl implements ResultCallback {
    public final Consumer<Object> reply;

    public ResultCallbackImpl(Consumer<Object> reply) {
        this.reply = reply;
    }

    public void success(Object result) {
        reply.accept(Collections.singletonList(result));
    }

    public void error(Throwable error) {
        reply.accept(Arrays.asList(error.getClass().getSimpleName(), error.toString(), null));
    }
}
