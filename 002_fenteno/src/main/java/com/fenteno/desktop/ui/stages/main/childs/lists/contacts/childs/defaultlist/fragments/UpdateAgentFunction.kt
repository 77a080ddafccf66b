/*
 * Spreads a change to one agent through the contacts list in two passes. First, findAndUpdateItems
 * is called with a predicate that compares item ids to agentId, and UpdateAgentContactFunction
 * does the per-item update. Then each conference whose last message was written by this agent has
 * that message reloaded through contactsInteractor and rebuilt by lastMessageModelFabric. The
 * rebuilt message is set on a copy, and all the copies go to updateItems in one call. An exception
 * in either pass is logged as a warning and stops the rest of the update.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.side.childs.models.BaseConferenceModel

import kotlinx.coroutines.CoroutineScope
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

class UpdateAgentFunction(
    private val fragment: DefaultListContactsFragment<*>,
    private val agentId: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            fragment.findAndUpdateItems(
                { item -> item.id == agentId },
                UpdateAgentContactFunction(fragment, agentId)::invoke
            )

            // Conferences whose last message came from this agent get their last message rebuilt
            val updatedItems = fragment.synchronizedItemsList
                .filter {
                    it is BaseConferenceModel && it.lastMessageModel?.authorID == agentId
                }
                .map {
                    val lastMessage = fragment.contactsInteractor.getConferenceLastMessage(
                        fragment.contactsInteractor.getConference(it.id)
                    )
                    val lastMessageModel =
                        fragment.lastMessageModelFabric.createLastMessage(lastMessage, ChatContactType.CONFERENCE)
                    val copy = it.copy() as BaseConferenceModel
                    copy.lastMessageModel = lastMessageModel
                    copy
                }

            fragment.updateItems(updatedItems)
        } catch (e: Exception) {
            // The log tag is the simple class name of the caller's scope, not of this class.
            LogUtils.warning(scope.javaClass.simpleName, "Error when handle update agent.", e)
        }
    }
}
