/*
 * Forwards a window size downstream only when both w and h are at least the window's minWidth and
 * minHeight.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.desktop.ui.utils.WindowSize
import kotlinx.coroutines.flow.FlowCollector

class WindowSizeFilterCollector constructor(
    private val downstream: FlowCollector<WindowSize>,
    private val fragment: MainWindowFragment,
) : FlowCollector<WindowSize> {
    override suspend fun emit(value: WindowSize) {
        // Equal values pass; with a minWidth of 800, a w of 799 is dropped.
        if (
            value.w >= fragment.window.minWidth &&
            value.h >= fragment.window.minHeight
        ) {
            downstream.emit(value)
        }
    }
}
