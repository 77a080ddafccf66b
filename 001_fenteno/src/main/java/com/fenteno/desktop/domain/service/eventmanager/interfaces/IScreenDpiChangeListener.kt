/*
 * An argument-free callback paired with the payload-free ScreenDpiChangeEvent.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

interface IScreenDpiChangeListener : AppEventListener {
    fun onScreenDPIChange()
}
