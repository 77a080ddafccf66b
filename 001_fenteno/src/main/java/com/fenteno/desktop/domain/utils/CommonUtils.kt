/*
 * Small helpers for checking coroutine job liveness and for testing the current operating system.
 */
package com.fenteno.desktop.domain.utils

import com.fenteno.desktop.context.IApplicationContext

import kotlinx.coroutines.Job

fun Job?.isJobNullOrNotActive(): Boolean {
    // A null receiver gives true, as do completed, cancelled or not-yet-started jobs.
    return this == null || (!this.isActive)
}

fun rdaHostIsAvailable(context: IApplicationContext): Boolean {
    // Only WINDOWS and LINUX return true; every other OS value gives false.
    return when (context.os) {
        IApplicationContext.OS.WINDOWS, IApplicationContext.OS.LINUX -> true
        else -> false
    }
}
