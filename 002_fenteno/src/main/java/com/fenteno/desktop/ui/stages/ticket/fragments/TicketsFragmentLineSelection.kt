/*
 * Refreshes the ticket form in TicketsFragment after a support line is chosen, pushing that line's
 * options from ticketData and ticketModificationData into the controller one field at a time. The
 * order is initiator, executor, status, priority, channel, kind and type, deadline, then duration.
 * A value already chosen is kept when it still exists among the new options. Otherwise the field
 * shows a placeholder or a default. Kind and type are filled twice: once from previousKindId and
 * previousTypeId, then again by ticketDataAction after the type list is cleared, so the later pass
 * sets the type that remains shown.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.app.entities.TicketModificationDataEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.ui.custom.BasePersonModel
import com.fenteno.desktop.ui.stages.ticket.enums.TicketDataAction
import com.fenteno.desktop.ticket.details.base.models.TicketChannelModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketExecutorModel
import com.fenteno.desktop.ticket.details.base.models.TicketKindModel
import com.fenteno.desktop.ticket.details.base.models.TicketPriorityModel
import com.fenteno.desktop.ticket.details.base.models.TicketStatusModel
import com.fenteno.desktop.ticket.details.base.models.TicketTypeModel
import com.fenteno.desktop.commonutils.isNotNullOrEmpty

/**
 * Обработка выбора линии.
 */
@Suppress("UNUSED_VARIABLE")
private suspend fun TicketsFragment.applyLineSelection(
    initiator: AgentEntity?,
    executor: TicketExecutorModel?,
    currentAgent: AgentEntity,
    ticketData: TicketDataModel,
    ticketModificationData: TicketModificationDataEntity,
    currentPriority: TicketPriorityModel?,
    currentChannel: TicketChannelModel?,
    selectedSupportLine: ProvidedSupportLineEntity,
) {
    val ctl = controller

    // A present initiator is shown using the text and meaning pair from defineCellSecondLineText;
    // a null initiator clears the field.
    initiator?.let {
        val cellSecondLine =
            defineCellSecondLineText(
                it.post,
                it.departmentName,
                it.counterpartEntity,
                false
            )

        ctl.setInitiator(
            BasePersonModel(
                id = it.id,
                fullName = it.fullName,
                avatarSmall = it.avatarSmall,
                secondLineText = cellSecondLine.first,
                secondLineMeaning = cellSecondLine.second
            ),
            blockListeners = true
        )
    } ?: ctl.clearInitiator()

    // A null executor with a non-empty executor model leaves the executor in place.
    if (ctl.isExecutorModelEmpty() || (executor != null && executor.id != currentAgent.id)) { // Если исполнитель не выбран или уже выбранный исполнитель не является текущим пользователем
        ctl.clearExecutor()
    }

    // The lambda captures selectedSupportLine, so each later load-more request for initiators uses
    // this line.
    ctl.setInitiatorLoadMoreItems { initiatorLoadMoreItems(selectedSupportLine) }


// СТАТУС ЗАЯВКИ


    if(controller.isStatusButtonFilled()) {
        // If the controller's selected status id is not among the new line's statuses,
        // ticketData.selectedStatus keeps its old value.
        ticketModificationData.statuses
            .firstOrNull { it.id == controller.selectedStatusId }
            ?.let { ticketData.selectedStatus = TicketStatusModel(it) }
    } else {
        // The menu must be filled first so that ticketData.selectedStatus can be set on it.
        fillStatusesMenuButton(ticketData)
        ctl.setStatus(ticketData.selectedStatus)
    }


// ПРИОРИТЕТ ЗАЯВКИ


    ctl.fillPriorities(
        items = *ticketData.priorities
            .map { it.priority.name to it.title.toString() }
            .toTypedArray()
    )

    if(currentPriority != null) { // Если приоритет заявки не пуст...
        // The match uses equality with currentPriority. When it fails, the placeholder with an
        // empty key is shown and ticketData.priority keeps its previous value.
        ticketData.priorities.firstOrNull { it == currentPriority }?.let { priority ->
            // Если приоритет заявки выбранной линии поддержки содержит заданный приоритет ... но
            ctl.setPriority(
                priority.priority.name to priority.title.toString()
            )
            ticketData.priority = priority
        } ?: run {
            // ... приоритет заявки принадлежит другой линии поддержки
            ctl.setPriority("" to "tickets.parameters.menu_placeholder".tr())
        }
    } else {
        // When the controller's priority name is found, only ticketData changes. When it is
        // missing, STANDARD is shown in the controller, but ticketData.priority is not assigned.
        ticketData.priorities.find { it.priority.name == controller.ticketPriority }?.let {
            ticketData.priority = it
        } ?: run {
            ctl.setPriority(
                TicketPriorityModel.Priority.STANDARD.name to
                        TicketPriorityModel.Priority.STANDARD.text
            )
        }
    }


// КАНАЛ ЗАЯВКИ


    ctl.fillChannels(*ticketData.channels.map { it.id to it.name }.toTypedArray())

    // Если канал заявки пуст или он есть но его нет в доступных...
    if(currentChannel == null || !ticketData.channels.contains(currentChannel)) {
        // A channel that is not in the new list is replaced by ticketData.selectedChannel.
        ctl.setChannel(
            ticketData.selectedChannel.id to ticketData.selectedChannel.name
        )
    }

    // => в остальных случаях канал не меняется.


 // ВИД ЗАЯВКИ И ТИП ЗАЯВКИ

    ctl.clearTicketKinds()
    ctl.clearTicketTypes()

    ctl.fillKinds(*ticketData.kinds.map { it.id to it.name }.toTypedArray())

    // A type survives only if previousTypeId belongs to the old kind and its id also exists in
    // ticketModificationData.types. For example, for a kind with types 3 and 5, previousTypeId 5,
    // and modification types holding only 3, newKindTypes is [3], no type is found, and
    // setDefaultType runs.
    ticketData.kinds.find { it.id == previousKindId }?.let { oldSelectedKind ->
        ctl.setKind(oldSelectedKind.id to oldSelectedKind.name)

        val oldKindTypesIds = oldSelectedKind.types.map { it.id }

        val isFitType = oldKindTypesIds.firstOrNull { it == previousTypeId }

        if(isFitType != null) { // Если найден выбранный ранее тип
            val newKindTypes = oldKindTypesIds.mapNotNull { typeId ->
                ticketModificationData.types.find { typeId == it.id }
            }
            ticketModificationData.kinds.find { it.id == oldSelectedKind.id }?.let {
                // selectedKind is rebuilt with the filtered types; if the kind id is absent from
                // the modification data, it stays unchanged.
                ticketData.selectedKind = TicketKindModel(it, newKindTypes)
            }

            ctl.fillTypes(*newKindTypes.map { it.id to it.name }.toTypedArray())
            val newSelectedType = newKindTypes.find { it.id == previousTypeId }
            if(newSelectedType != null) { // Если тип с таким ID найден...
                ctl.setType(newSelectedType.id to newSelectedType.name)
                ticketData.selectedType = TicketTypeModel(newSelectedType)

                ctl.changeTypesDisabled(false)
            } else { setDefaultType() }
        } else { setDefaultType() }
    } ?: run {
        ctl.setKind("" to "tickets.parameters.menu_placeholder".tr())

        setDefaultType()
    }

// СРОК СДАЧИ

    if(!controller.isDeadlineEmpty()) {
        // A null deadline is highlighted as an empty string.
        ticketData.deadline = controller.deadlineValueText
        hightlightDeadiline(ticketData.deadline ?: "")
    }
// ТРУДОЗАТРАТЫ

    if (!controller.isDurationEmpty()) {
        controller.durationHoursAndMinutes.let {
            // The pair's first value is the hours and its second value is the minutes.
            ticketData.setDuration(hours = it.first, minutes = it.second)
        }
    }

    // Если тип не указан сбросить. Если есть на замене - выбрать.
    val currentTypeId = when (ticketDataAction) {
        // CREATE reads the type from the fragment's ticket data, while VIEW and COMPLETED read it
        // from the edited ticket.
        TicketDataAction.CREATE -> this.ticketData?.selectedType?.id
        TicketDataAction.VIEW -> editTicketModel?.typeID
        TicketDataAction.COMPLETED -> editTicketModel?.typeID
    }

    ctl.clearTicketTypes()
    // The types come from the fragment's ticketData property, not from the parameter, and are
    // empty when no kind matches previousKindId.
    val kindTypes =
        (this.ticketData?.kinds ?: emptyList()).find { it.id == previousKindId }?.types ?: emptyList()

    // The kind is selected only when previousKindId is set.
    previousKindId?.let { setSelectedKind(it) }
    // A set kind without types disables the type menu and clears additional fields. VIEW and
    // COMPLETED copy selectedType's id into editTicketModel instead of resetting it.
    if (kindTypes.isEmpty() && previousKindId.isNotNullOrEmpty()) {
        when (ticketDataAction) {
            TicketDataAction.CREATE -> this.ticketData?.selectedType = null
            TicketDataAction.VIEW -> editTicketModel?.typeID = this.ticketData?.selectedType?.id
            TicketDataAction.COMPLETED -> editTicketModel?.typeID = this.ticketData?.selectedType?.id
        }

        ctl.setType("" to "tickets.parameters.no_selection_options".tr())
        ctl.changeTypesDisabled(true)

        ctl.clearAdditionalFields()
    } else {
        when {
            currentTypeId != null -> {
                // A type id not found in kindTypes falls back to showDefaultType, as a null id
                // does.
                kindTypes.find { it.id == currentTypeId }?.let {
                    ctl.setType(it.id to it.name)
                }
                    ?: run {
                        showDefaultType()
                    }
            }

            else -> {
                showDefaultType()
            }
        }
    }
}
