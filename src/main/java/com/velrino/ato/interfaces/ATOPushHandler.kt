package com.velrino.ato.interfaces

import com.velrino.ato.model.ATOAlertData
import com.velrino.ato.model.ATOChallengeData

import java.util.ArrayList

/**
 * Send new [alerts] and new [challenge] to the client in order to present alert fragment.
 */
interface ATOPushHandler {

    /**
     * passing new alerts to client and present the first one.
     */
    fun updateAlerts(alerts : ArrayList<ATOAlertData>)

    /**
     * Passing a challenge to client and present the challenge Fragment/Activity.
     */
    fun updateChallenge(challenge : ATOChallengeData)
}
