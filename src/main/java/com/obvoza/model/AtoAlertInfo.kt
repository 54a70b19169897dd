/*
 * Models an ATO alert as a BasicThreatModel subtype, adding an alert id, display text and two
 * button descriptions as nullable, mutable properties. Both constructors leave the threat typed as
 * ATO_ALERT. Equality, hashing and toString each build on the base version, then add these six
 * fields.
 */
package com.obvoza.model

import threat.BasicThreatModel
import threat2.ClientAction
import threat2.ThreatSubjectType

class AtoAlertInfo : BasicThreatModel {
    var alertId: String? = null
    var title: String? = null
    var subtitle: String? = null
    var type: String? = null
    var isWasMeButtonDesc: String? = null
    var isWasNotMeButtonDesc: String? = null

    /**
     * Passes ATO_ALERT and two nulls for the last base arguments, then stores description on the
     * base once super has run.
     */
    constructor(
        threatId: String,
        threatOn: List<ClientAction>,
        threatOff: List<ClientAction>,
        timestamp: Long,
        description: String
    ) : super(
        threatId,
        ThreatSubjectType.ATO_ALERT,
        threatOn,
        threatOff,
        timestamp,
        null,
        null
    ) {
        this.description = description
    }

    /**
     * The other constructor passes ATO_ALERT to super; this one sets threatType itself so an
     * instance built empty is still typed as an ATO alert.
     */
    constructor() : super() {
        this.threatType = ThreatSubjectType.ATO_ALERT
    }

    /**
     * Null fields print as 'null' inside the quotes, and the base class text is appended after the
     * closing parenthesis.
     */
    override fun toString(): String {
        return "AtoAlertInfo(alertId='$alertId', title='$title', subtitle='$subtitle', type='$type', isWasMeButtonDesc='$isWasMeButtonDesc', isWasNotMeButtonDesc='$isWasNotMeButtonDesc')${super.toString()}"
    }


    /**
     * Base fields must match first, then all six alert fields; any null field equals only null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AtoAlertInfo) return false
        if (!super.equals(other)) return false

        if (alertId != other.alertId) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (type != other.type) return false
        if (isWasMeButtonDesc != other.isWasMeButtonDesc) return false
        if (isWasNotMeButtonDesc != other.isWasNotMeButtonDesc) return false

        return true
    }

    /**
     * Mirrors equals: starts from the base hash and folds in each field with a multiplier of 31,
     * counting null as 0, so equal alerts hash alike.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (alertId?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (isWasMeButtonDesc?.hashCode() ?: 0)
        result = 31 * result + (isWasNotMeButtonDesc?.hashCode() ?: 0)
        return result
    }
}
