/*
 * Delivers statistics for a connection id; the statistics may be null.
 */
package com.fenteno.rda.core.data.interfaces

import com.fenteno.rda.core.data.models.SessionStatistics

interface RdaSessionStatisticsCallback {
    fun onSessionStatistics(connectionId: String, statistics: SessionStatistics?)
}
