/*
 * Declares sending a StatisticType, a checkAndWork step and onDestroy.
 */
package com.fenteno.desktop.data.repositories.statistic

import com.fenteno.desktop.data.services.statistic.data.StatisticType

interface IStatisticRepository {
    fun sendStatistic(type: StatisticType)

    fun checkAndWork()

    fun onDestroy()
}
