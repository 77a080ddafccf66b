/*
 * Controls viewer windows keyed by dialog id; opening needs the connection offer plus user info
 * for client and host, while the other calls take only the id.
 */
package com.fenteno.rda.interfaces

import com.fenteno.rda.data.enums.InfoAboutUser
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.models.aspia.ConnectionOffer

/**
 * Интерфейс для управления окошком аспии
 */
interface ControlRdaWindow : RdaEventListener {
    fun openAspiaViewer(
        dialogId: String,
        connectionOffer: ConnectionOffer,
        infoAboutClient: InfoAboutUser,
        infoAboutHost: InfoAboutUser
    )

    fun showAspiaViewer(dialogId: String)

    fun closeAspiaViewer(dialogId: String)

    fun closeRemoteAccess(dialogId: String)

}
