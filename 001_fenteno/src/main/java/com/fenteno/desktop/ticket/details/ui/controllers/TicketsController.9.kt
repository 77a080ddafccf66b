package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.base.ui.utils.computeTextListWidthByScreenWidth
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.Type.*
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticket.details.base.controls.buttons.EyeButton
import com.fenteno.desktop.ticket.details.base.controls.fileds.ContactChooseField
import com.fenteno.desktop.ticket.details.base.controls.fileds.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.ticket.details.base.controls.fileds.DurationTextField
import com.fenteno.desktop.ticket.details.base.controls.fileds.TicketComboboxField
import com.fenteno.desktop.ticket.details.base.list.TicketFileContextMenuBuilder
import com.fenteno.desktop.ticket.details.base.list.TicketFileListView
import com.fenteno.desktop.ticket.details.base.models.TicketStatusModel
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment
import com.fenteno.desktop.ui.controllers.BaseController
import javafx.fxml.FXML
import javafx.scene.Node
import javafx.scene.control.MenuButton
import javafx.scene.control.ScrollPane
import javafx.scene.control.SplitPane
import javafx.scene.control.Tooltip
import javafx.scene.layout.StackPane
import javafx.scene.text.Text

class TicketsController(
    private val localeService: ILocale
) : BaseController<TicketsFragment>() {

    /**
     * This is the content height in scene coordinates, so any transforms on the content are
     * included.
     */
    private fun calculateScrollPaneHeightOnScreen(): Double =
        scrollTicketMainPane.content.localToScene(scrollTicketMainPane.content.boundsInLocal).height

    private fun onFieldTooltip(event: TicketsTooltipEvent) {
        when (event.type) {
            // An empty selection returns before the tooltip is installed. Kind, channel and type
            // do the same.
            PRIORITY -> if (ticketPriority.selectedItem?.text.isNotNullOrEmpty()) showPlainTooltip(ticketPriority.selectedItem?.text, localeService.tr("ticket_tooltip.priority_description")) else return
            KIND -> if (ticketKind.selectedItem?.text.isNotNullOrEmpty()) showPlainTooltip(ticketKind.selectedItem?.text, localeService.tr("ticket_field.service")) else return
            CHANNEL -> if (ticketChannel.selectedItem?.text.isNotNullOrEmpty()) showPlainTooltip(ticketChannel.selectedItem?.text, localeService.tr("ticket_field.channel")) else return
            DEADLINE -> showPlainTooltip(ticketDeadline.deadlineTextForTooltip, localeService.tr("tickets.deadline_label"))
            DURATION -> showPlainTooltip(ticketDuration.digitalDurationForTooltip, localeService.tr("tickets.duration_label"))
            STATUS -> showPlainTooltip(ticketStatusButton.text, localeService.tr("ticket_field.status"))
            INITIATOR -> showPlainTooltip(ticketInitiator.firstLineText, localeService.tr("ticket_field.initiator"))
            INITIATOR_POST -> showPlainTooltip(ticketInitiator.secondLineText, localeService.tr("chat.side_post"))
            INITIATOR_DEPARTMENT -> showPlainTooltip(ticketInitiator.secondLineText, localeService.tr("profile.department_name"))
            INITIATOR_COUNTERPART -> showPlainTooltip(ticketInitiator.secondLineText, localeService.tr("ticket_tooltip.counterpart"))
            EXECUTOR -> showPlainTooltip(ticketExecutor.firstLineText, localeService.tr("ticket_field.executor"))
            EXECUTOR_POST -> showPlainTooltip(ticketExecutor.secondLineText, localeService.tr("chat.side_post"))
            EXECUTOR_DEPARTMENT -> showPlainTooltip(ticketExecutor.secondLineText, localeService.tr("profile.department_name"))
            EXECUTOR_COUNTERPART -> showPlainTooltip(ticketExecutor.secondLineText, localeService.tr("ticket_tooltip.counterpart"))
            AUTHOR -> showPlainTooltip(ticketAuthor.firstLineText, localeService.tr("ticket_field.author"))
            AUTHOR_POST -> showPlainTooltip(ticketAuthor.secondLineText, localeService.tr("chat.side_post"))
            AUTHOR_DEPARTMENT -> showPlainTooltip(ticketAuthor.secondLineText, localeService.tr("profile.department_name"))
            AUTHOR_COUNTERPART -> showPlainTooltip(ticketAuthor.secondLineText, localeService.tr("ticket_tooltip.counterpart"))
            LINE -> showPlainTooltip(ticketLine.firstLineText, localeService.tr("ticket_field.line"))
            LINE_COUNTERPART -> showPlainTooltip(ticketLine.secondLineText, localeService.tr("ticket_field.line"))
            TYPE -> if (ticketType.selectedItem?.text.isNotNullOrEmpty()) showPlainTooltip(ticketType.selectedItem?.text, localeService.tr("ticket_field.type")) else return
            EYE -> {
                // The text names the action a click would take: when tracking is ON it offers to
                // untrack.
                if (eyeButton.state == EyeButton.EyeButtonState.ON) {
                    showPlainTooltip(localeService.tr("ticket_tooltip.untrack"), null)
                } else showPlainTooltip(localeService.tr("ticket_tooltip.track"), null)
            }
            else -> return
        }

        // This assumes the event target is a Node; any other target makes the cast throw.
        showTooltip(event.state, event.target as Node)
    }

    override fun onLocaleChange() {
        setupLabels()

        createFieldMenu()

        // Sets the current duration again after a locale change, which rebuilds the field from the
        // same hours and minutes.
        ticketDuration.apply {
            with(hoursAndMinutes) {
                // Converts the hours and minutes pair to seconds, for example (1, 30) gives (60 +
                // 30) * 60 = 5400.
                val result = (first.toInt() * 60 + second.toInt()) * 60
                setDuration(result)
            }
        }
    }

    private fun showTooltip(state: TicketsTooltipEvent.State, target: Node) {
        when (state) {
            // One shared tooltip instance is installed on, and removed from, whichever field
            // raised the event.
            TicketsTooltipEvent.State.SHOW -> Tooltip.install(target, tooltip)
            TicketsTooltipEvent.State.HIDE -> Tooltip.uninstall(target, tooltip)
        }
    }

    private fun showPlainTooltip(value: String?, description: String?) {
        // Null values and the placeholder texts are never shown, so the tooltip keeps its previous
        // content.
        if (value == null || value == localeService.tr("tickets.parameters.no_selection_options") || value == localeService.tr("tickets.parameters.menu_placeholder")) {
            return
        }
        // Without a description, only the value text counts toward the tooltip width.
        tooltipDescription.text = if (description == null) "" else "$description:"
        tooltipValue.text = value
        if (description == null) {
            tooltip.updateTooltipText(computeTextListWidthByScreenWidth(mainTicketContainer, listOf(tooltipValue)))
        } else tooltip.updateTooltipText(computeTextListWidthByScreenWidth(mainTicketContainer, listOf(tooltipDescription, tooltipValue)))
    }

    //Главный контейнер
    @FXML
    private lateinit var mainTicketContainer: StackPane

    //сплит
    @FXML
    private lateinit var mainTicketSplitPane: SplitPane

    //--- Первый скроллпайн (левая таб панель)
    @FXML
    private lateinit var scrollTicketMainPane: ScrollPane

    //--- Блок с контактами
    @FXML
    private lateinit var ticketLine: ContactChooseField

    @FXML
    private lateinit var ticketInitiator: ContactChooseField

    @FXML
    private lateinit var ticketAuthor: ContactChooseField

    @FXML
    private lateinit var ticketExecutor: ContactChooseField

    //--- Блок параметров
    /* Приоритет */
    @FXML
    private lateinit var ticketPriority: TicketComboboxField

    /* Вид */
    @FXML
    private lateinit var ticketKind: TicketComboboxField

    /* Тип */
    @FXML
    private lateinit var ticketType: TicketComboboxField

    /* Канал */
    @FXML
    private lateinit var ticketChannel: TicketComboboxField

    /* Дедлайн */
    @FXML
    private lateinit var ticketDeadline: DateHourMaskedTextFieldWithError

    /* Трудозатраты */
    @FXML
    private lateinit var ticketDuration: DurationTextField

    //--- Блок файлов
    private lateinit var ticketFileContextMenuBuilder: TicketFileContextMenuBuilder

    @FXML
    private lateinit var ticketFileListView: TicketFileListView

    @FXML
    private lateinit var addFileIcon: IconButton

    @FXML
    private lateinit var downloadAllFilesIcon: IconButton

    //--- Бегунок
    @FXML
    private lateinit var eyeButton: EyeButton

    //--- Блок вкладок
    @FXML
    private lateinit var parametersTabScrollPane: ScrollPane

    //--- Блок главный инфы
    //статус
    @FXML
    internal lateinit var ticketStatusButton: MenuButton

    //Заголовок главной инфы
    @FXML
    private lateinit var summaryTicketTextField: TextAreaWithError

    // Описание главной инфы
    @FXML
    private lateinit var descriptionTicketTextField: TextAreaWithError

    @FXML
    private lateinit var tooltipDescription: Text
    @FXML
    private lateinit var tooltipValue: Text
    @FXML
    private lateinit var tooltip: LocalizedTooltip


    private fun clearTicketStatusButtonColor() {
        TicketStatusModel.Type.values().forEach {
            ticketStatusButton.styleClass.remove(it.statusColor)
        }
    }

    private fun ticketStatusButtonSetColor(colorStyle: String) {
        ticketStatusButton.styleClass.add(colorStyle)
    }

    private fun updateStatusButton(statusModel: TicketStatusModel) {
        // Removes every status colour first so the button carries only the colour of the new
        // status.
        clearTicketStatusButtonColor()
        ticketStatusButtonSetColor(statusModel.type.statusColor)
        statusButtonCheckNeedArrow()
        // Items are copied out and the menu emptied before restyling, then added back in the same
        // order.
        val itemsTemp = ticketStatusButton.items.toMutableList()
        ticketStatusButton.items.clear()
        itemsTemp.forEach {
            (it.styleClass).removeAll("selected", "medium")
        }
        // The item whose userData equals the status id is marked. If none matches, the button
        // keeps its previous text and userData, and no item is marked.
        val menuItem = itemsTemp.firstOrNull { it.userData == statusModel.id }
        if (menuItem != null) {
            ticketStatusButton.text = menuItem.text
            ticketStatusButton.userData = menuItem.userData
            menuItem.styleClass.addAll("selected", "medium")
        }
        ticketStatusButton.items.addAll(itemsTemp)
    }

    private fun statusButtonCheckNeedArrow() {
        with(ticketStatusButton) {
            // The arrow is shown only when the status is not finished and the button is enabled.
            // The contains checks keep the class from being added twice.
            if (fragment.checkCurrentStatusIsFinished() || disableProperty().value) {
                //Убираем стрелочку
                if(styleClass.contains("with-arrow")) {
                    styleClass.removeIf { it == "with-arrow" }
                }
            } else {
                //Добавляем стрелочку
                if(!styleClass.contains("with-arrow")) {
                    styleClass.add("with-arrow")
                }
            }
        }
    }

    fun setValidTextAreaFields() {
        // Only fields that are currently in error are reset.
        if (summaryTicketTextField.isFieldInErrorState) {
            summaryTicketTextField.setValid()
        }
        if (descriptionTicketTextField.isFieldInErrorState) {
            descriptionTicketTextField.setValid()
        }
    }

    fun setDividerPosition(position: Double) {
            // Only the first divider is moved, so the split pane needs at least one divider or
            // this throws.
            mainTicketSplitPane.dividers[0].position = position
    }

    fun activateChooseFileIcon() {
        addFileIcon.isDisable = false
    }

    fun deActivateChooseFileIcon() {
        addFileIcon.isDisable = true
    }

    fun activateDownloadAllFileIcon() {
        downloadAllFilesIcon.isDisable = false
    }

    fun deActivateDownloadAllFileIcon() {
        downloadAllFilesIcon.isDisable = true
    }

    private fun onDeleteFileClick() {
        ticketFileListView.selectionModel.selectedItem?.also {
            // Files cannot be deleted once the ticket status is finished.
            if (!fragment.checkCurrentStatusIsFinished()) {
                fragment.onDeleteFileClick(it)
            }
        }
    }

    private fun copySelectedFileToBuffer() {
        ticketFileListView.selectionModel.selectedItem?.also {
            fragment.copySelectedFileToBuffer(it)
        }
    }

    private fun onDownloadFileClick() {
        ticketFileListView.selectionModel.selectedItem?.also {
            // A file without a fileId is not downloaded.
            it.fileId?.also { fileId ->
                fragment.onDownloadFileClick(fileId)
            }
        }
    }

    internal fun onDownloadAllFilesClick() {
        fragment.onDownloadAllFilesClick()
    }

    private fun saveAsFileClick() {
        ticketFileListView.selectionModel.selectedItem?.also {
            fragment.saveAsFileClick(it)
        }
    }

    private fun onOpenInDirectory() {
        ticketFileListView.selectionModel.selectedItem?.also {
            fragment.showFileInDirectory(it)
        }
    }

    private fun showFile() {
        ticketFileListView.selectionModel.selectedItem?.also {
            fragment.showFile(it)
        }
    }

    fun getParametersScrollVValue(): Double {
        // The ScrollPane vvalue runs from 0 (top) to 1 (bottom) with the default bounds.
        return parametersTabScrollPane.vvalue
    }

    fun setParametersScrollVValue(vValue: Double) {
        parametersTabScrollPane.vvalue = vValue
    }

    fun changeEmptyFilesListPlaceholder(isNewTicket: Boolean) {
        ticketFileListView.changeEmptyFilesListPlaceholder(isNewTicket)
    }

    fun setTicketMainContentMinHeightDiff(diff: Double) {
        // Both minimum heights shrink by the same diff. For example, a diff of 100 gives 320.
        mainTicketContainer.minHeight = 420.0 - diff
        mainTicketSplitPane.minHeight = 420.0 - diff
    }

    fun showFileContextMenu(screenX: Double, screenY: Double) {
        ticketFileContextMenuBuilder.contextMenu.show(ticketFileListView, screenX, screenY)
    }

    fun isStatusButtonFilled(): Boolean {
        // The button counts as filled once it has at least one status item.
        return ticketStatusButton.items.isNotEmpty()
    }

    fun getSelectedStatusId(): String {
        // This throws if userData is null or not a String, for example before any status has been
        // matched in updateStatusButton.
        return ticketStatusButton.userData as String
    }

    private fun stopAllAnimationTimeline() {
        ticketFileListView.stopAllAnimationTimeline()
    }
}
