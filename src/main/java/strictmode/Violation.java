package strictmode;

// A strict mode policy violation.
public class Violation extends RuntimeException {
    public Violation(String message) {
        super(message);
    }
}
