/*
 * Four constant categories with no data or behaviour; ordinals follow declaration order.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.files.fragment

enum class AutoDownloadSettingsType {
    LINE,
    TICKETS,
    PERSONAL_CHATS,
    GROUP
}
