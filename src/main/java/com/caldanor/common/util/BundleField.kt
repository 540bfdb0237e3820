package com.caldanor.common.util

/**
 * Marks a field that [BundleInjector] fills from the fragment's arguments. [value] is the bundle
 * key; when empty, the field name is the key.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class BundleField(val value: String = "")
