package com.fenteno.desktop.core.data.enums

/**
 * Enum representing the quality of treatment.
 *
 * @property value The integer value associated with each quality.
 *
 * Quality levels:
 * - NONE: Represents no treatment quality, with a value of 0.
 * - GOOD: Represents good treatment quality, with a value of 5.
 * - BAD: Represents bad treatment quality, with a value of 1.
 *
 * Companion object:
 * - getInstanceByValue(value: Int): Returns the corresponding `TreatmentQuality` instance
 *   based on the provided integer value.
 */
enum class TreatmentQuality(val value: Int) {
    /**
     * GOOD's 5 and BAD's 1 sit inside their lookup ranges, so getInstanceByValue(x.value) returns
     * x for every constant.
     */
    NONE(0),
    GOOD(5),
    BAD(1);

    companion object {
        /**
         * Retrieves the corresponding `TreatmentQuality` instance based on the provided integer value.
         *
         * @param value The integer value used to determine the treatment quality.
         * @return The `TreatmentQuality` instance corresponding to the given value.
         */
        fun getInstanceByValue(value: Int): TreatmentQuality {
            // Maps ranges, not stored values: 1..3 gives BAD and 4..5 gives GOOD. Anything else,
            // including 0, negatives and 6 or more, gives NONE. So getInstanceByValue(3) is BAD
            // even though BAD.value is 1.
            return when (value) {
                in 1..3 -> BAD
                in 4..5 -> GOOD
                else -> NONE
            }
        }
    }
}
