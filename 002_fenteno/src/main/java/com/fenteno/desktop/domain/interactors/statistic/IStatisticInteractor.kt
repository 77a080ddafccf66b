/*
 * Declares statistics operations: sending a StatisticType, running checkAndWork, and teardown
 * through onDestroy.
 */
package com.fenteno.desktop.domain.interactors.statistic

import com.fenteno.desktop.data.services.statistic.data.StatisticType

interface IStatisticInteractor {
    fun sendStatistic(type: StatisticType)
    fun checkAndWork()
    fun onDestroy()
}
