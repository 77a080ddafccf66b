/*
 * Forwards each IStatisticRepository call one-to-one to the injected IStatisticService, adding no
 * state, checks or conversion. getRdaStatistics returns the service's nullable list unchanged, so
 * a null from the service reaches callers as is.
 */
package com.fenteno.desktop.core.data.repositories.statistic

import com.fenteno.desktop.app.entities.RdaStatisticForDelayedSending
import com.fenteno.desktop.core.data.services.statistic.IStatisticService
import com.fenteno.desktop.core.data.services.statistic.data.StatisticType
import javax.inject.Inject

class StatisticRepository @Inject constructor(
    private val statisticService: IStatisticService
) : IStatisticRepository {

    override fun sendStatistic(type: StatisticType) {
        statisticService.sendStatistic(type)
    }

    override fun getRdaStatistics(): List<RdaStatisticForDelayedSending>? {
        return statisticService.getRdaStatistics()
    }

    override fun checkAndWork() {
        statisticService.checkAndWork()
    }

    override fun onDestroy() {
        statisticService.onDestroy()
    }
}
