/*
 * Three plain constants for the general, security and hotkeys groups.
 */
package com.fenteno.rda.data.enums.aspia.settings

enum class SettingsType {
    GENERAL_SETTINGS,
    SECURITY_SETTINGS,
    HOTKEYS_SETTINGS
}
