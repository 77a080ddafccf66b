/*
 * Prepares the ticket form for creating a new ticket and then shows it. It clears the deadline,
 * copies any description taken from chat, and fills statuses for the counterpart. With no support
 * line it offers every priority except UNKNOWN, preselects STANDARD and lists the partner's
 * channels. With a support line it fixes that line instead. The current user becomes both author
 * and executor, and only then is the form shown, titled and unlocked.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.chat.core.enums.SecondLineMeaning
import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.ticket.details.base.models.TicketPriorityModel.Priority
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController

private suspend fun TicketsFragment.createTicketModelForCreationAndShow(
    controller: TicketsController, counterpartId: String, currentUser: AgentEntity
) {
    controller.setDeadline("")

    descriptionFromChat?.let { controller.setDescription(it) }

    fillNewStatuses(counterpartId)

    val supportLineIdVal = supportLineID
    // Without a support line the priority and channel are chosen by the user
    if (supportLineIdVal == null) {
        // UNKNOWN is dropped so it can never be offered; with values A, B and UNKNOWN the list
        // becomes A and B.
        val list = Priority.values().toList().minus(Priority.UNKNOWN)
        // Each entry pairs the enum name as the key with its translated text for display.
        controller.fillPriorities(*list.map {
            Pair(it.name, localeService.tr(it.text))
        }.toTypedArray())
        Priority.STANDARD.let {
            controller.setPriority(Pair(it.name, localeService.tr(it.text)))
        }
        val channels =
            ticketDataInteractor.getTicketChannels(currentUser.partnerOwnerId, false)
        // If no channel is flagged default, none is preselected; if several are, find takes the
        // first.
        val defaultChannel = channels.find { it.isDefault }
        controller.fillChannels(*channels.map {
            Pair(
                it.id, it.name
            )
        }.toTypedArray())
        defaultChannel?.let {
            controller.setChannel(
                Pair(it.id, it.name)
            )
        }
    } else {
        val line = ticketDataInteractor.getSupportLineById(supportLineIdVal)
        controller.setSupportLine(
            BasePersonModel(
                personId = supportLineID,
                personName = line.lineName,
                personAvatar = line.avatarSmall,
                secondLineText = ticketDataInteractor.getCounterpartNameForLine(line, false),
                secondLineMeaning = SecondLineMeaning.COUNTERPART
            ), true
        )
    }
    // The returned pair gives both the second-line text and its meaning, shared by the author and
    // the executor below.
    val secondLine = defineCellSecondLineText(
        currentUser.post,
        currentUser.departmentName,
        currentUser.counterpartEntity,
        false
    )

    controller.setAuthor(
        BasePersonModel(
            personId = currentUser.id,
            personName = currentUser.fullName,
            personAvatar = currentUser.avatarSmall,
            secondLineText = secondLine.first,
            secondLineMeaning = secondLine.second
        )
    )
    // The flag is true only when no support line is set, matching the branch taken above.
    controller.setExecutor(
        BasePersonModel(
            personId = currentUser.id,
            personName = currentUser.fullName,
            personAvatar = currentUser.avatarSmall,
            secondLineText = secondLine.first,
            secondLineMeaning = secondLine.second
        ),
        supportLineID == null
    )
    controller.changeEmptyFilesListPlaceholder(true)
    controller.showTicket()
    navigator.changeStageTitle(localeService.tr("tickets.stage_create_title"))
    // The lock placeholder is hidden last, after every field has been filled and the ticket shown.
    controller.showLockUiPlaceholder(false)
}
