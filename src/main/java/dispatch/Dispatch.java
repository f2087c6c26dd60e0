package dispatch;

import app.task.TaskRunnable;

import encoder.StreamInfo;

// Runs the job that kind names on the payload.
public class Dispatch implements Runnable {
    public final int kind;
    public final Object payload;

    public Dispatch(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 21: {
                // A new stream info sets its recorder's video source state.
                StreamInfo info = (StreamInfo) payload;
                new TaskRunnable(info.recorder, 0, info.sourceState).run();
                break;
            }
        }
    }
}
