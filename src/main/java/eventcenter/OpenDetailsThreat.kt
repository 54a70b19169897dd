/*
 * Models the open-details action on a threat card for one threat id, exposing
 * StringResourceIds.button_details as its label resource.
 */
package eventcenter

import app.resources2.StringResourceIds

internal class OpenDetailsThreat(
    override val threatId: String
): ThreatCardAction {

    private val actionCode: Int = StringResourceIds.button_details

    override val labelRes: Int
        get() = actionCode

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The type check comes first, so an IgnoreThreat with the same threatId is never equal to
        // this. Because hashCode uses threatId alone, the two can still share a hash.
        if (other !is OpenDetailsThreat) {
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
        return "OpenDetails(threatId=$threatId)"
    }
}
