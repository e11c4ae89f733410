package e.r

import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass
import java.lang.Boolean as JBoolean
import java.lang.Character as JCharacter
import java.lang.Byte as JByte
import java.lang.Short as JShort
import java.lang.Integer as JInteger
import java.lang.Float as JFloat
import java.lang.Long as JLong
import java.lang.Double as JDouble
import java.lang.Void as JVoid

/**
 * Returns a physical object type ([Class]) of the boxed object type of Kotlin class.
 * If this Kotlin class is primitive, returns a boxed [Class] instance.
 * Otherwise, works exactly like [java].
 */
@Suppress("UNCHECKED_CAST")
val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() = (this as ClassReference).jClass.let { if (!it.isPrimitive) it else when (it.name) {
        "boolean" -> JBoolean::class.java
        "char" -> JCharacter::class.java
        "byte" -> JByte::class.java
        "short" -> JShort::class.java
        "int" -> JInteger::class.java
        "float" -> JFloat::class.java
        "long" -> JLong::class.java
        "double" -> JDouble::class.java
        "void" -> JVoid::class.java
        else -> it
    }
} as Class<T>
