/*
 * Forwards event-center listener callbacks to the fragment. Threat taps go to
 * navigateByThreatType, and closing navigates to the certificates screen.
 */
package com.obvoza.components.fragments.quanebex

import androidx.navigation.fragment.findNavController
import eventcenter.ThreatActionListener
import threat.BasicThreatModel

class ThreatCallbacks(private val fragment: QuaneBexFragment) : ThreatActionListener {

    override fun onThreatAction(threat: BasicThreatModel) {
        fragment.navigateByThreatType(threat)
    }

    override fun onClose() {
        fragment.findNavController().navigate(QuaneBexActions.certificatesAction())
    }
}
