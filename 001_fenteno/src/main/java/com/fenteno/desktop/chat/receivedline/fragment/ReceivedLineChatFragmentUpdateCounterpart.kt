/*
 * Sets a ticket message's initiator and the second line shown under that initiator's name.
 */
package com.fenteno.desktop.chat.receivedline.fragment

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.TicketMessageModel
import com.fenteno.desktop.commonutils.isNotNullOrEmpty

context(fragment: ReceivedLineChatFragment)
internal suspend fun updateCounterpartTicket(thisApply: BaseMessageModel, agent: AgentEntity, initiator: AgentShortEntity) = with(fragment) {
    (thisApply as TicketMessageModel)
    thisApply.let {
        it.ticketInitiator = agent as AgentShortEntity

        val currentUser = ticketDataInteractor.getCurrentUserAgent()

        // Company membership is checked on initiator, while the displayed data comes from agent.
        val initiatorFromMyCompany = initiator.id == currentUser.counterpartId

        // The `!!` throws if no agent record is found.
        val initiatorAgent = ticketDataInteractor.getAgent(it.ticketInitiator?.id ?: "")!!

        // For an initiator from the user's own company, the post is used first, then the
        // department. Example: with an empty post and the department "Sales", the text is "Sales".
        // An initiator from elsewhere always shows the counterpart name.
        val text = if (it.ticketInitiator?.post?.isNotEmpty() == true  && initiatorFromMyCompany) {
            it.ticketInitiator?.post
        } else {
            if (initiatorAgent.departmentName?.isNotNullOrEmpty() == true && initiatorFromMyCompany) {
                initiatorAgent.departmentName
            } else initiatorAgent.counterpartEntity.counterpartName
        }
        it.ticketInitiatorSecondLineText = text
    }
}
