/*
 * Defines four auto-download setting categories as plain constants, without data or behavior.
 */
package com.fenteno.desktop.settings.childs.files.fragment

enum class AutoDownloadSettingsType{
    LINE,
    TICKETS,
    PERSONAL_CHATS,
    GROUP
}
