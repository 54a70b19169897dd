package patch;

import dagger.internal.Provider;

public final class SecurityPatchComparatorFactory implements Provider<SecurityPatchComparator> {
    public static final class InstanceHolder {
        public static final SecurityPatchComparatorFactory INSTANCE = new SecurityPatchComparatorFactory();
    }

    public static SecurityPatchComparatorFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static SecurityPatchComparator newInstance() {
        return new SecurityPatchComparator();
    }

    @Override
    public SecurityPatchComparator get() {
        return newInstance();
    }
}
