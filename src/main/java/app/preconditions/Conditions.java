package app.preconditions;

// The same checks as checks.Checks, under the name its callers use.
public class Conditions extends checks.Checks {
}
