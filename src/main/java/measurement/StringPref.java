package measurement;

import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.function.Supplier;

// A string kept under one preference key; null removes it.
public class StringPref {
    final Supplier<SharedPreferences> prefs;
    final String key;

    public StringPref(Supplier<SharedPreferences> prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public String get() {
        return prefs.get().getString(key, null);
    }

    public void set(String value) {
        prefs.get().edit().putString(key, value).apply();
    }

    // The stored JSON object as a bundle of strings; empty when unset or unreadable.
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        try {
            JSONObject json = new JSONObject(get() == null ? "{}" : get());
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String name = keys.next();
                bundle.putString(name, json.getString(name));
            }
        } catch (JSONException e) {
            // An unreadable value gives no parameters.
        }
        return bundle;
    }
}
