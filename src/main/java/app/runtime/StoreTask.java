package app.runtime;

import android.database.sqlite.SQLiteDatabase;

import app.storage.EventStore;

import java.util.function.Function;

// Store work run in a transaction; kind 1 deletes the events older than cutoffMillis and returns how many.
public final class StoreTask implements Function<SQLiteDatabase, Object> {
    public final long cutoffMillis;

    public StoreTask(int kind, long cutoffMillis, EventStore store) {
        this.cutoffMillis = cutoffMillis;
    }

    @Override
    public Object apply(SQLiteDatabase db) {
        return db.delete("events", "timestamp_ms < ?", new String[] {String.valueOf(cutoffMillis)});
    }
}
