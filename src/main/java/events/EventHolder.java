package events;

// Holds the event (a MeasurementEvent) being evaluated.
public class EventHolder {
    public Object current;
}
