/*
 * Refreshes list rows after an agent changes: rows whose id is the agent's go through
 * updateAgentContact, then each conference whose last message that agent wrote gets a newly built
 * last message. Both passes share one try, so any exception is logged as a warning and the rest is
 * skipped; if a lookup fails partway through the conferences, none of them reach updateItems.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.side.childs.models.BaseConferenceModel

import kotlinx.coroutines.CoroutineScope

class UpdateAgentTask(
    private val fragment: DefaultListContactsFragment<*>,
    private val agentId: String
) {
    suspend operator fun CoroutineScope.invoke() {
        try {
            fragment.findAndUpdateItems({
                it.id == agentId
            }, { model, index -> fragment.updateAgentContact(agentId, model, index) })

            // Conferences whose last message was written by this agent get their last message rebuilt.
            val conferences = fragment.synchronizedItemsList
                .filter {
                    it is BaseConferenceModel && it.lastMessageModel?.authorID == agentId
                }
            // One interactor lookup per matching conference; when nothing matches, an empty list
            // goes to updateItems.
            val newItem = conferences
                .map { contact ->
                    val message = fragment.contactsInteractor
                        .getConferenceLastMessage(
                            fragment.contactsInteractor.getConference(contact.id)
                        )
                    val lastMessage =
                        fragment.lastMessageModelFabric
                            .createLastMessage(
                                message,
                                ChatContactType.CONFERENCE
                            )
                    (contact.copy() as BaseConferenceModel).also {
                        it.lastMessageModel = lastMessage
                    }
                }

            // All rebuilt conference rows are passed together, only after every last message has
            // been built.
            fragment.updateItems(newItem)
        } catch (exception: Exception) {
            fragment.logService.warning(
                this::class.java.simpleName,
                "Error when handle update agent.", exception
            )
        }
    }
}
