/*
 * Hands out its value once: the first take returns it and sets consumed, and every later call
 * returns null.
 */
package app.util3;

public class OneShot<T> {
    public boolean consumed = false;
    public T value;

    public OneShot(T value) {
        this.value = value;
    }

    public T take() {
        if (!consumed) {
            consumed = true;
            return value;
        }
        return null;
    }

    public boolean isConsumed() {
        return consumed;
    }
}
