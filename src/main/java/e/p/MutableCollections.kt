package e.p

/**
 * Adds all of the given [elements] to this collection.
 *
 * Returns `true` if at least one element was added.
 */
public fun <T> MutableCollection<in T>.addAll(elements: Iterable<T>): Boolean {
    // A Collection goes to the member addAll in a single call, and its own result is returned.
    if (elements is Collection) return addAll(elements)
    var result: Boolean = false
    for (item in elements)
        // One successful add is enough for true. Adds rejected by the collection, such as
        // duplicates in a set, do not count.
        if (add(item))
            result = true
    return result
}

/**
 * Removes all elements from this MutableList that match the given [predicate].
 */
public fun <T> MutableList<T>.removeAll(predicate: (T) -> Boolean): Boolean {
    return filterInPlace(predicate, true)
}

/**
 * Removes through the iterator every element for which [predicate] returns [expected].
 */
private fun <T> MutableIterable<T>.filterInPlace(predicate: (T) -> Boolean, expected: Boolean): Boolean {
    val iterator = this.iterator()
    var removed = false
    while (iterator.hasNext()) {
        if (predicate(iterator.next()) == expected) {
            iterator.remove()
            removed = true
        }
    }
    return removed
}

private fun <T> MutableList<T>.filterInPlace(predicate: (T) -> Boolean, expected: Boolean): Boolean {
    if (this !is RandomAccess) {
        // Lists without fast index access use iterator removal instead of repeated indexed reads.
        return (this as MutableIterable<T>).filterInPlace(predicate, expected)
    }
    var writeIndex = 0
    for (readIndex in 0..this.lastIndex) {
        val element = this[readIndex]
        // Kept elements are compacted to the front in order. Removing evens from [1,2,3,4] gives
        // [1,3,3,4] before trimming.
        if (predicate(element) != expected) {
            if (writeIndex != readIndex)
                this[writeIndex] = element
            writeIndex++
        }
    }
    if (writeIndex < this.size) {
        // Removing from the end means no remaining element has to shift. [1,3,3,4] becomes [1,3].
        for (removeIndex in this.lastIndex downTo writeIndex)
            this.removeAt(removeIndex)
        return true
    }
    return false
}
