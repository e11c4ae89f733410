/*
 * Builds an Android Bundle from key/value pairs, picking the typed put method from each value's
 * runtime type. Branch order matters: String is tested before CharSequence so strings go through
 * putString, and values matching none of the branches throw instead of being dropped.
 */
@file:JvmName("BundleKt")

package app.bundle

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

@Suppress("UNCHECKED_CAST")
fun bundleOf(vararg params: Pair<String, Any?>): Bundle = Bundle().apply {
    params.forEach { (key, value) ->
        when (value) {
            is Boolean -> putBoolean(key, value)
            is Byte -> putByte(key, value)
            is Char -> putChar(key, value)
            is Short -> putShort(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is Double -> putDouble(key, value)
            is String -> putString(key, value)
            is CharSequence -> putCharSequence(key, value)
            is Parcelable -> putParcelable(key, value)
            is BooleanArray -> putBooleanArray(key, value)
            is ByteArray -> putByteArray(key, value)
            is CharArray -> putCharArray(key, value)
            is DoubleArray -> putDoubleArray(key, value)
            is FloatArray -> putFloatArray(key, value)
            is IntArray -> putIntArray(key, value)
            is LongArray -> putLongArray(key, value)
            is Array<*> -> when {
                // isArrayOf checks the array's declared component type, not its elements, so an
                // Array<Any> holding only Parcelables still falls through to the throw.
                value.isArrayOf<Parcelable>() -> putParcelableArray(key, value as Array<out Parcelable>)
                value.isArrayOf<CharSequence>() -> putCharSequenceArray(key, value as Array<out CharSequence>)
                value.isArrayOf<String>() -> putStringArray(key, value as Array<out String>)
                else -> throw Exception("Unsupported bundle component (${value::class.java})")
            }
            is ShortArray -> putShortArray(key, value)
            is Bundle -> putBundle(key, value)
            is Serializable -> putSerializable(key, value) // after the arrays, which are all Serializable
            // A null value still creates the key, stored as a null String.
            null -> putString(key, null)
            else -> throw Exception("Unsupported bundle component (${value::class.java})")
        }
    }
}
