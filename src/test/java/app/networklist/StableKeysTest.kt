package app.networklist

import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StableKeysTest {
    private fun network(id: String, start: Int, end: Int) = NetworkListItem.Network(
        id, SectionType.PRIVATE_NETWORK, "Office", null, false, false, false, false, start, end,
    )

    @Test
    fun headerAndNetworkKeysNeverCollideAndHighlightNeedsBothBounds() {
        val header = NetworkListItem.Header(SectionType.QUICK_ACCESS)
        assertNotEquals(header.stableKey(), network(SectionType.QUICK_ACCESS.key, -1, -1).stableKey())
        assertNotEquals(header.stableKey(), NetworkListItem.Header(SectionType.SHARED_NETWORK).stableKey())
        assertTrue(network("n", 0, 3).hasSearchHighlight())
        assertFalse(network("n", 0, -1).hasSearchHighlight())
        assertFalse(network("n", -1, 3).hasSearchHighlight())
    }
}
