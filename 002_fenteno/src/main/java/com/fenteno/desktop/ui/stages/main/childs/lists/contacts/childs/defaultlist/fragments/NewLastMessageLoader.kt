/*
 * Builds a copy of one listed contact with its latest last message attached. Colleagues and
 * business contacts are read through the P2P query, while conferences are first looked up by id.
 * It returns null if the id is not in the list, if the model is of another type or if the factory
 * returns null. The new last message is set on the copy, not on the listed item.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.side.childs.models.BaseBusinessContactModel
import com.fenteno.desktop.chat.side.childs.models.BaseColleagueModel
import com.fenteno.desktop.chat.side.childs.models.BaseConferenceModel
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.side.childs.models.BaseContactModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

public class NewLastMessageLoader(
    private val  fragment: DefaultListContactsFragment<*>,
    private val itemId: String
) {
    internal suspend fun load(): IContactModel? {
        // This is a linear search by id. If ids repeat, the first match wins.
        val model = fragment.synchronizedItemsList.firstOrNull { it.id == itemId } ?: return null
        val lastMessageModel = when (model) {
            is BaseColleagueModel, is BaseBusinessContactModel -> {
                // The contact type comes from the same type check: a colleague maps to COLLEAGUE,
                // and anything else in this branch maps to BUSINESS.
                fragment.lastMessageModelFabric.createLastMessage(
                    fragment.contactsInteractor.getP2PLastMessage((model as BaseContactModel).id),
                    if (model is BaseColleagueModel) ChatContactType.COLLEAGUE else ChatContactType.BUSINESS
                )
            }

            is BaseConferenceModel -> {
                // Conferences need two calls. The conference object is fetched first, and its last
                // message is then read from it.
                fragment.lastMessageModelFabric.createLastMessage(
                    fragment.contactsInteractor.getConferenceLastMessage(
                        fragment.contactsInteractor.getConference(model.id)
                    ),
                    ChatContactType.CONFERENCE
                )
            }

            else -> null
        } ?: return null
        // The copy is cast back to IContactModel so that lastMessageModel can be assigned.
        return (model.copy() as IContactModel).apply { this.lastMessageModel = lastMessageModel }
    }
}
