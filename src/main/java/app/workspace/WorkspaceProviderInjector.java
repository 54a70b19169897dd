package app.workspace;

import app.prefs2.AppSettings;

import app.registration.RegistrationManager;

import com.obvoza.components.providers.WorkspaceProvider;

public final class WorkspaceProviderInjector {
    /**
     * Stores the RegistrationManager in the provider's registrationManager field, replacing any
     * earlier value.
     */
    public static void setStore(WorkspaceProvider provider, RegistrationManager store) {
        provider.registrationManager = store;
    }

    /**
     * Stores the AppSettings in the provider's sbmPersistenceManager field.
     */
    public static void setListener(WorkspaceProvider provider, AppSettings listener) {
        provider.sbmPersistenceManager = listener;
    }
}
