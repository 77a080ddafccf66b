/*
 * Filters a flow of window positions and passes on only those above the fragment's minimum screen
 * coordinates minus a 5000 margin.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.ui.utils.WindowPosition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class TicketsFragmentWindowPositionFilter (
    private val flow: Flow<WindowPosition>,
    private val fragment: TicketsFragment
): Flow<WindowPosition> {
    override suspend fun collect(collector: FlowCollector<WindowPosition>) {
        flow.collect {
            // Both checks are strict, so with a minimum X of 0, x = -5000 is dropped.
            if (it.x > fragment.minCoordinateScreenDevicesX - 5000.0 && it.y > fragment.minCoordinateScreenDevicesY - 5000.0)
                collector.emit(it)
        }
    }

}
