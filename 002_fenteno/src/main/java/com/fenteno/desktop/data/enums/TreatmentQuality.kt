/*
 * Rating levels with stored codes 0, 1 and 5.
 */
package com.fenteno.desktop.data.enums

enum class TreatmentQuality(private val value: Int) {
    NONE(0),
    GOOD(5),
    BAD(1);

    fun getValue(): Int = value

    companion object {
        /**
         * Example: 2 gives BAD, 4 gives GOOD, and 0 or 6 gives NONE.
         */
        fun getInstanceByValue(value: Int): TreatmentQuality = when (value) {
            in 1..3 -> BAD
            in 4..5 -> GOOD
            else -> NONE
        }
    }
}
