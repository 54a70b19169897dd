package com.gallarix.core.common.utils;

import com.gallarix.core.common.logging.Logger2;

/**
 * Helper class to check and assert certain conditions. Similar to Guava Preconditions.
 */
public class Preconditions {

    /**
     * Check a condition e.g. checkCondition(1 + 1 == 2, "1 + 1 should equal to 2")
     *
     * @param condition condition evaluated
     * @param message   message to be attached to the exception
     */
    public static void checkCondition(boolean condition, String message) {
        // The exception is logged before it is thrown, so every failed check reaches the log even
        // if a caller catches it.
        if (!condition) {
            IllegalStateException exception = new IllegalStateException(message);
            removeIrrelevantStackElements(exception);
            Logger2.error(message, exception);

            throw exception;
        }
    }

    /**
     * check that the given instance can be assigned to the given class.
     *
     * @param instance the value to check.
     * @param classt   the type to check against
     * @param name     the name of the variable in the source code
     * @param <T>      the type of the checked casted value
     * @param <J>      the source type
     * @return the type casted value of the given {@code instance}
     * @throws IllegalArgumentException in case the source {@code instance} cannot be casted  to
     *                                  {@code classt}
     */
    public static <T, J> T checkInstanceOf(J instance, Class<T> classt, String name) {
        // Succeeds for subclasses and implementations, not only the exact class.
        if (classt.isInstance(instance)) {
            return (T) instance;
        }
        String msg = String.format("%s => %s not derives from %s",
                name, instance.getClass().getCanonicalName(), classt.getCanonicalName());
        IllegalArgumentException exception = new IllegalArgumentException(msg);
        removeIrrelevantStackElements(exception);
        Logger2.error("checkType: " + msg, exception);

        throw exception;
    }

    /**
     * Check that the given instance is not null.
     *
     * @param instance the object to check whether is not null
     * @param name     the name of the variable to add into the exception description
     * @param <T>      the type of the given instance
     * @return the non null given instance
     * @throws NullPointerException in case the given instance is null
     */
    public static <T> T checkNotNull(T instance, String name) {
        // The exception message is only the given name, with no further text.
        if (instance == null) {
            NullPointerException exception = new NullPointerException(name);
            removeIrrelevantStackElements(exception);
            Logger2.error(name, exception);
            throw exception;
        }
        return instance;
    }

    /**
     * Check that the given instance is not null and that it derives class.
     *
     * @param instance the instance to check whether preform type of class
     * @param classt   the class which the given instance must derives from
     * @param desc     the name desc of the given instance
     * @param <T>      the instance casted as type class
     * @param <J>      the type of the instance as original
     * @return the casted instance of type class
     */
    public static <T, J> T checkNotNullAndInstanceOf(J instance, Class<T> classt, String desc) {
        // The null check runs first, so a null instance yields a NullPointerException carrying
        // desc.
        checkNotNull(instance, desc);
        return checkInstanceOf(instance, classt, desc);
    }

    /**
     * Drops the first two stack frames so the trace starts further up the call chain. A trace with
     * two or fewer frames is left unchanged.
     */
    private static void removeIrrelevantStackElements(Exception exception) {
        StackTraceElement[] elements = exception.getStackTrace();
        if (elements.length > 2) {
            StackTraceElement[] copy = new StackTraceElement[elements.length - 2];
            System.arraycopy(elements, 2, copy, 0, copy.length);
            exception.setStackTrace(copy);
        }
    }

    /**
     * Returns the exception instead of throwing it, so callers must write "throw
     * unsupported(...)". It is logged on creation whether or not it is thrown.
     */
    public static UnsupportedOperationException unsupported(String description) {
        UnsupportedOperationException exception = new UnsupportedOperationException(description);
        removeIrrelevantStackElements(exception);
        Logger2.error("unsupported: " + description, exception);
        return exception;
    }
}
