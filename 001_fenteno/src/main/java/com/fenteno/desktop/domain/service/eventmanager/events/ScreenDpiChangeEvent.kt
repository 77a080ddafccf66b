package com.fenteno.desktop.domain.service.eventmanager.events

/**
 * Carries no data, matching the argument-free onScreenDPIChange in IScreenDpiChangeListener.
 */
class ScreenDpiChangeEvent: BaseAppEvent()
