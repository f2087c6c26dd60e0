package registry;

import java.util.ArrayList;
import java.util.List;

// The quirks a device has.
public class QuirkSet {
    public final List quirks;

    public QuirkSet(List quirks) {
        this.quirks = quirks;
    }

    // The quirks that are instances of the class, in order.
    public ArrayList getAll(Class type) {
        ArrayList matching = new ArrayList();
        for (Object quirk : quirks) {
            if (type.isInstance(quirk)) {
                matching.add(quirk);
            }
        }
        return matching;
    }
}
