/*
 * Implements the remote-sessions-by-code operations by forwarding each call unchanged to one of
 * two injected repositories. The agent lookup goes to the agent repository, and every session call
 * goes to the session repository. No state is kept here, so what happens on an unknown host ID, a
 * duplicate session or an empty list is decided by those repositories.
 */
package com.fenteno.desktop.domain.domain.interactors.rdabycode

import com.fenteno.desktop.core.data.repositories.rdabycode.IRdaByCodeRepository
import com.fenteno.rda.core.data.repositories.IAgentForRdaRepository
import com.fenteno.rda.entities.AgentRDAEntity
import com.fenteno.rda.entities.RdaByCodeSessionEntity
import javax.inject.Inject

class RdaByCodeInteractor @Inject constructor(
    private val rdaByCodeRepository: IRdaByCodeRepository,
    private val agentForRda: IAgentForRdaRepository
): IRdaByCodeInteractor {

    override fun getAgentForRda(): AgentRDAEntity {
        return agentForRda.getAgentForRda()
    }

    override fun addOrUpdateSessions(sessions: List<RdaByCodeSessionEntity>) {
        rdaByCodeRepository.addOrUpdateSessions(sessions)
    }

    /**
     * The wallpaper bytes pass through as given, with no size or format check at this layer.
     */
    override fun updateWallpaper(hostId: String, wallpaper: ByteArray) {
        rdaByCodeRepository.updateWallpaper(hostId, wallpaper)
    }

    override fun addOrUpdateSession(session: RdaByCodeSessionEntity) {
        rdaByCodeRepository.addOrUpdateSession(session)
    }

    override fun getSessionsList(): List<RdaByCodeSessionEntity> {
        return rdaByCodeRepository.getSessionsList()
    }

    override fun removeSessionById(hostId: String) {
        rdaByCodeRepository.removeSessionById(hostId)
    }

    override fun editCustomName(hostId: String, customName: String?) {
        rdaByCodeRepository.editCustomName(hostId, customName)
    }
}
