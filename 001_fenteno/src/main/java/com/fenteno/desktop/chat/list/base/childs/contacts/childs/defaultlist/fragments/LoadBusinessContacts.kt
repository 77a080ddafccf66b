/*
 * Turns every non-hidden business contact entity from contactsInteractor into a contact model and
 * returns the models that could be built. Each model takes the entity's pinned position and, if it
 * is a business model, a presence status. An entity whose model creation throws
 * EntityNotCreatedException is logged as a warning and left out, so the rest of the load goes on.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.BusinessContactChatState
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.controllers.DefaultListContactsController
import com.fenteno.desktop.chat.side.childs.models.BaseBusinessContactModel
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException

internal suspend fun
DefaultListContactsFragment<*>.loadBusinessContacts() =
    contactsInteractor.getNotHiddenBusinessContacts().mapNotNull { businessContactEntity ->
        try {
            val businessContactModel =
                getBusinessContactModel(businessContactEntity.id, preferenceInteractor.getBirthdayNotificationsDays(), businessContactEntity)
            // apply returns the model itself, so the configured model is what mapNotNull collects.
            businessContactModel.apply {
                pinPosition = businessContactEntity.pinnedPosition
                // Only a chat in NORMAL state shows the agent's XMPP status from its session info;
                // every other state shows OFFLINE. The as? casts leave models of other types
                // without a status instead of throwing.
                if (businessContactEntity.chatState == BusinessContactChatState.NORMAL) {
                    (businessContactModel as? BaseBusinessContactModel)?.status =
                        businessContactEntity.agentEntity.sessionInfoEntity.getXmppStatus()
                } else {
                    (businessContactModel as? BaseBusinessContactModel)?.status = XmppStatus.OFFLINE
                }
            }
        } catch (e: EntityNotCreatedException) {
            logService.warning(
                javaClass.getShortClassName(),
                "Can't create business contact entity with id = ${businessContactEntity.id}"
            )
            // Returning null makes mapNotNull drop this entity from the result.
            null
        }
    }
