/*
 * Forwards a window size only when both width and height reach the window's minimums; with
 * minWidth 400, w = 400 passes and 399 is dropped.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.ui.stages.BaseStage
import com.fenteno.desktop.ui.utils.WindowSize
import kotlinx.coroutines.flow.FlowCollector

class WindowSizeFilterCollector(
    private val collector: FlowCollector<WindowSize>,
    private val ticketsWindow: BaseStage<*>,
) : FlowCollector<WindowSize> {
    override suspend fun emit(value: WindowSize) {
        if (value.w >= ticketsWindow.minWidth && value.h >= ticketsWindow.minHeight) {
            collector.emit(value)
        }
    }
}
