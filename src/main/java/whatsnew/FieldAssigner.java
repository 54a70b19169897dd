package whatsnew;

import app.crashreport.CrashTracker;

public final class FieldAssigner {

    /**
     * Writes the tracker straight into the view model's field, with no null check.
     */
    public static void assign(WhatsNewViewModel viewModel, CrashTracker tracker) {
        viewModel.crashTracker = tracker;
    }
}
