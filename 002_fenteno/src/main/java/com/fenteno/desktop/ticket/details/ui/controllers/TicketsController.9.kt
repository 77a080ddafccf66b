package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.desktop.app.enums.TicketSubscriptionType
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.field.BaseFieldWithError
import com.fenteno.desktop.base.ui.controls.field.TicketTabPane
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.base.ui.utils.computeTextListWidthByScreenWidth
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticket.details.base.controls.buttons.TrackButton
import com.fenteno.desktop.ticket.details.base.controls.fileds.ContactChooseField
import com.fenteno.desktop.ticket.details.base.controls.fileds.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.ticket.details.base.controls.fileds.DurationTextField
import com.fenteno.desktop.ticket.details.base.controls.fileds.TicketComboboxField
import com.fenteno.desktop.ticket.details.base.list.TicketFileListView
import com.fenteno.desktop.ticket.details.base.models.TicketStatusModel
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment
import com.fenteno.desktop.ui.controllers.BaseController
import javafx.scene.Node
import javafx.scene.control.MenuButton
import javafx.scene.control.ScrollPane
import javafx.scene.control.SplitPane
import javafx.scene.control.Tooltip
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.text.Text

class TicketsController : BaseController<TicketsFragment>() {

    private lateinit var mainTicketContainer: StackPane
    private lateinit var mainTicketSplitPane: SplitPane

    private lateinit var scrollTicketMainPane: ScrollPane
    private lateinit var ticketMainPane: VBox
    private lateinit var parametersTabContent: VBox

    private lateinit var ticketKind: TicketComboboxField
    private lateinit var ticketType: TicketComboboxField
    private lateinit var ticketChannel: TicketComboboxField
    private lateinit var ticketPriority: TicketComboboxField

    private lateinit var ticketAuthor: ContactChooseField
    private lateinit var ticketLine: ContactChooseField
    private lateinit var ticketInitiator: ContactChooseField
    private lateinit var ticketExecutor: ContactChooseField

    /**Дедлайн*/
    private lateinit var ticketDeadline: DateHourMaskedTextFieldWithError
    private lateinit var ticketDuration: DurationTextField

    private lateinit var ticketFileListView: TicketFileListView
    private lateinit var addFileIcon: IconButton
    private lateinit var downloadAllFilesIcon: IconButton

    private lateinit var trackButton: TrackButton

    internal lateinit var ticketStatusButton: MenuButton
    private lateinit var summaryTicketTextField: TextAreaWithError
    private lateinit var descriptionTicketTextField: TextAreaWithError
    private lateinit var solutionTicketTextField: TextAreaWithError

    private lateinit var tooltipDescription: Text
    private lateinit var tooltipValue: Text
    private lateinit var tooltip: LocalizedTooltip

    private lateinit var localeService: ILocale

    private lateinit var ticketTabPane: TicketTabPane

    private var savedMaximizedVvalue: Double = 0.0
    private var savedScrollPaneHeight: Double = 0.0

    val currentSolutionText: String get() = solutionTicketTextField.getValueField()

    val deadlineValueText: String get() = ticketDeadline.getValueField()

    val durationHoursAndMinutes: Pair<Int, Int> get() = ticketDuration.getHoursAndMinutes(ticketDuration.getValueField())

    /**
     * Only ON counts as shadowing. TRACK_MESSAGES and OFF both give false.
     */
    val currentShadowingState: Boolean
        get() = trackButton.getState() == TrackButton.TrackButtonState.ON

    /**
     * The when covers every track state, so adding a state fails to compile until it is mapped
     * here.
     */
    val currentSubscriptionType: TicketSubscriptionType
        get() = when (trackButton.getState()) {
            TrackButton.TrackButtonState.ON -> TicketSubscriptionType.FULL
            TrackButton.TrackButtonState.TRACK_MESSAGES -> TicketSubscriptionType.MESSAGES
            TrackButton.TrackButtonState.OFF -> TicketSubscriptionType.NONE
        }

    fun isSummaryEmpty(): Boolean = summaryTicketTextField.getValueField().isEmpty()

    fun isDescriptionEmpty(): Boolean = descriptionTicketTextField.getValueField().isEmpty()

    fun isSolutionEmpty(): Boolean = solutionTicketTextField.getValueField().isEmpty()

    fun isDeadlineEmpty(): Boolean = ticketDeadline.isEmpty()

    fun isDurationEmpty(): Boolean = ticketDuration.getValueField().isEmpty()

    /**
     * Validity is decided by the field skin's check, not by the text alone.
     */
    fun isDeadlineValid(): Boolean = ticketDeadline.fieldSkinBase.checkValue()

    fun setDeadlineValid() = ticketDeadline.setValid()

    /**
     * The description tab wins when both tabs hold errors. With no errors, the current tab stays
     * selected.
     */
    fun showTabWithErrors() {
        if (isDescriptionTabNodeInErrorState())
            ticketTabPane.selectTab(TicketTabPane.SelectedTab.DESCRIPTION)
        else if (isParametersTabNodeInErrorState())
            ticketTabPane.selectTab(TicketTabPane.SelectedTab.PARAMETERS)
    }

    /**
     * Only direct children are checked, so a field nested inside another container is not counted.
     */
    private fun isParametersTabNodeInErrorState() = parametersTabContent.children.any { it is BaseFieldWithError && it.isFieldInErrorState() }

    /**
     * Only direct children of the main pane are checked.
     */
    private fun isDescriptionTabNodeInErrorState() = ticketMainPane.children.any { it is BaseFieldWithError && it.isFieldInErrorState() }

    fun setVvalueAfterMaximized() {
        scrollTicketMainPane.setVvalue(savedMaximizedVvalue)
    }

    /**
     * Call before maximizing. setVvalueAfterMaximized restores the scroll position saved here.
     */
    fun saveVvalueBeforeMaximized() {
        this@TicketsController.savedMaximizedVvalue = scrollTicketMainPane.vvalue
        this@TicketsController.savedScrollPaneHeight = calculateScrollPaneHeightOnScreen()
    }

    /**
     * This is the height of the content bounds in scene coordinates, so it includes any scaling or
     * transforms.
     */
    private fun calculateScrollPaneHeightOnScreen(): Double =
        scrollTicketMainPane.content.localToScene(scrollTicketMainPane.content.boundsInLocal).height

    /**
     * Labels and the field menu are rebuilt first. The duration is then re-set so its text also
     * follows the locale.
     */
    override fun onLocaleChange() {
        setupLabels()
        createFieldMenu()

        //пересчитать длительность под локаль
        val duration = ticketDuration.getHoursAndMinutes()
        // Hours and minutes become seconds: 2 h 30 min gives (2 * 60 + 30) * 60 = 9000. Setting
        // the same duration again re-renders the field text for the new locale.
        val durationInSeconds: Int = ((duration.first * 60 + duration.second) * 60L).toInt()
        ticketDuration.setDuration(durationInSeconds)
    }

    private fun onFieldTooltip(event: TicketsTooltipEvent) {
        when (event.type) {
            TicketsTooltipEvent.Type.PRIORITY -> {
                val item = ticketPriority.selectedItem
                if (item?.text.isNotNullOrEmpty())
                    showPlainTooltip(
                        valueText = ticketPriority.selectedItem?.text,
                        headerText = localeService.tr("ticket_tooltip.priority_description")
                    )
                else return
            }

            TicketsTooltipEvent.Type.TYPE -> {
                val item = ticketType.selectedItem
                if (item?.text.isNotNullOrEmpty())
                    showPlainTooltip(
                        valueText = ticketType.selectedItem?.text,
                        headerText = localeService.tr("ticket_field.type")
                    )
                else return
            }

            TicketsTooltipEvent.Type.STATUS ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketStatusButton.text,
                    headerText = localeService.tr("ticket_field.status")
                )

            TicketsTooltipEvent.Type.INITIATOR ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketInitiator.firstLineText,
                    headerText = localeService.tr("ticket_field.initiator")
                )

            // The post, department and counterpart tooltips all show secondLineText and differ
            // only in their header.
            TicketsTooltipEvent.Type.INITIATOR_POST ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketInitiator.secondLineText,
                    headerText = localeService.tr("chat.side_post")
                )

            TicketsTooltipEvent.Type.INITIATOR_DEPARTMENT ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketInitiator.secondLineText,
                    headerText = localeService.tr("profile.department_name")
                )

            TicketsTooltipEvent.Type.INITIATOR_COUNTERPART ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketInitiator.secondLineText,
                    headerText = localeService.tr("ticket_tooltip.counterpart")
                )

            TicketsTooltipEvent.Type.EXECUTOR ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketExecutor.firstLineText,
                    headerText = localeService.tr("ticket_field.executor")
                )

            TicketsTooltipEvent.Type.EXECUTOR_POST ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketExecutor.secondLineText,
                    headerText = localeService.tr("chat.side_post")
                )

            TicketsTooltipEvent.Type.EXECUTOR_DEPARTMENT ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketExecutor.secondLineText,
                    headerText = localeService.tr("profile.department_name")
                )

            TicketsTooltipEvent.Type.EXECUTOR_COUNTERPART ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketExecutor.secondLineText,
                    headerText = localeService.tr("ticket_tooltip.counterpart")
                )

            TicketsTooltipEvent.Type.AUTHOR ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketAuthor.firstLineText,
                    headerText = localeService.tr("ticket_field.author")
                )

            TicketsTooltipEvent.Type.AUTHOR_POST ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketAuthor.secondLineText,
                    headerText = localeService.tr("chat.side_post")
                )

            TicketsTooltipEvent.Type.AUTHOR_DEPARTMENT ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketAuthor.secondLineText,
                    headerText = localeService.tr("profile.department_name")
                )

            TicketsTooltipEvent.Type.AUTHOR_COUNTERPART ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketAuthor.secondLineText,
                    headerText = localeService.tr("ticket_tooltip.counterpart")
                )

            TicketsTooltipEvent.Type.LINE ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketLine.firstLineText,
                    headerText = localeService.tr("ticket_field.line")
                )

            // Uses the same header as LINE but shows the second line.
            TicketsTooltipEvent.Type.LINE_COUNTERPART ->
                this@TicketsController.showPlainTooltip(
                    valueText = ticketLine.secondLineText,
                    headerText = localeService.tr("ticket_field.line")
                )

            TicketsTooltipEvent.Type.KIND -> {
                val item = ticketKind.selectedItem
                if (item?.text.isNotNullOrEmpty())
                    showPlainTooltip(
                        valueText = ticketKind.selectedItem?.text,
                        headerText = localeService.tr("ticket_field.service")
                    )
                else return
            }

            TicketsTooltipEvent.Type.CHANNEL -> {
                val item = ticketChannel.selectedItem
                if (item?.text.isNotNullOrEmpty())
                    showPlainTooltip(
                        valueText = ticketChannel.selectedItem?.text,
                        headerText = localeService.tr("ticket_field.channel")
                    )
                else return
            }

            TicketsTooltipEvent.Type.DEADLINE ->
                showPlainTooltip(
                    valueText = ticketDeadline.getDeadlineTextForTooltip(),
                    headerText = localeService.tr("tickets.deadline_label")
                )

            TicketsTooltipEvent.Type.DURATION ->
                showPlainTooltip(
                    valueText = ticketDuration.getDigitalDurationForTooltip(),
                    headerText = localeService.tr("tickets.duration_label")
                )

            // Track tooltips have no header, and the text follows the current button state.
            TicketsTooltipEvent.Type.TRACK -> {
                when (trackButton.getState()) {
                    TrackButton.TrackButtonState.ON ->
                        showPlainTooltip(
                            valueText = localeService.tr("ticket_tooltip.track"),
                            headerText = null
                        )
                    TrackButton.TrackButtonState.TRACK_MESSAGES ->
                        showPlainTooltip(
                            valueText = localeService.tr("ticket_tooltip.track_messages"),
                            headerText = null
                        )
                    else ->
                        showPlainTooltip(
                            valueText = localeService.tr("ticket_tooltip.untrack"),
                            headerText = null
                        )
                }
            }

            else -> return
        }
        // Reached only by branches that did not return. A kind, type, priority or channel with no
        // selected text returns early, so no tooltip is installed or uninstalled for it.
        this@TicketsController.showTooltip(state = event.state, target = event.target as Node)
    }

    private fun showTooltip(state: TicketsTooltipEvent.State, target: Node) {
        when (state) {
            TicketsTooltipEvent.State.SHOW -> Tooltip.install(target, tooltip)
            TicketsTooltipEvent.State.HIDE -> Tooltip.uninstall(target, tooltip)
        }
    }

    /**
     * A null value, or one equal to the localized "no options" or placeholder text, leaves the
     * tooltip texts as they were. Without a header, the width is computed from the value text
     * alone.
     */
    private fun showPlainTooltip(valueText: String?, headerText: String?) {
        if (valueText != null &&
            valueText != localeService.tr("tickets.parameters.no_selection_options") &&
            valueText != localeService.tr("tickets.parameters.menu_placeholder")
        ) {
            // The header gets a trailing colon, so "Status" shows as "Status:" above the value.
            tooltipDescription.text = if (headerText == null) "" else "$headerText:"
            tooltipValue.text = valueText

            if (headerText == null)
                tooltip.updateTooltipText(computeTextListWidthByScreenWidth(mainTicketContainer, listOf(tooltipValue)))
            else
                tooltip.updateTooltipText(
                    computeTextListWidthByScreenWidth(
                        mainTicketContainer,
                        listOf(tooltipDescription, tooltipValue)
                    )
                )
        }
    }

    private fun clearTicketStatusButtonColor() {
        // Every known status colour class is removed, so only the one added next remains on the
        // button.
        TicketStatusModel.Type.values().forEach {
            ticketStatusButton.styleClass.remove(it.statusColor)
        }
    }

    private fun ticketStatusButtonSetColor(colorStyle: String) {
        ticketStatusButton.styleClass.add(colorStyle)
    }

    /**
     * The status colour is replaced, and the arrow is checked after that. Every menu item loses
     * its "selected" and "medium" marks, and only the item whose userData equals the status id
     * gets them back. If no item matches, the button keeps its previous text and userData.
     */
    private fun updateStatusButton(statusModel: TicketStatusModel) {
        clearTicketStatusButtonColor()
        ticketStatusButtonSetColor(statusModel.type.statusColor)
        statusButtonCheckNeedArrow()
        // The items are copied, cleared and added back in the same order once their style classes
        // are updated.
        val items = ticketStatusButton.items.toMutableList()
        ticketStatusButton.items.clear()
        items.forEach { menuItem ->
            menuItem.styleClass.removeAll("selected", "medium")
        }
        val fittingItem = items.find { menuItem ->
            menuItem.userData==(statusModel.id)
        }
        if (fittingItem!=null) {
            ticketStatusButton.text = fittingItem.text
            ticketStatusButton.userData = fittingItem.userData
            fittingItem.styleClass.addAll("selected", "medium")
        }
        ticketStatusButton.items.addAll(items)
    }

    private fun statusButtonCheckNeedArrow() {
        // A finished status or a disabled button shows no arrow. The arrow classes are stripped
        // only when the plain "with-arrow" class is present.
        if (fragment.checkCurrentStatusIsFinished() || ticketStatusButton.isDisable) {
            if (ticketStatusButton.styleClass.contains("with-arrow"))
                // This also drops the colour-specific arrow variants along with "with-arrow".
                ticketStatusButton.styleClass.removeIf { className ->
                    className == "with-arrow" ||
                            className == "success-with-arrow" ||
                            className == "warning-with-arrow" ||
                            className == "inserted-with-arrow" ||
                            className == "expected-with-arrow" ||
                            className == "rejected-with-arrow"
                }
        } else {
            // The check keeps "with-arrow" from being added twice.
            if (!ticketStatusButton.styleClass.contains("with-arrow"))
                ticketStatusButton.styleClass.add("with-arrow")
        }
    }

    /**
     * Only fields already in the error state are reset.
     */
    fun setValidTextAreaFields() {
        if (summaryTicketTextField.isFieldInErrorState())
            summaryTicketTextField.setValid()

        if (descriptionTicketTextField.isFieldInErrorState())
            descriptionTicketTextField.setValid()
    }

    /**
     * The split pane must have at least one divider, otherwise dividers[0] throws.
     */
    fun setDividerPosition(position: Double) = mainTicketSplitPane.dividers[0].setPosition(position)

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

    /**
     * Nothing happens with no selection or when the current status is finished.
     */
    private fun onDeleteFileClick() {
        val fileToDelete = ticketFileListView.selectionModel.selectedItem
        if (fileToDelete != null) {
            if (!fragment.checkCurrentStatusIsFinished()) {
                fragment.onDeleteFileClick(fileToDelete)
            }
        }
    }

    private fun copySelectedFileToBuffer() {
        val fileToDownload = ticketFileListView.selectionModel.selectedItem
        if (fileToDownload != null) {
            fragment.copySelectedFileToBuffer(fileToDownload)
        }
    }

    /**
     * A selected file without a fileId is ignored.
     */
    private fun onDownloadFileClick() {
        val fileToDownload = ticketFileListView.selectionModel.selectedItem
        if (fileToDownload != null) {
            val fileId = fileToDownload.fileId
            if (fileId != null) {
                fragment.onDownloadFileClick(fileId)
            }
        }
    }

    internal fun onDownloadAllFilesClick() {
        fragment.onDownloadAllFilesClick()
    }

}
