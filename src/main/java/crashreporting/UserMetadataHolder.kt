/*
 * Wraps an o_2 value as a read-only property of an a_2.
 */
package crashreporting

import am.a_2
import analytics.events.o_2

class UserMetadataHolder(val userMetadata: o_2) : a_2
