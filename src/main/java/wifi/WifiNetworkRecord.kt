package wifi

/**
 * A history entry compared by its time as well as by name and address: the same network connected
 * at two times gives two records.
 */
class WifiNetworkRecord(time: Long, name: String?, address: String?) : WifiNetwork(time, address, name) {

    override fun equals(other: Any?): Boolean = super.equals(other) && (other as WifiNetwork).time == time

    override fun hashCode(): Int = 31 * super.hashCode() + time.hashCode()
}
