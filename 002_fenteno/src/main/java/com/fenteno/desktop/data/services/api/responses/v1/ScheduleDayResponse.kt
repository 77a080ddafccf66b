/*
 * One schedule day: a DayOfWeekEnum with start and end strings.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.fenteno.desktop.data.enums.DayOfWeekEnum

data class ScheduleDayResponse(
    val day: DayOfWeekEnum,
    val start: String,
    val end: String
)
