/*
 * Wraps a window size flow so that each collection runs the source through
 * WindowSizeFilterCollector, and downstream collectors see only sizes at or above the window's
 * minimum dimensions.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.ui.stages.BaseStage
import com.fenteno.desktop.ui.utils.WindowSize
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WindowSizeFilterFlow(
    private val source: Flow<WindowSize>,
    private val ticketsWindow: BaseStage<*>,
) : Flow<WindowSize> {
    override suspend fun collect(collector: FlowCollector<WindowSize>) {
        source.collect(WindowSizeFilterCollector(collector, ticketsWindow))
    }
}
