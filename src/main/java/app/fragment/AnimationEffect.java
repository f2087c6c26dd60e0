package app.fragment;

// The animation effect of an operation.
public class AnimationEffect {
    public final Info info;

    public AnimationEffect(EffectOperation operation) {
        info = new Info(operation);
        operation.effects.add(this);
    }

    // The operation the animation belongs to.
    public static class Info {
        public final Object operation;

        Info(Object operation) {
            this.operation = operation;
        }
    }
}
