/*
 * Presence states, each tied to a string code that the companion lookup matches on.
 */
package com.fenteno.desktop.data.enums

enum class XmppStatus(val value: String) {
    ONLINE("1"),
    CALL("2"),
    DND("3"),
    AWAY("4"),
    REROUTE("5"),
    BUSY("6"),
    OFFLINE("0"),
    CONNECTING("-1"),
    CLOUD("-2"),

    ;

    companion object {
        /**
         * A null or unmatched code falls back to OFFLINE instead of throwing.
         */
        fun getInstanceByValue(value: String?): XmppStatus {
            return values().find { it.value == value } ?: OFFLINE
        }
    }
}
