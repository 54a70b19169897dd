package session

/**
 * One of the three values a [SessionEvent] carries; it holds no data of its own.
 */
class Feedback
