/*
 * A statistic service takes StatisticType requests, exposes pending RDA statistics and has work
 * and teardown hooks.
 */
package com.fenteno.desktop.core.data.services.statistic

import com.fenteno.desktop.app.entities.RdaStatisticForDelayedSending
import com.fenteno.desktop.core.data.services.statistic.data.StatisticType

interface IStatisticService {
    val rdaStatistics: List<RdaStatisticForDelayedSending>?
    fun sendStatistic(type: StatisticType)
    fun checkAndWork()
    fun onDestroy()
}
