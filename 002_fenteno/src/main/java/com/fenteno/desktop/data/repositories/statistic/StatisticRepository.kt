/*
 * Forwards sendStatistic, checkAndWork and onDestroy unchanged to the injected IStatisticService;
 * it holds no state, so call order and any lifecycle rules are set by that service.
 */
package com.fenteno.desktop.data.repositories.statistic

import com.fenteno.desktop.data.services.statistic.IStatisticService
import com.fenteno.desktop.data.services.statistic.data.StatisticType

class StatisticRepository(private val statisticService: IStatisticService) : IStatisticRepository {
    override fun sendStatistic(type: StatisticType) {
        statisticService.sendStatistic(type)
    }

    override fun checkAndWork() {
        statisticService.checkAndWork()
    }

    override fun onDestroy() {
        statisticService.onDestroy()
    }

}
