package e.r.d

import java.util.Arrays

/**
 * Shared zero-length array, returned for every empty collection.
 */
private val EMPTY_ARRAY = kotlin.arrayOfNulls<Any>(0)

/**
 * Returns a new array containing all of the elements of [collection].
 *
 * The returned array preserves the element order of the original collection if this collection preserves the order.
 */
public fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        // A nonzero size with an empty iterator also returns the empty array.
        if (iterator.hasNext()) {
            var result = arrayOfNulls<Any?>(size)
            var index = 0
            while (true) {
                result[index++] = iterator.next()
                if (index >= result.size) {
                    if (!iterator.hasNext()) return result
                    // the collection holds more elements than its size reported: grow by about half
                    var newSize = (index * 3 + 1) ushr 1
                    // Example: after 10 elements, (10*3+1) ushr 1 gives 15. A result not above
                    // index means the growth overflowed, so the size is capped at Int.MAX_VALUE -
                    // 2.
                    if (newSize <= index) {
                        if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                        newSize = Int.MAX_VALUE - 2
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // Fewer elements than the reported size: the array is trimmed to the count
                    // actually read.
                    return Arrays.copyOf(result, index)
                }
            }
        }
    }
    return EMPTY_ARRAY
}

/**
 * Returns an array containing all of the elements of [collection].
 * If the collection fits in the specified array with room to spare (i.e., the array has more elements than the collection),
 * the element in the array immediately following the end of the collection is set to `null`.
 * (This is useful in determining the length of the collection *only* if
 * the caller knows that the collection does not contain any `null` elements).
 *
 * The returned array preserves the element order of the original collection if this collection preserves the order.
 */
@Suppress("UNCHECKED_CAST")
public fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        // Slot 0 is nulled to mark that the collection had no elements.
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    // A too-small array is left untouched, and a new array of the same component type and the
    // reported size is created.
    var result: Array<Any?> = if (size <= array.size) array else
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            // the collection holds more elements than its size reported: grow by about half
            var newSize = (index * 3 + 1) ushr 1
            if (newSize <= index) {
                if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!iterator.hasNext()) {
            // When the caller's array was filled, the slot after the last element is nulled
            // instead of trimming. Three elements in a length-5 array leave index 3 null.
            if (result === array) {
                array[index] = null
                return array
            }
            return Arrays.copyOf(result, index)
        }
    }
}
