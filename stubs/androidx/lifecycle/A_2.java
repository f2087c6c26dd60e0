// Stand-in for the lifecycle library's mediator live data: holds a value and the sources it follows.
package androidx.lifecycle;

import java.util.LinkedHashSet;
import java.util.Set;

public class A_2 {
    public final Set<Object> sources = new LinkedHashSet<>();
    private Object value;

    public A_2(int unused) {}

    /** Returns the current value. */
    public Object d() {
        return value;
    }

    /** Sets the current value. */
    public void i(Object newValue) {
        value = newValue;
    }

    /** Starts following a source. */
    public void f(Object source) {
        sources.add(source);
    }

    /** Stops following a source. */
    public void j(Object source) {
        sources.remove(source);
    }
}
