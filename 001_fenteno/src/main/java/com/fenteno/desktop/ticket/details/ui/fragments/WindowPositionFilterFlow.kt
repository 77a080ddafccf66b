/*
 * Wraps a window position flow so that each collect collects the source anew through
 * WindowPositionFilterCollector, which drops far-off positions.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.ui.utils.WindowPosition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WindowPositionFilterFlow(
    private val source: Flow<WindowPosition>,
    private val fragment: TicketsFragment,
) : Flow<WindowPosition> {

    override suspend fun collect(collector: FlowCollector<WindowPosition>) {
        source.collect(WindowPositionFilterCollector(collector, fragment))
    }

}
