/*
 * Supplies a Set<String> for injection from SecurityModule.getPinnedKeys. It needs no input beyond
 * the module and throws NullPointerException if the module returns null.
 */
package app.detection.inject;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Set;

public final class StringSetProviderFactory implements Provider<Set<String>> {
	private final SecurityModule module;

	public StringSetProviderFactory(SecurityModule module) {
		this.module = module;
	}

	public static Set<String> provideStringSet(SecurityModule module) {
		return Preconditions.checkNotNullFromProvides(module.getPinnedKeys());
	}

	@Override
	public Set<String> get() {
		return provideStringSet(this.module);
	}
}
