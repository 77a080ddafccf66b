/*
 * Implements the statistics contract by passing each of its three calls directly to the injected
 * IStatisticRepository. Any required call order and lifecycle handling therefore belong to that
 * repository, and this class holds no state of its own.
 */
package com.fenteno.desktop.domain.interactors.statistic

import com.fenteno.desktop.data.repositories.statistic.IStatisticRepository
import com.fenteno.desktop.data.services.statistic.data.StatisticType

class StatisticInteractor(
    private val statisticRepository: IStatisticRepository
) : IStatisticInteractor {

    override fun sendStatistic(type: StatisticType) {
        statisticRepository.sendStatistic(type)
    }

    override fun checkAndWork() {
        statisticRepository.checkAndWork()
    }

    override fun onDestroy() {
        statisticRepository.onDestroy()
    }
}
