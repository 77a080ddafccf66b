package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.desktop.base.ui.stages.models.WindowPosition
import kotlinx.coroutines.flow.FlowCollector

class WindowPositionFilterCollector constructor(
    private val downstream: FlowCollector<WindowPosition>,
    private val fragment: MainWindowFragment,
) : FlowCollector<WindowPosition> {
    /**
     * The bounds are strict. With the leftmost screen at x = 0, x = -4999 passes and x = -5000 is
     * dropped.
     */
    override suspend fun emit(value: WindowPosition) {
        // Drops positions lying far to the left of or above the known screen area
        if (
            value.x > (fragment.minCoordinateScreenDevicesX - 5000) &&
            value.y > (fragment.minCoordinateScreenDevicesY - 5000)
        ) {
            downstream.emit(value)
        }
    }
}
