// Stand-in for the lifecycle library's mutable live data: holds the current value.
package androidx.lifecycle;

public class MutableLiveData {
    private Object value;

    /** Returns the current value. */
    public Object getValue() {
        return value;
    }

    /** Sets the current value. */
    public void setValue(Object newValue) {
        value = newValue;
    }
}
