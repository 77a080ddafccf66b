/*
 * Prepares the ticket form for creating a ticket by pushing values into the controller, based on
 * the current agent, an optional support line and an optional template. Without a support line,
 * the form gets priority and channel choices. With a support line, that line is set instead. The
 * agent is set as both author and executor, and the template may supply kind and type. The form is
 * then shown and its lock placeholder hidden.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.tickets.TicketTemplateEntity
import com.fenteno.desktop.chat.core.enums.SecondLineMeaning
import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.ticket.details.base.models.TicketPriorityModel
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController

class CreateTicketModelForCreation(
    private val controller: TicketsController,
    private val fragment: TicketsFragment,
    private val counterpartId: String,
    private val currentUser: AgentEntity,
    private val templateTicketData: TicketTemplateEntity?
) {

    suspend fun execute() {
        controller.setDeadline("")
        fragment.descriptionFromChat?.let { controller.setDescription(it) }
        fragment.fillNewStatuses(counterpartId)

        val supportLineID = fragment.supportLineID
        if (supportLineID == null) {
            // All priorities except UNKNOWN become pairs of name and translated text. STANDARD is
            // then picked by its name, and first throws if it is missing.
            val priorities = TicketPriorityModel.Priority.entries.toList()
                .minus(TicketPriorityModel.Priority.UNKNOWN).map {
                    it.name to fragment.localeService.tr(it.getText())
                }.toTypedArray()
            controller.fillPriorities(*priorities)
            priorities.first { it.first == TicketPriorityModel.Priority.STANDARD.name }
                .let { controller.setPriority(it) }

            // These are the channels for the agent's partner owner. The channel flagged as default
            // is selected, and if none is flagged, no channel is set.
            val channelsList =
                fragment.ticketDataInteractor.getTicketChannels(currentUser.partnerOwnerId, false)
            val defaultChannel = channelsList.find { it.isDefault }
            controller.fillChannels(*channelsList.map {
                it.id to it.name
            }.toTypedArray())
            defaultChannel?.let { controller.setChannel(it.id to it.name) }
        } else {
            // The support line must exist, since a null lookup throws here.
            fragment.ticketDataInteractor.getSupportLineById(supportLineID)!!
                .let {
                    controller.setSupportLine(
                        BasePersonModel(
                            fragment.supportLineID, it.lineName, it.avatarSmall,
                            fragment.ticketDataInteractor.getCounterpartNameForLine(it, false),
                            SecondLineMeaning.COUNTERPART
                        ), true
                    )
                }
        }

        // The returned pair supplies the last two arguments of both person models below.
        val cellSecondLineText = fragment.defineCellSecondLineText(
            currentUser.post,
            currentUser.departmentName,
            currentUser.counterpartEntity, false
        )
        controller.setAuthor(
            BasePersonModel(
                currentUser.id,
                currentUser.fullName,
                currentUser.avatarSmall,
                cellSecondLineText.first,
                cellSecondLineText.second
            )
        )
        // The executor is the same person as the author. The second argument is true only when no
        // support line is set.
        controller.setExecutor(
            BasePersonModel(
                currentUser.id,
                currentUser.fullName,
                currentUser.avatarSmall,
                cellSecondLineText.first,
                cellSecondLineText.second
            ), fragment.supportLineID == null
        )

        // Prefill kind and type from the template when it has a work type
        templateTicketData?.let { template ->
            template.workTypeID?.let { kindId ->
                fragment.changeFieldsDependencyState(true)
                fragment.fillKindsMenuButton()
                // The kind is looked up by the template's work type id and throws if none is
                // found.
                fragment.ticketDataInteractor.getTicketKind(kindId)!!
                    .let { controller.setKind(it.id to it.name) }

                fragment.changeFieldsDependencyState(false, true)
                // The type is looked up by the template's service id, and a null result throws.
                fragment.ticketDataInteractor.getTicketType(template.serviceID)!!
                    .let { controller.setType(it.id to it.name) }
            }
        }
        // With no template or no work type, the kind and type steps are skipped and the form goes
        // straight to these closing steps.
        controller.changeEmptyFilesListPlaceholder(true)
        controller.showTicket()
        fragment.navigator.changeStageTitle(fragment.localeService.tr("tickets.stage_create_title"))
        controller.showLockUiPlaceholder(false)
    }

}
