/*
 * Keeps queued events and dropped-event counts in one SQLite database at version 1, with both
 * tables created on first open. Callers pass work as functions: runInTransaction wraps the work in
 * a transaction that commits only if the work returns, and readCursor closes a cursor after a
 * reader consumes it. Config carries a maximum event age used for cleanup.
 */
package app.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.clock.TimeSource;

import java.util.function.Function;

// The SQLite store of events waiting for upload and of counts of dropped events.
public class EventStore extends SQLiteOpenHelper implements EventStoreCleanup, MetricsSource {
    // The wall clock.
    public final TimeSource clock = System::currentTimeMillis;
    public final Config config;

    public EventStore(Context context, String name, Config config) {
        // Version 1 with the default cursor factory; since onUpgrade is empty, the tables are only
        // made by onCreate.
        super(context, name, null, 1);
        this.config = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL,"
                + " priority INTEGER NOT NULL, timestamp_ms INTEGER NOT NULL)");
        // The primary key allows one count row for each pair of log source and reason.
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL,"
                + " events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    // Runs work on the database in one transaction and returns its result.
    public Object runInTransaction(Function<SQLiteDatabase, Object> work) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            Object result = work.apply(db);
            // Without this mark endTransaction rolls back; if work throws, the mark is skipped and
            // the work's changes are undone.
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    // Reads the cursor and closes it.
    public static Object readCursor(Cursor cursor, Function<Cursor, Object> reader) {
        try {
            return reader.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    public static final class Config {
        public final long maxAgeMillis;

        public Config(long maxAgeMillis) {
            this.maxAgeMillis = maxAgeMillis;
        }
    }
}
