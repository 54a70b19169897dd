/*
 * Stand-in for Intune MAM's service locator (the Intune MAM SDK isn't on the package registry):
 * each call hands out a new instance of the requested class, made by its no-argument constructor,
 * so every hooked view gets a behaviour of its own.
 */
package locator;

public final class ServiceLocator {

    private ServiceLocator() {
    }

    public static <T> T get(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No service for " + type.getName(), e);
        }
    }
}
