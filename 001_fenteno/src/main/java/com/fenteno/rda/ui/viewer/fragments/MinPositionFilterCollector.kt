/*
 * Forwards a window position downstream only when both coordinates lie above the fragment's
 * minimum screen coordinates less 5000; any other position is dropped without notice.
 */
package com.fenteno.rda.ui.viewer.fragments

import com.fenteno.desktop.ui.utils.WindowPosition

import kotlinx.coroutines.flow.FlowCollector

internal class MinPositionFilterCollector(
    private val downstream: FlowCollector<WindowPosition>,
    private val fragment: ConnectViewerFragment,
) : FlowCollector<WindowPosition> {

    override suspend fun emit(value: WindowPosition) {
        val fragment = fragment
        // Both checks are strict: with a minimum X of 0, x = -4999 passes but x = -5000 is
        // dropped.
        if (value.x > fragment.minCoordinateScreenDevicesX - 5000.0 &&
            value.y > fragment.minCoordinateScreenDevicesY - 5000.0
            ) {
            downstream.emit(value)
        }
    }
}
