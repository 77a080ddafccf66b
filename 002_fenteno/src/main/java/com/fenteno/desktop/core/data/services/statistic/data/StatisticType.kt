/*
 * A closed set of statistic requests. The three RDA variants carry the same optional data and
 * differ only by type. A partner variant holds an optional notification id, and All has no
 * payload.
 */
package com.fenteno.desktop.core.data.services.statistic.data

import com.fenteno.rda.core.data.models.RdaStatisticData

sealed class StatisticType{
    data class RDAStatisticSend(val rdaStatisticData: RdaStatisticData? = null): StatisticType()
    data class RDAStatisticSave(val rdaStatisticData: RdaStatisticData? = null): StatisticType()
    data class RDAStatisticSaveAndSend(val rdaStatisticData: RdaStatisticData? = null): StatisticType()
    data class PartnerNotificationStatistic(val notificationId: String? = null): StatisticType()
    object All: StatisticType()
}
