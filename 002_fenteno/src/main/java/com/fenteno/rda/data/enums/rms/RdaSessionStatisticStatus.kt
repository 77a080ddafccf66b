/*
 * Outcome codes for session statistics. Each value runs 0 to 9 in declaration order, so value
 * equals ordinal.
 */
package com.fenteno.rda.data.enums.rms

enum class RdaSessionStatisticStatus(val value:Int) {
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
