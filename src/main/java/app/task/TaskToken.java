package app.task;

// Marks which task a piece of work belongs to.
public final class TaskToken {
}
