/*
 * Callback contract for acting on one threat and for closing.
 */
package eventcenter

import threat.BasicThreatModel

interface ThreatActionListener {
    fun onThreatAction(threat: BasicThreatModel)

    fun onClose()
}
