/*
 * Relays start and stop events, each tagged with an EventType2, to at most one Listener.
 * setListener replaces any earlier listener, and after clear both notify methods do nothing.
 */
package app.events2;

public class EventDispatcher {

	public EventDispatcher.Listener listener;

	public void clear() {
		this.listener = null;
	}

	public void setListener(EventDispatcher.Listener listener) {
		this.listener = listener;
	}

	public synchronized void notifyStart(EventDispatcher.EventType2 type) {
		// Reading the field once into a local lets the null check and the callback use the same
		// reference, even if clear runs in between.
		EventDispatcher.Listener current = listener;
		if (current != null) {
			current.onStart(type);
		}
	}

	public synchronized void notifyStop(EventDispatcher.EventType2 type) {
		EventDispatcher.Listener current = listener;
		if (current != null) {
			current.onStop(type);
		}
	}

	public interface Listener {
		void onStop(EventDispatcher.EventType2 type);

		void onStart(EventDispatcher.EventType2 type);
	}

	public enum EventType2 {
		Behaviour,
		Network,
		AnalyzeApps,
		Root,
		Error;

		/**
		 * Builds a new array on each call, so a caller may change it without affecting other
		 * callers.
		 */
		public static EventType2[] all() {
			return new EventType2[]{
					Behaviour,
					Network,
					AnalyzeApps,
					Root,
					Error
			};
		}
	}
}
