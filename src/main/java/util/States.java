package util;

// States are stored as ints counted from 1; this gives the ordinal the switches use.
public class States {
    public static int ordinal(int state) {
        return state - 1;
    }
}
