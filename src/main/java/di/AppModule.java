package di;

import android.app.Application;
import android.content.Context;

/**
 * Hands the application to the VPN graph (di.AppComponent): the Application itself and its
 * application context.
 */
public class AppModule {
  public final Application application;

  public AppModule(Application application) {
    this.application = application;
  }

  public Application application() {
    return application;
  }

  public Context context() {
    return application.getApplicationContext();
  }
}
