/*
 * Lists the seven weekdays; Gson maps each to a three-letter JSON name, and each carries a lambda
 * that returns its translated short label.
 */
package com.fenteno.desktop.data.enums

import com.fenteno.desktop.base.ui.utils.tr
import com.google.gson.annotations.SerializedName

/**
 * shortName is a lambda, so tr runs on each call rather than once when the enum is loaded.
 */
enum class DayOfWeekEnum(val shortName: () -> String) {

    @SerializedName("mon")
    MONDAY({ tr("app.day_of_week_monday_short") }),
    @SerializedName("tue")
    TUESDAY({ tr("app.day_of_week_tuesday_short") }),
    @SerializedName("wed")
    WEDNESDAY({ tr("app.day_of_week_wednesday_short") }),
    @SerializedName("thu")
    THURSDAY({ tr("app.day_of_week_thursday_short") }),
    @SerializedName("fri")
    FRIDAY({ tr("app.day_of_week_friday_short") }),
    @SerializedName("sat")
    SATURDAY({ tr("app.day_of_week_saturday_short") }),
    @SerializedName("sun")
    SUNDAY({ tr("app.day_of_week_sunday_short") })
}
