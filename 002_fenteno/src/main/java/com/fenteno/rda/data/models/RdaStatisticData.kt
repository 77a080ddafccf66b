/*
 * Holds the statistics of one RDA session as an immutable data class. Equality, hashing and copy
 * cover every field, including the list of transferred files. The session start date is kept as a
 * String.
 */
package com.fenteno.rda.data.models

import com.fenteno.rda.data.enums.rms.RdaSessionStatisticStatus
import com.fenteno.rda.data.models.aspia.TransferredFile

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
