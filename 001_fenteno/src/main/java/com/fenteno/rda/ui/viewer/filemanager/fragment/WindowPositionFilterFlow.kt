/*
 * Wraps a position flow so that each collection passes through the screen-margin filter.
 */
package com.fenteno.rda.ui.viewer.filemanager.fragment

import com.fenteno.desktop.ui.utils.WindowPosition

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class WindowPositionFilterFlow(
    private val source: Flow<WindowPosition>,
    private val fragment: FileManagerFragment
) : Flow<WindowPosition> {
    override suspend fun collect(collector: FlowCollector<WindowPosition>) {
        // Each collect call builds a new filtering collector around the caller's collector.
        source.collect(WindowPositionFilterCollector(collector, fragment))
    }
}
