/*
 * Answers two call-availability questions. One is whether the current user can accept a call,
 * given their audio devices and XMPP status. The other is whether another user can be called,
 * given their session info and mobile-device flag.
 */
package com.fenteno.desktop.data.repositories.callaccept

import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.media.IMediaRepository
import com.fenteno.desktop.data.repositories.sessioninfo.ISessionInfoRepository

class CallAcceptRepository(
    private val mediaRepository: IMediaRepository,
    private val sessionInfoRepository: ISessionInfoRepository,
    private val agentRepository: IAgentRepository
) : ICallAcceptRepository {
    
    /**
     * Example: with audio devices present, DND gives true, while any status outside the four
     * listed gives false. Without devices the status is never checked, because && stops early.
     */
    override fun checkCurrentUserAcceptCall(status: XmppStatus): Boolean {
        return mediaRepository.hasAudioDevicesForCall() && status in setOf(
            XmppStatus.ONLINE,
            XmppStatus.AWAY,
            XmppStatus.BUSY,
            XmppStatus.DND
        )
    }
    
    override fun getAvailableCall(userID: String): Boolean {
        // Any exception from the agent lookup counts as having no mobile device. The session-info
        // lookup below is not wrapped, so its exceptions reach the caller.
        val hasMobileDevice = try {
            agentRepository.getAgent(userID).hasMobileDevice
        } catch (e: Exception) {
            false
        }
        return sessionInfoRepository.getSessionInfo(userID).availableForCall(hasMobileDevice)
    }
}
