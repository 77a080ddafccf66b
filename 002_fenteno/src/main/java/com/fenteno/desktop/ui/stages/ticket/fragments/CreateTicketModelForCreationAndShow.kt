/*
 * Fills the ticket form for a new ticket and then reveals it. It clears the deadline, copies over
 * any description taken from chat, and loads statuses for the counterpart. Without a support line,
 * the user picks priority and channel from filled lists. With one, that line is set and shown with
 * its counterpart name. The current user becomes both author and executor, and the ticket is
 * shown, titled and unlocked only after every field is set.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.ui.custom.BasePersonModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.SecondLineMeaning
import com.fenteno.desktop.ui.stages.ticket.controllers.TicketsController
import com.fenteno.desktop.ui.stages.ticket.models.TicketPriorityModel

internal suspend fun TicketsFragment.createTicketModelForCreationAndShow(
    controller: TicketsController,
    counterpartId: String,
    currentUser: AgentEntity,
) {
    // An empty string leaves the new ticket without a deadline.
    controller.setDeadline("")
    descriptionFromChat?.let { controller.setDescription(it) }
    fillNewStatuses(counterpartId)

    if (supportLineID == null) {
        // Every priority except UNKNOWN is offered, each as a name and display-text pair.
        val priorities = TicketPriorityModel.Priority.values().toList().minus(TicketPriorityModel.Priority.UNKNOWN)
        controller.fillPriorities(*priorities.map { it.name to it.text }.toTypedArray())
        controller.setPriority(TicketPriorityModel.Priority.STANDARD.name to TicketPriorityModel.Priority.STANDARD.text)
        val channels = ticketDataInteractor.getTicketChannels(currentUser.partnerOwnerId, isLocalInnerChannel = false)
        // find returns the first channel flagged as default; if none is flagged, no channel is
        // preselected below.
        val defaultChannel = channels.find { it.isDefault }
        controller.fillChannels(*channels.map { it.id to it.name }.toTypedArray())

        if (defaultChannel != null) {
            controller.setChannel(defaultChannel.id to defaultChannel.name)
        }
    } else {
        val supportLine = ticketDataInteractor.getSupportLineById(supportLineID!!)
        val lineName = supportLine.lineName
        // The counterpart name becomes the support line's second line, tagged as COUNTERPART.
        val name = ticketDataInteractor.getCounterpartNameForLine(supportLine, false)

        controller.setSupportLine(
            BasePersonModel(
                id = supportLineID!!,
                fullName = lineName,
                avatarSmall = supportLine.avatarSmall,
                secondLineInfo = name,
                secondLineMeaning = SecondLineMeaning.COUNTERPART,
            ),
            isDirty = true,
        )
    }

    // The pair's first value is the second-line text and its second value is that text's meaning;
    // author and executor both reuse it.
    val authorSecondLineInfo =
        this.defineCellSecondLineText(
            post = currentUser.post,
            departmentName = currentUser.departmentName,
            currentUser.counterpartEntity,
            isClient = false,
        )
    controller.setAuthor(
        BasePersonModel(
            id = currentUser.id,
            fullName = currentUser.fullName,
            avatarSmall = currentUser.avatarSmall,
            secondLineInfo = authorSecondLineInfo.first,
            secondLineMeaning = authorSecondLineInfo.second,
        ),
    )

    // The executor also starts as the current user; isDirty is true only when no support line is
    // set.
    controller.setExecutor(
        BasePersonModel(
            id = currentUser.id,
            fullName = currentUser.fullName,
            avatarSmall = currentUser.avatarSmall,
            secondLineInfo = authorSecondLineInfo.first,
            secondLineMeaning = authorSecondLineInfo.second,
        ),
        isDirty = supportLineID == null,
    )

    controller.changeEmptyFilesListPlaceholder(true)
    controller.showTicket()
    navigator.changeStageTitle(tr("tickets.stage_create_title"))
    // The lock placeholder is hidden last, after the form has been filled and shown.
    controller.showLockUiPlaceholder(false)
}
