/*
 * Wraps the stored current-user record together with the user's agent and parameter list, and
 * exposes access flags, limits and session credentials as properties read once at construction.
 * The XMPP resource and full JID are computed on each read from the session id and the agent's
 * JID. availableForCall checks the agent's current session status. copy builds a new instance from
 * copies of the record and the agent but shares the same parameter list.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.db.data.CurrentUserData
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.domain.entities.agents.AgentEntity

class CurrentUserEntity(
    val dataModel: CurrentUserData,
    val agentEntity: AgentEntity,
    val parameterEntities: List<ParameterEntity>
) {
    val id = dataModel.id

    val whiteIP: String? = dataModel.whiteIP

    val allowSearchMe: Boolean = dataModel.allowSearchMe

    val hideMyInfo: Boolean = dataModel.hideMyInfo

    val accessToClientsOnMobileVersion: Boolean = dataModel.accessOnMobile

    val accessToPartnerAPI: Boolean = dataModel.accessToPartnerAPI

    val accessToServiceDesk: Boolean = dataModel.accessToServiceDesk

    val accessToVcs: Boolean = dataModel.accessToVcs

    val accessToRemoteByCode: Boolean = dataModel.accessToRemoteByCode

    // megabytes to bytes
    val fileSizeLimitForUpload: Long? = dataModel.fileSizeLimitForUpload?.toLong()?.times(1024L * 1024L)

    val uploadedInChatFileStoragePeriod: Int? = dataModel.fileStoragePeriod

    val gmtServerDate = dataModel.gmtServerDate

    val secondsToMessageEdit = dataModel.secondsToMessageEdit

    val sessionID: String = dataModel.sessionId

    val beforeCallStatus = XmppStatus.getInstanceByValue(dataModel.beforeCallStatus)

    val xmppPassword: String = dataModel.xmppPassword

    val xmppResource get() = "desktop-${sessionID}"

    /**
     * Joins the agent's JID with the resource; for example, session id abc gives resource
     * desktop-abc and JID <agent JID>/desktop-abc.
     */
    val xmppJid get() = "${agentEntity.xmppJid}/${xmppResource}"

    val mediaPassword: String = dataModel.mediaPassword

    fun availableForCall(): Boolean {
        val invalidStatuses = setOf(
            XmppStatus.CALL,
            XmppStatus.CONNECTING,
            XmppStatus.OFFLINE,
        )
        // Returns false only for CALL, CONNECTING or OFFLINE; every other status counts as
        // available.
        return !invalidStatuses.contains(agentEntity.sessionInfoEntity.getXmppStatus())
    }

    private fun correctPhone(phone: String?): String? {
        return phone?.replace(Regex("\\D+"), "")
    }

    /**
     * Refers to the same list object as parameterEntities, not a copy.
     */
    val counterpartParameters = parameterEntities
    /**
     * The copy holds the same parameterEntities list object as the original, so its elements are
     * shared between the two instances.
     */
    fun copy() = CurrentUserEntity(
        dataModel = dataModel.copy(),
        agentEntity = agentEntity.copy(),
        parameterEntities = parameterEntities
    )
}
