/*
 * Decides call eligibility from injected repositories. The current user needs an audio device and
 * a suitable presence status, while another user's availability comes from their session info and
 * their mobile-device flag.
 */
package com.fenteno.desktop.core.data.repositories.callaccept.withcall

import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository
import com.fenteno.desktop.core.data.repositories.media.IMediaRepository
import com.fenteno.desktop.core.data.repositories.sessioninfo.ISessionInfoRepository

import javax.inject.Inject

class CallAcceptRepository @Inject constructor(
    private val mediaRepository: IMediaRepository,
    private val sessionInfoRepository: ISessionInfoRepository,
    private val agentRepository: IAgentRepository
) : ICallAcceptRepository {
    override fun checkCurrentUserAcceptCall(status: XmppStatus): Boolean {
        // && skips the status test when there is no audio device; with a device, ONLINE, AWAY,
        // BUSY or DND give true and any other status gives false.
        return mediaRepository.hasAudioDevicesForCall() && setOf(
            XmppStatus.ONLINE,
            XmppStatus.AWAY,
            XmppStatus.BUSY,
            XmppStatus.DND
        ).contains(status)
    }

    override fun getAvailableCall(userID: String): Boolean {
        // Any exception from the agent lookup counts as having no mobile device; the session
        // lookup below has no such guard.
        val isMobileDevice = try {
            agentRepository.getAgent(userID).hasMobileDevice
        } catch (e: Exception) {
            false
        }
        return sessionInfoRepository.getSessionInfo(userID).availableForCall(isMobileDevice)
    }
}
