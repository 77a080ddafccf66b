package com.fenteno.desktop.core.data.services.idle.hookevents

/**
 * Простой детектор простоя
 * Использует ручной запуск отсчета
 */
abstract class BaseIdleChecker {

    /**
     * Последнее событие активности в секундах
     */
    private var lastActiveTime: Long = 0

    /**
     * Разница времени между двумя последними событиями активности в секундах
     */
    private var timeDiff: Long = 0

    /**
     * Stamps construction time so idleTimeSeconds counts from creation rather than from epoch
     * zero.
     */
    init {
        calcLastTime()
    }

    protected fun calcLastTime()
    {
        // Truncated to whole seconds, so 1999 ms becomes 1 and idle time has one-second
        // resolution.
        val time = System.currentTimeMillis() / 1000
        timeDiff = time - lastActiveTime
        lastActiveTime = time
    }

    /**
     * Метод проверки простоя возвращает последнее время события в секундах
     */
    val lastActiveTimeSeconds: Long
        get() = lastActiveTime

    /**
     * Метод проверки простоя возвращает время простоя в секундах
     */
    val idleTimeSeconds: Long
        get() = System.currentTimeMillis()/1000 - lastActiveTime
}
