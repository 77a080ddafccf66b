/*
 * Declares what a tray skin must do: supply icons for a tray icon, update the tooltip, status with
 * an unread flag and the menu, and handle teardown and agent-unfocus events.
 */
package com.fenteno.desktop.tray.skins

import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.tray.TrayIcon
import com.fenteno.desktop.tray.TrayMenuItem
import org.joda.time.DateTime

interface ITraySkin {

    fun getIcon(icon: TrayIcon): ByteArray?

    fun getIconName(icon: TrayIcon): String

    fun setTooltip(value: String)

    fun setStatus(status: XmppStatus, unread: Boolean)

    fun setMenu(items: Array<TrayMenuItem>)

    fun dispose()

    fun onDestroy()

    fun onAgentUnFocused(dateTime: DateTime)
}
