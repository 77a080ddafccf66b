/*
 * Passes a window size downstream only when its width and height each reach the stage's minWidth
 * and minHeight; smaller sizes are dropped without notice.
 */
package com.fenteno.rda.ui.viewer.fragments

import com.fenteno.desktop.ui.utils.WindowSize

import kotlinx.coroutines.flow.FlowCollector

internal class MinSizeFilterCollector(
    private val downstream: FlowCollector<WindowSize>,
    private val fragment: ConnectViewerFragment,
) : FlowCollector<WindowSize> {

    override suspend fun emit(value: WindowSize) {
        val fragment = fragment
        // Both checks are inclusive: with minWidth 800, w = 800 passes and w = 799 is dropped.
        if (value.w >= fragment.connectViewerStage.minWidth && value.h >= fragment.connectViewerStage.minHeight) {
            downstream.emit(value)
        }
    }
}
