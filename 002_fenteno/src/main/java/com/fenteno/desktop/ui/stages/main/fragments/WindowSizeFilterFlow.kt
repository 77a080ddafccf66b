/*
 * Wraps an upstream flow of window sizes so that collectors see only the sizes that pass
 * WindowSizeFilterCollector. Each collect restarts upstream collection with a new filter.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.desktop.ui.utils.WindowSize
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WindowSizeFilterFlow constructor(
    private val upstream: Flow<WindowSize>,
    private val fragment: MainWindowFragment,
) : Flow<WindowSize> {
    override suspend fun collect(collector: FlowCollector<WindowSize>) {
        upstream.collect(WindowSizeFilterCollector(collector, fragment))
    }
}
