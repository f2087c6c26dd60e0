package config;

// Whether debug output is on.
public class Debug {
    public static boolean isEnabled;
}
