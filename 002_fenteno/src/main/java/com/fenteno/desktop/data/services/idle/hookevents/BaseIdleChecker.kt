/*
 * Measures idle time in whole seconds since a subclass last reported activity through
 * calcLastTime.
 */
package com.fenteno.desktop.data.services.idle.hookevents

abstract class BaseIdleChecker {
    private var lastActiveTime = 0L // 上次活动的时间
    private var timeDiff = 0L

    /**
     * Starts the clock at construction, so idle time counts from creation until the first event.
     */
    init {
        calcLastTime()
    }

    protected fun calcLastTime(){
        val currentTime = System.currentTimeMillis() / 1000
        timeDiff = currentTime - lastActiveTime
        lastActiveTime = currentTime
    }

    val lastActiveTimeSeconds get() = lastActiveTime
    val idleTimeSeconds get() = System.currentTimeMillis() / 1000 - lastActiveTime
}
