package com.fenteno.desktop.app.entities

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.enums.XmppStatus

/**
 * Данные текущего пользователя.
 */
class CurrentUserEntity(
    val id: String,

    /** IP адрес из белого списка. В противном случае -- NULL. */
    val whiteIP: String?,

    /** Может ли пользователь быть найденным в поиске. */
    val allowSearchMe: Boolean,

    /** Скрыть информацию о себе. */
    val hideMyInfo: Boolean,

    /** Доступ к клиентам на мобильной версии. */
    val accessToClientsOnMobileVersion: Boolean,

    /** Доступ к PartnerAPI. */
    val accessToPartnerAPI: Boolean,

    /** Доступ к сервис-деску. */
    val accessToServiceDesk: Boolean,

    /** Максимальный размер файла, допустимый для загрузки. */
    val fileSizeLimitForUpload: Long?,

    /** Срок хранения файлов, загруженных в переписке. */
    val uploadedInChatFileStoragePeriod: Int?,

    /** GMT время на сервере */
    val gmtServerDate: String?,

    /**
     * Controls editing limit of a message.
     */
    val secondsToMessageEdit: Int,

    val sessionID: String,

    /**
     * Последний статус перед звонком.
     */
    val beforeCallStatus: XmppStatus,

    val xmppPassword: String,
    val mediaPassword: String,

    val accessToVcs: Boolean,
    val accessToRemoteByCode: Boolean,

    val agentEntity: AgentEntity,
    val counterpartParameters: List<ParameterEntity>,
) {

    /**
     * Prefixing the session ID gives each desktop session its own XMPP resource; session "42"
     * gives "desktop-42".
     */
    val xmppResource: String get() = "desktop-$sessionID"

    /**
     * The agent's JID, then "/" and the resource; for example, "a@b" becomes "a@b/desktop-42".
     */
    val xmppJid: String get() = "${agentEntity.xmppJid}/$xmppResource"

    fun availableForCall(): Boolean {
        // Being in a call, connecting or offline makes the user unavailable; every other status
        // counts as available.
        return setOf(XmppStatus.CALL, XmppStatus.CONNECTING, XmppStatus.OFFLINE)
            .contains(agentEntity.sessionInfoEntity.getXmppStatus()).not()
    }

    private fun correctPhone(phone: String?): String? {
        if (phone == null)
            return null

        // Drops every run of non-digits, so "+7 (900) 1-2" becomes "790012"; a null phone stays
        // null.
        val regex = "\\D+".toRegex()
        return phone.replace(regex, "")
    }

    /**
     * The agent entity goes through its own copy(), while the same parameter list reference is
     * passed on.
     */
    fun copy() = CurrentUserEntity(
        id,
        whiteIP,
        allowSearchMe,
        hideMyInfo,
        accessToClientsOnMobileVersion,
        accessToPartnerAPI,
        accessToServiceDesk,
        fileSizeLimitForUpload,
        uploadedInChatFileStoragePeriod,
        gmtServerDate,
        secondsToMessageEdit,
        sessionID,
        beforeCallStatus,
        xmppPassword,
        mediaPassword,
        accessToVcs,
        accessToRemoteByCode,
        agentEntity.copy(),
        counterpartParameters
    )
}
