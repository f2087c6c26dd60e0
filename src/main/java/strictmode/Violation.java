package strictmode;

// A strict mode policy violation.
public class Violation extends RuntimeException {
}
