/*
 * Parameterless AppEventListener callback; no period or interval value is passed to it.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

interface ITimerPeriodIntervalEventListener : AppEventListener {
    fun onTimerPeriodIntervalEvent()
}
