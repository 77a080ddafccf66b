/*
 * Maps codes 0 to 2 to constants, but null or unknown codes return null rather than a default.
 */
package com.fenteno.desktop.app.enums

enum class SupportLineType(val value: Int) {
    NOT_CONNECTED(0),
    RECEIVED(1),
    PROVIDED(2);

    companion object {
        fun getInstanceByValue(value: Int?): SupportLineType? {
            return SupportLineType.values().firstOrNull { value != null && it.value == value }
        }
    }
}
