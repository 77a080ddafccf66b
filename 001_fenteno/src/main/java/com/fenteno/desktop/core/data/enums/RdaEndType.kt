/*
 * Result codes 0 to 9 for an RDA ending; SUCCESSFUL is 1 and every other constant is UNSUCCESSFUL.
 * There is no reverse lookup from code to constant here.
 */
package com.fenteno.desktop.core.data.enums

enum class RdaEndType(val value: Int) {
    UNSUCCESSFUL(0),
    SUCCESSFUL(1),
    UNSUCCESSFUL_REJECTED(2),
    UNSUCCESSFUL_CANCELED(3),
    UNSUCCESSFUL_EXCESS(4),
    UNSUCCESSFUL_OLD_SERVICE(5),
    UNSUCCESSFUL_NO_SERVICE(6),
    UNSUCCESSFUL_TECH_PROBLEM(7),
    UNSUCCESSFUL_WRONG_PASSWORD(8),
    UNSUCCESSFUL_NO_FILES(9)
}
