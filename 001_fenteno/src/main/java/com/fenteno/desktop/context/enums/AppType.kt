/*
 * Pairs each application type with an integer code and resolves a code back to its constant.
 */
package com.fenteno.desktop.context.enums

enum class AppType(val value: Int) {
    WINDOWS(0x01),
    WEB(0x02),
    ANDROID(0x03),
    IOS(0x04),
    LINUX(0x05),
    MAC(0x06),
    UNKNOWN(-1);

    companion object {
        /**
         * A null or unmatched code, such as 7, yields UNKNOWN.
         */
        fun getInstanceByValue(value: Int?): AppType = AppType.entries.toTypedArray().find { value == it.value } ?: UNKNOWN
    }
}
