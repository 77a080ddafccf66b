/*
 * Wraps a size flow so that each collection sends values through MinSizeFilterCollector, which
 * drops sizes below the stage minimums.
 */
package com.fenteno.rda.ui.viewer.fragments

import com.fenteno.desktop.ui.utils.WindowSize

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class MinSizeFilteredFlow(
    private val upstream: Flow<WindowSize>,
    private val fragment: ConnectViewerFragment,
) : Flow<WindowSize> {

    /**
     * Each collect call builds a fresh filter collector.
     */
    override suspend fun collect(collector: FlowCollector<WindowSize>) {
        upstream.collect(MinSizeFilterCollector(collector, fragment))
    }
}
