// Stand-in for the lifecycle library's mediator live data: a live value and the sources it follows.
package androidx.lifecycle;

import java.util.LinkedHashSet;
import java.util.Set;

public class MediatorLiveData extends MutableLiveData {
    public final Set<Object> sources = new LinkedHashSet<>();

    /** Starts following a source. */
    public void addSource(Object source) {
        sources.add(source);
    }

    /** Stops following a source. */
    public void removeSource(Object source) {
        sources.remove(source);
    }
}
