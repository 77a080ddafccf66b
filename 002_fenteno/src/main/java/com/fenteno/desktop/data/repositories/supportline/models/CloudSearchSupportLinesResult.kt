/*
 * Holds one cloud search outcome: a found count, kept apart from the returned list so the two need
 * not match.
 */
package com.fenteno.desktop.data.repositories.supportline.models

import com.fenteno.desktop.app.entities.supportlines.CloudReceivedSupportLineEntity

data class CloudSearchSupportLinesResult(
    val totalFoundCount: Int,
    val cloudLines: List<CloudReceivedSupportLineEntity>
)
