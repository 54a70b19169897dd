/*
 * Models the ignore action on a threat card for one threat id, exposing StringResourceIds.ignore
 * as its label resource.
 */
package eventcenter

import app.resources2.StringResourceIds

internal class IgnoreThreat(
    override val threatId: String
): ThreatCardAction {

    private val actionCode: Int = StringResourceIds.ignore

    override val labelRes: Int
        get() = actionCode

    /**
     * Equal only when the other object is also an IgnoreThreat with the same threatId. The label
     * plays no part, since it is the same for every instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is IgnoreThreat) {
            return false
        }
        if (threatId != other.threatId) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return threatId.hashCode()
    }

    override fun toString(): String {
        return "Ignore(threatId=$threatId)"
    }
}
