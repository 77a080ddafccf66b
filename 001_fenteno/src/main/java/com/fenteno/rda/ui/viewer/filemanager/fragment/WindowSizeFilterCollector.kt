/*
 * Passes window sizes downstream only when both width and height reach the stage's minimums.
 */
package com.fenteno.rda.ui.viewer.filemanager.fragment

import com.fenteno.desktop.ui.stages.BaseStage
import com.fenteno.desktop.ui.utils.WindowSize

import kotlinx.coroutines.flow.FlowCollector

internal class WindowSizeFilterCollector(
    private val downstream: FlowCollector<WindowSize>,
    private val stage: BaseStage<*>,
) : FlowCollector<WindowSize> {
    override suspend fun emit(value: WindowSize) {
        // The check is inclusive and read on each emit: with minWidth 400, width 400 passes and
        // 399 is dropped.
        if (value.w >= stage.minWidth && value.h >= stage.minHeight) {
            downstream.emit(value)
        }
    }
}
