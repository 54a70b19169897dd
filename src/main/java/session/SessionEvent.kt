/*
 * Holds an event type, session data and application info together as one immutable value.
 */
package session

data class SessionEvent(
  val eventType: AppScanner,
  val sessionData: Feedback,
  val applicationInfo: PersistenceManager,
)
