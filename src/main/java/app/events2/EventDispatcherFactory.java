/*
 * Supplies EventDispatcher objects: get and newEventDispatcher build a new, unshared one on every
 * call, and getInstance returns the one factory held by the lazily loaded Holder class.
 */
package app.events2;

import dagger.internal.Provider;

public final class EventDispatcherFactory implements Provider<EventDispatcher> {

    public static EventDispatcherFactory getInstance() {
        return EventDispatcherFactory.Holder.INSTANCE;
    }

    public static EventDispatcher newEventDispatcher() {
        return new EventDispatcher();
    }

    @Override
    public EventDispatcher get() {
        return newEventDispatcher();
    }

    public static final class Holder {
        public static final EventDispatcherFactory INSTANCE = new EventDispatcherFactory();
    }
}
