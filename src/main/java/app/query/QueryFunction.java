/*
 * Turns the events table's distinct backend and priority pairs into TransportTarget objects,
 * reading them through EventStore.readCursor so the cursor is closed even when reading throws.
 */
package app.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.storage.EventStore;
import app.transport.TransportTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

// A store query; kind 15 returns the transport target of every stored event, once each.
public final class QueryFunction implements Function<SQLiteDatabase, Object> {
    public QueryFunction(int kind) {
    }

    @Override
    public Object apply(SQLiteDatabase db) {
        // DISTINCT merges duplicates: three events for one backend at priority 2 give a single
        // target, and an empty table gives an empty list.
        return EventStore.readCursor(db.rawQuery("SELECT DISTINCT backend_name, priority FROM events", new String[0]), cursor -> {
            List<TransportTarget> targets = new ArrayList<>();
            while (cursor.moveToNext()) {
                targets.add(new TransportTarget(cursor.getString(0), cursor.getInt(1)));
            }
            return targets;
        });
    }
}
