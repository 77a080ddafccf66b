/*
 * Seven settings pages: profile, plus general, VoIP, notify, devices, files and remote access.
 */
package com.fenteno.desktop.core.data.enums

enum class SettingsPageType () {
    PROFILE_SETTINGS,
    SETTINGS_GENERAL,
    SETTINGS_VOIP,
    SETTINGS_NOTIFY,
    SETTINGS_DEVICES,
    SETTINGS_FILES,
    SETTINGS_REMOTE_ACCESS
}
