package com.fenteno.desktop.tray

import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.tray.skins.ITraySkin
import com.fenteno.desktop.tray.skins.LinuxTraySkin
import com.fenteno.desktop.tray.skins.MacOSNativeTraySkin
import com.fenteno.desktop.tray.skins.WindowsTraySkin
import com.fenteno.desktop.ui.navigation.IRootNavigator
import org.joda.time.DateTime
import javax.inject.Inject

/**
 * Chooses the tray skin of the running OS. The skin is made on first use and dropped by dispose,
 * so the next window that sets up its menu gets a new icon.
 */
class ApplicationTray @Inject constructor(
    private val context: IApplicationContext,
    private val rootNavigator: IRootNavigator,
    private val localeService: ILocale,
    private val logService: ILogService
) : IApplicationTray {
    private var skin: ITraySkin? = null
    private var status: XmppStatus = XmppStatus.OFFLINE
    private var unreadCount = 0

    private fun skin(): ITraySkin = skin ?: when (context.os) {
        IApplicationContext.OS.WINDOWS -> WindowsTraySkin(rootNavigator, logService)
        IApplicationContext.OS.MAC -> MacOSNativeTraySkin()
        else -> LinuxTraySkin(rootNavigator, context.sharedDirPath, logService)
    }.also { skin = it }

    override fun getIcon(icon: TrayIcon): ByteArray? = skin().getIcon(icon)

    override fun getIconName(icon: TrayIcon): String = skin().getIconName(icon)

    override fun setupTooltip() {
        skin().setTooltip(localeService.tr("app.name"))
    }

    override fun setupMenu(vararg items: TrayMenuItem) {
        skin().setMenu(arrayOf(*items))
    }

    override fun setStatus(status: XmppStatus) {
        this.status = status
        skin().setStatus(status, unreadCount > 0)
    }

    override fun setUnread(count: Int, chats: Int, tickets: Int) {
        unreadCount = count
        skin().setStatus(status, count > 0)
    }

    override fun onAgentUnFocused(dateTime: DateTime) {
        skin?.onAgentUnFocused(dateTime)
    }

    override fun dispose() {
        skin?.dispose()
        skin = null
    }

    override fun onDestroy() {
        skin?.onDestroy()
    }
}
