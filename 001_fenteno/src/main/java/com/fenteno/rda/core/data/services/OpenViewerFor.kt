/*
 * Forwards a dialog's connection offer and the client and host user details unchanged to
 * openViewer on the window controller, adding no checks of its own.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.interfaces.ControlRdaWindow
import com.fenteno.rda.core.data.models.ConnectionOffer

fun ControlRdaWindow.openViewerFor(
    dialogId: String,
    connectionOffer: ConnectionOffer,
    infoAboutClient: InfoAboutUser,
    infoAboutHost: InfoAboutUser,
) {
    this.openViewer(dialogId, connectionOffer, infoAboutClient, infoAboutHost)
}
