/*
 * Builds a NetworksRepository from a Context and an EncryptedSharedPreferences. The constructor
 * and create only keep the two providers. get resolves both and passes them to newInstance,
 * producing a new repository on every call, so this factory never reuses a repository itself.
 */
package app.factory.networks;

import android.content.Context;
import com.velrolio.sdk.preferences.impl.EncryptedSharedPreferences;
import com.bravetro.android.ui.networks.data.repository.NetworksRepository;
import dagger.internal.Provider;

public final class NetworksRepositoryFactory implements Provider<NetworksRepository> {
	public final Provider<Context> contextProvider;
	public final Provider<EncryptedSharedPreferences> preferencesProvider;

	public NetworksRepositoryFactory(Provider<Context> contextProvider, Provider<EncryptedSharedPreferences> preferencesProvider) {
		this.contextProvider = contextProvider;
		this.preferencesProvider = preferencesProvider;
	}

	public static NetworksRepositoryFactory create(Provider<Context> contextProvider, Provider<EncryptedSharedPreferences> preferencesProvider) {
		return new NetworksRepositoryFactory(contextProvider, preferencesProvider);
	}

	/**
	 * The Context comes first and the preferences second, matching the NetworksRepository
	 * constructor.
	 */
	public static NetworksRepository newInstance(Context context, EncryptedSharedPreferences preferences) {
		return new NetworksRepository(context, preferences);
	}

	@Override
	public NetworksRepository get() {
		return newInstance(contextProvider.get(), preferencesProvider.get());
	}
}
