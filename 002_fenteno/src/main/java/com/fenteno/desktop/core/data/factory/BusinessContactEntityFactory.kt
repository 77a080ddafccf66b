/*
 * Builds BusinessContactEntity values either from a stored BusinessContactData row, with the last
 * mention supplied by the caller, or from a v2 API response, whose mention it builds itself. Both
 * paths fetch the agent from the agent repository by ID. Both convert myState and theirState
 * through BusinessContactState.getInstanceByValue. On the response path, the mention's chat ID is
 * the agent ID, and the last-read time comes from the mentions repository for that same ID.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.BusinessContactData
import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.LastMentionEntity
import com.fenteno.desktop.app.enums.BusinessContactState
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository
import com.fenteno.desktop.core.data.services.api.responses.v2.BusinessContactResponseV2
import com.fenteno.desktop.date.toDateTime
import javax.inject.Inject

class BusinessContactEntityFactory @Inject constructor(
    val agentRepository: IAgentRepository,
    val mentionsRepository: IMentionsRepository
) {
    /**
     * lastMentionEntity is passed through unchanged; null leaves the contact without a mention.
     */
    fun createBusinessContactEntity(
        businessContactData: BusinessContactData,
        lastMentionEntity: LastMentionEntity?,
    ): BusinessContactEntity =
        with(businessContactData) {
            BusinessContactEntity(
                agent = agentRepository.getAgent(agentID),
                agentID = agentID,
                myState = BusinessContactState.getInstanceByValue(myState),
                theirState = BusinessContactState.getInstanceByValue(theirState),
                hideInformation = hideInfo,
                unreadCounter = unreadCounter,
                pinnedPosition = pinnedPosition,
                lastMentionEntity = lastMentionEntity
            )
        }

    fun createBusinessContactEntity(businessContact: BusinessContactResponseV2): BusinessContactEntity {
        // Inside let, it and businessContact refer to the same response, so the mixed references
        // below read the same fields.
        return businessContact.let {
            // When the mention time does not parse to a date, the safe call yields null and
            // lastMentionMillis falls back to 0. A null lastMention leaves lastMentionEntity null.
            BusinessContactEntity(
                agent = agentRepository.getAgent(it.agent.id),
                agentID = it.agent.id,
                myState = BusinessContactState.getInstanceByValue(businessContact.myState),
                theirState = BusinessContactState.getInstanceByValue(businessContact.theirState),
                hideInformation = businessContact.hideInfo,
                unreadCounter = businessContact.unreadCount,
                pinnedPosition = businessContact.pinnedPosition,
                lastMentionEntity = businessContact.lastMention?.let { mention ->
                    LastMentionEntity(
                        chatId = it.agent.id,
                        lastMentionAuthor = mention.author,
                        lastMentionMillis = mention.at.toDateTime(
                            "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
                        )?.millis ?: 0,
                        lastReadMessageMillis = mentionsRepository.getLastReadMillisForChatId(it.agent.id)
                    )
                }
            )
        }
    }
}
