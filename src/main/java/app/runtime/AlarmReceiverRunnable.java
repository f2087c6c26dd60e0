package app.runtime;

// Runs the task selected by kind.
public final class AlarmReceiverRunnable implements Runnable {

    public final int kind;

    public AlarmReceiverRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kinds 0, 1 and 2 do nothing, and neither does the default branch.
        switch (kind) {
            case 0:
            case 1:
            case 2:
                break;
            default:
                break;
        }
    }
}
