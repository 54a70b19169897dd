package app.detection.inject;

import inject.Checks;
import inject.Provider;

import java.util.Set;

public final class StringSetProviderFactory implements Provider<Set<String>> {
	private final ConfigHolder module;

	public StringSetProviderFactory(ConfigHolder module) {
		this.module = module;
	}

	/**
	 * Each get() reads getPinnedKeys() again and passes the result through Checks.checkNotNull.
	 */
	public static Set<String> provideStringSet(ConfigHolder module) {
		return Checks.checkNotNull(module.getPinnedKeys());
	}

	@Override
	public Set<String> get() {
		return provideStringSet(this.module);
	}
}
