package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.desktop.base.ui.controls.field.BaseFieldWithError
import com.fenteno.desktop.base.ui.controls.field.TicketTabPane
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.base.ui.utils.ensureVisible
import com.fenteno.desktop.base.ui.utils.shake
import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticket.details.base.controls.buttons.EyeButton
import com.fenteno.desktop.ticket.details.base.controls.fileds.ContactChooseField
import com.fenteno.desktop.ticket.details.base.controls.fileds.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.ticket.details.base.controls.fileds.DurationTextField
import com.fenteno.desktop.ticket.details.base.controls.fileds.FieldState
import com.fenteno.desktop.ticket.details.base.controls.fileds.TicketComboboxField
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment
import com.fenteno.desktop.ui.controllers.BaseController
import javafx.scene.control.MenuButton
import javafx.scene.control.ScrollPane
import javafx.scene.layout.VBox

class TicketsController : BaseController<TicketsFragment>() {

    private lateinit var localeService: ILocale

    private lateinit var ticketMainPane: VBox

    private lateinit var scrollTicketMainPane: ScrollPane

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

    private lateinit var eyeButton: EyeButton

    lateinit var ticketStatusButton: MenuButton

    private lateinit var summaryTicketTextField: TextAreaWithError

    private lateinit var descriptionTicketTextField: TextAreaWithError

    private lateinit var solutionTicketTextField: TextAreaWithError

    private lateinit var ticketTabPane: TicketTabPane

    /**
     * Scroll position saved by saveVvalueBeforeMaximized. 0.0 is the top of the default 0..1
     * vvalue range.
     */
    private var savedMaximizedVvalue = 0.0

    private var savedScrollPaneHeight = 0.0

    // The "new" status placeholder also locks the status button
    fun setStatusButtonPlaceholder(
        placeholder: String =
            localeService.tr("tickets.status_new_placeholder")
    ) {
        ticketStatusButton.text = placeholder
        // The match is on the translated text, so any placeholder equal to it also locks the
        // button. Any other text leaves isDisable as it was, so this never unlocks the button.
        if (placeholder == localeService.tr("tickets.status_new_placeholder")) {
            ticketStatusButton.isDisable = true
        }
    }

    fun highlightKind(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {
        ticketKind.highlightError(isNeedShowErrorBlock)
        // withFocus only brings the field into view. The error highlight is applied either way.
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

    // Highlights the first parameters-tab field whose node id contains the given id
    fun highlightAdditionalField(id: String, isNeedShowErrorBlock: Boolean = false, withFocus: Boolean = false) {
        // This is a substring match on the node id, so a short id can hit a longer one, and only
        // the first match in child order is used. Children without an id never match.
        parametersTabContent.children.find { child -> child.id?.contains(id) ?: false }?.let { child ->
            if (child is TextAreaWithError) {
                // A field already in error is skipped, so calling this again neither shakes nor
                // scrolls it a second time.
                if (!child.isFieldInErrorState()) {
                    child.setNotValid(isNeedShowErrorBlock)
                    child.shakeField()
                    if (withFocus) {
                        ensureVisible(child)
                    }
                }
            }
        }
    }

    fun highlightSolution(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {
        // Unlike highlightAdditionalField, there is no check for an existing error here, so every
        // call shakes the field again.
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
        ticketDeadline.shake()
        if (withFocus) {
            ensureVisible(ticketDeadline)
        }
    }

    fun isDeadlineValidDate(deadline: String): Boolean {
        return ticketDeadline.isDeadlineValidDate(deadline)
    }

    fun isExecutorModelEmpty(): Boolean {
        // The executor counts as empty only when its model is null.
        return ticketExecutor.model == null
    }

    fun clearInitiator() {
        // Clearing also drops any error shown on the field. The shake signals the reset to the
        // user.
        ticketInitiator.model = null
        ticketInitiator.removeError()
        ticketInitiator.shake()
    }

    fun clearExecutor() {
        ticketExecutor.model = null
        ticketExecutor.removeError()
        ticketExecutor.shake()
    }

    fun clearTicketKinds() {
        ticketKind.clearContactsList()
        ticketKind.removeError()
        // The field is marked valid after its error is removed, so the emptied list does not show
        // as an error.
        ticketKind.setValid()
    }

    fun clearTicketStatuses() {
        // userData is reset together with the items, so no value from the old status list is left
        // on the button.
        ticketStatusButton.items.clear()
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
        ticketType.setDeactivate(isDisabled)
    }

    fun setDeadline(deadline: String) {
        ticketDeadline.setDeadline(deadline)
    }

    fun isDeadlineForcedText(): Boolean {
        return ticketDeadline.isDeadlineForcedText()
    }

    fun setDuration(durationInSeconds: Long) {
        // The seconds are narrowed to Int, so the input must fit in Int range. Long.toInt keeps
        // only the low 32 bits.
        ticketDuration.setDuration(durationInSeconds.toInt())
    }

    fun setDisableTypeMenuButton(isDisabled: Boolean) {
        // Unlike changeTypesDisabled, this also empties the type list, whatever isDisabled is.
        ticketType.clearContactsList()
        ticketType.setDeactivate(isDisabled)
    }

    fun setSupportLine(line: BasePersonModel, isDisable: Boolean = false) {
        ticketLine.model = line
        // The field is marked filled after the model is set, so its state matches the new value.
        ticketLine.changeState(FieldState.FilledState)
        ticketLine.setDeactivate(isDisable)
    }

    fun setInitiator(initiator: BasePersonModel, isDisable: Boolean = false) {
        ticketInitiator.model = initiator
        ticketInitiator.changeState(FieldState.FilledState)
        ticketInitiator.setDeactivate(isDisable)
    }

    fun setAuthor(author: BasePersonModel) {
        ticketAuthor.model = author
        ticketAuthor.changeState(FieldState.FilledState)
        // The author is always locked once set. This method takes no flag to keep it editable.
        ticketAuthor.setDeactivate(true)
    }

    fun setExecutor(executor: BasePersonModel, isDisable: Boolean = false) {
        ticketExecutor.model = executor
        ticketExecutor.changeState(FieldState.FilledState)
        ticketExecutor.setDeactivate(isDisable)
    }

    fun setInitiatorLoadMoreItems(loadMoreItems: suspend () -> Unit) {
        ticketInitiator.setOnNeedMoreItems(loadMoreItems)
    }

    fun getCurrentSummaryText(): String {
        return summaryTicketTextField.valueField
    }

    fun getCurrentDescriptionText(): String {
        return descriptionTicketTextField.valueField
    }

    fun getCurrentSolutionText(): String {
        return solutionTicketTextField.valueField
    }

    fun getDeadlineValueText(): String {
        return ticketDeadline.valueField
    }

    fun getDurationHoursAndMinutes(): Pair<Int, Int> {
        return ticketDuration.getHoursAndMinutes(ticketDuration.valueField)
    }

    fun getCurrentShadowingState(): Boolean {
        return eyeButton.state == EyeButton.EyeButtonState.ON
    }

    fun isSummaryEmpty(): Boolean {
        // isEmpty counts whitespace as content, so a summary of only spaces is not empty here. The
        // same holds for the other text checks below.
        return summaryTicketTextField.valueField.isEmpty()
    }

    fun isDescriptionEmpty(): Boolean {
        return descriptionTicketTextField.valueField.isEmpty()
    }

    fun isSolutionEmpty(): Boolean {
        return solutionTicketTextField.valueField.isEmpty()
    }

    fun isDeadlineEmpty(): Boolean {
        return ticketDeadline.isEmpty()
    }

    fun isDurationEmpty(): Boolean {
        return ticketDuration.valueField.isEmpty()
    }

    fun isDeadlineValid(): Boolean {
        return ticketDeadline.fieldSkinBase.checkValue()
    }

    fun setDeadlineValid() {
        ticketDeadline.setValid()
    }

    fun showTabWithErrors() {
        // The description tab is checked first, so it wins when both tabs hold errors. If neither
        // does, the selected tab stays the same.
        if (isDescriptionTabNodeInErrorState()) {
            ticketTabPane.selectTab(TicketTabPane.SelectedTab.DESCRIPTION)
        } else if (isParametersTabNodeInErrorState()) {
            ticketTabPane.selectTab(TicketTabPane.SelectedTab.PARAMETERS)
        }
    }

    private fun isParametersTabNodeInErrorState() =
        parametersTabContent.children.any { it is BaseFieldWithError && it.isFieldInErrorState() }

    private fun isDescriptionTabNodeInErrorState() =
        ticketMainPane.children.any { it is BaseFieldWithError && it.isFieldInErrorState() }

    fun setVvalueAfterMaximized() {
        scrollTicketMainPane.vvalue = savedMaximizedVvalue
    }

    /**
     * This must run before the window is maximized. Otherwise setVvalueAfterMaximized restores
     * whatever was saved last, or 0.0, the top, if nothing was.
     */
    fun saveVvalueBeforeMaximized() {
        savedMaximizedVvalue = scrollTicketMainPane.vvalue
        savedScrollPaneHeight = calculateScrollPaneHeightOnScreen()
    }

}
