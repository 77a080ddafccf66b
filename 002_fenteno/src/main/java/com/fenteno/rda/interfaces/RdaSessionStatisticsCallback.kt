/*
 * Receives statistics for a connection id; the statistics object may be null.
 */
package com.fenteno.rda.interfaces

import com.fenteno.rda.data.models.aspia.SessionStatistics

/**
 * Интерфейс Статистики
 */
interface RdaSessionStatisticsCallback {
    fun onSessionStatistics(connectionId: String, statistics: SessionStatistics?)
}
