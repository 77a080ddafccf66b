/*
 * Declares storage operations for by-code sessions keyed by a host id: saving one or many
 * sessions, listing them, deleting one, and editing its wallpaper or custom name.
 */
package com.fenteno.desktop.core.data.repositories.rdabycode

import com.fenteno.rda.entities.RdaByCodeSessionEntity

interface IRdaByCodeRepository {
    fun addOrUpdateSessions(sessions: List<RdaByCodeSessionEntity>)
    fun updateWallpaper(hostId: String, wallpaper: ByteArray)
    fun addOrUpdateSession(session: RdaByCodeSessionEntity)
    fun getSessionsList(): List<RdaByCodeSessionEntity>
    fun removeSessionById(hostId: String)
    fun editCustomName(hostId: String, customName: String?)
}
