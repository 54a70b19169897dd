package app.result

import app.model.ErrorMessage

sealed class Outcome {

    /**
     * The only variant. It carries an ErrorMessage, not a Throwable.
     */
    class Message2(val message: ErrorMessage) : Outcome()
}
