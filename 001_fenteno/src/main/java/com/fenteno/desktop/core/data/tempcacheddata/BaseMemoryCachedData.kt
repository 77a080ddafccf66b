/*
 * Caches updateAction's result in value, rerunning it from get only after more than CACHED_SECONDS
 * whole seconds; lastUpdate starts at 0, so the first get always runs it.
 */
package com.fenteno.desktop.core.data.tempcacheddata

abstract class BaseMemoryCachedData<T>(private val updateAction: () -> T) {
	companion object {
		const val CACHED_SECONDS = 1
	}

	private var lastUpdate = 0L

	abstract var value: T

	fun get(): T {
		val currentTimeStamp = System.currentTimeMillis() / 1000
		value = if (currentTimeStamp - lastUpdate > CACHED_SECONDS) {
			updateAction().also { lastUpdate = currentTimeStamp }
		} else {
			value
		}
		return value
	}
}
