package com.fenteno.desktop.domain.service.eventmanager.events

/**
 * A payload-free event; ITimerPeriodIntervalEventListener's handler takes no argument.
 */
class TimerPeriodIntervalEvent : BaseAppEvent()
