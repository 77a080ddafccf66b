/*
 * Rebuilds the ticket parameter form after a support line is chosen, writing values into the
 * fragment's controller and copying the chosen ones into ticketData. The steps run in a fixed
 * order: initiator and executor, status, priority, channel, kind and type, deadline and duration,
 * and then a second pass over the type driven by the fragment's current action. Kind and type are
 * restored from fragment.previousKindId and previousTypeId, so those must hold the earlier choice
 * before the call. State is shared between the controller's widgets, the passed ticketData and
 * fields on the fragment.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.TicketModificationDataEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.ticket.details.base.enums.TicketDataAction
import com.fenteno.desktop.ticket.details.base.models.TicketChannelModel
import com.fenteno.desktop.ticket.details.base.models.TicketExecutorModel
import com.fenteno.desktop.ticket.details.base.models.TicketKindModel
import com.fenteno.desktop.ticket.details.base.models.TicketPriorityModel
import com.fenteno.desktop.ticket.details.base.models.TicketStatusModel
import com.fenteno.desktop.ticket.details.base.models.TicketTypeModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel

/**
 * Only line.isBig is read from line, and it is captured by the initiator picker's load-more
 * callback.
 */
suspend fun applyLineSelection(
    fragment: TicketsFragment,
    initiator: AgentEntity?,
    selectedExecutor: TicketExecutorModel?,
    user: AgentEntity,
    ticketData: TicketDataModel,
    ticketDialogData: TicketModificationDataEntity,
    initialPriority: TicketPriorityModel?,
    initialChannel: TicketChannelModel?,
    line: ProvidedSupportLineEntity,
) {
    val controller = fragment.controller
    if (initiator != null) {
        // The returned pair supplies the sub-header text as first and its meaning as second.
        val initiatorSecondLineInfo = fragment.defineCellSecondLineText(
            post = initiator.post,
            department = initiator.departmentName,
            counterpartEntity = initiator.counterpartEntity,
            isMyTicket = false
        )
        val basePersonModel = BasePersonModel(
            id = initiator.id,
            header = initiator.fullName,
            avatar = initiator.avatarSmall,
            subHeader = initiatorSecondLineInfo.first,
            subHeaderMeaning = initiatorSecondLineInfo.second
        )
        controller.setInitiator(basePersonModel, true)
    } else {
        controller.clearInitiator()
    }
    // A null selectedExecutor keeps a non-empty executor, and so does one whose id equals user.id;
    // an executor model that is already empty is cleared either way.
    if (controller.isExecutorModelEmpty() || (selectedExecutor != null && selectedExecutor.id != user.id)) {
        controller.clearExecutor()
    }
    // The lambda is stored and runs later, so the isBig value is read when more items are
    // requested.
    controller.setInitiatorLoadMoreItems {
        fragment.loadMoreItems(line.isBig)
    }

    if (controller.isStatusButtonFilled()) {
        //Если было выбрано значение, то смотрим, существует ли такой статус в доступных поддержке
        val status = ticketDialogData.statuses.find { st ->
            st.id == controller.getSelectedStatusId()
        }
        // When the id is not among the statuses, ticketData.selectedStatus keeps its earlier value
        // and the button keeps its current selection.
        if (status != null) {
            ticketData.selectedStatus =
                TicketStatusModel(status)
        }
    } else {
        // With no status chosen, the menu is filled first so that setStatus can show
        // ticketData.selectedStatus.
        fragment.fillStatusesMenuButton(ticketData)
        controller.setStatus(ticketData.selectedStatus)
    }
    // Each priority is passed as a name-to-title pair, spread into the vararg.
    controller.fillPriorities(*ticketData.priorities.map { it.priority.name to with(fragment) { it.getTitle() } }
        .toTypedArray())
    if (initialPriority != null) {
        // When the initial priority is not offered here, a placeholder with an empty key is shown
        // and ticketData.priority is left unchanged.
        if (ticketData.priorities.find { it == initialPriority } == null) {
            controller.setPriority("" to fragment.localeService.tr("tickets.parameters.menu_placeholder"))
        } else {
            controller.setPriority(
                initialPriority.priority.name to with(fragment) { initialPriority.getTitle() }
            )
            ticketData.priority = initialPriority
        }
    } else {
        // With no initial priority, the key already shown in the control is looked up. If it is
        // not offered, STANDARD is displayed, but ticketData.priority is not set here.
        val selectedPriority: TicketPriorityModel? = controller.getTicketPriority().let { id ->
            ticketData.priorities.find { it.priority.name == id }
        }
        if (selectedPriority != null) {
            ticketData.priority = selectedPriority
        } else {
            controller.setPriority(
                TicketPriorityModel.Priority.STANDARD.name to fragment.localeService.tr(
                    TicketPriorityModel.Priority.STANDARD.getText()
                )
            )
        }
    }
    controller.fillChannels(*ticketData.channels.map { it.id to it.name }.toTypedArray())
    // The channel control is reset only when there is no initial channel or that channel is
    // missing from this line's list.
    if (initialChannel == null || (ticketData.channels.contains(initialChannel).not())) {
        controller.setChannel(ticketData.selectedChannel.id to ticketData.selectedChannel.name)
    }
    // Both lists are emptied before the kinds are refilled, so entries from the previous line do
    // not remain.
    controller.clearTicketKinds()
    controller.clearTicketTypes()
    controller.fillKinds(*ticketData.kinds.map { it.id to it.name }.toTypedArray())
    // The kind's type ids are resolved against ticketDialogData.types, and unknown ids are
    // dropped: type ids [a, b, c] with only a and c known give [a, c].
    val selectedKind = ticketData.kinds.find { it.id == fragment.previousKindId }
    if (selectedKind != null) {
        controller.setKind(selectedKind.id to selectedKind.name)
        val accordingTypes = selectedKind.types.map { it.id }
        val type =
            accordingTypes.find { it == fragment.previousTypeId }
        if (type != null) {
            val types = ArrayList<TicketTypeEntity>()
            for (id in accordingTypes) {
                val ticketType = ticketDialogData.types.find { id == it.id }
                if (ticketType != null) {
                    types.add(ticketType)
                }
            }
            val ticketKindEntity = ticketDialogData.kinds.find { it.id == selectedKind.id }
            if (ticketKindEntity != null) {
                ticketData.selectedKind = TicketKindModel(ticketKindEntity, types)
            }
            controller.fillTypes(*types.map { it.id to it.name }.toTypedArray())
            // This can still be null when previousTypeId belongs to the kind but is missing from
            // ticketDialogData.types.
            val loadedType =
                types.find { ticketType -> ticketType.id == fragment.previousTypeId }
            if (loadedType != null) {
                controller.setType(loadedType.id to loadedType.name)
                ticketData.selectedType =
                    TicketTypeModel(loadedType)
                controller.changeTypesDisabled(false)
            } else {
                fragment.setDefaultType()
            }
        } else {
            fragment.setDefaultType()
        }
    } else {
        controller.setKind("" to fragment.localeService.tr("tickets.parameters.menu_placeholder"))
        fragment.setDefaultType()
    }
    // A deadline or duration already entered is read back into ticketData so it survives the line
    // change.
    if (controller.isDeadlineEmpty().not()) {
        ticketData.deadline = controller.getDeadlineValueText()
        fragment.hightlightDeadiline(ticketData.deadline ?: "")
    }
    if (controller.isDurationEmpty().not()) {
        val duration = controller.getDurationHoursAndMinutes()
        ticketData.setDuration(duration.first, duration.second)
    }

    // The type id to show comes from the edit model for VIEW and COMPLETED, and from the
    // fragment's ticketData for CREATE.
    val selectedTypeID = when (fragment.ticketDataAction) {
        TicketDataAction.VIEW, TicketDataAction.COMPLETED -> fragment.editTicketModel?.typeID
        TicketDataAction.CREATE -> fragment.ticketData?.selectedType?.id
    }
    controller.clearTicketTypes()
    val loadedKinds = fragment.ticketData?.kinds ?: emptyList()
    // The list is empty when previousKindId is null or matches no loaded kind.
    val loadedTypes =
        loadedKinds.find { it.id == fragment.previousKindId }?.types
            ?: emptyList()
    // The selected kind is set only when previousKindId is non-null.
    fragment.previousKindId?.let { fragment.setSelectedKind(it) }
    // When the chosen kind has no types, the stored type is reset for the action, the type menu is
    // disabled with a no-options label, and the additional fields are cleared.
    if (loadedTypes.isEmpty() == true && fragment.previousKindId.isNotNullOrEmpty()) {
        when (fragment.ticketDataAction) {
            TicketDataAction.VIEW, TicketDataAction.COMPLETED -> {
                fragment.editTicketModel?.typeID = fragment.ticketData?.selectedType?.id
            }

            TicketDataAction.CREATE -> {
                fragment.ticketData?.selectedType = null
            }
        }
        controller.setType("" to fragment.localeService.tr("tickets.parameters.no_selection_options"))
        controller.changeTypesDisabled(true)
        controller.clearAdditionalFields()
    } else if (selectedTypeID != null) {
        // A stored type id that is not among the kind's types falls back to the default type.
        val ticketType = loadedTypes.find { ticketType -> ticketType.id == selectedTypeID }
        if (ticketType != null) {
            controller.setType(ticketType.id to ticketType.name)
        } else {
            fragment.showDefaultType()
        }
    } else {
        fragment.showDefaultType()
    }
}
