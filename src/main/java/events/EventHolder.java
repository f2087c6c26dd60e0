package events;

// Holds the event (a c_2) being evaluated.
public class EventHolder {
    public Object current;
}
