/*
 * Copies Fragment arguments into fields marked with BundleField by reflection. inject passes the
 * fragment's arguments to injectFields and does nothing when there are none. injectFields reads
 * each annotated field's key with the Bundle getter that matches the field type and assigns every
 * non-null result.
 */
package com.caldanor.common.util

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment

/**
 * 使用反射注入数据
 */
object BundleInjector {
    private fun injectFields(any: Any, bundle: Bundle) {
        val clazz: Class<*> = any.javaClass
        // declaredFields covers only the runtime class, so annotated fields declared in a
        // superclass are not filled.
        val declaredFields = clazz.declaredFields
        for (field in declaredFields) {
            if (!field.isAnnotationPresent(BundleField::class.java)) {
                continue
            }
            //得到 annotationByType 的注解属性 方便获取值
            val annotationByType = field.getAnnotation(BundleField::class.java) ?: continue
            // An empty annotation value falls back to the field name; for example, a field userId
            // with no value reads the key "userId".
            val fieldName: String = if (TextUtils.isEmpty(annotationByType.value)) {
                field.name
            } else {
                annotationByType.value
            }
            // A missing key leaves the field at its current value.
            if (!bundle.containsKey(fieldName)) {
                continue
            }
            //得到字段类型
            val fieldType = field.type
            var value: Any? = null
            // Only primitive types match these branches; nullable Kotlin types such as Int?
            // compile to boxed classes and fall through to getSerializable.
            if (fieldType == Boolean::class.javaPrimitiveType) {
                value = bundle.getBoolean(fieldName, false)
            } else if (fieldType == Int::class.javaPrimitiveType) {
                value = bundle.getInt(fieldName, 0)
            } else if (fieldType == Long::class.javaPrimitiveType) {
                // Bundle getters return the default on a type mismatch; for example, an int stored
                // under a key read into a Long field yields 0, which is non-null and therefore
                // assigned.
                value = bundle.getLong(fieldName, 0)
            } else if (fieldType == String::class.java) {
                value = bundle.getString(fieldName)
            } else if (fieldType == Double::class.javaPrimitiveType) {
                value = bundle.getDouble(fieldName, 0.0)
            } else if (fieldType == Byte::class.javaPrimitiveType) {
                value = bundle.getByte(fieldName, 0.toByte())
            } else if (fieldType == Char::class.javaPrimitiveType) {
                value = bundle.getChar(fieldName, Char.MIN_VALUE)
            } else if (fieldType == Float::class.javaPrimitiveType) {
                value = bundle.getFloat(fieldName, 0F)
            } else {
                // Any other type is read with getSerializable, which yields null when the stored
                // value has a different type.
                value = bundle.getSerializable(fieldName)
            }
            // Null results, whether from a stored null or a type mismatch, leave the field
            // unchanged.
            if (value != null) {
                //设置可以访问
                field.isAccessible = true
                try {
                    //给变量赋值
                    field[any] = value
                } catch (e: IllegalAccessException) {
                    // Only IllegalAccessException is caught; an IllegalArgumentException from
                    // assigning a value of the wrong class propagates to the caller.
                    e.printStackTrace()
                }
                //设置不可以访问
                field.isAccessible = false
            }
        }
    }

    /**
     * 将Fragment的arguments注入到带注解的字段中
     *
     * @param fragment
     */
    fun inject(fragment: Fragment) {
        val args = fragment.arguments
        // Fragments without arguments skip injection and keep their field defaults.
        if (args != null) {
            BundleInjector.injectFields(fragment, args)
        }
    }
}
