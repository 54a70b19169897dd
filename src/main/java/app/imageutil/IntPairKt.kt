package app.imageutil

/**
 * Packs two [Int] values into a [Long] value, [first] in the highest 32 bits and [second] in the lowest.
 */
fun pack(first: Int, second: Int): Long {
    // The mask stops sign extension of second from overwriting first; pack(1, -1) gives
    // 0x1_FFFF_FFFF, whose lowInt is -1 again.
    return ((first.toLong() shl 32) or (second.toLong() and 0xffff_ffff)).toLongValue()
}

fun Long.toLongValue(): Long = this

/**
 * Extracts an [Int] from the highest 32 bits (or equivalently, the first [Int] packed in this pair).
 */
val Long.highInt get() = (this shr 32).toInt()

/**
 * Extracts an [Int] from the lowest 32 bits (or equivalently, the second [Int] packed in this pair).
 */
val Long.lowInt get() = (this and 0xffff_ffff).toInt()
