/*
 * Contract for a platform tray presenter: it supplies icons, takes a tooltip, a presence status
 * with an unread flag and menu items, and receives dispose, destroy and unfocus callbacks.
 */
package com.fenteno.desktop.ui.tray.skins

import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.ui.tray.TrayIcon
import com.fenteno.desktop.ui.tray.models.TrayMenuItem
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
