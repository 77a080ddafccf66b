/*
 * Identifies the profile page and six settings sections.
 */
package com.fenteno.desktop.data.enums

enum class SettingsPageType {
    PROFILE_SETTINGS,
    SETTINGS_GENERAL,
    SETTINGS_VOIP,
    SETTINGS_NOTIFY,
    SETTINGS_DEVICES,
    SETTINGS_FILES,
    SETTINGS_REMOTE_ACCESS;
}
