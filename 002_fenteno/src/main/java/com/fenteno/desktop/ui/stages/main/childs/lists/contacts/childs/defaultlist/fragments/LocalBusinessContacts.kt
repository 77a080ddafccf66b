/*
 * Builds contact models for the business contacts that the fragment's contactsInteractor reports
 * as not hidden, for the default contacts list. Each entity goes through getBusinessContactModel,
 * gets its pinned position copied onto the model and, if the model is a BaseBusinessContactModel,
 * a presence status.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.app.enums.BusinessContactChatState
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.chat.side.childs.models.BaseBusinessContactModel
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.utils.getShortClassName
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

suspend fun DefaultListContactsFragment<*>.getLocalBusinessContacts(): List<IContactModel> {
    val businessContacts = contactsInteractor.getNotHiddenBusinessContacts()
    return businessContacts.mapNotNull {
        try {
            val model = getBusinessContactModel(it.id, businessContactEntity = it)
            model.pinPosition = it.pinnedPosition

            // Any chat state other than NORMAL forces OFFLINE, whatever the agent's session says;
            // only NORMAL contacts take their status from the agent's session info.
            val xmppStatus = if (it.chatState != BusinessContactChatState.NORMAL) {
                XmppStatus.OFFLINE
            } else {
                it.agentEntity.sessionInfoEntity.getXmppStatus()
            }
            if (model is BaseBusinessContactModel) {
                model.status = xmppStatus
            }
            model
        } catch (e: EntityNotCreatedException) {
            LogUtils.warning(javaClass.getShortClassName(), "Can't create business contact entity with id = ${it.id}")
            null
        }
    }
}
