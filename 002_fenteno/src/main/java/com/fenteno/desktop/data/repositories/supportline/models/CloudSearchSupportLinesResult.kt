package com.fenteno.desktop.data.repositories.supportline.models

import com.fenteno.desktop.domain.entities.supportlines.CloudReceivedSupportLineEntity

/**
 * totalFoundCount is stored apart from cloudLines, so it need not equal cloudLines.size.
 */
data class CloudSearchSupportLinesResult(
    val totalFoundCount: Int,
    val cloudLines: List<CloudReceivedSupportLineEntity>
)
