/*
 * Payload-free event raised when the screen DPI changes.
 */
package com.fenteno.desktop.data.services.eventmanager.events

class ScreenDpiChangeEvent : BaseAppEvent()
