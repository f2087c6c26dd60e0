package app.common;

// The same checks as checks.Checks, under the name its callers use.
public class Checks extends checks.Checks {
}
