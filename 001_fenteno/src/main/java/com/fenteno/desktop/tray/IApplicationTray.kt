package com.fenteno.desktop.tray

import com.fenteno.desktop.app.enums.XmppStatus
import org.joda.time.DateTime

/**
 * The one tray icon of the application, shared by the auth and main windows: its menu, tooltip,
 * status picture and unread mark.
 */
interface IApplicationTray {

    fun getIcon(icon: TrayIcon): ByteArray?

    fun getIconName(icon: TrayIcon): String

    fun setupTooltip()

    fun setupMenu(vararg items: TrayMenuItem)

    fun setStatus(status: XmppStatus)

    fun setUnread(count: Int, chats: Int, tickets: Int)

    fun onAgentUnFocused(dateTime: DateTime)

    fun dispose()

    fun onDestroy()
}
