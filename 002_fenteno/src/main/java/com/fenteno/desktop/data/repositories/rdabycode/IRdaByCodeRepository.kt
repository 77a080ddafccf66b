/*
 * Declares the storage operations for remote sessions reached by code: listing, saving, wallpaper
 * updates, renaming and removal, each keyed by host id.
 */
package com.fenteno.desktop.data.repositories.rdabycode

import com.fenteno.desktop.ui.stages.main.childs.remote.models.SessionModel

interface IRdaByCodeRepository {
    fun getSessionsList():List<SessionModel>

    fun addOrUpdateSession(session: SessionModel)
    fun addOrUpdateSessions(sessions: List<SessionModel>)

    fun updateWallpaper(hostId: String, wallpaper: ByteArray)

    fun removeSessionById(hostId: String)

    fun editCustomName(hostId: String,customName: String?)
}
