package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.computeTextListWidthByScreenWidth
import com.fenteno.desktop.ui.custom.controls.buttons.EyeButton
import com.fenteno.desktop.ui.custom.controls.field.ContactChooseField
import com.fenteno.desktop.ui.custom.controls.field.TicketComboboxField
import com.fenteno.desktop.ui.custom.controls.field.textfields.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.ui.custom.controls.field.textfields.DurationTextField
import com.fenteno.desktop.ui.custom.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import com.fenteno.desktop.ui.stages.ticket.files.filelist.TicketFileContextMenuBuilder
import com.fenteno.desktop.ui.stages.ticket.files.filelist.TicketFileListView
import com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment
import com.fenteno.desktop.ui.stages.ticket.models.TicketStatusModel
import com.fenteno.desktop.utils.isNotNullOrEmpty
import javafx.scene.Node
import javafx.scene.control.MenuButton
import javafx.scene.control.ScrollPane
import javafx.scene.control.SplitPane
import javafx.scene.control.Tooltip
import javafx.scene.layout.StackPane
import javafx.scene.text.Text

/**
 * Connects the ticket view's fields, tooltips, status menu and file list to TicketsFragment, which
 * carries out the actions.
 */
class TicketsController : BaseController<TicketsFragment>() {

    companion object {

        private const val STYLE_CLASS_WITH_ARROW = "with-arrow"
        private const val STYLE_CLASS_TICKET_STATUS_SMALL_MENU_ITEM = "medium"
        private const val STYLE_CLASS_TICKET_STATUS_SELECTED_MENU_ITEM = "selected"

    }

    private val mainTicketContainer: StackPane

    private val mainTicketSplitPane: SplitPane

    private var parametersTabScrollPane: ScrollPane

    private val ticketLine: ContactChooseField

    private val ticketInitiator: ContactChooseField

    private val ticketAuthor: ContactChooseField

    private val ticketExecutor: ContactChooseField

    private val ticketPriority: TicketComboboxField

    private val ticketKind: TicketComboboxField

    private val ticketType: TicketComboboxField

    private val ticketChannel: TicketComboboxField

    private val ticketDeadline: DateHourMaskedTextFieldWithError

    private val ticketDuration: DurationTextField

    /**
     * The menu actions act on the file list's selection at the time of the click.
     */
    private val ticketFileContextMenuBuilder = TicketFileContextMenuBuilder(
        onCopyToBuffer = ::copySelectedFileToBuffer,
        onDelete = ::onDeleteFileClick,
        onDownloadFile = ::onDownloadFileClick,
        onSaveAsFile = ::saveAsFileClick,
        onOpenInDirectory = { onOpenInDirectory() },
        onShowFile = { showFile() }
    )

    private val ticketFileListView: TicketFileListView

    private val addFileIcon: IconButton

    private val downloadAllFilesIcon: IconButton

    private val eyeButton: EyeButton

    private val ticketStatusButton: MenuButton

    private var summaryTicketTextField: TextAreaWithError

    private var descriptionTicketTextField: TextAreaWithError

    private val tooltipDescription: Text

    private val tooltipValue: Text

    private val tooltip: LocalizedTooltip

    /**
     * Relabels the view and rebuilds the field menus for the new locale.
     */
    override fun onLocaleChange() {
        setupLabels()
        createFieldMenu()
        // hours and minutes converted to seconds
        val hoursAndMinutes = ticketDuration.getHoursAndMinutes()
        // Reads the current value and writes it back so the field shows it again after the locale
        // switch. For example, 1 h 30 min gives (1 * 60 + 30) * 60 = 5400.
        ticketDuration.setDuration((hoursAndMinutes.first.toInt() * 60 + hoursAndMinutes.second.toInt()) * 60)
    }

    fun onFieldTooltip(event: TicketsTooltipEvent) {
        // Priority, type, kind and channel return early when nothing is selected. The contact,
        // deadline and duration fields always go on to showTooltip.
        when (event.type) {
            TicketsTooltipEvent.Type.PRIORITY -> {
                if (ticketPriority.selectedItem?.text.isNotNullOrEmpty()) {
                    showPlainTooltip(ticketPriority.selectedItem?.text, tr("ticket_tooltip.priority_description"))
                } else {
                    return
                }
            }

            TicketsTooltipEvent.Type.TYPE -> {
                if (ticketType.selectedItem?.text.isNotNullOrEmpty()) {
                    showPlainTooltip(ticketType.selectedItem?.text, tr("ticket_field.type"))
                } else {
                    return
                }
            }

            TicketsTooltipEvent.Type.STATUS -> {
                showPlainTooltip(ticketStatusButton.text, tr("ticket_field.status"))
            }

            TicketsTooltipEvent.Type.INITIATOR -> {
                showPlainTooltip(ticketInitiator.getFirstLineText(), tr("ticket_field.initiator"))
            }

            TicketsTooltipEvent.Type.INITIATOR_POST -> {
                showPlainTooltip(ticketInitiator.getSecondLineText(), tr("chat.side_post"))
            }

            TicketsTooltipEvent.Type.INITIATOR_DEPARTMENT -> {
                showPlainTooltip(ticketInitiator.getSecondLineText(), tr("profile.department_name"))
            }

            TicketsTooltipEvent.Type.INITIATOR_COUNTERPART -> {
                showPlainTooltip(ticketInitiator.getSecondLineText(), tr("ticket_tooltip.counterpart"))
            }

            TicketsTooltipEvent.Type.EXECUTOR -> {
                showPlainTooltip(ticketExecutor.getFirstLineText(), tr("ticket_field.executor"))
            }

            TicketsTooltipEvent.Type.EXECUTOR_POST -> {
                showPlainTooltip(ticketExecutor.getSecondLineText(), tr("chat.side_post"))
            }

            TicketsTooltipEvent.Type.EXECUTOR_DEPARTMENT -> {
                showPlainTooltip(ticketExecutor.getSecondLineText(), tr("profile.department_name"))
            }

            TicketsTooltipEvent.Type.EXECUTOR_COUNTERPART -> {
                showPlainTooltip(ticketExecutor.getSecondLineText(), tr("ticket_tooltip.counterpart"))
            }

            TicketsTooltipEvent.Type.AUTHOR -> {
                showPlainTooltip(ticketAuthor.getFirstLineText(), tr("ticket_field.author"))
            }

            TicketsTooltipEvent.Type.AUTHOR_POST -> {
                showPlainTooltip(ticketAuthor.getSecondLineText(), tr("chat.side_post"))
            }

            TicketsTooltipEvent.Type.AUTHOR_DEPARTMENT -> {
                showPlainTooltip(ticketAuthor.getSecondLineText(), tr("profile.department_name"))
            }

            TicketsTooltipEvent.Type.AUTHOR_COUNTERPART -> {
                showPlainTooltip(ticketAuthor.getSecondLineText(), tr("ticket_tooltip.counterpart"))
            }

            TicketsTooltipEvent.Type.LINE -> {
                showPlainTooltip(ticketLine.getFirstLineText(), tr("ticket_field.line"))
            }

            TicketsTooltipEvent.Type.LINE_COUNTERPART -> {
                showPlainTooltip(ticketLine.getSecondLineText(), tr("ticket_field.line"))
            }

            TicketsTooltipEvent.Type.KIND -> {
                if (ticketKind.selectedItem?.text.isNotNullOrEmpty()) {
                    showPlainTooltip(ticketKind.selectedItem?.text, tr("ticket_field.service"))
                } else {
                    return
                }
            }

            TicketsTooltipEvent.Type.CHANNEL -> {
                if (ticketChannel.selectedItem?.text.isNotNullOrEmpty()) {
                    showPlainTooltip(ticketChannel.selectedItem?.text, tr("ticket_field.channel"))
                } else {
                    return
                }
            }

            TicketsTooltipEvent.Type.DEADLINE -> {
                showPlainTooltip(ticketDeadline.getDeadlineTextForTooltip(), tr("tickets.deadline_label"))
            }

            TicketsTooltipEvent.Type.DURATION -> {
                showPlainTooltip(ticketDuration.getDigitalDurationForTooltip(), tr("tickets.duration_label"))
            }

            TicketsTooltipEvent.Type.EYE -> {
                // The tooltip names the action a click would take: ON offers untrack, otherwise it
                // offers track.
                if (eyeButton.state == EyeButton.EyeButtonState.ON) {
                    showPlainTooltip(tr("ticket_tooltip.untrack"), null)
                } else {
                    showPlainTooltip(tr("ticket_tooltip.track"), null)
                }
            }

            else -> {
                return
            }
        }
        // Reached only when no branch returned. For an empty combobox selection, both SHOW and
        // HIDE are skipped.
        showTooltip(event.state, event.target as Node)
    }

    private fun showTooltip(state: TicketsTooltipEvent.State, target: Node) {
        when (state) {
            TicketsTooltipEvent.State.SHOW -> {
                Tooltip.install(target, tooltip)
            }

            TicketsTooltipEvent.State.HIDE -> {
                Tooltip.uninstall(target, tooltip)
            }
        }

    }

    private fun showPlainTooltip(value: String?, description: String?) {
        // Placeholder texts are compared against their current translations, so a value equal to
        // either one in the active locale is never shown.
        if (value != null && value != tr("tickets.parameters.no_selection_options") && value != tr("tickets.parameters.menu_placeholder")) {
            // The label gets a trailing colon. When there is no description, it is left empty.
            tooltipDescription.text = if (description == null) {
                ""
            } else {
                "$description:"
            }
            tooltipValue.text = value
            // Without a description, only the value text is measured, so the empty description
            // line adds no width.
            if (description == null) {
                tooltip.updateTooltipText(
                    mainTicketContainer.computeTextListWidthByScreenWidth(
                        listOf(tooltipValue)
                    )
                )
            } else {
                tooltip.updateTooltipText(
                    mainTicketContainer.computeTextListWidthByScreenWidth(
                        listOf(
                            tooltipDescription, tooltipValue
                        )
                    )
                )
            }

        } else {
            return
        }
    }


    /**
     * Removes the color class of every status type, whichever one was added before.
     */
    private fun clearTicketStatusButtonColor() {
        TicketStatusModel.Type.values().forEach { statusType ->
            ticketStatusButton.styleClass.remove(statusType.statusColor)
        }
    }

    private fun ticketStatusButtonSetColor(colorStyle: String) {
        ticketStatusButton.styleClass.add(colorStyle)
    }

    private fun updateStatusButton(statusModel: TicketStatusModel) {
        // Old status colors are removed before the new one is added, so exactly one status color
        // class stays on the button.
        clearTicketStatusButtonColor()
        ticketStatusButtonSetColor(statusModel.type.statusColor)
        statusButtonCheckNeedArrow()

        // Items are copied out, cleared and added back in their original order, so every item is
        // restyled before it returns to the menu.
        with(ticketStatusButton.items) {
            val itemsTemp = toMutableList()
            ticketStatusButton.items.clear()

            itemsTemp.forEach {
                it.styleClass.removeAll(STYLE_CLASS_TICKET_STATUS_SELECTED_MENU_ITEM, STYLE_CLASS_TICKET_STATUS_SMALL_MENU_ITEM)
            }

            // The item whose userData equals the status id becomes the selected one and supplies
            // the button's text and userData. With no match, every item loses its selected and
            // medium classes, and the button keeps its previous text and userData.
            val item = itemsTemp.firstOrNull { it.userData == statusModel.id }

            item?.let {
                ticketStatusButton.text = it.text
                ticketStatusButton.userData = it.userData
                it.styleClass.addAll(STYLE_CLASS_TICKET_STATUS_SELECTED_MENU_ITEM, STYLE_CLASS_TICKET_STATUS_SMALL_MENU_ITEM)
            }

            ticketStatusButton.items.addAll(itemsTemp)
        }
    }

    private fun statusButtonCheckNeedArrow() {
        with(ticketStatusButton) {
            // The arrow is shown only while the status is not finished and the button is enabled.
            // isDisable is read only here, so a later enable or disable takes effect on the next
            // updateStatusButton call.
            if (fragment.checkCurrentStatusIsFinished() || isDisable) {
                if (styleClass.contains(STYLE_CLASS_WITH_ARROW)) {
                    styleClass.removeIf { it == STYLE_CLASS_WITH_ARROW }
                }
            } else {
                if (!styleClass.contains(STYLE_CLASS_WITH_ARROW)) {
                    styleClass.add(STYLE_CLASS_WITH_ARROW)
                }
            }
        }
    }

    fun setValidTextAreaFields() {
        // Only fields currently in the error state are reset.
        if (summaryTicketTextField.isFieldInErrorState()) summaryTicketTextField.setValid()
        if (descriptionTicketTextField.isFieldInErrorState()) descriptionTicketTextField.setValid()
    }

    fun setDividerPosition(position: Double) {
        // Needs at least one divider in the split pane, otherwise the index is out of range.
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
        // Does nothing when no file is selected.
        val selectedItem = ticketFileListView.selectionModel.selectedItem ?: return
        // Deleting is blocked for a finished status, but the other file actions stay available.
        if (fragment.checkCurrentStatusIsFinished()) return
        fragment.onDeleteFileClick(selectedItem)
    }

    private fun copySelectedFileToBuffer() {
        val selectedItem = ticketFileListView.selectionModel.selectedItem ?: return
        fragment.copySelectedFileToBuffer(selectedItem)
    }

    private fun onDownloadFileClick() {
        // Only an item that has a fileId can be downloaded. Otherwise nothing happens.
        ticketFileListView.selectionModel.selectedItem?.fileId?.let {
            fragment.onDownloadFileClick(it)
        }
    }

    fun onDownloadAllFilesClick() {
        fragment.onDownloadAllFilesClick()
    }

    private fun saveAsFileClick() {
        val selectedItem = ticketFileListView.selectionModel.selectedItem ?: return
        fragment.saveAsFileClick(selectedItem)
    }

    private fun onOpenInDirectory() {
        val selectedItem = ticketFileListView.selectionModel.selectedItem ?: return
        fragment.showFileInDirectory(selectedItem)
    }

    private fun showFile() {
        val selectedItem = ticketFileListView.selectionModel.selectedItem ?: return
        fragment.showFile(selectedItem)
    }

    fun getParametersScrollVValue(): Double {
        return parametersTabScrollPane.vvalue
    }

    fun setParametersScrollVValue(vValue: Double) {
        parametersTabScrollPane.vvalue = vValue
    }

    fun changeEmptyFilesListPlaceholder(isNewTicket: Boolean) {
        ticketFileListView.changeEmptyFilesListPlaceholder(isNewTicket)
    }

    fun setTicketMainContentMinHeightDiff(diff: Double) {
        // The base minimum height is 420. For example, a diff of 60 gives 360 for both the
        // container and the split pane.
        mainTicketContainer.minHeight = 420.toDouble() - diff
        mainTicketSplitPane.minHeight = 420.toDouble() - diff
    }

    fun showFileContextMenu(screenX: Double, screenY: Double) {
        ticketFileContextMenuBuilder.contextMenu.show(ticketFileListView, screenX, screenY)
    }

    /**
     * True once status items have been added to the menu.
     */
    fun isStatusButtonFilled() = ticketStatusButton.items.isNotEmpty()

    /**
     * userData is set only when updateStatusButton finds a matching item. Before that, the cast
     * fails on null.
     */
    fun getSelectedStatusId() = ticketStatusButton.userData as String

}
