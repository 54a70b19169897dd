package logging

object Logger {

    /**
     * Until a delegate is set, or after it is cleared with null, every logging call is silently
     * dropped.
     */
    private var delegate: LogSink? = null

    fun setDelegate(delegate: LogSink?) {
        this.delegate = delegate
    }

    fun verbose(tag: String, message: String, throwable: Throwable?) {
        delegate?.verbose(tag, message, throwable)
    }

    fun debug(tag: String, message: String, throwable: Throwable? = null) {
        delegate?.debug(tag, message, throwable)
    }

    fun info(tag: String, message: String, throwable: Throwable? = null) {
        delegate?.info(tag, message, throwable)
    }

    fun error(tag: String, message: String, throwable: Throwable? = null) {
        delegate?.error(tag, message, throwable)
    }
}
