/*
 * Contract for sending statistics by type, starting statistic work and releasing it on shutdown.
 */
package com.fenteno.desktop.domain.domain.interactors.statistic

import com.fenteno.desktop.core.data.services.statistic.data.StatisticType

public interface IStatisticInteractor {
    public fun sendStatistic(type: StatisticType)
    public fun checkAndWork()
    public fun onDestroy()
}
