/*
 * Builds the recipient lists for a forward-message dialog by reading repositories and mapping each
 * record into a ForwardMessageContactEntity that carries a last-activity time in milliseconds.
 * Received support lines, chat contacts and provided-line clients are three separate queries. Each
 * query reads the repositories again on every call and keeps no state of its own. The current
 * user's ID from currentUserRepository keys the history lookups.
 */
package com.fenteno.desktop.domain.domain.interactors.chat.forwardmessagedialog

import com.fenteno.desktop.app.entities.ForwardMessageContactEntity
import com.fenteno.desktop.app.enums.BusinessContactChatState
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.services.locale.ILocale

import javax.inject.Inject

class ForwardMessageInteractor @Inject constructor(
    val colleagueRepository: IColleagueRepository,
    val clientUserRepository: IClientUserRepository,
    val agentRepository: IAgentRepository,
    val conferenceRepository: IConferenceRepository,
    val currentUserRepository: ICurrentUserRepository,
    val conferenceMessageRepository: IConferenceMessageRepository,
    val businessContactRepository: IBusinessContactRepository,
    val supportLinesRepository: ISupportLineRepository,
    val counterpartRepository: ICounterpartRepository,
    val p2pMessageRepository: IP2PMessagesRepository,
    val supportLineMessageRepository: ISupportLineMessageRepository,
    val localeService: ILocale,
) : IForwardMessageInteractor {

    /**
     * The agent lookup for the subscription ID runs once per line. The time stays null when
     * getLastMessage returns null.
     */
    override fun getLinesForForward(): List<ForwardMessageContactEntity> {
        return supportLinesRepository.getReceivedSupportLines().map {
            ForwardMessageContactEntity(
                id = it.id,
                name = it.name,
                avatar = it.avatarSmall,
                secondLineText = it.counterpartName,
                // History ID is "<current agent id>-<support line id>"
                lastMessageTimeInMillis = supportLineMessageRepository.getLastMessage(
                    supportLineEntity = it,
                    subscriptionID = "${agentRepository.getAgent(currentUserRepository.currentUserID).id}-${it.id}",
                )?.messageTime?.millis,
            )
        }
    }

    override fun getColleaguesForForward(): List<ForwardMessageContactEntity> {
        // The current user's department is passed to each colleague's subtitle builder.
        val currentUserDepartmentID = currentUserRepository.getCurrentUser().agentEntity.departmentID

        // Colleague history is looked up by the pair of current user ID and the colleague's agent
        // ID.
        val colleagues = colleagueRepository.getColleaguesList().map {
            ForwardMessageContactEntity(
                id = it.id,
                name = it.agentEntity.fullName,
                avatar = it.agentEntity.avatarSmall,
                secondLineText = it.getDisplayListSubtitle(currentUserDepartmentID),
                lastMessageTimeInMillis = p2pMessageRepository.getLastMessage(
                    currentUserRepository.currentUserID,
                    it.agentEntity.id
                )?.messageTime?.millis,
            )
        }

        // Only contacts whose chatState is NORMAL are offered. They are flagged with
        // isBusinessContact so callers can tell them from colleagues that share the same fields.
        val businessContacts = businessContactRepository.businessContacts.filter {
            it.chatState == BusinessContactChatState.NORMAL
        }.map {
            ForwardMessageContactEntity(
                id = it.id,
                name = it.agentEntity.fullName,
                avatar = it.agentEntity.avatarSmall,
                secondLineText = it.agentEntity.counterpartEntity.shortName,
                lastMessageTimeInMillis = p2pMessageRepository.getLastMessage(
                    currentUserRepository.currentUserID,
                    it.agentEntity.id
                )?.messageTime?.millis,
                isBusinessContact = true,
            )
        }

        // Closed conferences are dropped. The member count comes from a second getConference
        // lookup by ID, not from the listed item, and fills the localized subtitle.
        val conferences = conferenceRepository.getConferencesList().filter {
            !it.isConferenceClosed()
        }.map {
            ForwardMessageContactEntity(
                id = it.id,
                name = it.name,
                avatar = it.avatarSmall,
                secondLineText = localeService.tr(
                    "dialog.forward_message_item_conference_members",
                    conferenceRepository.getConference(it.id).membersIDs.size,
                ),
                lastMessageTimeInMillis = conferenceMessageRepository.getLastMessage(it)?.messageTime?.millis,
                isConference = true,
            )
        }

        // Entries are concatenated, not sorted or deduplicated. For example, 3 colleagues, 1
        // business contact and 2 open conferences give 6 entries, with the conferences last.
        return mutableListOf<ForwardMessageContactEntity>().also {
            it.addAll(colleagues)
            it.addAll(businessContacts)
            it.addAll(conferences)
        }
    }

    /**
     * Keys are support line names. mutableMapOf keeps insertion order, so iteration follows the
     * sorted names.
     */
    override fun getClientsForForward(): Map<String, List<ForwardMessageContactEntity>> {
        val resultMap: MutableMap<String, List<ForwardMessageContactEntity>> = mutableMapOf()

        // An empty searchQuery with page 1 of size Int.MAX_VALUE fetches every client of each line
        // in one call.
        supportLinesRepository.getProvidedSupportLines().sortedBy {
            // Sorting by name fixes the group order. Two lines with the same name share one key,
            // so the later line's clients replace the earlier ones.
            it.name
        }.forEach { providedSupportLineEntity ->
            resultMap[providedSupportLineEntity.name] = clientUserRepository.getProvidedSupportLineClients(
                supportLineID = providedSupportLineEntity.id,
                searchQuery = "",
                page = 1,
                limit = Int.MAX_VALUE,
            ).map {
                // The entry ID is the client's subscriptionID, not an agent ID. The time is
                // lastActiveTime rather than a last-message time. groupId repeats the map key so
                // each entry can be regrouped without the map.
                ForwardMessageContactEntity(
                    id = it.subscriptionID,
                    name = it.agentEntity.fullName,
                    avatar = it.agentEntity.avatarSmall,
                    secondLineText = it.agentEntity.counterpartEntity.shortName,
                    groupId = providedSupportLineEntity.name,
                    lastMessageTimeInMillis = it.lastActiveTime?.millis,
                )
            }
        }

        return resultMap
    }

    override fun getCurrentUserID(): String = currentUserRepository.currentUserID

}
