/*
 * Support line roles with integer codes 0 to 2.
 */
package com.fenteno.desktop.data.enums

enum class SupportLineType(private val value: Int) {
    NOT_CONNECTED(0),
    RECEIVED(1),
    PROVIDED(2),
    ;

    fun getValue(): Int = value

    companion object {
        /**
         * A null or unknown code returns null rather than a default constant.
         */
        fun getInstanceByValue(value: Int?): SupportLineType? =
            entries.find { value == it.value }
    }
}
