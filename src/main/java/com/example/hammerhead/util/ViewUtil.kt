package com.example.hammerhead.util

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Inflates the ViewBinding named by a class's type arguments.
 */
object ViewUtil {
    /**
     * Walks up from obj's class to the first superclass whose type arguments name a ViewBinding,
     * and calls its static inflate(LayoutInflater).
     */
    fun inflateWithGeneric(obj: Any, layoutInflater: LayoutInflater): ViewBinding {
        var type: Class<*>? = obj.javaClass
        while (type != null) {
            val generic = type.genericSuperclass
            if (generic is ParameterizedType) {
                for (argument in generic.actualTypeArguments) {
                    if (argument is Class<*> && ViewBinding::class.java.isAssignableFrom(argument)) {
                        return argument.getMethod("inflate", LayoutInflater::class.java)
                            .invoke(null, layoutInflater) as ViewBinding
                    }
                }
            }
            type = type.superclass
        }
        throw IllegalArgumentException("${obj.javaClass.name} names no ViewBinding type")
    }
}
