package com.fenteno.desktop.domain.xmpp.events

/**
 * All three ids are String, so swapping userId and agentId still compiles.
 */
interface XmppNssEventListener : XmppEventListener {

    /**
     * Был добавлен NSS
     *
     * @param userId (lineWithAgent)
     * @param supportLineID  (вакансия )
     * @param agentId (nss)
     * */
    suspend fun nssAppointed(userId: String, supportLineID: String, agentId: String)

    /**
     * Был удалён NSS
     *
     * @param userId (lineWithAgent)
     * @param supportLineID  (вакансия )
     * @param agentId (nss)
     * */
    suspend fun nssRemove(userId: String, supportLineID: String, agentId: String)
}
