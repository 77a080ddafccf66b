/*
 * Builds list models for business contacts that are not hidden, and sets each model's presence
 * status from the contact's chat state. A contact whose model cannot be created
 * (EntityNotCreatedException) is logged by id and skipped, so one failure does not stop the rest,
 * and the result may be shorter than the source list.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.BusinessContactChatState
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.chat.side.childs.models.BaseBusinessContactModel
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.utils.getShortClassName
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments.ListContactsSearchableFragment

internal suspend fun ListContactsSearchableFragment.getBusinessContactModels(): MutableList<IContactModel> {
    val destination = mutableListOf<IContactModel>()

    contactsInteractor.notHiddenBusinessContacts.forEach {
        try {
            destination.add(
                getBusinessContactModel(it.id, it).apply {
                    // Only a contact in the NORMAL chat state shows its agent session's XMPP
                    // status; any other chat state forces OFFLINE.
                    val xmppStatus = if (it.chatState == BusinessContactChatState.NORMAL) {
                        it.agentEntity.sessionInfoEntity.getXmppStatus()
                    } else {
                        XmppStatus.OFFLINE
                    }
                    // The status is written only when the returned model is a
                    // BaseBusinessContactModel; other model types are added without a status
                    // change.
                    if (this is BaseBusinessContactModel) {
                        status = xmppStatus
                    }
                }
            )
        } catch (exception: EntityNotCreatedException) {
            LogUtils.warning(
                javaClass.getShortClassName(),
                "Can't create business contact entity with id = ${it.id}"
            )
        }
    }

    return destination
}
