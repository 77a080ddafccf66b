/*
 * Declares the operations for remote sessions opened by code: reading the agent, saving, listing,
 * renaming and removing stored sessions by host ID, and setting a session's wallpaper bytes.
 */
package com.fenteno.desktop.domain.domain.interactors.rdabycode

import com.fenteno.rda.entities.AgentRDAEntity
import com.fenteno.rda.entities.RdaByCodeSessionEntity

interface IRdaByCodeInteractor {
    fun getAgentForRda(): AgentRDAEntity

    fun addOrUpdateSessions(sessions: List<RdaByCodeSessionEntity>)

    fun updateWallpaper(hostId: String, wallpaper: ByteArray)

    fun addOrUpdateSession(session: RdaByCodeSessionEntity)

    fun getSessionsList(): List<RdaByCodeSessionEntity>

    fun removeSessionById(hostId: String)

    fun editCustomName(hostId: String, customName: String?)
}
