/*
 * Contract for sending a StatisticType, reading a nullable list of RdaStatisticForDelayedSending,
 * running checkAndWork, and an onDestroy hook.
 */
package com.fenteno.desktop.core.data.repositories.statistic

import com.fenteno.desktop.app.entities.RdaStatisticForDelayedSending
import com.fenteno.desktop.core.data.services.statistic.data.StatisticType

interface IStatisticRepository {
    fun sendStatistic(type: StatisticType)
    fun getRdaStatistics(): List<RdaStatisticForDelayedSending>?
    fun checkAndWork()
    fun onDestroy()
}
