package app.collection;

import java.util.HashMap;

// Views by transition name.
public class NameMap extends HashMap<String, Object> {
}
