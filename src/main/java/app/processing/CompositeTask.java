package app.processing;

import android.database.Cursor;

import app.metrics.ClientMetrics;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

// A cursor reader; kind 5 groups the dropped-event rows into the map by log source and returns them as ClientMetrics.
public final class CompositeTask implements Function<Cursor, Object> {
    public final Map<String, Map<Integer, Long>> map;

    public CompositeTask(Object store, Map<String, Map<Integer, Long>> map, Object helper, int kind) {
        this.map = map;
    }

    @Override
    public Object apply(Cursor cursor) {
        while (cursor.moveToNext()) {
            map.computeIfAbsent(cursor.getString(0), source -> new HashMap<>()).put(cursor.getInt(1), cursor.getLong(2));
        }
        return new ClientMetrics(map);
    }
}
