/*
 * Declares statistic operations: sending one statistic by type, a check-and-work step and
 * teardown.
 */
package com.fenteno.desktop.core.data.repositories.statistic

import com.fenteno.desktop.core.data.services.statistic.data.StatisticType

interface IStatisticRepository {
    fun onDestroy()
    fun sendStatistic(type: StatisticType)
    fun checkAndWork()
}
