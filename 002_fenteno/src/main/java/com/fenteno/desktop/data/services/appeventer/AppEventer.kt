/*
 * Turns a 1.5 s timer and display DPI notifications into application events sent through the
 * injected event service. The DPI subscription starts in the constructor, while ticks start only
 * with startListener. Each tick fires TimerPeriodIntervalEvent, and every eleventh tick also fires
 * UpdateTicketListDeadlineEvent. stopListener undoes both the subscription and the timer.
 */
package com.fenteno.desktop.data.services.appeventer

import com.fenteno.desktop.base.ui.utils.dpicheck.IDpiCheck
import com.fenteno.desktop.base.ui.utils.dpicheck.WindowsDpiCheck
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.eventmanager.IApplicationEventService
import com.fenteno.desktop.data.services.eventmanager.events.ScreenDpiChangeEvent
import com.fenteno.desktop.data.services.eventmanager.events.TimerPeriodIntervalEvent
import com.fenteno.desktop.data.services.eventmanager.events.UpdateTicketListDeadlineEvent
import java.util.Timer
import kotlin.concurrent.timer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class AppEventer(
    private val applicationEventService: IApplicationEventService
): IAppEventer, CoroutineScope, IDpiCheck {

    companion object{
        const val TAG = "AppEventer"
    }

    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    /** Переодичность запуска * milliseconds.*/
    private val timerPeriod = 1500L
    private var counter = 0

    private var appEventListener: Timer? = null

    init {
        WindowsDpiCheck.addListener(this)
    }

    override fun startListener(){
        // A non-daemon timer thread keeps the JVM running until stopListener cancels it.
        appEventListener = timer(
            name = "BackgroundAppEventListener",
            daemon = false,
            initialDelay = 0, //запустить сразу же
            period = timerPeriod //переодичность запуска
        ) {
            //Проверка дедлайнов
            if (counter == 10){
                // Ticks with counter 0..9 only increment, so with the first tick at 0 ms this
                // fires at 15000 ms and then every 16500 ms.
                launch {
                    applicationEventService.fireEvent(UpdateTicketListDeadlineEvent())
                }
                counter = 0
            } else {
                counter++
            }

            // Fired on the timer thread itself, whereas the deadline and DPI events are launched
            // on the main dispatcher.
            applicationEventService.fireEvent(TimerPeriodIntervalEvent())
        }
    }

    override fun stopListener(){
        WindowsDpiCheck.removeListener(this)
        appEventListener?.cancel()
    }

    override fun onScreenDPIChange(){
        LogUtils.debug(TAG, "There have been changes to the display or DPI")
        launch {
            applicationEventService.fireEvent(ScreenDpiChangeEvent())
        }
    }
}
