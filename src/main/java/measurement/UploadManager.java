/*
 * Holds the upload parts together with the counts its components raise when they are created and
 * initialized. startUploads, on the worker thread, sets the uploading flag. When that flag is
 * true, it schedules an immediate pass through the timer, whose transport drains pendingTasks by
 * calling processQueue. The apps and conditional_properties tables are read and written directly
 * through the database.
 */
package measurement;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import checks.Checks;

// The service side's upload controller: owns the database and the parts that decide when to upload.
public class UploadManager extends ScionComponent {
    public final ConfigProvider provider = new ConfigProvider();
    public int registeredCount;
    public int initializedCount;
    public UploadState uploadState;
    public MeasurementDatabase database;
    public UploadPreferences uploadPrefs;
    public UploadGate uploadGate;
    public UploadTimer uploadTimer;
    public UploadConditions conditions;
    public UploadTransport transport;
    public List<Runnable> pendingTasks;

    public UploadManager(MeasurementCore core) {
        super(core);
    }

    public static void checkComponent(ScionComponent component) {
        MeasurementCore.ensureInitialized(component);
    }

    public void verifyReady() {
        Checks.state("UploadController is not initialized", initialized);
    }

    public AppConfig getConfig() {
        return mc().config;
    }

    // Runs the queued tasks in order; tasks queued meanwhile wait for the next pass.
    public void processQueue() {
        scheduler().checkOnWorker();
        List<Runnable> tasks = pendingTasks;
        // Clearing the field before the loop keeps tasks that the running tasks queue out of the
        // list being iterated.
        pendingTasks = null;
        if (tasks != null) {
            for (Runnable task : tasks) {
                task.run();
            }
        }
    }

    // Uploads run while collection is on and the network is up.
    public void startUploads() {
        scheduler().checkOnWorker();
        // Both the gate and the network must agree; when either says no, the flag is false and no
        // pass is scheduled.
        uploadState.uploading = uploadGate.isOpen() && conditions.isConnected();
        if (uploadState.uploading) {
            uploadTimer.schedule(0L);
        }
    }

    public AppData findAppData(String appId) {
        try (Cursor row = database.getDatabase().query("apps", new String[]{"app_id"}, "app_id = ?",
                new String[]{appId}, null, null, null)) {
            // Only the row's presence is checked, and the returned AppData carries just the id;
            // the cursor is closed by try-with-resources.
            return row.moveToFirst() ? new AppData(appId) : null;
        }
    }

    public void saveProperty(ConditionalProperty property, AppData app) {
        ContentValues values = new ContentValues();
        values.put("app_id", app.appId);
        values.put("name", property.property.name);
        // The value is stored as text via String.valueOf, so a null value is saved as "null".
        values.put("value", String.valueOf(property.property.value()));
        values.put("origin", property.origin);
        // When the table's constraints make the new row conflict with an existing one, the old row
        // is replaced rather than the insert failing.
        database.getDatabase().insertWithOnConflict("conditional_properties", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteProperty(ConditionalProperty property, AppData app) {
        // Matches on app id and property name only, whatever the stored value or origin.
        database.getDatabase().delete("conditional_properties", "app_id = ? and name = ?",
                new String[]{app.appId, property.property.name});
    }
}
