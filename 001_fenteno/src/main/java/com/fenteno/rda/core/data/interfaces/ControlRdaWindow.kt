/*
 * Lets remote-access logic drive the viewer for a dialog id. It can open the viewer with the
 * connection offer and both users' info, show or close it, or end remote access.
 */
package com.fenteno.rda.core.data.interfaces

import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.models.ConnectionOffer

interface ControlRdaWindow : RdaEventListener {
    //Viewer
    fun openViewer(dialogId: String, connectionOffer: ConnectionOffer,
                   infoAboutClient: InfoAboutUser, infoAboutHost: InfoAboutUser)
    fun showViewer(dialogId: String)
    fun closeViewer(dialogId: String)

    fun closeRemoteAccess(dialogId: String)
}
