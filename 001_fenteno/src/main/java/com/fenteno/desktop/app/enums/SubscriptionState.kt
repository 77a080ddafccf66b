/*
 * Maps integer codes 0 to 4 to subscription states, and a null or unmatched code such as 9 gives
 * NONE.
 */
package com.fenteno.desktop.app.enums

enum class SubscriptionState(val value: Int) {
    NONE(0),
    ADVERTISING(1),
    WAIT(2),
    CLOSED(3),
    OK(4);

    companion object {
        fun getInstanceByValue(value: Int?): SubscriptionState {
            return SubscriptionState.values().firstOrNull { value != null && it.value == value } ?: NONE
        }
    }
}
