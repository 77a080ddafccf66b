/*
 * Parameterless AppEventListener callback; no DPI values are passed to it.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

interface IScreenDpiChangeListener : AppEventListener {
    fun onScreenDPIChange()
}
