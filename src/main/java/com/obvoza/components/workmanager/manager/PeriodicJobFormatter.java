/*
 * Turns a WorkInfo into its toString text; the one shared INSTANCE formats each periodic job line
 * when getLogData builds its report.
 */
package com.obvoza.components.workmanager.manager;

import androidx.work.WorkInfo;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PeriodicJobFormatter extends Lambda<String> implements Function1<WorkInfo, String> {
    public static final PeriodicJobFormatter INSTANCE = new PeriodicJobFormatter();

    PeriodicJobFormatter() {
        super(1);
    }

    @Override
    public final String invoke(WorkInfo it) {
        return it.toString();
    }
}
