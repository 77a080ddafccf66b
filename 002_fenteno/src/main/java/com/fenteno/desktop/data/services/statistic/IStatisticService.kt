/*
 * Declares a statistics service: a check-and-work step, sending by StatisticType, and teardown.
 */
package com.fenteno.desktop.data.services.statistic

import com.fenteno.desktop.data.services.statistic.data.StatisticType

interface IStatisticService {
    fun checkAndWork()
    fun sendStatistic(type: StatisticType)
    fun onDestroy()
}
