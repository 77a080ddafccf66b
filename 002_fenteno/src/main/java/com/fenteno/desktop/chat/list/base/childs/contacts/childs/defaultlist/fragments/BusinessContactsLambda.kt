/*
 * Builds contact models for the business contacts that the fragment's contacts interactor returns
 * as not hidden, in the order it returns them. Each entity becomes a model through the fragment
 * and gets its pin position and, where the model supports it, a presence status. An entity whose
 * model can't be created is logged and skipped, so the result can be shorter than the input and is
 * empty when there are no entities.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.BusinessContactChatState
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.side.childs.models.BaseBusinessContactModel
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import kotlinx.coroutines.CoroutineScope

private class BusinessContactsLambda(
    val fragment: DefaultListContactsFragment<*>,
    val birthdayNotificationsDays: Int
) {
    suspend operator fun invoke(scope: CoroutineScope): List<IContactModel> {
        val businessContacts = ArrayList<IContactModel>()
        for (businessContactEntity in fragment.contactsInteractor
            .getNotHiddenBusinessContacts()) {
            try {
                val businessContactModel =
                    fragment.getBusinessContactModel(businessContactEntity.id, birthdayNotificationsDays, businessContactEntity)
                businessContactModel.pinPosition = businessContactEntity.pinnedPosition
                // Any chat state other than NORMAL shows the contact as OFFLINE whatever the
                // agent's session says; only a NORMAL chat uses the agent's live XMPP status.
                val status = if (businessContactEntity.chatState !== BusinessContactChatState.NORMAL
                ) XmppStatus.OFFLINE
                else businessContactEntity.agentEntity.sessionInfoEntity.getXmppStatus()
                // Models of other types keep their own status, and the computed value is dropped.
                if (businessContactModel is BaseBusinessContactModel) businessContactModel.status = status
                businessContacts.add(businessContactModel)
            } catch (ignored: EntityNotCreatedException) {
                fragment.logService.warning(
                    fragment.javaClass.getShortClassName(),
                    "Can't create business contact entity with id = " + businessContactEntity.id
                )
            }
        }
        return businessContacts
    }
}
