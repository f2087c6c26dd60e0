package measurement;

// A consent change with its id and time, stored as "id:timestamp".
public class ConsentUpdate {
    public final int id;
    public final long timestamp;

    public ConsentUpdate(int id, long timestamp) {
        this.id = id;
        this.timestamp = timestamp;
    }

    static ConsentUpdate parse(String text) {
        int colon = text.indexOf(':');
        return new ConsentUpdate(Integer.parseInt(text.substring(0, colon)), Long.parseLong(text.substring(colon + 1)));
    }

    @Override
    public String toString() {
        return id + ":" + timestamp;
    }
}
