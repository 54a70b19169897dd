/*
 * Holds a single error text, which may be null.
 */
package app.model

data class ErrorMessage(
    val errors: String?
)
