/*
 * Implements the session contract by forwarding every call unchanged to the injected
 * IRdaByCodeRepository, with no checks, caching or changes of its own.
 */
package com.fenteno.desktop.domain.interactors.rdabycode

import com.fenteno.desktop.data.repositories.rdabycode.IRdaByCodeRepository
import com.fenteno.desktop.ui.stages.main.childs.remote.models.SessionModel

class RdaByCodeInteractor(private val rdaByCodeRepository: IRdaByCodeRepository): IRdaByCodeInteractor {
    override fun addOrUpdateSessions(sessions: List<SessionModel>) {
        rdaByCodeRepository.addOrUpdateSessions(sessions)
    }

    override fun updateWallpaper(hostId: String, wallpaper: ByteArray) {
        rdaByCodeRepository.updateWallpaper(hostId, wallpaper)
    }

    override fun addOrUpdateSession(session: SessionModel) {
        rdaByCodeRepository.addOrUpdateSession(session)
    }

    /**
     * Returns the repository's list as it is, so whether callers get a copy or a live view depends
     * on the repository.
     */
    override fun getSessionsList(): List<SessionModel> = rdaByCodeRepository.getSessionsList()

    override fun removeSessionById(hostId: String) {
        rdaByCodeRepository.removeSessionById(hostId)
    }

    /**
     * A null customName is passed through untouched.
     */
    override fun editCustomName(hostId: String, customName: String?) {
        rdaByCodeRepository.editCustomName(hostId, customName)
    }

}
