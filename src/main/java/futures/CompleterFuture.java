package futures;

import completion.Completer;

// A future whose outcome is set through its completer (read it from completer.future).
public class CompleterFuture {
    public Completer completer = new Completer();

    public boolean cancel(boolean mayInterruptIfRunning) {
        return completer != null && completer.setCancelled();
    }
}
