/*
 * Static helpers that call methods by name through reflection. Each call looks the method up with
 * findDeclaredMethod, which searches the class and then its superclasses, makes it accessible, and
 * invokes it. A parameter-type array whose size differs from the value array, a missing method,
 * and a null result all give null. An exception thrown by the target comes out as
 * InvocationTargetException.
 */
package ads.adapter

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object ReflectionHelper {

    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun callStatic(kClass: Class<*>, name: String): Any? {
        return invokeStatic(kClass, name, arrayOf<Class<*>>(), arrayOf<Any?>())
    }

    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun invokeStatic(
        kClass: Class<*>,
        name: String,
        paramTypes: Array<Class<*>>,
        paramValue: Array<Any?>
    ): Any? {
        if (paramTypes.size != paramValue.size) {
            return null
        }
        val method = findDeclaredMethod(kClass, name, paramTypes)
        if (method != null) {
            method.isAccessible = true
            // For a static method the receiver argument is ignored, so passing kClass has no
            // effect.
            val result = method.invoke(kClass, *paramValue)
            if (result != null) {
                return result
            }
        }
        return null
    }

    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun invokeInstance(
        obj: Any,
        name: String,
        paramTypes: Array<Class<*>>,
        paramValue: Array<Any?>
    ): Any? {
        if (paramTypes.size != paramValue.size) {
            return null
        }
        // The lookup starts at the runtime class of obj, so methods declared only on a superclass
        // are found too.
        val method = findDeclaredMethod(obj.javaClass, name, paramTypes)
        if (method != null) {
            method.isAccessible = true
            val result = method.invoke(obj, *paramValue)
            if (result != null) {
                return result
            }
        }
        return null
    }

    /** Looks up a declared method, walking up the superclasses until it is found. */
    @JvmStatic
    fun findDeclaredMethod(
        clazz: Class<*>,
        name: String,
        paramTypes: Array<Class<*>>
    ): Method? {
        return try {
            // getDeclaredMethod finds private methods but only those of this exact class, and the
            // parameter types must match exactly; interfaces are not searched.
            clazz.getDeclaredMethod(name, *paramTypes)
        } catch (e: NoSuchMethodException) {
            val superclass = clazz.superclass
            // superclass is null once Object is passed, which ends the search with null.
            if (superclass != null) findDeclaredMethod(superclass, name, paramTypes) else null
        }
    }
}
