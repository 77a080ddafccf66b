/*
 * Wraps a position flow so that each collection sends values through MinPositionFilterCollector,
 * which drops positions outside the fragment's lower limits.
 */
package com.fenteno.rda.ui.viewer.fragments

import com.fenteno.desktop.ui.utils.WindowPosition

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class MinPositionFilteredFlow(
    private val upstream: Flow<WindowPosition>,
    private val fragment: ConnectViewerFragment,
) : Flow<WindowPosition> {

    override suspend fun collect(collector: FlowCollector<WindowPosition>) {
        // Each collect call builds a fresh filter collector around the caller's collector.
        upstream.collect(MinPositionFilterCollector(collector, fragment))
    }
}
