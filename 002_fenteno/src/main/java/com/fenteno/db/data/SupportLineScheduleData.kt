/*
 * Holds one day's start and finish for a support line, both optional.
 */
package com.fenteno.db.data

data class SupportLineScheduleData(
    val key: String,
    val supportLineID: String,
    val dayOfWeek: String,
    val start: String?,
    val finish: String?,
    val isImported: Boolean,
)
