/*
 * Models rows of a sectioned network list: section headers with a mutable expanded flag, and
 * network rows with display flags and a name highlight range.
 */
package app.networklist

sealed class NetworkListItem {
    data class Header(
        val type: SectionType,
        var isExpanded: Boolean = true,
    ) : NetworkListItem()

    data class Network(
        val id: String,
        val type: SectionType,
        val name: String,
        val imageUrl: String?,
        val isSplitTunnel: Boolean,
        val isCustomDns: Boolean,
        val isDnsFiltering: Boolean,
        val isConnected: Boolean,
        val searchNameHighlightStart: Int,
        val searchNameHighlightEnd: Int
    ) : NetworkListItem() {
        /**
         * -1 marks a missing highlight end, so both ends must differ from -1 to count.
         */
        fun hasSearchHighlight(): Boolean {
            return searchNameHighlightStart != -1 && searchNameHighlightEnd != -1
        }
    }
}
