package app.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.emoji.EmojiConfig;
import app.emoji.FontLoader;

import java.util.List;

// Makes the emoji font config from the device's font provider.
public final class FontConfigs {
    public static final String ACTION_LOAD_FONT = "app.emoji.action.LOAD_FONT";

    // Null when no provider answers the action.
    public static EmojiConfig create(Context context) {
        List<ResolveInfo> providers = context.getPackageManager().queryIntentContentProviders(new Intent(ACTION_LOAD_FONT), 0);
        if (providers.isEmpty()) {
            return null;
        }
        return new EmojiConfig(new FontLoader(context, providers.get(0).providerInfo.authority));
    }
}
