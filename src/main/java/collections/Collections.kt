package collections

/**
 * True when at least one of elements is in this collection.
 */
fun <T> Iterable<T>.containsAny(elements: Collection<T>): Boolean = any { it in elements }
