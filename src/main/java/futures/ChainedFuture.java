package futures;

import java.util.concurrent.Future;

// A future that takes its outcome from inputFuture once that is done (TaskRunnable kind 2).
public class ChainedFuture extends CompleterFuture {
    public Future inputFuture;
}
