/*
 * Kinds of remote party, each paired with an integer value from zero to three.
 */
package com.fenteno.rda.core.data.enums

enum class RdaType(val value: Int) {
    USER(0),
    COLLEAGUE(1),
    SPEC(2),
    BY_CODE(3)
}
