package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.ui.custom.BasePersonModel
import com.fenteno.desktop.ui.custom.controls.buttons.EyeButton
import com.fenteno.desktop.ui.custom.controls.field.BaseFieldWithError
import com.fenteno.desktop.ui.custom.controls.field.ContactChooseField
import com.fenteno.desktop.ui.custom.controls.field.FieldState
import com.fenteno.desktop.ui.custom.controls.field.TicketComboboxField
import com.fenteno.desktop.ui.custom.controls.field.TicketTabPane
import com.fenteno.desktop.ui.custom.controls.field.textfields.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.ui.custom.controls.field.textfields.DurationTextField
import com.fenteno.desktop.ui.custom.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment
import com.fenteno.desktop.utils.ensureVisible
import com.fenteno.desktop.utils.shake
import javafx.scene.control.MenuButton
import javafx.scene.control.ScrollPane
import javafx.scene.layout.VBox

class TicketsController : BaseController<TicketsFragment>() {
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
    private lateinit var ticketChannel : TicketComboboxField

    private lateinit var ticketDeadline: DateHourMaskedTextFieldWithError
    private lateinit var ticketDuration: DurationTextField

    private lateinit var eyeButton: EyeButton
    internal lateinit var ticketStatusButton: MenuButton

    private lateinit var summaryTicketTextField: TextAreaWithError
    private lateinit var descriptionTicketTextField: TextAreaWithError
    private lateinit var solutionTicketTextField: TextAreaWithError

    private lateinit var ticketTabPane : TicketTabPane

    private var savedMaximizedVvalue : Double = 0.0
    private var savedScrollPaneHeight : Double = 0.0

    /**
     * withFocus only adds ensureVisible, which scrolls the field into view; the error is marked
     * either way.
     */
    fun highlightKind(isNeedShowErrorBlock : Boolean = true, withFocus : Boolean = false) {
        ticketKind.highlightError(isNeedShowErrorBlock)
        if (withFocus)
            ensureVisible(ticketKind)
    }

    fun highlightType(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {
        ticketType.highlightError(isNeedShowErrorBlock)
        if (withFocus)
            ensureVisible(ticketType)
    }

    fun highlightChannel(isNeedShowErrorBlock : Boolean = true, withFocus: Boolean = false) {
        ticketChannel.highlightError(isNeedShowErrorBlock)
        if (withFocus)
            ensureVisible(ticketChannel)
    }

    fun highlightLine(isNeedShowErrorBlock : Boolean = true, withFocus: Boolean = false) {
        ticketLine.highlightError(isNeedShowErrorBlock)
        if (withFocus)
            ensureVisible(ticketLine)
    }

    fun highlightAuthor(isNeedShowErrorBlock : Boolean = true, withFocus: Boolean = false) {
        ticketAuthor.highlightError(isNeedShowErrorBlock)
        if (withFocus)
            ensureVisible(ticketAuthor)
    }

    fun highlightInitiator(isNeedShowErrorBlock : Boolean = true, withFocus: Boolean = false) {
        ticketInitiator.highlightError(isNeedShowErrorBlock)
        if (withFocus)
            ensureVisible(ticketInitiator)
    }

    fun highlightExecutor(isNeedShowErrorBlock : Boolean = true, withFocus: Boolean = false) {
        ticketExecutor.highlightError(isNeedShowErrorBlock)
        if (withFocus)
            ensureVisible(ticketExecutor)
    }

    /**
     * Unlike the other highlight methods, the error block is hidden by default here.
     */
    fun highlightAdditionalField(id : String, isNeedShowErrorBlock: Boolean = false, withFocus: Boolean = false) {
        // Only the first parameters-tab node whose id contains the given id is highlighted
        parametersTabContent
            .children
            .firstOrNull {it.id?.contains(id) == true }
            ?.let {
                // Only a text area not already in error is marked and shaken, so repeated
                // validation does not shake it again; nodes of any other type are never
                // highlighted here.
                if (it is TextAreaWithError && !it.isFieldInErrorState){
                    it.setNotValid(isNeedShowErrorBlock)
                    it.shakeField()
                    if (withFocus)
                        ensureVisible(it)
                }
            }

    }


    /**
     * Text areas are shaken on every call, even when already in error.
     */
    fun highlightSolution(isNeedShowErrorBlock : Boolean = true, withFocus: Boolean = false){
        solutionTicketTextField.shakeField()
        solutionTicketTextField.setNotValid(isNeedShowErrorBlock)
        if (withFocus)
            ensureVisible(solutionTicketTextField)
    }

    fun highlightSummary(isNeedShowErrorBlock : Boolean = true, withFocus: Boolean = false) {
        summaryTicketTextField.shakeField()
        summaryTicketTextField.setNotValid(isNeedShowErrorBlock)
        if(withFocus)
            ensureVisible(summaryTicketTextField)
    }

    fun highlightDescription(isNeedShowErrorBlock : Boolean = true, withFocus: Boolean = false) {
        descriptionTicketTextField.shakeField()
        descriptionTicketTextField.setNotValid(isNeedShowErrorBlock)
        if (withFocus)
            ensureVisible(descriptionTicketTextField)
    }

    fun highlightDeadline(withFocus: Boolean = false) {
        ticketDeadline.setNotValid()
        shake(ticketDeadline)
        if (withFocus)
            ensureVisible(ticketDeadline)
    }

    fun isDeadlineValidDate(deadline: String) = ticketDeadline.isDeadlineValidDate(deadline)

    /**
     * A null model means no executor has been chosen.
     */
    fun isExecutorModelEmpty() = ticketExecutor.model == null

    /**
     * The model and error are both cleared, then the field shakes to show that it was reset.
     */
    fun clearInitiator() {
        ticketInitiator.model = null
        ticketInitiator.removeError()
        shake(ticketInitiator)
    }

    fun clearExecutor() {
        ticketExecutor.model = null
        ticketExecutor.removeError()
        shake(ticketExecutor)
    }

    /**
     * Clears the items, then removes the error and sets the field valid, so an emptied list shows
     * no error.
     */
    fun clearTicketKinds(){
        ticketKind.clearContactsList()
        ticketKind.removeError()
        ticketKind.setValid()
    }

    /**
     * userData is cleared together with the items so no stale status remains attached to the
     * button.
     */
    fun clearTicketStatuses() {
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

    fun changeTypesDisabled(isDisabled: Boolean){
        ticketType.setDeactivate(isDisabled)
    }

    fun setDeadline(deadline : String) {
        ticketDeadline.setDeadline(deadline)
    }

    fun isDeadlineForcedText() = ticketDeadline.isDeadlineForcedText()

    /**
     * Converting to Int keeps only the low 32 bits, so durations above Int.MAX_VALUE seconds wrap
     * around.
     */
    fun setDuration(durationInSeconds : Long) {
        ticketDuration.setDuration(durationInSeconds.toInt())
    }

    /**
     * Unlike changeTypesDisabled, this also empties the type list.
     */
    fun setDisableTypeMenuButton(isDisabled : Boolean){
        ticketType.clearContactsList()
        ticketType.setDeactivate(isDisabled)
    }

    /**
     * By default the field stays editable after it is filled.
     */
    fun setSupportLine(line: BasePersonModel, isDisable : Boolean = false) {
        ticketLine.model = line
        ticketLine.changeState(FieldState.FilledState)
        ticketLine.setDeactivate(isDisable)
    }

    fun setInitiator(initiator: BasePersonModel, isDisable : Boolean = false){
        ticketInitiator.model = initiator
        ticketInitiator.changeState(FieldState.FilledState)
        ticketInitiator.setDeactivate(isDisable)
    }

    /**
     * The author is always locked, whatever the other setters allow.
     */
    fun setAuthor(author: BasePersonModel) {
        ticketAuthor.model = author
        ticketAuthor.changeState(FieldState.FilledState)
        ticketAuthor.setDeactivate(true)
    }

    fun setExecutor(executor : BasePersonModel, isDisable : Boolean = false) {
        ticketExecutor.model = executor
        ticketExecutor.changeState(FieldState.FilledState)
        ticketExecutor.setDeactivate(isDisable)
    }

    fun setInitiatorLoadMoreItems(loadMoreItems : suspend () -> Unit) {
        ticketInitiator.setOnNeedMoreItems(loadMoreItems)
    }

    fun getCurrentSummaryText() = summaryTicketTextField.valueField

    fun getCurrentDescriptionText() = descriptionTicketTextField.valueField

    fun getCurrentSolutionText() = solutionTicketTextField.valueField

    fun getDeadlineValueText() = ticketDeadline.valueField

    /**
     * Parses the current text of the duration field on every call.
     */
    fun getDurationHoursAndMinutes() = ticketDuration.getHoursAndMinutes(ticketDuration.valueField)

    fun getCurrentShadowingState(): Boolean = eyeButton.state == EyeButton.EyeButtonState.ON

    fun isSummaryEmpty() : Boolean = summaryTicketTextField.valueField.isEmpty()

    fun isDescriptionEmpty() : Boolean = descriptionTicketTextField.valueField.isEmpty()

    fun isSolutionEmpty() : Boolean = solutionTicketTextField.valueField.isEmpty()

    fun isDeadlineEmpty() : Boolean = ticketDeadline.isEmpty()

    fun isDurationEmpty() : Boolean = ticketDuration.valueField.isEmpty()

    fun isDeadlineValid() : Boolean = ticketDeadline.fieldSkinBase.checkValue()

    fun setDeadlineValid() = ticketDeadline.setValid()

    /**
     * The description tab wins when both tabs hold errors; when neither does, the selected tab is
     * left unchanged.
     */
    fun showTabWithErrors() {
        if (isDescriptionTabNodeInErrorState())
            ticketTabPane.selectTab(TicketTabPane.SelectedTab.DESCRIPTION)
        else if (isParametersTabNodeInErrorState())
            ticketTabPane.selectTab(TicketTabPane.SelectedTab.PARAMETERS)
    }

    /**
     * Only direct children are checked, so a field nested inside another container is not seen.
     */
    private fun isParametersTabNodeInErrorState() =
        parametersTabContent.children.any { (it is BaseFieldWithError && it.isFieldInErrorState) }

    /**
     * Only direct children of the main pane are checked, as for the parameters tab.
     */
    private fun isDescriptionTabNodeInErrorState() =
        this.ticketMainPane.children.any { (it is BaseFieldWithError && it.isFieldInErrorState) }

    /**
     * If nothing was saved yet, this scrolls to the top, since the saved value starts at 0.0.
     */
    fun setVvalueAfterMaximized() {
        scrollTicketMainPane.vvalue = savedMaximizedVvalue
    }

    /**
     * Call this before maximizing and setVvalueAfterMaximized after it. The vvalue is a position
     * within the scroll range, so the same relative position is restored rather than a pixel
     * offset.
     */
    fun saveVvalueBeforeMaximized() {
        savedMaximizedVvalue = scrollTicketMainPane.vvalue
        savedScrollPaneHeight = calculateScrollPaneHeightOnScreen()
    }

    /**
     * localToScene applies the content's transforms, so this is the height in scene units, not the
     * local layout height.
     */
    private fun calculateScrollPaneHeightOnScreen(): Double {
        return scrollTicketMainPane
            .content
            .localToScene(scrollTicketMainPane.content.boundsInLocal)
            .height
    }
}
