package database;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The Room database the app's databases build on. Clearing empties every table of the app's own,
 * leaving SQLite's and Room's bookkeeping tables alone.
 */
public abstract class AbstractDatabase extends RoomDatabase {

    @Override
    public void clearAllTables() {
        List<String> tables = new ArrayList<>();
        try (Cursor cursor = query("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite_%' AND name NOT IN ('android_metadata', 'room_master_table')", null)) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        performClear(false, tables.toArray(new String[0]));
    }
}
