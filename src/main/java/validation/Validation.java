package validation;

// The same checks as checks.Checks, under the name its callers use.
public class Validation extends checks.Checks {
}
