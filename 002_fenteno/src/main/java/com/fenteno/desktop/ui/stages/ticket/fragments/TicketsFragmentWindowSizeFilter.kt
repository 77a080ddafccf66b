/*
 * Filters a flow of window sizes and passes on only sizes at least as large as the tickets
 * window's minimum width and height.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.ui.utils.WindowSize
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class TicketsFragmentWindowSizeFilter (
    private val flow:Flow<WindowSize>,
    private val fragment: TicketsFragment
): Flow<WindowSize>{
    override suspend fun collect(collector: FlowCollector<WindowSize>) {
        flow.collect {
            // A size equal to the minimum passes, and both width and height must pass.
            if ( it.w >= fragment.ticketsWindow.minWidth && it.h >= fragment.ticketsWindow.minHeight )
                collector.emit(it)
        }
    }
}
