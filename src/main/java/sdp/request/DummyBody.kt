package sdp.request

import hm.c_2

/**
 * This is a single-field body. data falls back to the placeholder text when the caller omits it.
 */
data class DummyBody(@c_2("data") val data: String = "<empty_data>")
