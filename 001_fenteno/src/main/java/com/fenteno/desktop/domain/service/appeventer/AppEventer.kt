/*
 * Turns a timer and display changes into application events. Once startListener runs, a non-daemon
 * timer fires TimerPeriodIntervalEvent every 1500 ms straight from its own thread. On every
 * eleventh tick it also launches UpdateTicketListDeadlineEvent on the main dispatcher. DPI changes
 * from the optional listener are logged and re-published as ScreenDpiChangeEvent through the same
 * scope. The DPI registration happens at construction, while ticking starts only on startListener;
 * stopListener both unregisters and cancels the timer.
 */
package com.fenteno.desktop.domain.service.appeventer

import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.ScreenDpiChangeEvent
import com.fenteno.desktop.domain.service.eventmanager.events.TimerPeriodIntervalEvent
import com.fenteno.desktop.domain.service.eventmanager.events.UpdateTicketListDeadlineEvent
import com.fenteno.desktop.dpi.IDpiCheck
import com.fenteno.desktop.dpi.IScreenDpiChangeListener
import com.fenteno.desktop.logger.ILogService

import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class AppEventer @Inject constructor(
    private val applicationEventService: IApplicationEventService,
    private val screenDpiChangeEvent: IScreenDpiChangeListener?,
    private val logService: ILogService
) : IAppEventer, IDpiCheck {

    companion object {
        const val TAG = "AppEventer"
    }

    /**
     * SupervisorJob stops one failing launched fireEvent from cancelling the scope, so later
     * deadline and DPI events still run on the main dispatcher.
     */
    val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()
    val scope: CoroutineScope = CoroutineScope(coroutineContext)

    private val timerPeriod: Long = 1500

    // Каждый десятый тик таймера отправляет UpdateTicketListDeadlineEvent
    private var counter: Int = 0
    private var appEventListener: Timer? = null


    init {
        screenDpiChangeEvent?.addListener(this)
    }

    override fun startListener() {
        // Passing false makes this a non-daemon thread that keeps the JVM alive until cancelled.
        // Each call creates a new timer, and only the latest one is kept for stopListener to
        // cancel.
        appEventListener = Timer("BackgroundAppEventListener", false)
        appEventListener?.schedule(object : TimerTask() {
            override fun run() {
                // Trace: counter climbs from 0 to 10 over ten ticks, so the deadline event first
                // fires on tick 11 and then on ticks 22, 33 and so on, which is every 16.5 s.
                if (counter == 10) {
                    scope.launch{
                        applicationEventService.fireEvent(UpdateTicketListDeadlineEvent())
                    }
                    counter = 0
                } else {
                    counter++
                }
                // Fired on every tick, deadline ticks included, directly on the timer thread
                // rather than through scope.
                applicationEventService.fireEvent(TimerPeriodIntervalEvent())
            }
        }, 0L, timerPeriod)
    }

    override fun stopListener() {
        screenDpiChangeEvent?.removeListener(this)
        appEventListener?.cancel()
    }

    override fun onScreenDPIChange(){
        logService.debug(TAG, "There have been changes to the display or DPI")
        scope.launch {
            applicationEventService.fireEvent(ScreenDpiChangeEvent())
        }
    }


}
