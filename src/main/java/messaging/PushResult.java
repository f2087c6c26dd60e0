package messaging;

import java.util.concurrent.Executor;

// Runs the follow-up of a push reply on the thread that delivers it.
public enum PushResult implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
