/*
 * Each capability owns one distinct bit of a Long, so sets combine into one bitmask.
 */
package com.fenteno.rda.core.data.enums.connection

enum class DesktopCapabilities(val value: Long) {
    DESKTOP_CAPABILITIES_DEFAULT(1),
    DESKTOP_CAPABILITIES_ELEVATED(1L shl 1),
    DESKTOP_CAPABILITIES_CLIPBOARD(1L shl 2),
    DESKTOP_CAPABILITIES_DRAGDROP(1L shl 3),
    DESKTOP_CAPABILITIES_FILE_MANAGER(1L shl 4)
}
