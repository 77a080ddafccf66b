/*
 * Wraps a size flow so that each collection drops sizes below the stage's minimum width or height
 * before they reach the caller's collector.
 */
package com.fenteno.rda.ui.viewer.filemanager.fragment

import com.fenteno.desktop.ui.stages.BaseStage
import com.fenteno.desktop.ui.utils.WindowSize

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class WindowSizeFilterFlow(
    private val source: Flow<WindowSize>,
    private val stage: BaseStage<*>,
) : Flow<WindowSize> {
    override suspend fun collect(collector: FlowCollector<WindowSize>) {
        source.collect(WindowSizeFilterCollector(collector, stage))
    }
}
