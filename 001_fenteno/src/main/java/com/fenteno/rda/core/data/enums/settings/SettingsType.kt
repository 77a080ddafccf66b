/*
 * Three settings groups as plain constants, with ordinals 0 to 2 in declaration order.
 */
package com.fenteno.rda.core.data.enums.settings

enum class SettingsType {
    GENERAL_SETTINGS, SECURITY_SETTINGS, HOTKEYS_SETTINGS
}
