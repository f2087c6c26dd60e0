package app.processing;

import android.database.Cursor;

import app.metrics.ClientMetrics;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

// A cursor reader; kind 5 groups the dropped-event rows into the map by log source and returns them as ClientMetrics.
public final class CompositeTask implements Function<Cursor, Object> {
    public final Object store;
    public final Map<String, Map<Integer, Long>> map;
    public final Object helper;
    public final int kind;

    public CompositeTask(Object store, Map<String, Map<Integer, Long>> map, Object helper, int kind) {
        this.store = store;
        this.map = map;
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public Object apply(Cursor cursor) {
        while (cursor.moveToNext()) {
            map.computeIfAbsent(cursor.getString(0), source -> new HashMap<>()).put(cursor.getInt(1), cursor.getLong(2));
        }
        return new ClientMetrics(map);
    }
}
