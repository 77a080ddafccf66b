/*
 * Compile-time boolean flags, inlined by Kotlin wherever read; both are true.
 */
package com.fenteno.desktop.di.buildconfig

object BuildConfig {
    const val OFFLINE_CALL_AVAILABLE = true
    const val CALL_AVAILABLE = true
}
