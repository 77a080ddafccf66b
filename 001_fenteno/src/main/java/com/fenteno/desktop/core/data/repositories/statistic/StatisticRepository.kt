/*
 * Implements the statistic repository by passing each call unchanged to the injected statistic
 * service, holding no state of its own, so any rules about call order belong to that service.
 */
package com.fenteno.desktop.core.data.repositories.statistic

import com.fenteno.desktop.core.data.services.statistic.IStatisticService
import com.fenteno.desktop.core.data.services.statistic.data.StatisticType

import javax.inject.Inject

class StatisticRepository @Inject constructor(private val statisticService: IStatisticService) :
    IStatisticRepository {
    override fun onDestroy() {
        statisticService.onDestroy()
    }

    override fun sendStatistic(type: StatisticType) {
        statisticService.sendStatistic(type)
    }

    override fun checkAndWork() {
        statisticService.checkAndWork()
    }
}
