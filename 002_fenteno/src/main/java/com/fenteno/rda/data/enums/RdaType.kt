/*
 * RDA target kinds, each carrying a fixed integer value from 0 to 3.
 */
package com.fenteno.rda.data.enums

enum class RdaType(val value: Int) {
    USER(0),
    COLLEAGUE(1),
    SPEC(2),
    BY_CODE(3)
}
