/*
 * Builds a ProvidedSupportLineEntity from a stored support line by copying its settings and
 * counters and resolving each colleague ID into an AgentEntity through IAgentRepository. Only
 * colleaguesOnThisLine and usersCount differ from the row's own fields; the rest are copied by
 * name.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.SupportLineData
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository

import javax.inject.Inject

class ProvidedSupportLineEntityFactory @Inject constructor(
    private val agentRepository: IAgentRepository
) {

    fun createProvidedSupportLineFactory(supportLineData: SupportLineData): ProvidedSupportLineEntity {

        // Makes one getAgent call per ID, in list order. A repeated ID is looked up again and
        // appears twice, and an empty list gives an empty ArrayList. The result is a new list, not
        // the stored one.
        val colleaguesOnThisLine = ArrayList<AgentEntity>().apply {
            addAll(
                supportLineData.colleaguesOnThisLine.map {
                    // If getAgent throws for any ID, the exception leaves this method and no
                    // entity is built.
                    agentRepository.getAgent(it)
                }
            )
        }

        // usersCount is derived from users.size, not read from a stored counter; three
        // users give 3. It is separate from colleaguesOnThisLine.
        return ProvidedSupportLineEntity(
            supportLineID = supportLineData.supportLineID,
            avatarOriginal = supportLineData.avatarOriginal,
            avatarSmall = supportLineData.avatarSmall,
            name = supportLineData.name,
            voiceAvailable = supportLineData.voiceAvailable,
            chatAvailable = supportLineData.chatAvailable,
            remoteAccessAvailable = supportLineData.remoteAccessAvailable,
            notifyExpireBeforeDays = supportLineData.notifyExpireBeforeDays,
            webLink = supportLineData.webLink,
            description = supportLineData.description,
            pinnedPosition = supportLineData.pinnedPosition,
            colleaguesOnThisLine = colleaguesOnThisLine,
            vendorID = supportLineData.vendorID,
            potentialUsers = supportLineData.potentialUsers,
            unreadCounter = supportLineData.unreadCounter,
            usersCount = supportLineData.users.size,
            isAllowAiHelpForSpec = supportLineData.isAllowAiHelpForSpec,
            isAllowSpecAddDraft = supportLineData.isAllowSpecAddDraft
        )
    }
}
