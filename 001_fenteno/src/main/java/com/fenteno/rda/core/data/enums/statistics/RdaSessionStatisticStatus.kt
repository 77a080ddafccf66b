/*
 * Ten statuses whose integer values, 0 to 9, match each constant's ordinal exactly.
 */
package com.fenteno.rda.core.data.enums.statistics

enum class RdaSessionStatisticStatus(val value: Int) {
    UNSUCCESSFUL(0),
    SUCCESSFUL(1),
    REFUSED(2),
    CANCELED(3),
    TIMEOUT_EXCESS(4),
    OLD_SERVICE(5),
    NO_SERVICE(6),
    TECH_PROBLEM(7),
    WRONG_PASSWORD(8),
    NO_FILES(9)
}
