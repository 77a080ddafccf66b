/*
 * Declares statistics operations: sending a statistic by type, reading delayed-sending statistics
 * that may be null, and start/stop hooks.
 */
package com.fenteno.desktop.domain.domain.interactors.statistic

import com.fenteno.desktop.app.entities.RdaStatisticForDelayedSending
import com.fenteno.desktop.core.data.services.statistic.data.StatisticType

interface IStatisticInteractor {
    fun sendStatistic(type : StatisticType)
    fun getRdaStatistics(): List<RdaStatisticForDelayedSending>?
    fun checkAndWork()
    fun onDestroy()
}
