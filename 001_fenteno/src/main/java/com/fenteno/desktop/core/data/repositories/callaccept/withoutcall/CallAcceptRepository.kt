/*
 * Both checks return false for every status and user ID, so code given this implementation never
 * treats a call as acceptable or available. Unlike the withcall variant, its constructor has no
 * @Inject annotation.
 */
package com.fenteno.desktop.core.data.repositories.callaccept.withoutcall

import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository
import com.fenteno.desktop.core.data.repositories.media.IMediaRepository
import com.fenteno.desktop.core.data.repositories.sessioninfo.ISessionInfoRepository

class CallAcceptRepository(
    private val mediaRepository: IMediaRepository,
    private val sessionInfoRepository: ISessionInfoRepository,
    private val agentRepository: IAgentRepository
) : ICallAcceptRepository {
    override fun checkCurrentUserAcceptCall(status: XmppStatus): Boolean = false
    override fun getAvailableCall(userID: String): Boolean = false
}
