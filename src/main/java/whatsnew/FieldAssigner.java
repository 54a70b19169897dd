package whatsnew;

import app.crashreport.SbmCrashTracker;

public final class FieldAssigner {

    /**
     * Writes the tracker straight into the view model's field, with no null check.
     */
    public static void assign(WhatsNewViewModel viewModel, SbmCrashTracker tracker) {
        viewModel.sbmTrackerUtils = tracker;
    }
}
