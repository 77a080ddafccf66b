/*
 * Reads business contacts and counterparts straight from their repositories. It removes a business
 * contact in three steps: load it by agent id, send a remove request with its id and XMPP JID,
 * then update states for the id the request returns.
 */
package com.fenteno.desktop.domain.interactors.side.businesscontact

import com.fenteno.desktop.data.enums.BusinessContactState
import com.fenteno.desktop.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.domain.entities.BusinessContactEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartEntity

class BusinessContactSideInteractor(private val businessContactRepository: IBusinessContactRepository, private val counterpartRepository: ICounterpartRepository): IBusinessContactSideInteractor {
    override fun getBusinessContact(agentID: String): BusinessContactEntity = businessContactRepository.getBusinessContact(agentID)

    override fun getCounterpart(counterpartId: String): CounterpartEntity = counterpartRepository.getCounterpart(counterpartId)

    /**
     * If loading or the request throws, the state update is never reached.
     */
    override suspend fun removeBusinessContact(agentID: String) {
        val consumerBusinessContact = businessContactRepository.getBusinessContact(agentID)
        val deletedId = businessContactRepository.sendRemoveRequest(consumerBusinessContact.id, consumerBusinessContact.xmppJid)
        // Uses the id returned by the request rather than the loaded one, and passes DELETED
        // together with REMOVED_BY_ANOTHER_SIDE.
        businessContactRepository.setBusinessContactsStates(deletedId, BusinessContactState.DELETED, BusinessContactState.REMOVED_BY_ANOTHER_SIDE)
    }
}
