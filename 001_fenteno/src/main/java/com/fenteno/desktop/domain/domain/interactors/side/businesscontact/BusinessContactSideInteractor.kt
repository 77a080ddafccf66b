/*
 * Supplies the business-contact side panel with its data and its remove action. Reading a contact
 * or a counterpart goes straight to the matching repository. Removal is a suspend sequence: it
 * loads the contact, sends a remove request to that contact's address, and then sets both sides'
 * states from the ID the request reports back.
 */
package com.fenteno.desktop.domain.domain.interactors.side.businesscontact

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.enums.BusinessContactState
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import javax.inject.Inject

class BusinessContactSideInteractor @Inject constructor(
    private val businessContactRepository: IBusinessContactRepository,
    private val counterpartRepository: ICounterpartRepository
) : IBusinessContactSideInteractor {

    override fun getBusinessContact(agentID: String): BusinessContactEntity {
        return businessContactRepository.getBusinessContact(agentID)
    }

    override fun getCounterpart(counterpartId: String): CounterpartEntity {
        return counterpartRepository.getCounterpart(counterpartId)
    }

    override suspend fun removeBusinessContact(agentID: String) {
        // The contact is loaded first because the request needs both its id and its xmppJid. The
        // agentID argument is used only for this lookup.
        val contactEntity = businessContactRepository.getBusinessContact(agentID)
        val recipientIDs = businessContactRepository.sendRemoveRequest(
            agentID = contactEntity.id,
            to = contactEntity.xmppJid
        )
        // This runs only after sendRemoveRequest returns, and only for the ID it reported. If the
        // request throws or reports none, no state changes.
        businessContactRepository.setBusinessContactsStates(
            agentID = recipientIDs ?: return,
            myState = BusinessContactState.DELETED,
            theirState = BusinessContactState.REMOVED_BY_ANOTHER_SIDE
        )
    }
}
