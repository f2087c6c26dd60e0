package evaluation;

// The scope an evaluation runs in.
public class EvalScope {
}
