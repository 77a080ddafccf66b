/*
 * Applies a picked executor to the ticket being handled: edits store just its id, while creation
 * stores a full executor model built from the agent's short record.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.ui.custom.BasePersonModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.SecondLineMeaning
import com.fenteno.desktop.ui.stages.ticket.enums.TicketDataAction
import com.fenteno.desktop.ui.stages.ticket.models.TicketExecutorModel

internal suspend fun TicketsFragment.selectExecutor(executor: BasePersonModel) {
    LogUtils.info("TicketsFragment", "Select executor with id: ${executor.id}")
    // The current user is fetched only for its counterpart name, which labels the new executor
    // model.
    val currentUser = ticketDataInteractor.getCurrentUserAgent()
    val executorShortEntity = ticketDataInteractor.getAgentShort(executor.id)
    val newExecutorPersonModel = TicketExecutorModel(
        agentShortEntity = executorShortEntity,
        counterpartName = currentUser.counterpartEntity.counterpartName,
        secondLineMeaning = SecondLineMeaning.COUNTERPART
    )
    when(ticketDataAction) {
        TicketDataAction.COMPLETED,
        TicketDataAction.VIEW -> editTicketModel?.executorID = executor.id

        // Nothing is assigned when the target model is null.
        TicketDataAction.CREATE -> ticketData?.executor = newExecutorPersonModel
    }
}
