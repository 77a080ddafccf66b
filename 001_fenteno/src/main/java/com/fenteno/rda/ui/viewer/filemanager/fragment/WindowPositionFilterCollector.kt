/*
 * Forwards window positions downstream only when both coordinates lie within a 5000-unit margin
 * below the smallest screen coordinates.
 */
package com.fenteno.rda.ui.viewer.filemanager.fragment

import com.fenteno.desktop.ui.utils.WindowPosition

import kotlinx.coroutines.flow.FlowCollector

internal class WindowPositionFilterCollector(
    private val downstream: FlowCollector<WindowPosition>,
    private val fragment: FileManagerFragment
) : FlowCollector<WindowPosition> {
    /**
     * The minimums are read on every emit. With minimum X at -1920, x must exceed -6920, and a
     * value exactly at the limit is dropped.
     */
    override suspend fun emit(value: WindowPosition) {
        // Ignores positions lying far beyond the leftmost/topmost screen coordinates
        if (value.x > fragment.minCoordinateScreenDevicesX - 5000.0 && value.y > fragment.minCoordinateScreenDevicesY - 5000.0) {
            downstream.emit(value)
        }
    }
}
