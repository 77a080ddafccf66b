/*
 * Names the days of the week, each with a lambda that returns the key string for its short name.
 */
package com.fenteno.desktop.app.enums

/**
 * shortName returns a key such as "app.day_of_week_monday_short", not display text.
 */
enum class DayOfWeekEnum(val shortName: () -> String) {
    MONDAY({ "app.day_of_week_monday_short" }),
    TUESDAY({ "app.day_of_week_tuesday_short" }),
    WEDNESDAY({ "app.day_of_week_wednesday_short" }),
    THURSDAY({ "app.day_of_week_thursday_short" }),
    FRIDAY({ "app.day_of_week_friday_short" }),
    SATURDAY({ "app.day_of_week_saturday_short" }),
    SUNDAY({ "app.day_of_week_sunday_short" }),
}
