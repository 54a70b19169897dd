package app.model

import okhttp3.Headers

/**
 * Base class only support for success response and one error response
 */
data class BaseDomainModel<T>(
    var successObject: T? = null,
    var errorObject: ErrorMessage? = null,
    var code: Int? = null,
    var headers: Headers? = null
) {
    /**
     * Success means only that successObject is non-null; errorObject and code are ignored.
     */
    val isSuccess get() = successObject != null
}
