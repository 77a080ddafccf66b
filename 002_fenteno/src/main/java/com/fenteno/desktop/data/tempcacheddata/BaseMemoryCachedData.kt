/*
 * Memoizes updateAction's result in value and refreshes it from get once the cached copy is older
 * than CACHED_SECONDS.
 */
package com.fenteno.desktop.data.tempcacheddata

abstract class BaseMemoryCachedData<T>(
	private val updateAction: () -> T
) {

	abstract var value: T
	private var lastUpdate: Long = 0L
	companion object {
		const val CACHED_SECONDS = 1
	}
	public fun get(): T {
		val updateActionVar = updateAction
		val currentTimestamp = System.currentTimeMillis() / 1000
		// Whole seconds are compared with >: after a refresh at 100 s, a call at 101 s gets the
		// cache and a call at 102 s refreshes. lastUpdate starts at 0, so the first call always
		// refreshes.
		value = if (currentTimestamp - lastUpdate > CACHED_SECONDS)
			updateActionVar().also { lastUpdate = currentTimestamp }
		else value
		return value
	}
}
