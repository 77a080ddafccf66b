/*
 * Closed set of statistic kinds, so a when over them can be exhaustive; two kinds carry nullable
 * payloads, and All carries none.
 */
package com.fenteno.desktop.data.services.statistic.data

import com.fenteno.rda.data.models.RdaStatisticData

sealed class StatisticType {
    data class RDAStatistic(
        val rdaStatisticData: RdaStatisticData? = null
    ): StatisticType()
    data class PartnerNotificationStatistic(
        val notificationId: String? = null
    ): StatisticType()
    object All: StatisticType()
}
