/*
 * Immutable record of one remote session's statistics, passed whole to
 * Rda.rdaPrepareAndSendStatistics.
 */
package com.fenteno.rda.core.data.models

import com.fenteno.rda.core.data.enums.statistics.RdaSessionStatisticStatus

/**
 * Start date and resolution are carried as preformatted strings, and the transferred files as a
 * list.
 */
data class RdaStatisticData(
    val rdaSessionID: String,
    val recipientId: String,
    val recipientResource: String,
    val supportLineId: String,
    val rdaHost: String,
    val code: RdaSessionStatisticStatus,
    val startSessionDate: String,
    val duration: Int,
    val fpsCount: Int,
    val netSpeedCount: Long,
    val resolution: String,
    val colorDepth: Int,
    val files: List<TransferredFile>,
    val viewerVersion: String,
    val hostVersion: String,
)
