/*
 * Power commands with sequential codes 0x00 to 0x05 and a lookup by code.
 */
package com.fenteno.rda.core.data.enums.viewer

enum class PowerControl(val value: Int) {
    UNKNOWN(0x00),
    SHUTDOWN(0x01),
    REBOOT(0x02),
    LOGOFF(0x03),
    LOCK(0x04),
    REBOOT_SAFE_MODE(0x05);

    companion object {
        /**
         * Codes outside 0x00 to 0x05, such as 9, match no constant and fall back to UNKNOWN.
         */
        fun getInstanceByValue(value: Int): PowerControl {
            return values().find { it.value == value } ?: UNKNOWN
        }
    }
}
