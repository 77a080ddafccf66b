/*
 * Payload-free event whose type alone marks a timer interval tick.
 */
package com.fenteno.desktop.data.services.eventmanager.events

class TimerPeriodIntervalEvent : BaseAppEvent()
