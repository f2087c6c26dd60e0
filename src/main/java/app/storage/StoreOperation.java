package app.storage;

import android.database.sqlite.SQLiteDatabase;

import java.util.function.Function;

// Store work run in a transaction; kind 0 resets the dropped-event counts once they are uploaded.
public final class StoreOperation implements Function<SQLiteDatabase, Object> {
    public StoreOperation(EventStore store, int kind) {
    }

    @Override
    public Object apply(SQLiteDatabase db) {
        db.delete("log_event_dropped", null, null);
        return null;
    }
}
