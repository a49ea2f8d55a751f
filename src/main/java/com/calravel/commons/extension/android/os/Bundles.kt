package com.calravel.commons.extension.android.os

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** An explicit intent to [className] of [packageName] that carries this bundle as its extras. */
fun Bundle.toIntent(packageName: String, className: String): Intent =
    Intent().setClassName(packageName, className).putExtras(this)

/** A property kept in this bundle under its name, [default] while the bundle has none. */
fun <T : Any> Bundle.delegate(default: T): ReadWriteProperty<Any?, T> = BundleProperty(this, default)

/** A nullable property kept in this bundle under its name, [default] while the bundle has none. */
@JvmName("delegateNullable")
fun <T : Any> Bundle.delegate(default: T?): ReadWriteProperty<Any?, T?> = BundleProperty(this, default)

private class BundleProperty<T>(private val bundle: Bundle, private val default: T) : ReadWriteProperty<Any?, T> {
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        if (bundle.containsKey(property.name)) bundle.get(property.name) as T else default

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        bundle.putAll(bundleOf(property.name to value))
    }
}
