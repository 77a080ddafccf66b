/*
 * Forwards a window position to the wrapped collector only when both x and y exceed the fragment's
 * minimum screen coordinate minus 5000.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.ui.utils.WindowPosition
import kotlinx.coroutines.flow.FlowCollector

class WindowPositionFilterCollector(
    private val collector: FlowCollector<WindowPosition>,
    private val fragment: TicketsFragment,
) : FlowCollector<WindowPosition> {
    override suspend fun emit(value: WindowPosition) {
        // Skip positions lying far outside the known screen area
        if (value.x > fragment.minCoordinateScreenDevicesX - 5000.0 && value.y > fragment.minCoordinateScreenDevicesY - 5000.0) {
            // The comparison is strict: with a minimum X of 0, x = -4999 passes and x = -5000 is
            // dropped.
            collector.emit(value)
        }
    }
}
