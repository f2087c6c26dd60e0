package app.emoji;

// The emoji font config: the loader of the provider's font.
public class EmojiConfig {
    public final FontLoader loader;

    public EmojiConfig(FontLoader loader) {
        this.loader = loader;
    }
}
