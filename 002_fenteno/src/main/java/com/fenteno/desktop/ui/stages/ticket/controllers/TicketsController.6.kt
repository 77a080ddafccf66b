package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.utils.checkAcceptSendFiles
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.domain.entities.tickets.ITicketAdditionalField
import com.fenteno.desktop.ui.custom.controls.field.ContactChooseField
import com.fenteno.desktop.ui.custom.controls.field.FieldState
import com.fenteno.desktop.ui.custom.controls.field.TicketComboboxField
import com.fenteno.desktop.ui.custom.controls.field.TicketTabPane
import com.fenteno.desktop.ui.custom.controls.field.textfields.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.ui.custom.controls.field.textfields.DurationTextField
import com.fenteno.desktop.ui.custom.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.ui.stages.ticket.enums.TicketSearchFieldType
import com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment
import com.fenteno.desktop.utils.fadeIn
import com.fenteno.desktop.utils.fadeOut
import com.fenteno.desktop.utils.ensureVisible
import com.fenteno.desktop.utils.shake
import javafx.scene.Node
import javafx.scene.control.MenuButton
import javafx.scene.control.OverrunStyle
import javafx.scene.control.ProgressIndicator
import javafx.scene.input.DragEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

class TicketsController : BaseController<TicketsFragment>() {
    private lateinit var loadPlaceholder: ProgressIndicator
    private lateinit var lockUiPlaceholder: StackPane
    private lateinit var container: StackPane
    private lateinit var ticketContainer: BorderPane

    private var currentTabNode: Node? = null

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

    private lateinit var bottomPanel: BorderPane
    private lateinit var messageFieldStack: StackPane
    private lateinit var leftButtonsPanel: AnchorPane
    private lateinit var rightButtonsPanel: AnchorPane

    private lateinit var ticketStatusButton: MenuButton

    private lateinit var summaryTicketTextField: TextAreaWithError
    private lateinit var descriptionTicketTextField: TextAreaWithError

    private lateinit var solutionTicketTextField: TextAreaWithError

    private lateinit var ticketTabPane: TicketTabPane
    

    /**
     * All four slots are cleared before refilling so that no node sits in two slots at once when
     * the same nodes are placed again around a new top panel.
     */
    private fun setTopPanel(panel: Node) {
        bottomPanel.top = null
        bottomPanel.left = null
        bottomPanel.right = null
        bottomPanel.center = null
        bottomPanel.top = panel
        bottomPanel.center = messageFieldStack
        bottomPanel.right = rightButtonsPanel
        bottomPanel.left = leftButtonsPanel

    }


    fun showFilesTab() {
        ticketTabPane.selectTab(TicketTabPane.SelectedTab.FILES)
    }

    


    private fun isAcceptSendFiles(fileSize: Long, fileCount: Int): Boolean {
        return fragment.isAcceptSendFiles(fileSize, fileCount)
    }

    
    private fun isFilesCanBeUpload(dragEvent: DragEvent): Boolean {
        // A drag upload is allowed only in view mode, only for a status that is not finished, and
        // only when the dragged files pass checkAcceptSendFiles.
        return fragment.checkTicketInViewMode() &&
                !fragment.checkCurrentStatusIsFinished() &&
                dragEvent.checkAcceptSendFiles()
    }

    
    private fun isFilesCanBeUploadFromClipboard(): Boolean {
        // Same rule as drag upload, minus the file check, which the drag event alone provides.
        return fragment.checkTicketInViewMode() &&
                !fragment.checkCurrentStatusIsFinished()
    }


    /**
     * Вызываем поиск, делаем первое появление формы
     */
    private fun makeSearch(field: ContactChooseField, fieldType: TicketSearchFieldType, newValue: String) {
        // The progress view is set and the old list cleared before the search is sent, so stale
        // contacts never show while new results load.
        field.fieldSkinBase.setViewHolderProgressIndicator()
        field.clearContactsList()
        field.fieldSkinBase.showPopup(fieldType != TicketSearchFieldType.INITIATOR, 0)
        fragment.emitSearchText(fieldType, newValue)
    }


    /**
     * Обрабатывает изменение состояния поля и запускает поиск, если это раскрытое поле
     */
    private fun changeStageProperty(fieldId: String, fieldType: TicketSearchFieldType, newValue: FieldState) {
        // Every state change updates the search job; the default contact list is requested only on
        // entering SearchState.
        changeSearchJobByFieldState(newValue)
        if (newValue == FieldState.SearchState) {
            fragment.showDefaultContactList(fieldType, fieldId)
        }
    }


    fun createAdditionalField(field: ITicketAdditionalField) {
        val children = parametersTabContent.children
        val textArea = TextAreaWithError(1000, 33.0, true).apply {
            // The "additionalField" prefix is how the later filters find these fields, so it must
            // match the text they search for.
            id = "additionalField_${field.id}"
            setVisibleAndManaged(true)
            setLabel(field.name)
            setPromptText(
                computeClippedText(
                    FontUtils.FONT_14,
                    field.hint,
                    OverrunStyle.ELLIPSIS,
                    "...",
                    ticketTabPane.width - 60.0,
                )
            )
            setValueField(field.value)
            this.valueFieldProperty.addListener { value, oldValue, newValue -> this@TicketsController.onAdditionalFieldValueChanged(field, this, value, oldValue, newValue) }
            setRequired(false)
            setLabelTextParameters(FontUtils.getFont(FontUtils.Style.REGULAR, 14.0), NORMAL_LABEL_COLOR)
            defaultLabelColor = NORMAL_LABEL_COLOR
            VBox.setVgrow(this, Priority.NEVER)
        }

        children.add(textArea)
    }

    

    

    /**
     * Назначает колбэки doOnSelectField для корректного перемещения на доп. поля
     */
    fun updateDoOnTabAdditionalFields() {
        val children = parametersTabContent.children

        // Every node whose id contains "additionalField" is cast to TextAreaWithError, so only
        // such fields may carry that id.
        val additionalFields = children.filter { it.id?.contains("additionalField") == true }.map { it as TextAreaWithError }

        // Fields added after this call get no callback, so it must run again once new additional
        // fields are created.
        additionalFields.forEach { field -> field.setDoOnSelectField { this@TicketsController.currentTabNode = field } }

    }

    fun clearAdditionalFields() {
        val children = parametersTabContent.children
        children.removeIf { this@TicketsController.isRemovableAdditionalField(it) }
    }

    private fun enableAdditionalFields(isEnabled: Boolean) {
        val children = parametersTabContent.children

        val additionalFields = children.filter { it is TextAreaWithError && it.id?.contains("additionalField") == true }
        additionalFields.forEach { field ->
            (field as TextAreaWithError).setEditable(isEnabled)
        }
    }





    

    /**
     * Показывает или скрывает блокировку UI по значению isLocked
     */
    fun showLockUiPlaceholder(isLocked: Boolean) {
        if (isLocked) {
            val children = container.children
            // The placeholder starts fully transparent so the fade-in begins from nothing; it is
            // added last, so it stacks above the ticket in the StackPane.
            lockUiPlaceholder.opacity = 0.0
            lockUiPlaceholder.fadeIn()
            children.addAll(lockUiPlaceholder)
        } else
            lockUiPlaceholder.fadeOut {
                val children = container.children
                children.removeIf { this@TicketsController.isLockUiPlaceholderNode(it) }
            }
    }



    fun showLoadPlaceholder() {
        // The guard keeps the placeholder from being added twice; the ticket is hidden rather than
        // removed, so its state is kept.
        if (!container.children.contains(loadPlaceholder)) {
            container.children.add(loadPlaceholder)
            ticketContainer.isVisible = false
        }
    }

    fun showTicket() {
        // Removing a placeholder that is not present does nothing, so this is safe to call
        // repeatedly.
        container.children.remove(loadPlaceholder)
        ticketContainer.isVisible = true
    }

    /**
     * Активирует или блокирует все поля заявки
     */
    fun enableAllFields(enable: Boolean) {
        summaryTicketTextField.setEditable(enable)
        descriptionTicketTextField.setEditable(enable)
        solutionTicketTextField.setEditable(enable)
        ticketLine.setDeactivate(!enable)
        ticketInitiator.setDeactivate(!enable)
        ticketExecutor.setDeactivate(!enable)
        ticketAuthor.setDeactivate(!enable)
        ticketStatusButton.disable = !enable
        ticketChannel.setDeactivate(!enable)
        ticketPriority.setDeactivate(!enable)
        ticketKind.setDeactivate(!enable)
        ticketType.setDeactivate(!enable)
        ticketDeadline.setDeactivate(!enable)
        setDurationEnabled(enable)
        enableAdditionalFields(enable)
    }

    /**
     * Активирует поля, доступные для изменения заявки
     */
    fun enableTicketUpdateFields(enable: Boolean) {
        summaryTicketTextField.setEditable(enable)
        descriptionTicketTextField.setEditable(enable)
        solutionTicketTextField.setEditable(enable)
        // Unlike the other fields, line, initiator and author are deactivated when enable is true
        // and activated when it is false.
        ticketLine.setDeactivate(enable)
        ticketInitiator.setDeactivate(enable)
        ticketExecutor.setDeactivate(!enable)
        ticketAuthor.setDeactivate(enable)
        // Disabled only when a status is selected and its list of next statuses is empty; with no
        // selected status or no list the button stays enabled.
        ticketStatusButton.disable = fragment.selectedStatus?.nextStatusesIDs?.isEmpty() == true
        ticketChannel.setDeactivate(!enable)
        ticketPriority.setDeactivate(!enable)
        // Kind and type also stay deactivated while their option lists are empty, even when enable
        // is true.
        ticketKind.setDeactivate(!enable || fragment.isKindsEmpty())
        ticketType.setDeactivate(!enable || fragment.isTypesEmpty())
        ticketDeadline.setDeactivate(!enable)
        setDurationEnabled(enable)
        enableAdditionalFields(enable)
    }

    /**
     * Блокирует все поля, кроме выбора статуса
     */
    fun enableStatusFieldOnly() {
        summaryTicketTextField.setEditable(false)
        descriptionTicketTextField.setEditable(false)
        solutionTicketTextField.setEditable(false)
        ticketLine.setDeactivate(true)
        ticketInitiator.setDeactivate(true)
        ticketExecutor.setDeactivate(true)
        ticketAuthor.setDeactivate(true)

        // The status button is disabled only when its single item has the same userData as the
        // button itself; with zero or several items it stays enabled.
        val onlyCanStatus = ticketStatusButton.items.size == 1 && ticketStatusButton.items.first().userData == ticketStatusButton.userData
        ticketStatusButton.disable = onlyCanStatus
        ticketChannel.setDeactivate(true)
        ticketPriority.setDeactivate(true)
        ticketKind.setDeactivate(true)
        ticketType.setDeactivate(true)
        ticketDeadline.setDeactivate(true)
        setDurationEnabled(false)
        enableAdditionalFields(false)
    }


    /**
     * Устанавливается активность поля и соответсвующая отрисовка
     */
    private fun setDurationEnabled(isEnabled: Boolean) {
        ticketDuration.isEditable = isEnabled
    }


    /**
     * Ошибка при вводе продолжительности в неверном формате
     */
    fun setDurationError(isError: Boolean, withFocus: Boolean = false) {
        if (isError) {
            ticketDuration.setNotValid()
            ticketDuration.shake()
            // The field is scrolled into view only when withFocus is set; clearing the error never
            // moves the view.
            if (withFocus)
                ticketDuration.ensureVisible()
        } else
            ticketDuration.setValid()
    }


    companion object {
        private val NORMAL_LABEL_COLOR = Colors.GREY_90
    }
}
