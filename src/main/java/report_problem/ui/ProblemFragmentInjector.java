/*
 * Sets the AppSettings dependency on an existing ProblemDescriptionFragment by assigning its
 * persistenceManager field directly.
 */
package report_problem.ui;

import app.prefs2.AppSettings;

import com.obvoza.log.report_problem.ui.ProblemDescriptionFragment;

public final class ProblemFragmentInjector {
  public static void injectSettings(ProblemDescriptionFragment instance,
      AppSettings persistenceManager) {
    instance.persistenceManager = persistenceManager;
  }
}
