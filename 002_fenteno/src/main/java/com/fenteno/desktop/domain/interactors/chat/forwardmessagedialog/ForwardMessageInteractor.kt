/*
 * Builds the rows of a forward-message dialog by reading several repositories and mapping each
 * entity to a ForwardMessageContactModel. Received support lines form one list. Colleagues,
 * business contacts in NORMAL chat state and open conferences are merged into a second list.
 * Clients are grouped under each provided support line's name. Row times come from the matching
 * message repository, except for clients, which use their last active time. No state is kept
 * beyond the injected repositories, and each call reads them afresh.
 */
package com.fenteno.desktop.domain.interactors.chat.forwardmessagedialog

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.BusinessContactChatState
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.desktop.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.data.repositories.colleague.IColleagueRepository
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models.ForwardMessageContactModel

class ForwardMessageInteractor(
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
) : IForwardMessageInteractor {
    override fun getLinesForForward(): List<ForwardMessageContactModel> {
        // Each received support line becomes one row; its last message is looked up by the agent
        // ID, a dash and the line ID, so agent "a1" and line "s7" give "a1-s7".
        return supportLinesRepository.receivedSupportLines.map { supportLine ->
            val agent = agentRepository.getAgent(currentUserRepository.currentUserID)
            val lastMessage = supportLineMessageRepository.getLastMessage(supportLine, "${agent.id}-${supportLine.id}")
            // time stays null when there is no last message, and the same holds for the colleague,
            // contact and conference rows below.
            ForwardMessageContactModel(
                id = supportLine.id,
                name = supportLine.name,
                avatarSmall = supportLine.avatarSmall,
                shortCounterpartName = supportLine.counterpartName,
                time = lastMessage?.messageTime?.millis,
            )
        }
    }

    override fun getColleaguesForForward(): List<ForwardMessageContactModel> {
        // Passed to getDisplayListSubtitle so each colleague's subtitle is worked out relative to
        // the current user's department.
        val currentUserDepartmentID = currentUserRepository.currentUser.agentEntity.departmentID
        // Rows come out in a fixed order with no sorting or merging of duplicates: all colleagues,
        // then business contacts, then conferences.
        return colleagueRepository.colleaguesList
            .map { userEntity ->
                val lastMessage = p2pMessageRepository.getLastMessage(currentUserRepository.currentUserID, userEntity.agentEntity.id)
                ForwardMessageContactModel(
                    id = userEntity.id,
                    name = userEntity.agentEntity.fullName,
                    avatarSmall = userEntity.agentEntity.avatarSmall,
                    shortCounterpartName = userEntity.getDisplayListSubtitle(currentUserDepartmentID),
                    time = lastMessage?.messageTime?.millis,
                )
            }
            .plus(
                businessContactRepository.businessContacts.filter { it.chatState == BusinessContactChatState.NORMAL }.map { contactEntity ->
                    val lastMessage = p2pMessageRepository.getLastMessage(currentUserRepository.currentUserID, contactEntity.agentEntity.id)
                    // Only business contacts whose chatState is NORMAL reach this point, and
                    // isContact flags them for the dialog.
                    ForwardMessageContactModel(
                        id = contactEntity.id,
                        name = contactEntity.agentEntity.fullName,
                        avatarSmall = contactEntity.agentEntity.avatarSmall,
                        shortCounterpartName = contactEntity.agentEntity.counterpartEntity.shortName,
                        time = lastMessage?.messageTime?.millis,
                        isContact = true
                    )
                }
            )
            .plus(
                conferenceRepository.conferencesList.filter { !it.isConferenceClosed }.map { conferenceEntity ->
                    val membersCount = conferenceRepository.getConference(conferenceEntity.id).membersIDs.size
                    // The member count comes from a getConference lookup by ID rather than from
                    // the list entity, and it is passed as the argument of the translated text.
                    val membersText = tr("dialog.forward_message_item_conference_members", membersCount)
                    val lastMessage = conferenceMessageRepository.getLastMessage(conferenceEntity)
                    // Closed conferences were filtered out above; for open ones the member text
                    // fills shortCounterpartName and isConference flags the row.
                    ForwardMessageContactModel(
                        id = conferenceEntity.id,
                        name = conferenceEntity.name,
                        avatarSmall = conferenceEntity.avatarSmall,
                        shortCounterpartName = membersText,
                        time = lastMessage?.messageTime?.millis,
                        isConference = true
                    )
                }
            )
    }

    override fun getClientsForForward(): Map<String, List<ForwardMessageContactModel>> {
        // Keys are support line names; mutableMapOf keeps insertion order, so with the sort below
        // the groups come out alphabetically.
        val result = mutableMapOf<String, List<ForwardMessageContactModel>>()
        supportLinesRepository.providedSupportLines.sortedBy { it.name }.forEach { supportLineEntity ->
            val supportLineName = supportLineEntity.name
            // An empty search text, page 1 and a page size of Int.MAX_VALUE ask for every client
            // of the line in a single page.
            val clients = clientUserRepository.getProvidedSupportLineClients(
                supportLineEntity.id, searchText = "", page = 1, pageSize = Int.MAX_VALUE
            )
                .map { clientEntity ->
                    ForwardMessageContactModel(
                        id = clientEntity.subscriptionID,
                        name = clientEntity.agentEntity.fullName,
                        subtitle = supportLineEntity.name,
                        avatarSmall = clientEntity.agentEntity.avatarSmall,
                        shortCounterpartName = clientEntity.agentEntity.counterpartEntity.shortName,
                        time = clientEntity.lastActiveTime?.millis,
                    )
                }
            // Two support lines with the same name share a key, so the later one in sort order
            // replaces the earlier group.
            result[supportLineName] = clients
        }
        return result
    }

    override fun getCurrentUserID(): String {
        return currentUserRepository.currentUserID
    }

}
