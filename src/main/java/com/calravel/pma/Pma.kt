/*
 * Passes one Parcelable between components under a single shared key, as an intent extra for
 * activities or as the arguments bundle for fragments. Readers use the typed getParcelable on API
 * 33 and later, the untyped one before.
 */
package com.calravel.pma

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.calravel.BuildConfig
import com.calravel.commons.extension.android.os.toIntent
import kotlin.reflect.KClass

const val BUNDLE_KEY_LAUNCH_ARGS = "com.publicmediaapps.wvtf.LAUNCH_ARGS"

fun Bundle.toPmaIntent(componentClass: KClass<out Activity>): Intent =
	toIntent(BuildConfig.APPLICATION_ID, componentClass.java.name)

/**
 * Null launch args add no extra, so getLaunchArgs later yields null.
 */
fun pmaIntent(componentClass: KClass<out Activity>, launchArgs: Parcelable? = null) =
	Intent()
		.setClassName(BuildConfig.APPLICATION_ID, componentClass.java.name)
		.apply {
			if (launchArgs != null) {
				putExtra(BUNDLE_KEY_LAUNCH_ARGS, launchArgs)
			}
		}

inline fun <reified T : Parcelable> Activity.getLaunchArgs(): T? =
	intent.extras?.let {
		// This return leaves getLaunchArgs itself, not just the let block.
		return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			it.getParcelable(BUNDLE_KEY_LAUNCH_ARGS, T::class.java)
		} else {
			it.getParcelable(BUNDLE_KEY_LAUNCH_ARGS)
		}
	}

/**
 * Throws IllegalStateException when the intent has no extras or there is no value under the key.
 */
inline fun <reified T : Parcelable> Activity.requireLaunchArgs(): T =
	intent.extras?.let {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			it.getParcelable(BUNDLE_KEY_LAUNCH_ARGS, T::class.java)
		} else {
			it.getParcelable<T>(BUNDLE_KEY_LAUNCH_ARGS)
		}
	} ?: error("Activity doesn't have any launching arguments")

inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String): T? =
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
		getParcelable(key, T::class.java)
	} else {
		getParcelable(key)
	}


fun bundleOfLaunchArgs(data: Parcelable?) = bundleOf(BUNDLE_KEY_LAUNCH_ARGS to data)

/**
 * Setting replaces the whole arguments bundle, so any other argument keys are dropped.
 */
var Fragment.launchArgs: Parcelable?
	get() = arguments?.let {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			it.getParcelable(BUNDLE_KEY_LAUNCH_ARGS, Parcelable::class.java)
		} else {
			it.getParcelable(BUNDLE_KEY_LAUNCH_ARGS)
		}
	}
	set(data) {
		this.arguments = bundleOfLaunchArgs(data)
	}
