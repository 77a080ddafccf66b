package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.base.ui.utils.ensureVisible
import com.fenteno.desktop.base.ui.utils.shake
import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ticket.details.base.controls.fileds.ContactChooseField
import com.fenteno.desktop.ticket.details.base.controls.fileds.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.ticket.details.base.controls.fileds.DurationTextField
import com.fenteno.desktop.ticket.details.base.controls.fileds.FieldState
import com.fenteno.desktop.ticket.details.base.controls.fileds.TicketComboboxField
import com.fenteno.desktop.ticket.details.base.models.TicketPriorityModel
import com.fenteno.desktop.ticket.details.base.models.TicketStatusModel
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment
import com.fenteno.desktop.ui.controllers.BaseController
import javafx.scene.control.MenuButton
import javafx.scene.layout.VBox

/**
 * Fills and validates the ticket parameter fields. Every lateinit field must be assigned before
 * any method runs. Otherwise Kotlin throws UninitializedPropertyAccessException.
 */
class TicketsController : BaseController<TicketsFragment>() {

	private lateinit var localeService: ILocale

	private lateinit var parametersTabContent: VBox

	private lateinit var ticketLine: ContactChooseField

	private lateinit var ticketInitiator: ContactChooseField

	private lateinit var ticketAuthor: ContactChooseField

	private lateinit var ticketExecutor: ContactChooseField

	private lateinit var ticketPriority: TicketComboboxField

	private lateinit var ticketKind: TicketComboboxField

	private lateinit var ticketType: TicketComboboxField

	private lateinit var ticketChannel: TicketComboboxField

	private lateinit var ticketDeadline: DateHourMaskedTextFieldWithError

	private lateinit var ticketDuration: DurationTextField

	lateinit var ticketStatusButton: MenuButton


	private lateinit var summaryTicketTextField: TextAreaWithError

	private lateinit var descriptionTicketTextField: TextAreaWithError

	private lateinit var solutionTicketTextField: TextAreaWithError

	fun fillTypes(vararg types: Pair<String, String>) {

		ticketType.addContactsToList(contacts = types.map { TicketComboboxField.TicketComboBoxData(it.first, it.second) })
	}

	fun setStatus(statusModel: TicketStatusModel,isNewTicketStatus:Boolean = false) {
		updateStatusButton(statusModel)

		// For a new ticket the button's disabled state is left as it is. Otherwise it is disabled
		// when the status has no next statuses.
		if(!isNewTicketStatus)
			ticketStatusButton.isDisable = statusModel.nextStatusesIDs.isEmpty()
	}


	fun setChannel(channel: Pair<String, String>) {

		// An "UNKNOWN" channel keeps its id but shows the placeholder text instead of the given
		// label.
		ticketChannel.selectedItem = if (channel.first == "UNKNOWN")
			TicketComboboxField.TicketComboBoxData(
					channel.first,
					localeService.tr("tickets.parameters.menu_placeholder"))
		else
			TicketComboboxField.TicketComboBoxData(channel.first, channel.second)


		// Shakes only when the incoming pair is exactly the empty id with the placeholder text, a
		// support line is chosen and the field is active. An "UNKNOWN" channel never shakes
		// because its id is not empty.
		if (channel == ("" to localeService.tr("tickets.parameters.menu_placeholder")) && ticketLine.model != null && !ticketChannel.deactivate) {
			ticketChannel.shakeField()
		}
	}

	fun setPriority(priority: Pair<String, String>) {

		// An "UNKNOWN" priority becomes an empty id with the placeholder text, so it shows the
		// same as an unset priority.
		ticketPriority.selectedItem = if (priority.first != "UNKNOWN") {

			// The icon is looked up by matching the id against the enum constant names. An
			// unmatched id, or a name with no icon, leaves the icon null.
			val icon = TicketPriorityModel.Priority.values().firstOrNull { it.name == priority.first }?.iconName?.let { Icons.get(it)?.regular }

			TicketComboboxField.TicketComboBoxData(priority.first, priority.second, icon)
		} else
			TicketComboboxField.TicketComboBoxData("", localeService.tr("tickets.parameters.menu_placeholder"))


		// Compares the incoming pair, not the shown one, so an "UNKNOWN" priority never shakes
		// here.
		if (priority == ("" to localeService.tr("tickets.parameters.menu_placeholder")) && ticketLine.model != null && !ticketPriority.deactivate) {
			ticketPriority.shakeField()
		}
	}

	fun setKind(kind: Pair<String, String>) {

		ticketKind.selectedItem = TicketComboboxField.TicketComboBoxData(kind.first, kind.second)


		if (kind == ("" to localeService.tr("tickets.parameters.menu_placeholder")) && ticketLine.model != null && !ticketKind.deactivate) {
			ticketKind.shakeField()
		}
	}

	fun setType(type: Pair<String, String>) {

		ticketType.selectedItem = TicketComboboxField.TicketComboBoxData(type.first, type.second)


		if (type == ("" to localeService.tr("tickets.parameters.menu_placeholder")) && ticketLine.model != null && !ticketType.deactivate) {
			ticketType.shakeField()
		}
	}

	fun setSolutionRequired(isSolutionRequired: Boolean) {

		solutionTicketTextField.isRequired = isSolutionRequired

		// The error is cleared only when the solution is not required and the current user is not
		// the initiator. In every other case the field keeps its current validity.
		if (
				!solutionTicketTextField.isRequired &&
				!fragment.isCurrentUserInitiator
		) {

			solutionTicketTextField.setValid()
		}
	}

	fun setStatusButtonPlaceholder(placeholder: String = localeService.tr("tickets.status_new_placeholder")) {

		ticketStatusButton.text = placeholder

		// Only the default placeholder disables the button. Any other text leaves the disabled
		// state unchanged and never re-enables it.
		if (placeholder == localeService.tr("tickets.status_new_placeholder"))
			ticketStatusButton.isDisable = true
	}

	fun highlightKind(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {

		ticketKind.highlightError(isNeedShowErrorBlock)

		if (withFocus) {

			ensureVisible(ticketKind)
		}
	}

	fun highlightType(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {

		ticketType.highlightError(isNeedShowErrorBlock)

		if (withFocus) {

			ensureVisible(ticketType)
		}
	}

	fun highlightChannel(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {

		ticketChannel.highlightError(isNeedShowErrorBlock)

		if (withFocus) {

			ensureVisible(ticketChannel)
		}
	}

	fun highlightLine(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {

		ticketLine.highlightError(isNeedShowErrorBlock)

		if (withFocus) {

			ensureVisible(ticketLine)
		}
	}

	fun highlightAuthor(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {

		ticketAuthor.highlightError(isNeedShowErrorBlock)

		if (withFocus) {

			ensureVisible(ticketAuthor)
		}
	}

	fun highlightInitiator(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {

		ticketInitiator.highlightError(isNeedShowErrorBlock)

		if (withFocus) {

			ensureVisible(ticketInitiator)
		}
	}

	fun highlightExecutor(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {

		ticketExecutor.highlightError(isNeedShowErrorBlock)

		if (withFocus) {

			ensureVisible(ticketExecutor)
		}
	}

	fun highlightAdditionalField(id: String, isNeedShowErrorBlock: Boolean = false, withFocus: Boolean = false) {

		// Matches the first child whose id contains the given id as a substring. For example, "a"
		// also matches "ab". Children without an id never match.
		val field =  parametersTabContent.children.firstOrNull { it.id?.contains(id) == true }

		// Only text areas are handled. A field already in error is skipped, so repeated calls do
		// not shake it again.
		if (field is TextAreaWithError && !field.isFieldInErrorState) {
			field.setNotValid(isNeedShowErrorBlock)
			field.shakeField()

			if (withFocus) {
				ensureVisible(field)
			}
		}
	}

	fun highlightSolution(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {

		solutionTicketTextField.shakeField()
		solutionTicketTextField.setNotValid(isNeedShowErrorBlock)

		if (withFocus) {

			ensureVisible(solutionTicketTextField)
		}
	}

	fun highlightSummary(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {

		summaryTicketTextField.shakeField()
		summaryTicketTextField.setNotValid(isNeedShowErrorBlock)

		if (withFocus) {

			ensureVisible(summaryTicketTextField)
		}
	}

	fun highlightDescription(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {


		descriptionTicketTextField.shakeField()
		descriptionTicketTextField.setNotValid(isNeedShowErrorBlock)

		if (withFocus) {

			ensureVisible(descriptionTicketTextField)
		}
	}

	fun highlightDeadline(withFocus: Boolean = false) {

		ticketDeadline.setNotValid()
		shake(ticketDeadline)

		if (withFocus) {

			ensureVisible(ticketDeadline)
		}
	}

	fun isDeadlineValidDate(deadline: String) = ticketDeadline.isDeadlineValidDate(deadline)

	fun isExecutorModelEmpty(): Boolean = ticketExecutor.model == null

	fun clearInitiator() {

		// The model is cleared before removing the error, so the field is empty when it shakes.
		ticketInitiator.model = null
		ticketInitiator.removeError()
		shake(ticketInitiator)
	}

	fun clearExecutor() {

		ticketExecutor.model = null
		ticketExecutor.removeError()
		shake(ticketExecutor)
	}

	fun clearTicketKinds() {

		ticketKind.clearContactsList()
		ticketKind.removeError()
		ticketKind.setValid()
	}

	fun clearTicketStatuses() {

		ticketStatusButton.items.clear()
		// Both the menu items and the button's userData are reset, so nothing from the previous
		// status set is left.
		ticketStatusButton.userData = null
	}

	fun clearChannels() {

		ticketChannel.clearContactsList()
		ticketChannel.removeError()
		ticketChannel.setValid()
	}

	fun clearPriorities() {

		ticketPriority.clearContactsList()
		ticketPriority.removeError()
		ticketPriority.setValid()
	}

	fun clearTicketTypes() {

		ticketType.clearContactsList()
		ticketType.removeError()
		ticketType.setValid()
	}

	fun changeTypesDisabled(isDisabled: Boolean) {

		ticketType.deactivate = isDisabled
	}

	fun setDeadline(deadline: String) {

		ticketDeadline.deadline = deadline
	}

	fun isDeadlineForcedText() = ticketDeadline.isDeadlineForcedText

	fun setDuration(durationInSeconds: Long) {

		// Narrowing to Int keeps only the low 32 bits. Values beyond about 2.1 billion seconds
		// wrap around.
		ticketDuration.duration = durationInSeconds.toInt()
	}

	fun setDisableTypeMenuButton(isDisabled: Boolean) {

		// Unlike changeTypesDisabled, this also empties the type list.
		ticketType.clearContactsList()
		ticketType.deactivate = isDisabled
	}

	fun setSupportLine(line: BasePersonModel, isDisable: Boolean = false) {

		ticketLine.model = line
		ticketLine.changeState(FieldState.FilledState)
		ticketLine.deactivate = isDisable
	}

	fun setInitiator(initiator: BasePersonModel, isDisable: Boolean = false) {

		ticketInitiator.model = initiator
		ticketInitiator.changeState(FieldState.FilledState)
		ticketInitiator.deactivate = isDisable
	}

	fun setAuthor(author: BasePersonModel) {

		ticketAuthor.model = author
		ticketAuthor.changeState(FieldState.FilledState)
		// The author field is always deactivated and cannot be changed from here.
		ticketAuthor.deactivate = true
	}

	fun setExecutor(executor: BasePersonModel, isDisable: Boolean = false) {

		ticketExecutor.model = executor
		ticketExecutor.changeState(FieldState.FilledState)
		ticketExecutor.deactivate = isDisable
	}

	fun setInitiatorLoadMoreItems(loadMoreItems: suspend () -> Unit?) {

		ticketInitiator.onNeedMoreItems = loadMoreItems
	}

	fun getCurrentSummaryText() = summaryTicketTextField.valueField

	fun getCurrentDescriptionText() = descriptionTicketTextField.valueField

}
