package e.r

import e.r.d.b_2
import kotlin.reflect.KClass

/**
 * Returns a physical object type ([Class]) of the boxed object type of Kotlin class.
 * If this Kotlin class is primitive, returns a boxed [Class] instance.
 * Otherwise, works exactly like [java].
 */
@Suppress("UNCHECKED_CAST")
val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() = (this as b_2).jClass.let { if (!it.isPrimitive) it else when (it.name) {
        "boolean" -> java.lang.Boolean::class.java
        "char" -> java.lang.Character::class.java
        "byte" -> java.lang.Byte::class.java
        "short" -> java.lang.Short::class.java
        "int" -> java.lang.Integer::class.java
        "float" -> java.lang.Float::class.java
        "long" -> java.lang.Long::class.java
        "double" -> java.lang.Double::class.java
        "void" -> java.lang.Void::class.java
        else -> it
    }
} as Class<T>
