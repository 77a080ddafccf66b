/*
 * Wraps an upstream flow of window positions so that collectors receive only the positions
 * WindowPositionFilterCollector lets through.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.desktop.base.ui.stages.models.WindowPosition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WindowPositionFilterFlow constructor(
    private val upstream: Flow<WindowPosition>,
    private val fragment: MainWindowFragment,
) : Flow<WindowPosition> {
    override suspend fun collect(collector: FlowCollector<WindowPosition>) {
        // Each collect starts a new upstream collection with its own filter.
        upstream.collect(WindowPositionFilterCollector(collector, fragment))
    }
}
