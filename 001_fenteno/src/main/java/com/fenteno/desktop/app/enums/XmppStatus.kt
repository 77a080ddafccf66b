/*
 * Pairs each status with a string code, where OFFLINE is "0" and the negative codes mark
 * CONNECTING and CLOUD.
 */
package com.fenteno.desktop.app.enums

enum class XmppStatus(val value: String) {
    ONLINE("1"),
    CALL("2"),
    DND("3"),
    AWAY("4"),
    REROUTE("5"),
    BUSY("6"),
    OFFLINE("0"),
    CONNECTING("-1"),
    CLOUD("-2");

    companion object {
        /**
         * Null or unknown codes resolve to OFFLINE.
         */
        fun getInstanceByValue(value: String?): XmppStatus {
            return XmppStatus.values().firstOrNull { it.value == value } ?: OFFLINE
        }
    }
}
