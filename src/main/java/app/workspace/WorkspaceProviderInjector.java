package app.workspace;

import app.prefs2.AppSettings;

import app.registration.RegistrationManager;

import com.obvoza.components.providers.WorkspaceProvider;

public final class WorkspaceProviderInjector {
    /**
     * Stores the RegistrationManager in the provider's sbmPersistenceManager field, replacing any
     * earlier value.
     */
    public static void setStore(WorkspaceProvider provider, RegistrationManager store) {
        provider.sbmPersistenceManager = store;
    }

    /**
     * Stores the AppSettings in the provider's registrationManager field.
     */
    public static void setListener(WorkspaceProvider provider, AppSettings listener) {
        provider.registrationManager = listener;
    }
}
