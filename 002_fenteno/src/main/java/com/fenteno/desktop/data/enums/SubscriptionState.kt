/*
 * Subscription states with integer codes 0 to 4.
 */
package com.fenteno.desktop.data.enums

enum class SubscriptionState(private val value: Int) {
    NONE(0),
    ADVERTISING(1),
    WAIT(2),
    CLOSED(3),
    OK(4),
    ;

    fun getValue(): Int = value

    companion object {
        /**
         * A null or unknown code gives NONE, for example 9.
         */
        fun getInstanceByValue(value: Int?): SubscriptionState =
            entries.find { value == it.value } ?: NONE
    }
}
