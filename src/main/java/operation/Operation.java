package operation;

// A unit of work.
public interface Operation extends Runnable {
}
