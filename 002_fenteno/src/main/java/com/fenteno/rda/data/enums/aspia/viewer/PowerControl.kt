/*
 * Power actions numbered 0 to 5, mapped back from an Int.
 */
package com.fenteno.rda.data.enums.aspia.viewer

enum class PowerControl(val value:Int) {
    UNKNOWN(0),
    SHUTDOWN(1),
    REBOOT(2),
    LOGOFF(3),
    LOCK(4),
    REBOOT_SAFE_MODE(5);
    companion object {
        /**
         * A value outside 0 to 5, such as 9, returns UNKNOWN.
         */
        fun getInstanceByValue(value:Int):PowerControl {
            PowerControl.values().forEach {
                if (it.value == value) {
                    return it
                }
            }
            return UNKNOWN
        }
    }
}
