/*
 * Builds the upload-side SQLite helper on initialization and hands out its writable database;
 * exists checks the file without opening it, and purgeExpired deletes old rows from the queue
 * table. onInitialize must run before getDatabase, because the helper is only created there.
 */
package measurement;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The upload side's database: apps, conditional properties, queued bundles and trigger uris.
public class MeasurementDatabase extends UploadComponent {
    static final String NAME = "google_app_measurement.db";
    SQLiteOpenHelper helper;

    public MeasurementDatabase(UploadManager manager) {
        super(manager);
    }

    @Override
    public void onInitialize() {
        // Schema version 1 with no cursor factory; the tables are created when the file is first
        // opened, not at this point.
        helper = new SQLiteOpenHelper(context(), NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE apps (app_id TEXT PRIMARY KEY)");
                db.execSQL("CREATE TABLE conditional_properties (app_id TEXT, name TEXT, value TEXT, origin TEXT, PRIMARY KEY (app_id, name))");
                db.execSQL("CREATE TABLE queue (app_id TEXT, data BLOB, create_time INTEGER)");
                db.execSQL("CREATE TABLE trigger_uris (app_id TEXT, trigger_uri TEXT, timestamp_millis INTEGER, source INTEGER)");
            }

            // Only runs when the version number rises, which it does not while it stays at 1.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public boolean exists() {
        // Checks only the file path, so unlike getDatabase it never creates the database.
        return context().getDatabasePath(NAME).exists();
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    // Queued bundles older than 28 days are dropped.
    public void purgeExpired() {
        checkOnWorker();
        // abs also removes rows stamped in the future, and the cast makes the bound compare as a
        // number, not text; a row created 29 days ago differs by 2505600000 ms, above 2419200000,
        // and is deleted.
        int rows = getDatabase().delete("queue", "abs(create_time - ?) > cast(? as integer)",
                new String[]{String.valueOf(clock().currentTimeMillis()), String.valueOf(2419200000L)});
        if (rows > 0) {
            logger().verbose.log(rows, "Deleted expired queued bundles");
        }
    }
}
