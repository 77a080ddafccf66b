/*
 * Maps each XMPP presence status to its localized display text through the injected locale
 * service.
 */
package com.fenteno.desktop.base.ui.utils

import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.services.locale.ILocale
import javax.inject.Inject

/**
 * Created by dependency injection; the locale service supplies the translations.
 */
class XmppUtils @Inject constructor(
    val localeService: ILocale
) {

    /**
     * The when covers every enum constant without an else branch, so adding a status breaks
     * compilation until it gets a key here. Each key follows the pattern "app.status_" plus the
     * lowercase name.
     */
    fun getStatusText(status: XmppStatus): String = when (status) {
        XmppStatus.ONLINE -> localeService.tr("app.status_online")
        XmppStatus.CALL -> localeService.tr("app.status_call")
        XmppStatus.DND -> localeService.tr("app.status_dnd")
        XmppStatus.AWAY -> localeService.tr("app.status_away")
        XmppStatus.REROUTE -> localeService.tr("app.status_reroute")
        XmppStatus.BUSY -> localeService.tr("app.status_busy")
        XmppStatus.OFFLINE -> localeService.tr("app.status_offline")
        XmppStatus.CONNECTING -> localeService.tr("app.status_connecting")
        XmppStatus.CLOUD -> localeService.tr("app.status_cloud")
    }
}
