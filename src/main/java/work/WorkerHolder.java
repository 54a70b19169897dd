/*
 * Keeps a context together with one WorkerParameters object, built at construction from nulls,
 * zeros and an empty tag set, and exposes both as public final fields.
 */
package work;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.work.WorkerParameters;

import java.util.Collections;

public class WorkerHolder {
    @SuppressLint("RestrictedApi")
    public final WorkerParameters workerParameters =
            new WorkerParameters(null, null, Collections.EMPTY_SET, null, 0, 0, null, null, null, null, null
            , null);
    public final Context context;

    public WorkerHolder(Context context) {
        this.context = context;
    }
}
