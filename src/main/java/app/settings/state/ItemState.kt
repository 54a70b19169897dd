package app.settings.state

/**
 * Equality compares exact class plus flag, so Locked(true) never equals Unlocked(true).
 */
sealed class ItemState {
    class Locked( val enabled: Boolean ): ItemState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // An exact class check, not "is", keeps equals symmetric with Unlocked.
            if (Locked::class.java != other?.javaClass) return false
            other as Locked
            return enabled == other.enabled
        }

        // Mixes the class into the hash so Locked and Unlocked with the same flag differ
        override fun hashCode(): Int = enabled.hashCode() * 31 + Locked::class.java.hashCode()

        override fun toString(): String = "Locked(enabled=$enabled)"
    }

    /**
     * Mirrors Locked, and its hash also mixes in its own class.
     */
    class Unlocked( val enabled: Boolean): ItemState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (Unlocked::class.java != other?.javaClass) return false
            other as Unlocked
            return enabled == other.enabled
        }

        override fun hashCode(): Int = enabled.hashCode() * 31 + Unlocked::class.java.hashCode()

        override fun toString(): String = "Unlocked(enabled=$enabled)"
    }
}
