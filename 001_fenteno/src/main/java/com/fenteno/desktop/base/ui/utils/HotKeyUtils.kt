/*
 * Turns a localization code into the hotkey hint shown next to that label, such as "(Ctrl+F)". The
 * key comes from a fixed table, and the modifier depends on whether JNA reports macOS. Unknown
 * codes give null.
 */
package com.fenteno.desktop.base.ui.utils

import com.sun.jna.Platform

/**
 * On macOS the command symbol carries no plus sign, so the hints read "(⌘F)" versus "(Ctrl+F)".
 */
fun getCtrlOrCmd(isMac: Boolean): String = if (isMac) "⌘" else "Ctrl+"

fun getHotKeyByLocalizationCode(code: String) = kotlin.run {
    val isMac = Platform.isMac()
    val hotkey = when(code) {
        "app.search" -> "F"
        "main_stage.menu_home" -> "1"
        "main_stage.menu_lines" -> "2"
        "main_stage.menu_clients" -> "3"
        "main_stage.menu_tickets" -> "4"
        "main_stage.menu_settings" -> if (isMac) "," else return@run null
        "list.search_messages" -> "F"
        "list.search_contact" -> "L"
        "list.search_lines" -> "L"
        "list.search_clients" -> "L"
        "chat.action_chat_search" -> "F"
        "remote.page.search_session" -> "F"
        "ticket_page.search_prompt" -> "L"
        "main_stage.menu_remote_access_6" -> "6"
        "main_stage.menu_remote_access_5" -> "5"
        "main_stage.menu_remote_access_4" -> "4"
        "main_stage.menu_contacts_hotkey_5" -> "5"
        "main_stage.menu_contacts_hotkey_4" -> "4"
        "main_stage.menu_contacts_hotkey_3" -> "3"
        else -> return@run null
    }
    "(" + getCtrlOrCmd(isMac) + hotkey + ")"
}
