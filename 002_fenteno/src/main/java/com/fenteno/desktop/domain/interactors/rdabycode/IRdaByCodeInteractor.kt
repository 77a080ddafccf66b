/*
 * Declares the contract for storing SessionModel records: bulk or single add-or-update, listing,
 * removal by host id, and per-host wallpaper and custom-name edits.
 */
package com.fenteno.desktop.domain.interactors.rdabycode

import com.fenteno.desktop.ui.stages.main.childs.remote.models.SessionModel

interface IRdaByCodeInteractor {
    fun addOrUpdateSessions(sessions: List<SessionModel>)
    fun updateWallpaper(hostId: String, wallpaper: ByteArray)
    fun addOrUpdateSession(session: SessionModel)
    fun getSessionsList(): List<SessionModel>
    fun removeSessionById(hostId: String)
    fun editCustomName(hostId: String, customName: String?)
}
