package app.result

// represents the result of an action without returning a result
sealed class Result {
    /**
     * Success carries no value, while Failure keeps the thrown error.
     */
    object Empty : Result()
    class Failure(val error: Throwable) : Result()
}
