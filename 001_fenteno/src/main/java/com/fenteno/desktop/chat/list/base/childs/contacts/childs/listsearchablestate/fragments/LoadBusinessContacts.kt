/*
 * Turns the non-hidden business contacts into contact models with an online status, logging and
 * leaving out any contact whose model cannot be created.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments

import com.fenteno.desktop.app.enums.BusinessContactChatState
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.side.childs.models.BaseBusinessContactModel
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException

private suspend fun ListContactsSearchableFragment.loadBusinessContacts() : List<IContactModel> {
    return arrayListOf<IContactModel>().also { resultList ->
        contactsInteractor.getNotHiddenBusinessContacts().forEach {
            val entityId = it.id

            resultList.add(
                try {
                    // The birthday notification setting is read again for each contact, not once
                    // per load.
                    getBusinessContactModel(entityId, preferenceInteractor.getBirthdayNotificationsDays(), it).also { contactModel ->
                        val onlineStatus = if(it.chatState == BusinessContactChatState.NORMAL){
                            it.agentEntity.sessionInfoEntity.getXmppStatus()
                        } else {
                            XmppStatus.OFFLINE
                        }
                        if(contactModel is BaseBusinessContactModel){
                            contactModel.status = onlineStatus
                        }
                    }
                } catch (e : EntityNotCreatedException) {
                    logService.warning(
                        javaClass.getShortClassName(),
                        "Can't create business contact entity with id = $entityId")
                    // Null hits the elvis return@forEach and skips add, so one failed contact is
                    // left out rather than ending the load.
                    null
                } ?: return@forEach
            )
        }
    }
}
