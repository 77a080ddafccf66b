/*
 * Builds and drives the JavaFX ticket details screen: a top bar with the status menu button, the
 * ticket title and an optional eye button; a split pane with the description, parameters and files
 * tabs next to the ticket history feed and its message input; and a bottom row of action buttons.
 * Property initializers create nearly every node. init then sets up the history feed and the
 * message field and calls createScene, bindListeners, setupLabels and createFieldMenu, in that
 * order. User edits reach TicketsFragment through property listeners, and the fragment pushes data
 * back through the public set, fill, highlight and enable methods. The message input's Up/Down
 * navigation, quoting, editing and sending share downKeyCount, isEditMode, previousText and
 * manualEditModel, and the QuoteAndEditPane state decides how a sent text is composed.
 */
package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListPane
import javafx.scene.layout.Region
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.field.TicketTabPane
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.ui.custom.controls.labels.SelectableLabel
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.chat.chat.base.views.DragDropPanel
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.events.InsertFilesEvent
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ticket.details.base.controls.buttons.EyeButton
import com.fenteno.desktop.ticket.details.base.controls.fileds.ContactChooseField
import com.fenteno.desktop.ticket.details.base.controls.fileds.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.ticket.details.base.controls.fileds.DurationTextField
import com.fenteno.desktop.ticket.details.base.controls.fileds.TicketComboboxField
import com.fenteno.desktop.ticket.details.base.list.TicketFileContextMenuBuilder
import com.fenteno.desktop.ticket.details.base.list.TicketFileListView
import com.fenteno.desktop.ticket.details.base.placeholder.EmptyTicketHistoryFeedPlaceholder
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment
import com.fenteno.desktop.ui.controllers.BaseController
import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.MenuButton
import javafx.scene.control.ProgressIndicator
import javafx.scene.control.ScrollPane
import javafx.scene.control.SplitPane
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.paint.Color
import javafx.scene.shape.Rectangle
import javafx.scene.text.Text
import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ticket.details.base.cells.TicketMessageCell
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javafx.beans.value.ObservableValue
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseEvent
import com.fenteno.desktop.base.ui.controls.field.BaseFieldWithError
import com.fenteno.desktop.utils.ensureVisible
import com.fenteno.desktop.chat.chat.base.contextmenu.ChatMessageFieldMenuBuilder
import com.fenteno.desktop.ticket.details.base.controls.fileds.FieldState
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.base.ui.utils.checkAcceptSendFiles
import com.fenteno.desktop.base.ui.utils.isFileExistInClipboard
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.imageloader.utils.saveAsFile
import com.sun.jna.Platform
import java.io.File
import javafx.beans.binding.Bindings
import javafx.collections.ListChangeListener
import javafx.fxml.FXML
import javafx.scene.input.Clipboard
import javafx.scene.input.DragEvent
import javafx.scene.input.TransferMode
import com.fenteno.desktop.app.entities.tickets.ITicketAdditionalField
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.fadeIn
import com.fenteno.desktop.base.ui.utils.fadeOut
import com.fenteno.desktop.base.ui.utils.shake
import com.fenteno.desktop.ticket.details.base.enums.TicketSearchFieldType
import javafx.scene.control.OverrunStyle
import javafx.scene.layout.Priority
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.ticket.details.base.models.TicketPriorityModel
import com.fenteno.desktop.ticket.details.base.models.TicketStatusModel
import javafx.scene.control.MenuItem
import javafx.scene.image.ImageView
import com.fenteno.desktop.base.ui.utils.computeTextListWidthByScreenWidth
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.Type.*
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import javafx.scene.control.Tooltip
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.core.messages.models.TicketHistoryItemModel
import com.fenteno.desktop.core.data.enums.QuoteAndEditPaneState
import com.fenteno.desktop.core.utils.removeInvalidUnicodeChars
import com.fenteno.desktop.base.ui.controls.field.textfields.MaskedTextField
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessCell
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import javafx.event.ActionEvent
import dagger.assisted.AssistedFactory

/**
 * Most controls are created when the controller is constructed, and only the lateinit ones are
 * filled in later.
 *
 * Controller of the ticket details screen: builds the ticket panes, fields, file list,
 * history feed and action buttons.
 * Controller for the ticket details view; drives field editability, the load and lock
 * placeholders, search popups and additional fields built at runtime.
 * Ticket controller: it shows the ticket text fields, the message input and the
 * history feed, and handles sending, quoting, editing and drafts of messages.
 * Bridges the ticket details view and TicketsFragment: field listeners forward edits to the
 * fragment and clear field errors, and button handlers route save, close and chat actions.
 */
class TicketsController @AssistedInject constructor(
    @Assisted fragment: TicketsFragment,
    private val localeService: ILocale,
    private val logService: ILogService,
    private val dateTimeUtils: IDateTimeLocaleUtils,
    private val messageField: RichInputField,
    private val quoteAndEditPanel: QuoteAndEditPane,
    flowlessViewFactory: FlowlessView.Factory,
    ticketFileListViewFactory: TicketFileListView.Factory,
    ticketMessageCellFactory: TicketMessageCell.Factory
) :
    BaseController<TicketsFragment>(fragment) {
    /**
     * Screen height of the description content, recorded by saveVvalueBeforeMaximized together
     * with the scroll value.
     */
    private var savedScrollPaneHeight = 0.0

    /**
     * Message picked for editing by prepareAndEditMessage. onSendMessage prefers it over
     * historyFeed.shadowActiveItem as the edit target, and clearVariables resets it to null.
     */
    private var manualEditModel: BaseMessageModel? = null
    /**
     * True from prepareAndEditMessage until a send or an edit-mode reset. Only while it is true do
     * onSendMessage and onEditModeReset put previousText back into the input.
     */
    private var isEditMode: Boolean = false
    /**
     * Set by prepareAndEditMessage to whether the input was empty when editing began.
     */
    private var isFieldEmpty: Boolean = true

    /**
     * Handlers kept here take the controller as an explicit argument. Being private members of the
     * companion, they can still reach the controller's private fields, such as fragment,
     * ticketGoToChatButton and messageField.
     */
    companion object {
        // size of parameters and files header panes
        private const val TOP_PANE_HEIGHT = 64.0
        /**
         * Applied as min, pref and max height of bottomTicketContent, so the action row keeps
         * exactly this height.
         */
        private const val BOTTOM_PANE_HEIGHT = 67.0

        // size of width minimum for parameters tab pane
        private const val PARAMETERS_TAB_WIDTH = 407.0

        // size of height minimum for main ticket container
        private const val MIN_MAIN_TICKET_CONTAINER_HEIGHT = 420.0

        /**
         * Same text as the id given to lockUiPlaceholder, which isLockUiPlaceholder compares by
         * literal when the overlay is removed.
         */
        private const val LOCKUI_PLACEHOLDER_ID = "lockUiPlaceholder"

        /**
         * Default label color for each built-in parameter field and for every additional field
         * created at runtime.
         */
        private val NORMAL_LABEL_COLOR: Color = Colors.GREY_90

        private const val ADDITIONAL_FIELD_ID = "additionalField"
        /**
         * Substring that updateAdditionalFieldsContextMenu looks for in node ids.
         * createAdditionalField builds ids as "additionalField_" plus the field id, so a contains
         * check finds every additional field and skips the built-in ones.
         */
        private const val TICKET_ADDITIONAL_FIELD_PREFIX_KEY = "additionalField"
        /**
         * Author state listener. It forwards the new state to changeStageProperty so the search
         * job and default contact list follow the field; the state is asserted non-null with !!.
         */
        private fun onAuthorStateChanged(
            controller: TicketsController,
            contactField: ContactChooseField,
            value: ObservableValue<out FieldState?>,
            state: FieldState?,
            newValue: FieldState?
        ) {
            controller.changeStageProperty(
                contactField.id,
                TicketSearchFieldType.AUTHOR,
                newValue!!
            )
        }

        /**
         * Each change of the author search text starts a fresh search through makeSearch; the text
         * is asserted non-null.
         */
        private fun onAuthorSearchChanged(
            controller: TicketsController,
            contactField: ContactChooseField,
            value: ObservableValue<out String?>,
            oldValue: String?,
            newValue: String?
        ) {
            controller.makeSearch(
                contactField,
                TicketSearchFieldType.AUTHOR,
                newValue!!
            )
        }

        /**
         * Reacts to a new initiator selection. It clears the error, reports the person to the
         * fragment and then decides whether the go-to-chat button may show; a null selection
         * resets the field and hides the button.
         */
        private fun onInitiatorChanged(
            contactField: ContactChooseField,
            controller: TicketsController,
            value: ObservableValue<out BasePersonModel?>,
            oldValue: BasePersonModel?,
            newValue: BasePersonModel?
        ) {
            // The fragment is told first, so that the line and initiator ids read right after
            // reflect the new selection.
            if (newValue != null) {
                contactField.removeError()

                controller.fragment.provideInitiatorSelection(newValue)

                val initiatorId = controller.getTicketInitiatorId()
                val lineId = controller.getTicketLineId()

                // When either id is missing, result is null and the button is hidden. Otherwise
                // the else branch shows the button for the current user at once, while for anyone
                // else the visibility is left to the connection callback.
                val result = if (initiatorId != null && lineId != null) {
                    // Checks the field's current model id against the signed-in user; !! throws if
                    // the model or its id is null.
                    if (!controller.fragment.isCurrentUserId(contactField.model?.id!!)) {
                        controller.fragment.checkClientIsConnected(initiatorId, lineId) { isClientConnected ->
                            onClientConnectedChanged(controller, isClientConnected)
                        }
                    } else {
                        controller.ticketGoToChatButton.isVisible = true
                        Unit
                    }
                } else null

                if (result == null) {
                    controller.ticketGoToChatButton.isVisible = false
                }
            } else {
                // A cleared initiator returns the field to EmptyState, and without an initiator
                // there is no chat to open.
                controller.ticketInitiator.changeState(FieldState.EmptyState)
                controller.ticketGoToChatButton.isVisible = false
            }
        }

        /**
         * Callback of checkClientIsConnected: the go-to-chat button is visible exactly when the
         * client is reported connected.
         */
        private fun onClientConnectedChanged(
            controller: TicketsController,
            isClientConnected: Boolean
        ) {
            controller.ticketGoToChatButton.isVisible = isClientConnected
        }

        /**
         * Saves every later divider move through the fragment. bindListeners sets the first 0.5
         * before attaching this listener, so only later moves, including setDividerPosition calls,
         * are saved.
         */
        private fun onDividerChanged(
            controller: TicketsController,
            oldValue: Number?,
            newValue: Number
        ) {
            controller.fragment.saveDividerPosition(newValue.toDouble())
        }

        /**
         * Runs when the status menu opens or closes. Opening strips every status color class so
         * the open menu is drawn neutral; closing reapplies the color of the fragment's selected
         * status, if there is one. The arrow is rechecked in both cases.
         */
        private fun onStatusPopupToggled(
            controller: TicketsController,
            oldValue: Boolean?,
            newValue: Boolean
        ) {
            when (newValue) {
                true -> {
                    controller.clearTicketStatusButtonColor()
                }

                else -> {
                    controller
                        .fragment
                        .getSelectedStatus()?.let { selectedStatus ->
                            controller.updateStatusButton(selectedStatus)
                        }
                }
            }

            controller.statusButtonCheckNeedArrow()
        }

        /**
         * Restyles the button before reporting the new status id, so the button already shows the
         * choice when the fragment reacts.
         */
        private fun onStatusSelected(
            controller: TicketsController,
            status: TicketStatusModel,
            it: ActionEvent
        ) {
            controller.updateStatusButton(status)

            controller.fragment.provideStatusSelection(status.id)
        }

        /**
         * Mirrors the text of an additional field into its model, so field.value always holds the
         * current text. When the text is cleared, the hint is clipped again to the tab pane width
         * minus 60; a 467 px pane gives a 407 px prompt ending in "...".
         */
        private fun onAdditionalFieldChanged(
            field: ITicketAdditionalField,
            textArea: TextAreaWithError,
            controller: TicketsController,
            value: ObservableValue<out String?>,
            oldValue: String?,
            newValue: String?
        ) {
            field.value = newValue!!

            if (newValue.isEmpty())
                textArea.setPromptText(
                    computeClippedText(
                        FontUtils.FONT_14,
                        field.hint,
                        OverrunStyle.ELLIPSIS,
                        "...",
                        controller.ticketTabPane.width - 60
                    ))
        }

        /**
         * Leaves message edit mode. downKeyCount -1 means no history item is selected, the caret
         * flag is reset, and the quote/edit or tag panel is removed from above the input. The text
         * typed before editing comes back only if edit mode was active.
         */
        private fun onEditModeReset(
            controller: TicketsController,
            it: Boolean
        ) {
            controller.downKeyCount = -1
            controller.isCaretAtLastSymbol = true

            controller.bottomPanel.top = null

            if (controller.isEditMode)
                controller.restorePreviousText()

            controller.isEditMode = false
        }

        /**
         * Places the quote-and-edit pane above the input; the string argument is not used.
         */
        private fun onQuotePaneShown(
            controller: TicketsController,
            it: String
        ) {
            controller.setTopPanel(controller.quoteAndEditPanel)
        }

        /**
         * Inserts an emoji only while the text stays within 8000 characters. With 7999 characters,
         * a 2-character emoji and no selection, 7999 + 2 > 8000 and 0 < 2, so it returns. If at
         * least 2 characters are selected, replacing them cannot grow the text, so the emoji goes
         * in.
         */
        private fun onSmileSelected(
            controller: TicketsController,
            it: String
        ) {
            // The message text is limited to 8000 characters
            if (controller.messageField.text.count() + it.count() > 8000
                && controller
                    .messageField
                    .selectedText
                    .count() < it.count()
            )
                return

            controller.messageField.replaceWithEmoji(it)
            controller.messageField.requestFollowCaret()
            controller.messageField.requestFocus()
        }
    }

    /**
     * Spinner that is the container's only child at first; showTicket removes it and
     * showLoadPlaceholder adds it back.
     */
    private val loadPlaceholder = ProgressIndicator().apply {
        id = "loadPlaceholder"
        StackPane.setAlignment(this, Pos.CENTER)
    }

    /**
     * Spinner placed inside lockUiPlaceholder while saving.
     */
    private val savePlaceholder = ProgressIndicator().apply {
        id = "savePlaceholder"
        StackPane.setAlignment(this, Pos.CENTER)
    }

    /**
     * Overlay added by showLockUiPlaceholder. Its top margin equals TOP_PANE_HEIGHT, so it covers
     * everything below the top bar, and it consumes its clicks so they don't reach the controls
     * underneath.
     */
    private val lockUiPlaceholder = StackPane().apply {
        id = "lockUiPlaceholder"
        children.setAll(savePlaceholder)
        StackPane.setAlignment(this, Pos.BOTTOM_CENTER)
        StackPane.setMargin(this, Insets(TOP_PANE_HEIGHT, 0.0, 0.0, 0.0))
        onMouseClicked = EventHandler {
            it.consume()
        }
    }

    /**
     * Root node assigned in createScene. It starts with the load spinner; createScene adds
     * ticketContainer, and the lock overlay is stacked on top while it is shown.
     */
    private val container = StackPane().apply {
        id = "rootTicketContainer"
        minWidth = 862.0
        prefWidth = 862.0
        children.setAll(loadPlaceholder)
    }
    /**
     * BorderPane with the top bar, the split content and the action row. It stays invisible until
     * showTicket. bindListeners makes it the drag-and-drop target and puts the paste key filter on
     * it.
     */
    private var ticketContainer = BorderPane().apply {
        id = "ticketContainer"
        accessibleText = "ticketContainer"
        isVisible = false
        minWidth = 862.0
        StackPane.setAlignment(this, Pos.CENTER)
    }
    /**
     * Holds the status button box, the ticket title and, for existing tickets, the eye button.
     */
    private var topTicketContent = AnchorPane()
        .apply {
            id = "topTicketContent"
            minHeight = TOP_PANE_HEIGHT
            prefHeight = TOP_PANE_HEIGHT
        }
    /**
     * Content of the description tab: the summary, description and solution text areas, stacked in
     * that order.
     */
    private var ticketMainPane = VBox().apply {
        id = "ticketMainPane"
        styleClass.add("ticket-main-pane")
        alignment = Pos.TOP_LEFT
        isFillWidth = true
        spacing = 22.0
    }

    /**
     * Vertical scroll position of the description tab saved before maximizing; it stays -1 until
     * saveVvalueBeforeMaximized first runs.
     */
    private var savedMaximizedVvalue: Double = -1.0

    /**
     * Stacks the split pane under the drag-and-drop overlay. setTicketMainContentMinHeightDiff can
     * lower its minimum height.
     */
    private val mainTicketContainer = StackPane().apply {
        id = "mainTicketContainer"
        minWidth = 862.0
        minHeight = MIN_MAIN_TICKET_CONTAINER_HEIGHT
        prefHeight = 420.0
    }

    /**
     * Left item is the tab container and right item is the history. bindListeners reads
     * dividers[0], which exists only after createScene has added both items, so init must call
     * createScene first.
     */
    private val mainTicketSplitPane = SplitPane().apply {
        id = "mainTicketSplitPane"
        minWidth = 862.0
        minHeight = MIN_MAIN_TICKET_CONTAINER_HEIGHT
        prefHeight = 420.0
    }

    /**
     * The error placeholder key given here is replaced in prepareToDrag whenever the ticket status
     * is finished.
     */
    private val dragAndDropPanel = DragDropPanel(
        "tickets.file_dragdrop_placeholder",
        "tickets.file_dragdrop_error_placeholder",
        localeService
    )

    /**
     * Action row, hidden while files are dragged over the ticket and shown again on exit or drop.
     */
    private val bottomTicketContent =
        StackPane().apply {
            id = "bottomTicketContent"
            minHeight = BOTTOM_PANE_HEIGHT
            prefHeight = BOTTOM_PANE_HEIGHT
            maxHeight = BOTTOM_PANE_HEIGHT
        }

    /**
     * Tab inside the description tab cycles focus through the three text areas. The event is
     * consumed, so the focused text area neither inserts a tab character nor hands focus to the
     * default traversal.
     */
    private var scrollTicketMainPane = ScrollPane().apply {
        id = "scrollTicketMainPane"
        isFitToWidth = true
        isFitToHeight = true
        addEventFilter(KeyEvent.KEY_PRESSED) {
            if (it.code == KeyCode.TAB) {
                changeFocusOnTextAreaTabPressed()
                it.consume()
            }
        }
    }

    /**
     * Parameters-tab node that last got focus by Tab or by selection, and the starting point for
     * setNextFocusOnTab; null means Tab starts at the first active field.
     */
    private var currentTabNode: Node? = null

    /**
     * Tab presses are consumed to stop default focus traversal, and the typed tab character moves
     * the custom focus instead. Scrolling hides the shared tooltip; the lambda reads tooltip,
     * declared further down, only when a scroll happens.
     */
    private var parametersTabScrollPane = ScrollPane().apply {
        id = "parametersTabScrollPane"
        isFocusTraversable = false
        hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
        isFitToWidth = true
        isFitToHeight = true
        StackPane.setAlignment(this, Pos.TOP_LEFT)
        addEventFilter(KeyEvent.KEY_PRESSED) {
            if (it.code == KeyCode.TAB) {
                it.consume()
            }
        }
        addEventFilter(KeyEvent.KEY_TYPED) {
            if (it.character == "\t") {
                setNextFocusOnTab(currentTabNode)
            }
        }
        vvalueProperty().addListener { observable, oldValue, newValue ->
            this@TicketsController.tooltip.hide()
        }
    }

    /**
     * The order of its children is the Tab order used by setNextFocusOnTab. Additional fields are
     * appended after the ten built-in ones.
     */
    private var parametersTabContent = VBox().apply {
        id = "parametersTabContent"
        alignment = Pos.TOP_LEFT
        isFillWidth = true
        minWidth = PARAMETERS_TAB_WIDTH
        prefWidth = 407.0
        spacing = 22.0
    }

    /**
     * Required line field. Each of the ten built-in parameter fields sends its
     * TicketsTooltipEvent.EMPTY events to onFieldTooltip, which fills and installs the shared
     * tooltip.
     */
    private val ticketLine = ContactChooseField(TicketsTooltipEvent.Type.LINE, localeService).apply {
        isRequired = true
        setDefaultLabelColor(NORMAL_LABEL_COLOR)
        addEventHandler(TicketsTooltipEvent.EMPTY) { onFieldTooltip(it) }
        StackPane.setAlignment(this, Pos.CENTER)
    }

    /**
     * Required and deactivated at first. Enable methods, showFieldsNoneSelected or setInitiator
     * later change its state.
     */
    private val ticketInitiator =
        ContactChooseField(TicketsTooltipEvent.Type.INITIATOR, localeService).apply {
            isRequired = true
            setDefaultLabelColor(NORMAL_LABEL_COLOR)
            deactivate = true
            addEventHandler(TicketsTooltipEvent.EMPTY) { onFieldTooltip(it) }
            StackPane.setAlignment(this, Pos.CENTER)
        }

    /**
     * Optional field shown without a dropdown arrow. setAuthor and enableStatusFieldOnly lock it.
     */
    private val ticketAuthor = ContactChooseField(TicketsTooltipEvent.Type.AUTHOR, localeService).apply {
        setDefaultLabelColor(NORMAL_LABEL_COLOR)
        showArrow(false)
        addEventHandler(TicketsTooltipEvent.EMPTY) { onFieldTooltip(it) }
    }

    /**
     * Required and deactivated at first, like the initiator.
     */
    private val ticketExecutor =
        ContactChooseField(TicketsTooltipEvent.Type.EXECUTOR, localeService).apply {
            setDefaultLabelColor(NORMAL_LABEL_COLOR)
            deactivate = true
            isRequired = true
            addEventHandler(TicketsTooltipEvent.EMPTY) { onFieldTooltip(it) }
        }

    /**
     * Optional and active from the start.
     */
    private val ticketPriority =
        TicketComboboxField(TicketsTooltipEvent.Type.PRIORITY, localeService).apply {
            setDefaultLabelColor(NORMAL_LABEL_COLOR)
            deactivate = false
            addEventHandler(TicketsTooltipEvent.EMPTY) { onFieldTooltip(it) }
        }

    /**
     * Required and deactivated at first. enableTicketUpdateFields keeps it locked while the
     * fragment reports no kinds.
     */
    private val ticketKind =
        TicketComboboxField(TicketsTooltipEvent.Type.KIND, localeService).apply {
            setDefaultLabelColor(NORMAL_LABEL_COLOR)
            deactivate = true
            isRequired = true
            addEventHandler(TicketsTooltipEvent.EMPTY) { onFieldTooltip(it) }
        }

    /**
     * Required and deactivated at first. It stays locked while the fragment reports no types, and
     * several paths lock it again.
     */
    private val ticketType =
        TicketComboboxField(TicketsTooltipEvent.Type.TYPE, localeService).apply {
            setDefaultLabelColor(NORMAL_LABEL_COLOR)
            deactivate = true
            isRequired = true
            addEventHandler(TicketsTooltipEvent.EMPTY) { onFieldTooltip(it) }
        }

    /**
     * Required but active from the start. Selecting the "UNKNOWN" channel deactivates it in
     * onChannelChanged.
     */
    private val ticketChannel =
        TicketComboboxField(TicketsTooltipEvent.Type.CHANNEL, localeService).apply {
            setDefaultLabelColor(NORMAL_LABEL_COLOR)
            deactivate = false
            isRequired = true
            addEventHandler(TicketsTooltipEvent.EMPTY) { onFieldTooltip(it) }
        }

    /**
     * Optional deadline field. onDeadlineChanged reports each value change and validates it again.
     */
    private val ticketDeadline =
        DateHourMaskedTextFieldWithError(TicketsTooltipEvent.Type.DEADLINE, localeService).apply {
            id = "ticketDeadline"
            setDefaultLabelColor(NORMAL_LABEL_COLOR)
            deactivate = false
            addEventHandler(TicketsTooltipEvent.EMPTY) { onFieldTooltip(it) }
        }

    /**
     * Editable at first. Its enabled state goes through setDurationEnabled rather than deactivate.
     */
    private val ticketDuration =
        DurationTextField(7, TicketsTooltipEvent.Type.DURATION).apply {
            id = "ticketDuration"
            isEditable = true
            setLabelTextParameters(textColor = NORMAL_LABEL_COLOR)
            setDefaultLabelColor(NORMAL_LABEL_COLOR)
            addEventHandler(TicketsTooltipEvent.EMPTY) { onFieldTooltip(it) }
        }

    /**
     * Clip for the tab container. Its size is bound in bindListeners and the arcs round its
     * corners.
     */
    private val clipRoundedCornersDescription = Rectangle().apply {
        arcWidth = 8.0
        arcHeight = 8.0
    }

    /**
     * Clip bound to the size of historyMainContainer.
     */
    private val clipRoundedCornersHistory = Rectangle().apply {
        arcWidth = 8.0
        arcHeight = 8.0
    }

    /**
     * Clip bound to the size of historyFeedContainer.
     */
    private val clipRoundedCornersHistoryList = Rectangle().apply {
        arcWidth = 8.0
        arcHeight = 8.0
    }

    /**
     * Clip bound to the history feed view size, with a larger corner radius than the other three.
     */
    private val clipRoundedCornersHistoryFeed = Rectangle().apply {
        arcWidth = 12.0
        arcHeight = 12.0
    }

    /**
     * Content of the files tab, holding ticketFileListView.
     */
    private val filesTabMainPane = StackPane().apply {
        id = "filesTabMainPane"
        minWidth = 407.0
    }

    /**
     * The first six lambdas act on the file list's current selection and do nothing when no file
     * is selected. The last three are checks the menu delegates to the fragment.
     */
    internal val ticketFileContextMenuBuilder = TicketFileContextMenuBuilder(
        { copySelectedFileToBuffer() },
        { onDeleteFileClick() },
        { onDownloadFileClick() },
        { onDownloadAllFilesClick() },
        { saveAsFileClick() },
        { onOpenInDirectory() },
        { showFile() },
        { fragment.checkCanDeleteFile(it) },
        { fragment.checkCanSaveAsFile(it) },
        { fragment.hasAnyNotValidFileToDownload() },
        localeService
    )

    /**
     * File list whose callbacks all go to the fragment: a download-state change by id and name, a
     * status check, a context menu at a file position, and a status lookup.
     */
    private val ticketFileListView = ticketFileListViewFactory.create(
        { id: String, name: String ->
            fragment.changeFileDownloadState(
                id,
                name)
        },
        ticketFileContextMenuBuilder,
        { checkFileStatus(fragment, it) },
        { id: String, current: Double, total: Double ->
            showFileContextMenu(fragment,
                id,
                current,
                total)
        },
        { fileStatusOf(fragment, it) }
        ).apply {
        minWidth = 407.0
    }

    /**
     * Right item of the split pane, holding the history feed and the input panel.
     */
    private val historyMainContainer = StackPane().apply {
        id = "historyMainContainer"
        minWidth = 407.0

        clip = clipRoundedCornersHistory
    }

    /**
     * Centre is the history feed and bottom is the input panel. initMessageField sets the bottom
     * margin to 16 when the input is hidden and to 0 when it is shown.
     */
    private val historyFeedContainer = BorderPane().apply {
        id = "historyFeedContainer"

        clip = clipRoundedCornersHistoryList
        StackPane.setAlignment(this, Pos.CENTER)
        StackPane.setMargin(this, Insets(16.0, 16.0, 0.0, 16.0))
    }

    /**
     * Shown by the history feed while it has no items.
     */
    private val emptyTicketHistoryFeedPlaceholder = EmptyTicketHistoryFeedPlaceholder(localeService)
    /**
     * Input area under the history. initMessageField and setTopPanel fill its regions; the top
     * holds the quote/edit pane or the tag list; the height is capped at 400.
     */
    private val bottomPanel =
        BorderPane()
            .apply {
                id = "bottomInputPanel"
                styleClass.addAll("bottom-input-field-panel")

                maxHeight = 400.0
            }

    /**
     * Stacks the message field with its prompt text on top.
     */
    private val messageFieldStack = StackPane().apply {
        BorderPane.setMargin(this, Insets(18.0, 0.0, 16.0, 0.0))
    }

    private val tagListPane = TagListPane()
    /**
     * Wraps the tag list above the input, no taller than 160.
     */
    private val tagListPanel = AnchorPane().apply {
        maxHeight = 160.0
    }
    /**
     * Start of the active tag in the input; hideTagListPane resets it to null.
     */
    private var activeTagStartIndex: Int? = null
    /**
     * Prompt drawn over the input. Being mouse transparent, it lets clicks reach the field, and
     * bindListeners ties its visibility to an empty input.
     */
    private val promtTextForMessageField = Text()
        .apply {
            styleClass.addAll("text", "size-14", "medium", "color-grey-60")
            StackPane.setAlignment(this, Pos.CENTER_LEFT)
            isMouseTransparent = true
        }

    /**
     * Opens the smiles pane 41 px left of and 23.4 px above the button's top-left corner in screen
     * coordinates.
     */
    private val buttonSmiles = IconButton().apply {
        id = "buttonSmiles"
        icon = Icons["message-panel-smiles"]
        width = 30.0
        height = 30.0

        setOnMouseLeftClicked {
            showSmilesPane(
                localToScreen(layoutBounds).minX - 41,
                localToScreen(layoutBounds).minY - 23.4,
                this
            )
        }

        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 11.0)
        AnchorPane.setRightAnchor(this, 16.0)
        setLocalizedTooltip("chat.action_smiles")
    }

    private val leftButtonsPanel = AnchorPane().apply {
        styleClass.addAll("input-field-button-panel")
        BorderPane.setAlignment(this, Pos.BOTTOM_LEFT)
    }
    /**
     * Its click sends the message; the handler is set in bindListeners.
     */
    private val buttonSendMessage = IconButton().apply {
        id = "buttonSendMessage"
        icon = Icons["message-panel-send"]
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 8.0)
        setLocalizedTooltip("chat.action_send")
    }
    private val rightButtonsPanel = AnchorPane().apply {
        styleClass.addAll("input-field-button-panel")
        BorderPane.setAlignment(this, Pos.BOTTOM_RIGHT)
    }
    /**
     * Disabled until activateChooseFileIcon. The click handler checks isDisable again before
     * asking the fragment to show upload actions.
     */
    private val addFileIcon = IconButton().apply {
        id = "addFileIcon"
        icon = Icons["add-files"]
        isDisable = true
        prefWidth = 24.0
        prefHeight = 24.0
        setLocalizedTooltip("tickets.file_upload_files_hint")
        setOnMouseLeftClicked {
            if (!isDisable) {
                fragment.showUploadActions()
            }
        }
        StackPane.setAlignment(this, Pos.TOP_RIGHT)
        StackPane.setMargin(this, Insets(10.0, 53.0, 0.0, 0.0))
    }

    /**
     * Disabled until activateDownloadAllFileIcon. The file list listener disables it again when
     * the list becomes empty.
     */
    private val downloadAllFilesIcon = IconButton().apply {
        id = "downloadAllFilesIcon"
        isDisable = true
        icon = Icons["download-all-files"]
        isDisable = true
        prefWidth = 24.0
        prefHeight = 24.0
        onMouseClicked = EventHandler {
            if (!isDisable) {
                onDownloadAllFilesClick()
            }
        }
        setLocalizedTooltip("tickets.file_download_all_files_hint")
        StackPane.setAlignment(this, Pos.TOP_RIGHT)
        StackPane.setMargin(this, Insets(10.0, 16.0, 0.0, 0.0))
    }

    /**
     * Stacks the tab pane with the upload and download-all icons in its top-right corner, 53 px
     * and 16 px from the right edge.
     */
    private val ticketTabContainer = StackPane().apply {
        id = "ticketTabContainer"
        minWidth = PARAMETERS_TAB_WIDTH

        clip = clipRoundedCornersDescription
    }

    /**
     * Title label. setupLabels overwrites the starting text for a new ticket, and setTicketLabel
     * does so for an existing one. The 295 width matches the eye button's first left anchor.
     */
    private var ticketLabel = SelectableLabel(
        "Заявка № 0000 от 01.01.1975",
        FontUtils.getFont(FontUtils.Style.MEDIUM, 16.0),
        Colors.GREY_90,
        0.0,
        0.0,
        0.0,
        16.0
    ).apply {
        prefWidth = 295.0
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setTopAnchor(this, 21.0)
    }

    /**
     * Starts in the fragment's shadowing state and is disabled if XMPP is not connected when the
     * controller is built. Each toggle reports the new state to the fragment.
     */
    private val eyeButton = EyeButton(fragment.getShadowingState()).apply {
        isDisable = !fragment.xmppInteractor.isConnected()
        setOnDisableShadowingClick {
            fragment.updateShadowingState(false)
        }
        setOnEnableShadowingClick {
            fragment.updateShadowingState(true)
        }
        addEventHandler(TicketsTooltipEvent.EMPTY) { onFieldTooltip(it) }
        AnchorPane.setLeftAnchor(this, 295.0)
        AnchorPane.setTopAnchor(this, 20.0)
    }

    /**
     * A disabled control gets no mouse events, so this wrapper shows the status tooltip while the
     * button itself is disabled.
     */
    private val ticketStatusButtonBox = StackPane().apply {
        addEventHandler(TicketsTooltipEvent.EMPTY) { onFieldTooltip(it) }
        onMouseMoved = EventHandler {
            if (ticketStatusButton.isDisable) {
                tooltip.show(this, it.screenX, it.screenY)
            }
        }
        AnchorPane.setRightAnchor(this, 16.0)
        AnchorPane.setBottomAnchor(this, 16.0)
        AnchorPane.setTopAnchor(this, 16.0)
    }

    /**
     * Its userData holds the id of the displayed status and each menu item's userData holds its
     * status id. Presses are swallowed while XMPP is disconnected, so the menu can't open. Mouse
     * moves are consumed while the menu shows, so the wrapper's handler does not pop the tooltip.
     */
    internal val ticketStatusButton = MenuButton().apply {
        id = "ticketStatusButton"
        minHeight = 33.0
        prefHeight = 33.0
        maxHeight = 33.0
        isMnemonicParsing = false
        isFocusTraversable = false
        styleClass.addAll("status-menu-button", "menu-button", "size-14", "medium", "status-new-not-created")
        alignment = Pos.CENTER

        addEventFilter(MouseEvent.MOUSE_PRESSED) {
            if (!fragment.xmppInteractor.isConnected()) {
                it.consume()
            }
        }
        onMouseMoved = EventHandler {
            if (isShowing) {
                it.consume()
            }
        }
    }

    private val bottomActionBox = AnchorPane().apply {
        id = "bottomActionBox"
        minHeight = 35.0
        prefHeight = 35.0
        maxHeight = 35.0
        StackPane.setAlignment(this, Pos.CENTER)
    }
    /**
     * Fixed 179 px wide and anchored 16 px from the right. The save and cancel buttons sit at 212
     * and 314 px from the right, building the row from right to left.
     */
    private val ticketSaveAndCloseButton = Button().apply {
        id = "ticketSaveAndCloseButton"
        isFocusTraversable = false
        styleClass.addAll("ticket-save-and-close-button", "size-14", "medium")
        minWidth = 179.0
        prefWidth = 179.0
        maxWidth = 179.0
        minHeight = 35.0
        prefHeight = 35.0
        maxHeight = 35.0
        AnchorPane.setRightAnchor(this, 16.0)

        onAction = EventHandler {
            saveAndClose(this@TicketsController, fragment, it)
        }
    }
    /**
     * Node id is ticketCreateButton even though the action is save; updateCreateButtonText sets
     * its label.
     */
    private val ticketSaveButton = Button().apply {
        id = "ticketCreateButton"
        isFocusTraversable = false
        styleClass.addAll("ticket-save-button", "size-14", "medium")
        minWidth = 100.0
        prefWidth = 100.0
        maxWidth = 100.0
        minHeight = 35.0
        prefHeight = 35.0
        maxHeight = 35.0
        AnchorPane.setRightAnchor(this, 212.0)

        onAction = EventHandler {
            save(this@TicketsController, fragment, it)
        }
    }
    private val ticketCancelButton = Button().apply {
        id = "ticketCancelButton"
        isFocusTraversable = false
        styleClass.addAll("ticket-cancel-button", "size-14", "medium")
        minWidth = 75.0
        prefWidth = 75.0
        maxWidth = 75.0
        minHeight = 35.0
        prefHeight = 35.0
        maxHeight = 35.0
        AnchorPane.setRightAnchor(this, 314.0)

        onAction = EventHandler {
            cancel(fragment, it)
        }
    }
    /**
     * Hidden until onInitiatorChanged or the connection callback decides that a chat with the
     * initiator can be opened.
     */
    private val ticketGoToChatButton = Button().apply {
        id = "ticketGoToChatButton"
        isFocusTraversable = false
        styleClass.addAll("ticket-go-to-chat-button", "size-14", "medium")
        minWidth = 120.0
        prefWidth = 120.0
        maxWidth = 120.0
        minHeight = 35.0
        prefHeight = 35.0
        maxHeight = 35.0
        isVisible = false
        AnchorPane.setLeftAnchor(this, 16.0)

        onAction = EventHandler {
            goToChat(this@TicketsController, fragment, it)
        }
    }

    private var summaryTicketTextField = TextAreaWithError(
        1000,
        33.0,
        true
    ).apply {
        isRequired = false
        setDefaultLabelColor(Colors.GREY_90)
    }

    private var descriptionTicketTextField = TextAreaWithError(
        8000,
        84.0
    ).apply {
        isRequired = false
        setDefaultLabelColor(Colors.GREY_90)
    }

    private var solutionTicketTextField = TextAreaWithError(
        8000,
        84.0
    ).apply {
        isRequired = false
        setDefaultLabelColor(Colors.GREY_90)
    }

    /**
     * Texts used only to measure the width of the tooltip content; the value text is semibold.
     */
    private val tooltipDescription = Text().apply {
        styleClass.addAll("text", "color-white")
    }
    private val tooltipValue = Text().apply {
        styleClass.addAll("text", "color-white", "semibold")
    }
    /**
     * The one tooltip shared by every field; showTooltip installs it on a target or removes it.
     */
    private val tooltip = LocalizedTooltip()

    /**
     * Kept in a field so that onDestroy can remove the same listener instance from the width
     * property.
     */
    private val additionalFieldPromptTextListener =
        ChangeListener { observable: ObservableValue<out Number>, oldValue: Number, newValue: Number ->
            updateAdditionalFieldPrompts(this,
                fragment,
                observable,
                oldValue,
                newValue)
        }

    /**
     * Tabs are given in description, parameters, files order, the same order as the labels passed
     * in setupLabels.
     */
    private val ticketTabPane = TicketTabPane(
        scrollTicketMainPane,
        parametersTabScrollPane,
        filesTabMainPane
    )

    /**
     * -1 means no history item is selected. Otherwise it is the index reached with Up/Down, and
     * the messages listener shifts it when items are added or removed.
     */
    private var downKeyCount = -1
    /**
     * Updated on each key release: true while the caret is on the last visual line of the input.
     */
    private var isCaretAtLastSymbol = true
    /**
     * Text that was in the input before editing began, put back when editing ends.
     */
    private var previousText = ""

    /**
     * Kept in a field so onDestroy can remove the same handler from messageField.
     */
    private val insertFilesEvent = EventHandler<InsertFilesEvent> {
        handleInsertFiles(this, fragment, it)
    }

    /**
     * Feed over fragment.historyList; a new ticket passes an empty id. Cells come from
     * createMessageCell, and the trailing lambda reports each named call to the fragment's call
     * monitor.
     */
    private val historyFeed =
        flowlessViewFactory.create(
            true,
            fragment.ticketID ?: "",
            ChatContactType.NONE,
            fragment.historyList,
            false,
            false,
            {
                createMessageCell(ticketMessageCellFactory, fragment, it)
            },
            null,
            null,
            null
        ) {
            registerCall(fragment, it)
        }.apply {
            placeholder = this@TicketsController.emptyTicketHistoryFeedPlaceholder
        }

    init {
        quoteAndEditPanel.needDrawTopLine = false

        historyFeed.let {
            val historyFeedView = it.view
            historyFeedView.id = "historyFeed"
            historyFeedView.styleClass.add("history-feed")

            historyFeedView.clip = clipRoundedCornersHistoryFeed
            StackPane.setAlignment(historyFeedView, Pos.CENTER_LEFT)
            BorderPane.setMargin(historyFeedView, Insets(0.0, 0.0, 2.0, 0.0))
        }

        // Starts at a pref height of 18. The first text change switches it to computed height
        // through resetPrefHeight, and Tab is consumed so it never types a tab character.
        messageField.apply {
            id = "messageField"
            styleClass.addAll("input-field")

            isWrapText = true
            setAutoHeight(true)
            prefHeight = 18.0
            onTextChanged = {
                resetPrefHeight(this, it)
            }
            StackPane.setMargin(this, Insets(0.0, 35.0, 0.0, 0.0))
            addEventFilter(KeyEvent.KEY_PRESSED) {
                if (it.code == KeyCode.TAB) {
                    it.consume()
                }
            }
        }

        // Order matters: bindListeners needs the split pane divider that createScene creates, and
        // setupLabels labels nodes that are already placed.
        createScene()
        bindListeners()
        setupLabels()
        createFieldMenu()
    }

  /**
   * Moves focus to the next active parameter field. From the last child it wraps to the first; if
   * only deactivated fields follow, nothing moves. With children line, initiator (deactivated) and
   * author, Tab from line goes to author. A node that is not in the list has index -1, so the
   * search starts at the first child.
   */
  private fun setNextFocusOnTab(currentNode: Node?) {
    if (currentNode != null) {
      // A date field that still has an inner part to focus keeps the focus; only the remembered
      // node is updated.
      if (currentNode is DateHourMaskedTextFieldWithError && currentNode.checkNeedFocusInside()) {
        currentTabNode = currentNode
        return
      }

      val currentNodeIndex = parametersTabContent.children.indexOf(currentNode)

      if (currentNodeIndex == parametersTabContent.children.size - 1) {
        showFirstParametersNodeByTab()
      } else {
        val remainderNodes = parametersTabContent.children.slice((parametersTabContent.children.indexOf(currentNode) + 1 until parametersTabContent.children.size)).filter { node ->
          return@filter node is BaseFieldWithError<*> && !node.isFieldInDeactivateState()
        }

        remainderNodes.firstOrNull()?.let { nextNode ->
          nextNode.ensureVisible()
          (nextNode as? BaseFieldWithError<*>)?.setFocusOnTabPressed()
          currentTabNode = nextNode
        }
      }
    } else {
      showFirstParametersNodeByTab()
    }
  }

  /**
   * Focuses the first field that is not deactivated and scrolls it into view; with none,
   * currentTabNode keeps its value.
   */
  private fun showFirstParametersNodeByTab() {
    parametersTabContent.children.firstOrNull { node ->
      return@firstOrNull node is BaseFieldWithError<*> && !node.isFieldInDeactivateState()
    }?.let {
      it.ensureVisible()
      (it as? BaseFieldWithError<*>)?.setFocusOnTabPressed()
      currentTabNode = it
    }
  }

  // Message field

  private fun createFieldMenu() {
    // Called again on locale change so the input's context menu is rebuilt with new texts.
    ChatMessageFieldMenuBuilder(
      messageField,
      localeService,
      logService,
    ).createMenu()
  }

  /**
   * Hides the input for an unsaved ticket, or when the status is finished and the current user is
   * the initiator; otherwise shows the field with its smiles and send buttons. A new ticket
   * therefore never gets an input, whatever the flag is.
   */
  fun initMessageField(isStatusFinished: Boolean) {
    // Ticket not created, or status finished and current user is initiator
    if (fragment.ticketID == null || (isStatusFinished && fragment.isCurrentUserInitiator())) {
      StackPane.setMargin(historyFeedContainer, Insets(16.0, 16.0, 16.0, 16.0))
      bottomPanel.top = null
      bottomPanel.center = null
      bottomPanel.left = null
      bottomPanel.right = null
    } else {
      StackPane.setMargin(historyFeedContainer, Insets(16.0, 16.0, 0.0, 16.0))
      messageFieldStack.children.setAll(messageField, promtTextForMessageField)
      leftButtonsPanel.children.setAll(buttonSmiles)
      rightButtonsPanel.children.setAll(buttonSendMessage)
      bottomPanel.top = null
      bottomPanel.center = messageFieldStack
      bottomPanel.left = leftButtonsPanel
      bottomPanel.right = rightButtonsPanel
    }
  }

  // Main tickets view

  fun createScene() {
    // Builds the whole node tree once; root is assigned only at the end.
    ticketStatusButtonBox.children.add(ticketStatusButton)

    // If ticketID is null that ticket not created yet, so no need eyeButton
    if (fragment.ticketID == null) {
      topTicketContent.children.addAll(
        ticketStatusButtonBox,
        ticketLabel,
      )
    } else {
      topTicketContent.children.addAll(
        ticketStatusButtonBox,
        ticketLabel,
        eyeButton,
      )
    }

    ticketContainer.top = topTicketContent

    // Main pane
    ticketMainPane.children.addAll(
      summaryTicketTextField,
      descriptionTicketTextField,
      solutionTicketTextField,
    )

    scrollTicketMainPane.content = ticketMainPane

    // Initial input layout, computed as if the status were not finished.
    initMessageField(false)

    historyFeedContainer.center = historyFeed.view

    historyFeedContainer.bottom = bottomPanel
    historyMainContainer.children.add(historyFeedContainer)

    // Files tab view
    filesTabMainPane.children.add(ticketFileListView)

    // Tabs with their content
    ticketTabContainer.children.addAll(
      ticketTabPane,
      addFileIcon,
      downloadAllFilesIcon,
    )

    // MAIN SPLIT PANE VIEW
    // include parameters tab and history tab
    mainTicketSplitPane.items.addAll(
      ticketTabContainer,
      historyMainContainer,
    )

    // The drag-and-drop pane is added last, so it lies above the split pane when visible.
    mainTicketContainer.children.addAll(
      mainTicketSplitPane,
      dragAndDropPanel.dragDropPane,
    )

    ticketContainer.center = mainTicketContainer


    // Parameters tab
    parametersTabContent.children.addAll(
      ticketLine,
      ticketInitiator,
      ticketAuthor,
      ticketExecutor,
      ticketPriority,
      ticketKind,
      ticketType,
      ticketChannel,
      ticketDeadline,
      ticketDuration,
    )

    parametersTabScrollPane.content = parametersTabContent

    bottomActionBox.children.addAll(
      ticketGoToChatButton,
      ticketCancelButton,
      ticketSaveButton,
      ticketSaveAndCloseButton,
    )

    bottomTicketContent.children.addAll(
      bottomActionBox,
    )

    ticketContainer.bottom = bottomTicketContent


    container.children.add(ticketContainer)

    root = container
  }

    /**
     * Runs at startup and on each locale change. Only a new ticket gets its title here, because
     * setTicketLabel owns the title of an existing ticket.
     */
    private fun setupLabels() {
        if (fragment.ticketID == null) {
            ticketLabel.text = (localeService.tr("tickets.new_ticket"))
        }

        ticketLine.apply {
            label = localeService.tr("tickets.line_label")
            emptyViewHolderText = localeService.tr("tickets.line_field_placeholder")
            setErrorText(localeService.tr("tickets.required_field"))
            changeViewHoldersLocale()
        }

        ticketInitiator.apply {
            label = localeService.tr("tickets.customer_label")
            emptyViewHolderText = localeService.tr("tickets.customer_field_placeholder")
            setErrorText(localeService.tr("tickets.required_field"))
            changeViewHoldersLocale()
        }

        ticketExecutor.apply {
            label = localeService.tr("tickets.executor_label")
            emptyViewHolderText = localeService.tr("tickets.executor_field_placeholder")
            setErrorText(localeService.tr("tickets.required_field"))
            changeViewHoldersLocale()
        }

        ticketAuthor.apply {
            label = localeService.tr("tickets.author_label")
            emptyViewHolderText = localeService.tr("tickets.author_field_placeholder")
            changeViewHoldersLocale()
        }

        ticketKind.apply {
            label = localeService.tr("tickets.parameters.service_label")
            emptyViewHolderText = localeService.tr("tickets.parameters.menu_placeholder")
            setErrorText(localeService.tr("tickets.required_field"))
        }

        ticketType.apply {
            label = localeService.tr("tickets.parameters.type_label")
            emptyViewHolderText = localeService.tr("tickets.parameters.menu_placeholder")
            setErrorText(localeService.tr("tickets.required_field"))
        }

        ticketPriority.apply {
            label = localeService.tr("tickets.parameters.priority_label")
            emptyViewHolderText = localeService.tr("tickets.parameters.menu_placeholder")
        }

        ticketChannel.apply {
            label = localeService.tr("tickets.parameters.channel_label")
            emptyViewHolderText = localeService.tr("tickets.parameters.menu_placeholder")
        }

        ticketDeadline.apply {
            label = localeService.tr("tickets.deadline_label")
            setPromptText(localeService.tr("tickets.deadline_prompt_text"))
            setErrorText(localeService.tr("tickets.error_deadline_format"))
            createMaskedFieldContextMenu()
        }

        ticketDuration.apply {
            label = localeService.tr("tickets.duration_label")
            setPromptText(localeService.tr("tickets.duration_prompt_text"))
            setErrorText(localeService.tr("tickets.error_deadline_format"))
            createContextMenu()
        }

        summaryTicketTextField.apply {
            label = localeService.tr("tickets.label_summary")
            setPromptText(localeService.tr("tickets.summary_hint"))
            setErrorTitle(localeService.tr("tickets.summary_error_text"))
            createContextMenu()
        }

        descriptionTicketTextField.apply {
            label = localeService.tr("tickets.label_description")
            setPromptText(localeService.tr("tickets.description_hint"))
            setErrorTitle(localeService.tr("tickets.description_error_text"))
            createContextMenu()
        }

        solutionTicketTextField.apply {
            label = localeService.tr("tickets.label_result")
            setPromptText(localeService.tr("tickets.result_hint"))
            setErrorTitle(localeService.tr("tickets.required_field"))
            createContextMenu()
        }

        ticketCancelButton.text = localeService.tr("tickets.button_cancel")
        ticketGoToChatButton.text = localeService.tr("tickets.go_to_chat_button")
        // Labels are passed in description, parameters, files order.
        ticketTabPane.setupLabels(localeService.tr("tickets.label_description"),localeService.tr("tickets.tab.parameters_label"),localeService.tr("tickets.tab.files_label"))
        updateCreateButtonText()
        updateAdditionalFieldsContextMenu()
        emptyTicketHistoryFeedPlaceholder.onLocaleChange()
        dragAndDropPanel.onLocalChange()
        ticketFileContextMenuBuilder.onLocaleChange()
        ticketFileListView.onLocaleChange()
        // The quote-and-edit pane is relocalized only while it is showing a quote or an edit.
        if (quoteAndEditPanel.isEditOtQuoteState()) {
            quoteAndEditPanel.onLocaleChange()
        }
        promtTextForMessageField.text = localeService.tr("chat.message_hint")
    }

    /**
     * Both tickets, new and existing, get the same update label.
     */
    fun updateCreateButtonText() {
        ticketSaveButton.text = localeService.tr("tickets.button_update")
        ticketSaveAndCloseButton.text = localeService.tr("tickets.button_save_and_close")
    }

    // Rebuilds the context menus of the dynamically added text-area fields
    private fun updateAdditionalFieldsContextMenu() {
        // Built-in fields are skipped because their ids don't contain the prefix; only text-area
        // nodes get a new context menu.
        parametersTabContent.children
            .filter { node -> node.id?.contains(TICKET_ADDITIONAL_FIELD_PREFIX_KEY) == true }
            .forEach { field ->
                if (field is TextAreaWithError){
                    field.createContextMenu()
                }
            }
    }

    /**
     * Closes any open popup. A contact field in SearchState becomes Filled if it has a model and
     * Empty otherwise, which fires its state listener and cancels the search job. Open combobox
     * lists are hidden.
     */
    fun changePopupState() {
        if (ticketLine.state == FieldState.SearchState) {
            ticketLine.changeState(if (ticketLine.model == null) FieldState.EmptyState else FieldState.FilledState)
        }
        if (ticketExecutor.state == FieldState.SearchState) {
            ticketExecutor.changeState(if (ticketExecutor.model == null) FieldState.EmptyState else FieldState.FilledState)
        }
        if (ticketInitiator.state == FieldState.SearchState) {
            ticketInitiator.changeState(if (ticketInitiator.model == null) FieldState.EmptyState else FieldState.FilledState)
        }
        if (ticketAuthor.state == FieldState.SearchState) {
            ticketAuthor.changeState(if (ticketAuthor.model == null) FieldState.EmptyState else FieldState.FilledState)
        }
        ticketPriority.apply { if (isShowingList()) hideShowingList() }
        ticketKind.apply { if (isShowingList()) hideShowingList() }
        ticketType.apply { if (isShowingList()) hideShowingList() }
        ticketChannel.apply { if (isShowingList()) hideShowingList() }
    }

    /**
     * Wires field listeners to the fragment, history feed actions, the status menu, the divider,
     * drag-and-drop, paste, the file list, the input and the clip sizes. It needs the nodes placed
     * by createScene.
     */
    override fun bindListeners() {

        ticketKind.selectedItemProperty.addListener { observable, oldValue, newValue -> onKindChanged(this, observable, oldValue, newValue) }

        ticketType.selectedItemProperty.addListener { observable, oldValue, newValue -> onTypeChanged(this, observable, oldValue, newValue) }

        ticketPriority.selectedItemProperty.addListener { observable, oldValue, newValue -> onPriorityChanged(this, observable, oldValue, newValue) }

        ticketChannel.selectedItemProperty.addListener { observable, oldValue, newValue -> onChannelChanged(this, observable, oldValue, newValue) }
        ticketDeadline.valueFieldProperty.addListener { observable, oldValue, newValue -> onDeadlineChanged(this, observable, oldValue, newValue) }

        ticketDuration.valueFieldProperty.addListener { observable, oldValue, newValue -> onDurationChanged(this, observable, oldValue, newValue) }

        summaryTicketTextField.valueFieldProperty.addListener { observable, oldValue, newValue -> onSummaryChanged(this, observable, oldValue, newValue) }

        descriptionTicketTextField.valueFieldProperty.addListener { observable, oldValue, newValue -> onDescriptionChanged(this, observable, oldValue, newValue) }

        solutionTicketTextField.valueFieldProperty.addListener { observable, oldValue, newValue -> onSolutionChanged(this, observable, oldValue, newValue) }

        ticketLine.searchTextProperty.addListener { observable, oldValue, newValue -> onLineSearchTextChanged(this, ticketLine, observable, oldValue, newValue) }

        ticketLine.stateProperty.addListener { observable, oldValue, newValue -> onLineStateChanged(this, ticketLine, observable, oldValue, newValue) }

        ticketLine.modelProperty.addListener { observable, oldValue, newValue -> onLineSelected(ticketLine, this, observable, oldValue, newValue) }

        ticketExecutor.searchTextProperty.addListener { observable, oldValue, newValue -> onExecutorSearchTextChanged(this, ticketExecutor, observable, oldValue, newValue) }

        ticketExecutor.stateProperty.addListener { observable, oldValue, newValue -> onExecutorStateChanged(this, ticketExecutor, observable, oldValue, newValue) }

        ticketExecutor.modelProperty.addListener { observable, oldValue, newValue -> onExecutorSelected(ticketExecutor, this, observable, oldValue, newValue) }

        ticketInitiator.searchTextProperty.addListener { observable, oldValue, newValue -> onInitiatorSearchTextChanged(this, ticketInitiator, observable, oldValue, newValue) }

        ticketInitiator.stateProperty.addListener { observable, oldValue, newValue -> onInitiatorStateChanged(this, ticketInitiator, observable, oldValue, newValue) }

        ticketInitiator.modelProperty.addListener { observable, oldValue, newValue -> onInitiatorChanged(ticketInitiator, this, observable, oldValue, newValue) }

        ticketAuthor.searchTextProperty.addListener { observable, oldValue, newValue -> onAuthorSearchChanged(this, ticketAuthor, observable, oldValue, newValue) }

        ticketAuthor.stateProperty.addListener { observable, oldValue, newValue -> onAuthorStateChanged(this, ticketAuthor, observable, oldValue, newValue) }

        historyFeed.setOnEditEvent { onMessageEdit(it) }

        historyFeed.setOnDeleteMessageEvent {
            // The feed's shadowActiveItem is taken as the message to delete.
            val message: BaseMessageModel = historyFeed.shadowActiveItem
            fragment.sendDeleteMessage(message)
        }

        historyFeed.setCheckNeedReplyContextMenuItem {
            // Parsed as (not finished by either check) OR (current user is not the initiator). An
            // initiator sees reply only while the status is open; anyone else always sees it.
            fragment.checkCurrentStatusIsFinished().not() && fragment.statusIsActuallyFinished.not() || fragment.isCurrentUserInitiator().not()
        }

        historyFeed.setOnQuoteMessageEvent { quoteText, state, message, replyCoords ->
            onQuoteRequested(historyFeed, quoteText, state, message, replyCoords)
        }

        historyFeed.setOnLinkClick {
            onLinkClicked(it)
        }

        historyFeed.setOnEmailClick {
            onEmailClicked(it)
        }

        // While an item is selected, list changes move the index by the same amount and scroll
        // there: with index 2 and one item added it becomes 3, with one removed it becomes 1. No
        // item selected (-1) means the change is ignored.
        historyFeed.messages.addListener(ListChangeListener { change ->
            if (downKeyCount == -1) return@ListChangeListener
            while (change.next()) {
                if (change.wasAdded()) {
                    downKeyCount += change.addedSize
                    historyFeed.scrollTo(downKeyCount)
                }
                if (change.wasRemoved()) {
                    downKeyCount -= change.removedSize
                    historyFeed.scrollTo(downKeyCount)
                }
            }
        })

        // Whenever the status button becomes enabled, the one listener on its menu's showing state
        // is attached again, so it is never registered twice.
        val statusPopupListener = ChangeListener<Boolean> { _, oldValue, newValue ->
            onStatusPopupToggled(this, oldValue, newValue)
        }
        // Until the button has been enabled once, opening or closing the menu neither recolors the
        // button nor rechecks the arrow.
        ticketStatusButton.disableProperty().addListener(fun(_, _, new) {
            if (!new) {
                ticketStatusButton.showingProperty().removeListener(statusPopupListener)
                ticketStatusButton.showingProperty().addListener(statusPopupListener)
            }
        })


        // dividers[0] throws if the split pane has no divider. The split starts at half, and every
        // later move is saved.
        mainTicketSplitPane.dividers[0].position = 0.5

        // The listener is attached after the first 0.5 is set, so that start position is not
        // saved.
        mainTicketSplitPane.dividers[0].positionProperty()?.addListener { _, oldValue, newValue ->
            onDividerChanged(this, oldValue, newValue)
        }


        // Accepting a transfer mode is what allows a drop at all, so onDragDropped runs only when
        // isFilesCanBeUpload held while dragging.
        ticketContainer.onDragOver = EventHandler { evt ->
            if (isFilesCanBeUpload(evt) && evt.gestureSource != ticketContainer) {
                evt.acceptTransferModes(*TransferMode.ANY)
            }
            evt.consume()
        }

        // Configures the overlay once at the start of a drag. A finished status picks its own
        // error text, and the error look shows whenever upload is not allowed.
        fun prepareToDrag(evt: DragEvent) {
            if (!dragAndDropPanel.isVisible && evt.gestureSource != ticketContainer) {
                dragAndDropPanel.errorPlaceholderKey = if (fragment.checkCurrentStatusIsFinished())
                    "tickets.file_dragdrop_finish_status_error_placeholder"
                else
                    "tickets.file_dragdrop_error_placeholder"

                dragAndDropPanel.isErrorState = isFilesCanBeUpload(evt).not()
            }
        }

        // Shows the overlay and hides the action row for content that checkAcceptSendFiles allows;
        // the error look may still apply.
        ticketContainer.onDragEntered = EventHandler { evt ->
            prepareToDrag(evt)
            if (checkAcceptSendFiles(evt)) {
                dragAndDropPanel.isVisible = true
                bottomTicketContent.setVisibleAndManaged(false)
            }
            evt.consume()
        }

        ticketContainer.onDragExited = EventHandler { evt ->
            dragAndDropPanel.isVisible = false
            bottomTicketContent.setVisibleAndManaged(true)
            evt.consume()
        }

        // Directories are dropped and only regular files count; 3 MB and 2 MB files give 5 MB and
        // a count of 2 for the fragment's limits. The overlay is hidden and the action row
        // restored whatever the result.
        ticketContainer.onDragDropped = EventHandler { evt ->
            var success = false
            val allFiles = evt.dragboard.files.filter { file -> file.isFile }
            val newFilesSize = allFiles.sumOf { file -> file.length() }  // Рассчитываем общий размер всех файлов
            val newFilesCount = allFiles.count()

            if (isAcceptSendFiles(newFilesSize, newFilesCount) && evt.gestureSource != ticketContainer) {
                dragAndDropPanel.isVisible = false
                fragment.prepareFilesToSend(allFiles)
                showFilesTab()
                success = true
            }

            evt.isDropCompleted = success
            dragAndDropPanel.isVisible = false
            bottomTicketContent.setVisibleAndManaged(true)
            evt.consume()
        }

        // Runs the action for Cmd+V on macOS and Ctrl+V elsewhere.
        fun KeyEvent.executeOnMacOrWindows(action: () -> Unit) {
            val isMaxDown = if (Platform.isMac()) isMetaDown else isControlDown
            if (code == KeyCode.V && isMaxDown) {
                action.invoke()
            }
        }

        // Paste of files anywhere on the ticket. Alt combinations pass through. Clipboard files
        // are uploaded as they are; otherwise the clipboard image is saved to the fragment's
        // initial save folder. The event is consumed only when files were handled, so a text paste
        // still reaches the focused field. A failed image save ends the handler without consuming.
        ticketContainer.addEventFilter(KeyEvent.KEY_PRESSED) { keyEvent ->
            if (keyEvent.isAltDown) return@addEventFilter
            keyEvent.executeOnMacOrWindows {
                fragment.hideSmilesPane()
                closeContextMenu()
                val allFiles = Clipboard.getSystemClipboard().files.orEmpty()
                // Size and count come from clipboard files only, so a pure image checks as 0 bytes
                // and 0 files.
                val totalSize = allFiles.sumOf { file -> file.length() }
                val allOfFilesCount = Clipboard.getSystemClipboard().files.orEmpty().count()
                if (isFilesCanBeUploadFromClipboard() && isFileExistInClipboard() && isAcceptSendFiles(totalSize, allOfFilesCount)) {
                    showFilesTab()
                    ticketFileListView.requestFocus()
                    val filesToSave = if (Clipboard.getSystemClipboard().hasFiles()) {
                        Clipboard.getSystemClipboard().files
                    } else {
                        try {
                            val storageFolder = fragment.getInitialFileSaveDirectory()
                            listOf(
                                File(
                                    Clipboard.getSystemClipboard().image
                                        .saveAsFile(storageFolder)
                                )
                            )
                        } catch (_: Exception) {
                            return@executeOnMacOrWindows
                        }
                    }
                    if (filesToSave.isNotEmpty())
                        fragment.prepareFilesToSend(filesToSave)

                    keyEvent.consume()
                }
            }
        }

        ticketFileListView.apply {
            setTicketFiles(fragment.getFileList())
            // Reads only the first sub-change. An empty list disables the download-all icon; an
            // added or removed file lets the fragment decide whether to enable it.
            getTicketFiles().addListener { change: ListChangeListener.Change<*> ->
                val isListUpdated = change.next() && (change.wasAdded() || change.wasRemoved())
                if (change.list.isEmpty()) deActivateDownloadAllFileIcon()
                else if (isListUpdated) fragment.checkNeedActivateDownloadAllIcon()
            }
        }

        parametersTabContent.widthProperty().addListener(additionalFieldPromptTextListener)
        // Covers only fields present now; additional fields created later need
        // updateDoOnTabAdditionalFields.
        parametersTabContent.children.filterIsInstance<BaseFieldWithError<*>>().forEach {
            it.doOnSelectField = {
                currentTabNode = it
            }
        }

        // The prompt shows exactly while the input text is empty.
        promtTextForMessageField.visibleProperty().bind(
            Bindings.createBooleanBinding(
                {
                    messageField.textProperty().value.isEmpty()
                }, messageField.textProperty()
            )
        )


        // The send button and the Enter key both go through onSendMessage.
        buttonSendMessage.setOnMouseLeftClicked {
            onSendMessage()
        }

        messageField.setOnPressEnterKey {
            onSendMessage()
        }

        messageField.setOnKeyReleased {
            onMessageFieldKeyReleased(it)
        }

        messageField.addEventHandler(InsertFilesEvent.EMPTY, insertFilesEvent)

        quoteAndEditPanel.apply {
            // Showing a quote puts the pane above the input; closing it also clears the typed
            // text.
            setOnShowPane {
                onQuotePaneShown(this@TicketsController, it.orEmpty())
            }
            setOnCloseEvent {
                messageField.clear()
            }
        }

        // Each clip follows its container's size, so the rounded corners hold when the layout
        // resizes.
        with(clipRoundedCornersDescription) {
            widthProperty().bind(ticketTabContainer.widthProperty())
            heightProperty().bind(ticketTabContainer.heightProperty())
        }

        with(clipRoundedCornersHistory) {
            widthProperty().bind(historyMainContainer.widthProperty())
            heightProperty().bind(historyMainContainer.heightProperty())
        }

        with(clipRoundedCornersHistoryList) {
            widthProperty().bind(historyFeedContainer.widthProperty())
            heightProperty().bind(historyFeedContainer.heightProperty())
        }

        with(clipRoundedCornersHistoryFeed) {
            widthProperty().bind(historyFeed.widthProperty)
            heightProperty().bind(historyFeed.heightProperty)
        }
    }

    /**
     * Clears all four regions and then sets them again, with the given panel on top; null just
     * removes the top panel. The input, left and right panels are placed back even if
     * initMessageField had removed them.
     */
    private fun setTopPanel(panel: Node?) {
        with(bottomPanel) {
            top = null
            left = null
            right = null
            center = null
            top = panel
            center = messageFieldStack
            right = rightButtonsPanel
            left = leftButtonsPanel
        }
    }

    /**
     * Puts the tag list above the input and shows it, filtered by the optional tag.
     */
    fun showTagListPane(tag: String? = null) {
        tagListPanel.children.setAll(tagListPane)
        setTopPanel(tagListPanel)
        tagListPane.show(tag)
    }

    /**
     * Forgets the active tag, removes the tag panel and hands focus back to the input.
     */
    fun hideTagListPane() {
        activeTagStartIndex = null
        tagListPane.hide()
        setTopPanel(null)
        messageField.requestFocus()
    }

    fun setTagsList(list: List<TagListItem>, filterQuery: String? = null) {
        tagListPane.setTagsList(list, filterQuery)
    }

    fun filterTagList(query: String) {
        tagListPane.filter(query)
    }

    fun showFilesTab() {
        ticketTabPane.selectTab(TicketTabPane.SelectedTab.FILES)
    }

    /**
     * The fragment decides on the total byte size and the file count.
     */
    private fun isAcceptSendFiles(fileSize: Long, fileCount: Int): Boolean {
        return fragment.isAcceptSendFiles(fileSize, fileCount)
    }

    /**
     * Uploads by drag are allowed in view mode, for a status that is not finished, and for drag
     * content that checkAcceptSendFiles allows.
     */
    private fun isFilesCanBeUpload(dragEvent: DragEvent): Boolean {
        return fragment.checkTicketInViewMode() && !fragment.checkCurrentStatusIsFinished()
                && checkAcceptSendFiles(dragEvent)
    }

    private fun isFilesCanBeUploadFromClipboard(): Boolean {
        return fragment.checkTicketInViewMode() && !fragment.checkCurrentStatusIsFinished()
    }

    /**
     * Shows a spinner, empties the current results, opens the popup and sends the text to the
     * fragment's search; the popup's first flag is false only for the initiator field.
     */
    private fun makeSearch(
        field: ContactChooseField,
        fieldType: TicketSearchFieldType,
        newValue: String
    ) {
        field.fieldSkinBase.setViewHolderProgressIndicator()
        field.clearContactsList()
        field.fieldSkinBase.showPopup(fieldType != TicketSearchFieldType.INITIATOR, 0)
        fragment.emitSearchText(fieldType, newValue)
    }

    // The fields carry no node id, and showDefaultContactList takes a missing one.
    private fun changeStageProperty(
        fieldId: String?,
        fieldType: TicketSearchFieldType,
        newValue: FieldState
    ) {
        // Leaving SearchState cancels the running search job; entering it starts a new job and
        // loads the default contact list.
        changeSearchJobByFieldState(newValue)
        when (newValue) {
            FieldState.SearchState -> {
                fragment.showDefaultContactList(fieldType, fieldId)
            }
            else -> {
            }
        }
    }

    /**
     * Appends an optional text area for a runtime field. A field with id 5 gets the node id
     * additionalField_5, which later lookups match. The hint is clipped to the tab pane width
     * minus 60, and each text change writes back to field.value.
     */
    fun createAdditionalField(field: ITicketAdditionalField) {
        val children = parametersTabContent.children
        val textArea = TextAreaWithError(1000, 33.0, true)
        textArea.id = "additionalField_${field.id}"
        textArea.setVisibleAndManaged(true)
        textArea.label = field.name
        textArea.setPromptText(
            computeClippedText(
                FontUtils.FONT_14,
                field.hint,
                OverrunStyle.ELLIPSIS,
                "...",
                ticketTabPane.width - 60.0
            )
        )
        textArea.valueField = field.value
        textArea.valueFieldProperty.addListener { value, s, newValue ->
            onAdditionalFieldChanged(field, textArea, this, value, s, newValue)
        }
        textArea.isRequired = false
        textArea.setLabelTextParameters(
            FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
            NORMAL_LABEL_COLOR
        )
        textArea.setDefaultLabelColor(NORMAL_LABEL_COLOR)
        VBox.setVgrow(textArea, Priority.NEVER)
        children.add(textArea)
    }

    /**
     * Gives each additional field the same focus tracking the built-in fields got in
     * bindListeners; call it after the fields are created.
     */
    fun updateDoOnTabAdditionalFields() {
        val additionalFields = parametersTabContent.children
            .filter { node -> node.id?.contains("additionalField") ?: false }
            .map { textArea -> textArea as TextAreaWithError }
        additionalFields.forEach { field ->
            field.doOnSelectField = {
                currentTabNode = field
            }
        }
    }

    /**
     * Removes every additional field; the built-in parameter fields stay.
     */
    fun clearAdditionalFields() {
        with(parametersTabContent.children) {
            removeIf { isAdditionalFieldNode(it) }
        }
    }

    /**
     * Locks or unlocks the text of every additional field.
     */
    private fun enableAdditionalFields(isEnabled: Boolean) {
        parametersTabContent.children.filter { node ->
            node is TextAreaWithError && node.id?.contains("additionalField") ?: false
        }.forEach {
            (it as TextAreaWithError).isEditable = isEnabled
        }
    }

    /**
     * Fades the overlay in when locking. When unlocking it fades out first and is removed by id
     * only after the fade ends.
     */
    fun showLockUiPlaceholder(isLocked: Boolean) {
        if (isLocked) {
            container.children.addAll(
                lockUiPlaceholder.apply {
                    opacity = 0.0
                    fadeIn()
                }
            )
        } else {
            lockUiPlaceholder.fadeOut {
                with(container.children) {
                    removeIf { isLockUiPlaceholder(it) }
                }
            }
        }
    }

    /**
     * The early return keeps the spinner from being added twice.
     */
    fun showLoadPlaceholder() {
        if (container.children.contains(loadPlaceholder)) return
        container.children.add(loadPlaceholder)
        ticketContainer.isVisible = false
    }

    fun showTicket() {
        container.children.remove(loadPlaceholder)
        ticketContainer.isVisible = true
    }

    /**
     * Sets all fields to one state; the status button is disabled exactly when the fields are
     * locked.
     */
    fun enableAllFields(enable: Boolean) {
        summaryTicketTextField.isEditable = enable
        descriptionTicketTextField.isEditable = enable
        solutionTicketTextField.isEditable = enable
        ticketLine.deactivate = !enable
        ticketInitiator.deactivate = !enable
        ticketExecutor.deactivate = !enable
        ticketAuthor.deactivate = !enable
        ticketStatusButton.isDisable = !enable
        ticketChannel.deactivate = !enable
        ticketPriority.deactivate = !enable
        ticketKind.deactivate = !enable
        ticketType.deactivate = !enable
        ticketDeadline.deactivate = !enable
        setDurationEnabled(enable)
        enableAdditionalFields(enable)
    }

    /**
     * Edit mode of an existing ticket. Line, initiator and author are locked when enable is true.
     * Kind and type stay locked while the fragment has no options for them, and the status button
     * is disabled when the selected status has no next statuses.
     */
    fun enableTicketUpdateFields(enable: Boolean) {
        summaryTicketTextField.isEditable = enable
        descriptionTicketTextField.isEditable = enable
        solutionTicketTextField.isEditable = enable
        ticketLine.deactivate = enable
        ticketInitiator.deactivate = enable
        ticketExecutor.deactivate = !enable
        ticketAuthor.deactivate = enable
        ticketStatusButton.isDisable = fragment.getSelectedStatus()?.nextStatusesIDs?.isEmpty() ?: false
        ticketChannel.deactivate = !enable
        ticketPriority.deactivate = !enable
        ticketKind.deactivate = if (enable) fragment.isKindsEmpty() else true
        ticketType.deactivate = if (enable) fragment.isTypesEmpty() else true
        ticketDeadline.deactivate = !enable
        setDurationEnabled(enable)
        enableAdditionalFields(enable)
    }

    /**
     * Locks everything except the status button. The button stays enabled unless its only item is
     * the status it already shows.
     */
    fun enableStatusFieldOnly() {
        summaryTicketTextField.isEditable = false
        descriptionTicketTextField.isEditable = false
        solutionTicketTextField.isEditable = false
        ticketLine.deactivate = true
        ticketInitiator.deactivate = true
        ticketExecutor.deactivate = true
        ticketAuthor.deactivate = true
        // Disabled when the menu has one item whose status id equals the displayed one, so there
        // is nothing to switch to.
        ticketStatusButton.isDisable =
            ticketStatusButton.items.size == 1 && ticketStatusButton.items.first().userData == ticketStatusButton.userData
        ticketChannel.deactivate = true
        ticketPriority.deactivate = true
        ticketKind.deactivate = true
        ticketType.deactivate = true
        ticketDeadline.deactivate = true
        setDurationEnabled(false)
        enableAdditionalFields(false)
    }

    private fun setDurationEnabled(isEnabled: Boolean) {
        ticketDuration.isEditable = isEnabled
    }

    /**
     * On error the field is marked, shaken and optionally scrolled into view; otherwise it is
     * marked valid.
     */
    fun setDurationError(isError: Boolean, withFocus: Boolean = false) {
        if (isError) {
            ticketDuration.setNotValid()
            ticketDuration.shake()
            if (withFocus) ticketDuration.ensureVisible()
        } else {
            ticketDuration.setValid()
        }
    }

    /**
     * Adds search results to the matching field, replacing old ones when needClear is set. Line,
     * executor and initiator also get their progress placeholder text, while the author does not,
     * and the initiator is called with false in the second flag.
     */
    fun addContactsToPopupList(
        fieldType: TicketSearchFieldType,
        needClear: Boolean = true,
        vararg newContacts: BasePersonModel
    ) {
        when (fieldType) {
            TicketSearchFieldType.LINE -> {
                ticketLine.addContactsToList(needClear, true, *newContacts)
                ticketLine.setSearchPlaceholderLabelText(
                    localeService.tr("contact_choose_field.search.progress_line_placeholder"))

            }
            TicketSearchFieldType.EXECUTOR -> {
                ticketExecutor.addContactsToList(needClear, true, *newContacts)
                ticketExecutor.setSearchPlaceholderLabelText(
                    localeService.tr("contact_choose_field.search.progress_executor_placeholder"))

            }
            TicketSearchFieldType.INITIATOR -> {
                ticketInitiator.addContactsToList(needClear, false, *newContacts)
                ticketInitiator.setSearchPlaceholderLabelText(
                    localeService.tr("contact_choose_field.search.progress_initiator_placeholder"))

            }
            TicketSearchFieldType.AUTHOR -> {
                ticketAuthor.addContactsToList(needClear, true, *newContacts)
            }
        }
    }

    //====================================================================== utils ==================================================================
    private fun changeSearchJobByFieldState(newFieldState: FieldState) {
        // Any state other than SearchState stops the running search.
        if (newFieldState != FieldState.SearchState){
            fragment.cancelSearchJob()
        } else {
            fragment.createNewSearchJob()
        }
    }

    //====================================================================== public utils ==================================================================

    // Отображаем корректные поля, когда ничего не выбрано
    fun showFieldsNoneSelected() {
        // Clears errors and unlocks initiator, executor and kind, while type stays locked until a
        // kind is chosen.
        ticketInitiator.removeError()
        ticketInitiator.deactivate = false
        ticketExecutor.removeError()
        ticketExecutor.deactivate = false
        ticketKind.removeError()
        ticketKind.deactivate = false
        ticketType.removeError()
        ticketType.deactivate = true
    }

    // Отображаем корректные поля при выборе линии
    fun showFieldsLineSelected() {
        // Clearing the initiator sets its model to null, so onInitiatorChanged also hides the
        // go-to-chat button.
        clearInitiator()
        ticketKind.deactivate = false
        ticketType.deactivate = true
    }

    /**
     * After localizing the title, the eye button is moved to the measured title width plus 35; a
     * 250 px title puts it at 285.
     */
    fun setTicketLabel(ticketNumber: String, ticketDate: String) {
        ticketLabel.text = localeService.tr(
            "tickets.ticket_view_placeholder",
            ticketNumber,
            ticketDate
        )
        val titleWidth = computeTextWidth(FontUtils.FONT_16, ticketLabel.text, 0.0)
        AnchorPane.setLeftAnchor(eyeButton, titleWidth + 35)
    }

    //------------------------------------- utils for getting various data ----------------------------
    fun getTicketLineId(): String? =
        ticketLine.model?.id

    fun getTicketInitiatorId(): String? =
        ticketInitiator.model?.id

    fun getTicketKindId(): String? =
        ticketKind.selectedItem?.id

    fun getTicketTypeId(): String? =
        ticketType.selectedItem?.id

    fun getTicketPriority(): String? =
        ticketPriority.selectedItem?.id

    fun getTicketChannelId(): String? =
        ticketChannel.selectedItem?.id


    //------------------------------------------ various public methods -------------------------------
    fun setTheme(theme: String) {
        summaryTicketTextField.valueField = theme
    }

    fun setDescription(description: String) {
        descriptionTicketTextField.valueField = description
    }

    fun setSolution(solution: String) {
        solutionTicketTextField.valueField = solution
    }

    /**
     * Replaces the menu items. Each keeps its status id in userData, which updateStatusButton
     * matches to mark the selected item.
     */
    fun fillStatuses(vararg statuses: TicketStatusModel) {
        ticketStatusButton
            .items
            .setAll(
                statuses.map { status -> MenuItem().apply {
                    this.userData = status.id
                    this.text = status.name
                    this.onAction = EventHandler {
                        onStatusSelected(this@TicketsController, status, it)
                    }
                } }
            )
    }

    fun fillChannels(vararg channels: Pair<String, String>) {
        ticketChannel.addContactsToList(
            newData = channels.map { channel ->
                TicketComboboxField.TicketComboBoxData(channel.first, channel.second)
            }
        )
    }

    /**
     * The icon comes from the Priority value whose name equals the pair's id; ids without a
     * matching value get no icon.
     */
    fun fillPriorities(vararg priorities: Pair<String, String>) {
        ticketPriority.addContactsToList(
            newData = priorities.map { priority ->
                TicketComboboxField.TicketComboBoxData(
                    priority.first,
                    priority.second,
                    TicketPriorityModel.Priority.values().find { pr -> pr.name == priority.first }?.getIconName()?.let { icon -> Icons.get(icon)?.regular }
                )
            }
        )
    }

    fun fillKinds(vararg kinds: Pair<String, String>) {
        ticketKind.addContactsToList(
            newData = kinds.map { kind ->
                TicketComboboxField.TicketComboBoxData(kind.first, kind.second)
            }
        )
    }

    fun fillTypes(vararg types: Pair<String, String>) {
        ticketType.addContactsToList(
            newData = types.map { type ->
                TicketComboboxField.TicketComboBoxData(type.first, type.second)
            }
        )
    }

    /**
     * For a new ticket the button's disabled state is left as it is; otherwise the button locks
     * when the status has no next statuses.
     */
    fun setStatus(statusModel: TicketStatusModel, isNewTicketStatus: Boolean = false){
        updateStatusButton(statusModel)
        if (!isNewTicketStatus)
            ticketStatusButton.isDisable = statusModel.nextStatusesIDs.isEmpty()
    }

    fun setChannel(channel: Pair<String, String>){
        // "UNKNOWN" keeps its id but shows the placeholder text, and onChannelChanged then locks
        // the field because of that id.
        ticketChannel.selectedItem = if (channel.first == "UNKNOWN")
            TicketComboboxField
                .TicketComboBoxData(
                    channel.first,
                    localeService.tr("tickets.parameters.menu_placeholder"))
        else
            TicketComboboxField
                .TicketComboBoxData(
                    channel.first,
                    channel.second
                )

        // Shakes only for an empty id paired with the placeholder text, once a line is chosen and
        // while the field is active.
        if (channel == "" to localeService.tr("tickets.parameters.menu_placeholder") && ticketLine.model != null && !ticketChannel.deactivate)
            ticketChannel.shakeField()
    }

    fun setPriority(priority: Pair<String, String>){
        // An "UNKNOWN" priority is stored as an empty id with the placeholder text, which the
        // shake check below then matches.
        val data = if (priority.first != "UNKNOWN")
            TicketComboboxField
                .TicketComboBoxData(
                    priority.first,
                    priority.second,
                    TicketPriorityModel.Priority.values().find { pr ->
                        pr.name == priority.first
                    }?.getIconName()?.let { icon -> Icons.get(icon)?.regular }
                )
        else
            TicketComboboxField.TicketComboBoxData(
                "",
                localeService.tr("tickets.parameters.menu_placeholder")
            )

        ticketPriority.selectedItem = data

        if (priority == "" to localeService.tr("tickets.parameters.menu_placeholder") && ticketLine.model != null && !ticketPriority.deactivate)
            ticketPriority.shakeField()
    }

    /**
     * The value is shown as given; the shake flags an unselected required kind once a line is set.
     */
    fun setKind(kind: Pair<String, String>){
        ticketKind.selectedItem = TicketComboboxField
            .TicketComboBoxData(
                kind.first,
                kind.second)

        if (kind == "" to localeService.tr("tickets.parameters.menu_placeholder") && ticketLine.model != null && !ticketKind.deactivate)
            ticketKind.shakeField()
    }

    fun setType(type: Pair<String, String>){
        ticketType.selectedItem = TicketComboboxField
            .TicketComboBoxData(
                type.first,
                type.second
            )

        if (type == "" to localeService.tr("tickets.parameters.menu_placeholder") && ticketLine.model != null && !ticketType.deactivate)
            ticketType.shakeField()
    }

    fun setSolutionRequired(isSolutionRequired: Boolean) {
        solutionTicketTextField.isRequired = isSolutionRequired

        // Если поле не обязательно и текущий пользователь не инициатор,
        // то делаем поле валидным
        if (!solutionTicketTextField.isRequired &&
            !fragment.isCurrentUserInitiator()
        )
            solutionTicketTextField.setValid()
    }


    // The "new" status placeholder also locks the status button
    fun setStatusButtonPlaceholder(
        placeholder: String =
            localeService.tr("tickets.status_new_placeholder")
    ) {
        ticketStatusButton.text = placeholder
        if (placeholder == localeService.tr("tickets.status_new_placeholder")) {
            ticketStatusButton.isDisable = true
        }
    }

    fun highlightKind(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {
        ticketKind.highlightError(isNeedShowErrorBlock)
        if (withFocus) {
            ticketKind.ensureVisible()
        }
    }

    fun highlightType(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {
        ticketType.highlightError(isNeedShowErrorBlock)
        if (withFocus) {
            ticketType.ensureVisible()
        }
    }

    fun highlightChannel(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {
        ticketChannel.highlightError(isNeedShowErrorBlock)
        if (withFocus) {
            ticketChannel.ensureVisible()
        }
    }

    fun highlightLine(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {
        ticketLine.highlightError(isNeedShowErrorBlock)
        if (withFocus) {
            ticketLine.ensureVisible()
        }
    }

    fun highlightAuthor(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {
        ticketAuthor.highlightError(isNeedShowErrorBlock)
        if (withFocus) {
            ticketAuthor.ensureVisible()
        }
    }

    fun highlightInitiator(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {
        ticketInitiator.highlightError(isNeedShowErrorBlock)
        if (withFocus) {
            ticketInitiator.ensureVisible()
        }
    }

    fun highlightExecutor(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {
        ticketExecutor.highlightError(isNeedShowErrorBlock)
        if (withFocus) {
            ticketExecutor.ensureVisible()
        }
    }

    // Highlights the first parameters-tab field whose node id contains the given id
    fun highlightAdditionalField(id: String, isNeedShowErrorBlock: Boolean = false, withFocus: Boolean = false) {
        // Matches by contains, so the id should be specific enough. A field already in error is
        // left alone, so repeated calls don't shake it again.
        parametersTabContent.children.find { child -> child.id?.contains(id) ?: false }?.let { child ->
            if (child is TextAreaWithError) {
                if (!child.isFieldInErrorState()) {
                    child.setNotValid(isNeedShowErrorBlock)
                    child.shakeField()
                    if (withFocus) {
                        child.ensureVisible()
                    }
                }
            }
        }
    }

    /**
     * The text-area highlights shake before marking the error, while the combobox ones leave both
     * to highlightError.
     */
    fun highlightSolution(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {
        solutionTicketTextField.shakeField()
        solutionTicketTextField.setNotValid(isNeedShowErrorBlock)
        if (withFocus) {
            solutionTicketTextField.ensureVisible()
        }
    }

    fun highlightSummary(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {
        summaryTicketTextField.shakeField()
        summaryTicketTextField.setNotValid(isNeedShowErrorBlock)
        if (withFocus) {
            summaryTicketTextField.ensureVisible()
        }
    }

    fun highlightDescription(isNeedShowErrorBlock: Boolean = true, withFocus: Boolean = false) {
        descriptionTicketTextField.shakeField()
        descriptionTicketTextField.setNotValid(isNeedShowErrorBlock)
        if (withFocus) {
            descriptionTicketTextField.ensureVisible()
        }
    }

    fun highlightDeadline(withFocus: Boolean = false) {
        ticketDeadline.setNotValid()
        ticketDeadline.shake()
        if (withFocus) {
            ticketDeadline.ensureVisible()
        }
    }

    fun isDeadlineValidDate(deadline: String): Boolean {
        return ticketDeadline.isDeadlineValidDate(deadline)
    }

    fun isExecutorModelEmpty(): Boolean {
        return ticketExecutor.model == null
    }

    /**
     * Setting the model to null fires onInitiatorChanged, which resets the field state and hides
     * the chat button.
     */
    fun clearInitiator() {
        ticketInitiator.model = null
        ticketInitiator.removeError()
        ticketInitiator.shake()
    }

    fun clearExecutor() {
        ticketExecutor.model = null
        ticketExecutor.removeError()
        ticketExecutor.shake()
    }

    /**
     * Empties the options and clears both the error mark and the invalid state.
     */
    fun clearTicketKinds() {
        ticketKind.clearContactsList()
        ticketKind.removeError()
        ticketKind.setValid()
    }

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

    fun changeTypesDisabled(isDisabled: Boolean) {
        ticketType.deactivate = isDisabled
    }

    fun setDeadline(deadline: String) {
        ticketDeadline.setDeadline(deadline)
    }

    fun isDeadlineForcedText(): Boolean {
        return ticketDeadline.isDeadlineForcedText()
    }

    fun setDuration(durationInSeconds: Long) {
        ticketDuration.setDuration(durationInSeconds.toInt())
    }

    /**
     * Empties the type options before locking or unlocking, so the old types can't be picked.
     */
    fun setDisableTypeMenuButton(isDisabled: Boolean) {
        ticketType.clearContactsList()
        ticketType.deactivate = isDisabled
    }

    /**
     * Fills the line field and marks it Filled; onLineSelected then clears its error and updates
     * the dependent fields.
     */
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

    /**
     * The author is always locked once set.
     */
    fun setAuthor(author: BasePersonModel) {
        ticketAuthor.model = author
        ticketAuthor.changeState(FieldState.FilledState)
        ticketAuthor.deactivate = true
    }

    fun setExecutor(executor: BasePersonModel, isDisable: Boolean = false) {
        ticketExecutor.model = executor
        ticketExecutor.changeState(FieldState.FilledState)
        ticketExecutor.deactivate = isDisable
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

    /**
     * Hours and minutes are parsed from the field's current text.
     */
    fun getDurationHoursAndMinutes(): Pair<Int, Int> {
        return ticketDuration.getHoursAndMinutes(ticketDuration.valueField)
    }

    fun getCurrentShadowingState(): Boolean {
        return eyeButton.state == EyeButton.EyeButtonState.ON
    }

    fun isSummaryEmpty(): Boolean {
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

    /**
     * The description tab wins when both tabs have errors.
     */
    fun showTabWithErrors() {
        if (isDescriptionTabNodeInErrorState()) {
            ticketTabPane.selectTab(TicketTabPane.SelectedTab.DESCRIPTION)
        } else if (isParametersTabNodeInErrorState()) {
            ticketTabPane.selectTab(TicketTabPane.SelectedTab.PARAMETERS)
        }
    }

    private fun isParametersTabNodeInErrorState() =
        parametersTabContent.children.any { it is BaseFieldWithError<*> && it.isFieldInErrorState() }

    private fun isDescriptionTabNodeInErrorState() =
        ticketMainPane.children.any { it is BaseFieldWithError<*> && it.isFieldInErrorState() }

    /**
     * Writes back the value saved before maximizing, which is -1 if nothing was saved.
     */
    fun setVvalueAfterMaximized() {
        scrollTicketMainPane.vvalue = savedMaximizedVvalue
    }

    fun saveVvalueBeforeMaximized() {
        savedMaximizedVvalue = scrollTicketMainPane.vvalue
        savedScrollPaneHeight = calculateScrollPaneHeightOnScreen()
    }


    /**
     * Height of the description content's bounds in scene coordinates.
     */
    private fun calculateScrollPaneHeightOnScreen(): Double =
        scrollTicketMainPane.content.localToScene(scrollTicketMainPane.content.boundsInLocal).height

    /**
     * Fills the tooltip texts for the field that sent the event and then installs or removes the
     * tooltip on that field. Combobox fields with no selected text return early and get no
     * tooltip; the eye button shows only an action text.
     */
    private fun onFieldTooltip(event: TicketsTooltipEvent) {
        when (event.type) {
            PRIORITY -> if (ticketPriority.selectedItem?.text.isNotNullOrEmpty()) showPlainTooltip(ticketPriority.selectedItem?.text, localeService.tr("ticket_tooltip.priority_description")) else return
            KIND -> if (ticketKind.selectedItem?.text.isNotNullOrEmpty()) showPlainTooltip(ticketKind.selectedItem?.text, localeService.tr("ticket_field.service")) else return
            CHANNEL -> if (ticketChannel.selectedItem?.text.isNotNullOrEmpty()) showPlainTooltip(ticketChannel.selectedItem?.text, localeService.tr("ticket_field.channel")) else return
            DEADLINE -> showPlainTooltip(ticketDeadline.deadlineTextForTooltip, localeService.tr("tickets.deadline_label"))
            DURATION -> showPlainTooltip(ticketDuration.digitalDurationForTooltip, localeService.tr("tickets.duration_label"))
            STATUS -> showPlainTooltip(ticketStatusButton.text, localeService.tr("ticket_field.status"))
            INITIATOR -> showPlainTooltip(ticketInitiator.getFirstLineText(), localeService.tr("ticket_field.initiator"))
            INITIATOR_POST -> showPlainTooltip(ticketInitiator.getSecondLineText(), localeService.tr("chat.side_post"))
            INITIATOR_DEPARTMENT -> showPlainTooltip(ticketInitiator.getSecondLineText(), localeService.tr("profile.department_name"))
            INITIATOR_COUNTERPART -> showPlainTooltip(ticketInitiator.getSecondLineText(), localeService.tr("ticket_tooltip.counterpart"))
            EXECUTOR -> showPlainTooltip(ticketExecutor.getFirstLineText(), localeService.tr("ticket_field.executor"))
            EXECUTOR_POST -> showPlainTooltip(ticketExecutor.getSecondLineText(), localeService.tr("chat.side_post"))
            EXECUTOR_DEPARTMENT -> showPlainTooltip(ticketExecutor.getSecondLineText(), localeService.tr("profile.department_name"))
            EXECUTOR_COUNTERPART -> showPlainTooltip(ticketExecutor.getSecondLineText(), localeService.tr("ticket_tooltip.counterpart"))
            AUTHOR -> showPlainTooltip(ticketAuthor.getFirstLineText(), localeService.tr("ticket_field.author"))
            AUTHOR_POST -> showPlainTooltip(ticketAuthor.getSecondLineText(), localeService.tr("chat.side_post"))
            AUTHOR_DEPARTMENT -> showPlainTooltip(ticketAuthor.getSecondLineText(), localeService.tr("profile.department_name"))
            AUTHOR_COUNTERPART -> showPlainTooltip(ticketAuthor.getSecondLineText(), localeService.tr("ticket_tooltip.counterpart"))
            LINE -> showPlainTooltip(ticketLine.getFirstLineText(), localeService.tr("ticket_field.line"))
            LINE_COUNTERPART -> showPlainTooltip(ticketLine.getSecondLineText(), localeService.tr("ticket_field.line"))
            TYPE -> if (ticketType.selectedItem?.text.isNotNullOrEmpty()) showPlainTooltip(ticketType.selectedItem?.text, localeService.tr("ticket_field.type")) else return
            EYE -> {
                if (eyeButton.state == EyeButton.EyeButtonState.ON) {
                    showPlainTooltip(localeService.tr("ticket_tooltip.untrack"), null)
                } else showPlainTooltip(localeService.tr("ticket_tooltip.track"), null)
            }
            else -> return
        }

        showTooltip(event.state, event.target as Node)
    }

    /**
     * The duration is rebuilt from its hours and minutes so it is shown again in the new locale: 1
     * h 30 min gives (60 + 30) × 60 = 5400 seconds.
     */
    override fun onLocaleChange() {
        setupLabels()

        createFieldMenu()

        ticketDuration.apply {
            with(getHoursAndMinutes()) {
                val result = (first.toInt() * 60 + second.toInt()) * 60
                setDuration(result)
            }
        }
    }

    /**
     * SHOW installs the shared tooltip on the target and HIDE removes it.
     */
    private fun showTooltip(state: TicketsTooltipEvent.State, target: Node) {
        when (state) {
            TicketsTooltipEvent.State.SHOW -> Tooltip.install(target, tooltip)
            TicketsTooltipEvent.State.HIDE -> Tooltip.uninstall(target, tooltip)
        }
    }

    /**
     * Null values and the no-options or placeholder texts leave the tooltip unchanged. A
     * description gets a trailing colon, and the width is computed from the texts against the
     * screen.
     */
    private fun showPlainTooltip(value: String?, description: String?) {
        if (value == null || value == localeService.tr("tickets.parameters.no_selection_options") || value == localeService.tr("tickets.parameters.menu_placeholder")) {
            return
        }
        tooltipDescription.text = if (description == null) "" else "$description:"
        tooltipValue.text = value
        if (description == null) {
            tooltip.updateTooltipText(computeTextListWidthByScreenWidth(mainTicketContainer, listOf(tooltipValue)))
        } else tooltip.updateTooltipText(computeTextListWidthByScreenWidth(mainTicketContainer, listOf(tooltipDescription, tooltipValue)))
    }

    /**
     * Removes the color class of every status type, leaving the button neutral.
     */
    private fun clearTicketStatusButtonColor() {
        TicketStatusModel.Type.values().forEach {
            ticketStatusButton.styleClass.remove(it.statusColor)
        }
    }

    private fun ticketStatusButtonSetColor(colorStyle: String) {
        ticketStatusButton.styleClass.add(colorStyle)
    }

    /*
        Здесь устанавливаем стиль для кнопки, по текущему статусу
     */
    private fun updateStatusButton(statusModel: TicketStatusModel) {
        // Sets the button color, the arrow, the text, the userData and the icon from the status.
        // The items are detached while their classes change and then re-added in the same order.
        // If no item has this status id, the text and userData keep their old values.
        clearTicketStatusButtonColor()
        ticketStatusButtonSetColor(statusModel.type.statusColor)
        statusButtonCheckNeedArrow()
        val itemsTemp = ticketStatusButton.items.toMutableList()
        ticketStatusButton.items.clear()
        itemsTemp.forEach {
            (it.styleClass).removeAll("selected", "medium")
        }
        val menuItem = itemsTemp.firstOrNull { it.userData == statusModel.id }
        if (menuItem != null) {
            ticketStatusButton.text = menuItem.text
            ticketStatusButton.userData = menuItem.userData
            menuItem.styleClass.addAll("selected", "medium")
        }
        ticketStatusButton.items.addAll(itemsTemp)
        Icons
            .get(statusModel.iconName)
            ?.regular
            ?.let { ticketStatusButton.graphic = ImageView(it) }
    }

    /**
     * No arrow while the status is finished or the button is disabled; otherwise the with-arrow
     * class is added once.
     */
    private fun statusButtonCheckNeedArrow() {
        with(ticketStatusButton) {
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

    /**
     * Clears the error on summary and description only; the solution is left as it is.
     */
    fun setValidTextAreaFields() {
        if (summaryTicketTextField.isFieldInErrorState()) {
            summaryTicketTextField.setValid()
        }
        if (descriptionTicketTextField.isFieldInErrorState()) {
            descriptionTicketTextField.setValid()
        }
    }

    /**
     * The divider listener also saves this position through the fragment.
     */
    fun setDividerPosition(position: Double) {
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

    /**
     * Deleting is skipped while the ticket status is finished.
     */
    private fun onDeleteFileClick() {
        ticketFileListView.selectionModel.selectedItem?.also {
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

    /**
     * A selected file without an id can't be downloaded and is ignored.
     */
    private fun onDownloadFileClick() {
        ticketFileListView.selectionModel.selectedItem?.also {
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
        return parametersTabScrollPane.vvalue
    }

    fun setParametersScrollVValue(vValue: Double) {
        parametersTabScrollPane.vvalue = vValue
    }

    fun changeEmptyFilesListPlaceholder(isNewTicket: Boolean) {
        ticketFileListView.changeEmptyFilesListPlaceholder(isNewTicket)
    }

    /**
     * Both minimums drop by the same amount: a diff of 100 gives 320.
     */
    fun setTicketMainContentMinHeightDiff(diff: Double) {
        mainTicketContainer.minHeight = MIN_MAIN_TICKET_CONTAINER_HEIGHT - diff
        mainTicketSplitPane.minHeight = MIN_MAIN_TICKET_CONTAINER_HEIGHT - diff
    }

    fun showFileContextMenu(screenX: Double, screenY: Double) {
        ticketFileContextMenuBuilder.contextMenu.show(ticketFileListView, screenX, screenY)
    }

    /**
     * True once fillStatuses has added at least one item.
     */
    fun isStatusButtonFilled(): Boolean {
        return ticketStatusButton.items.isNotEmpty()
    }

    /**
     * Requires a displayed status: userData is null after clearTicketStatuses, and the cast then
     * throws.
     */
    fun getSelectedStatusId(): String {
        return ticketStatusButton.userData as String
    }

    private fun stopAllAnimationTimeline() {
        ticketFileListView.stopAllAnimationTimeline()
    }
    /**
     * Tab moves summary → description → solution → summary and scrolls the target into view; with
     * none of them focused nothing happens.
     */
    private fun changeFocusOnTextAreaTabPressed() {
        if (summaryTicketTextField.isTextAreaInFocus()) {
            descriptionTicketTextField.setTextAreaFocus()
            descriptionTicketTextField.ensureVisible()
        } else if (descriptionTicketTextField.isTextAreaInFocus()) {
            solutionTicketTextField.setTextAreaFocus()
            solutionTicketTextField.ensureVisible()
        } else if (solutionTicketTextField.isTextAreaInFocus()) {
            summaryTicketTextField.setTextAreaFocus()
            summaryTicketTextField.ensureVisible()
        }
    }

    /**
     * Установка разделителя окон в зависимости от минимальной ширины второго окна
     */
    fun setSplitPanePartWidth(ticketWindowMinWidth: Double) {
        // For a minimum window width of 1000, each side gets (1000 − 64) / 2 = 468.
        ticketTabContainer.minWidth = (ticketWindowMinWidth - 64) / 2 // вычитаем по 32 пикселя с каждой стороны
        historyMainContainer.minWidth = (ticketWindowMinWidth - 64) / 2 // вычитаем по 32 пикселя с каждой стороны
    }

    private fun setTicketDeadlineFocus() {
        ticketDeadline.setFocusToDate()
        ticketDeadline.ensureVisible()
    }

    /**
     * Adds the eye button once, e.g. after a new ticket has been saved.
     */
    fun addEyeButtonToScene() {
        if (!topTicketContent.children.contains(eyeButton)) {
            topTicketContent.children.add(eyeButton)
        }
    }

    /**
     * Changes the button only when its state differs from the one requested.
     */
    fun setShadowingState(state: Boolean) {
        when {
            state && eyeButton.state == EyeButton.EyeButtonState.OFF -> eyeButton.state = EyeButton.EyeButtonState.ON

            !state && eyeButton.state == EyeButton.EyeButtonState.ON -> {
                eyeButton.state = EyeButton.EyeButtonState.OFF
            }
        }
    }

    fun setEyeButtonEnabledState(enabled: Boolean) {
        eyeButton.isDisable = !enabled
    }

    private fun showSmilesPane(screenX: Double, screenY: Double, ownerNode: Node) {
        fragment.showSmilesPane(screenX, screenY, ownerNode) {
            messageField.run { // вставляем подмайленный текст в каретку
                insertText(caretPosition, it)
            }
        }
    }

    fun getMessageFieldText(): String = messageField.text

    /**
     * Also closes the quote or edit pane if it is open.
     */
    fun clearMessageText() {
        messageField.clear()
        if (quoteAndEditPanel.statePane != QuoteAndEditPaneState.EMPTY) {
            quoteAndEditPanel.closeAnimation()
        }
    }

    /**
     * Puts a draft back, moves the caret to the end and scrolls to it.
     */
    fun restoreText(text: String) {
        messageField.rawText = text
        messageField.moveToEnd()
        messageField.doFollowCaret()
    }

    fun restoreQuoteText(messageId: String?, quote: String, author: String?, authorId: String?, date: String?) {
        quoteAndEditPanel.showQuote(
            messageId = messageId,
            text = quote,
            author = author,
            withFile = false,
            authorId = authorId,
            date = date
        )
    }

    /**
     * Clears the old marks before a new check, so fixed words lose their underline.
     */
    fun checkSpelling() {
        messageField.clearSpelling()
        messageField.checkSpelling()
    }

    /**
     * Trims the text and removes invalid characters; blank text sends nothing. A plain send sends
     * the text. A quote sends the pane content, a newline and the text, so "ok" becomes
     * getContent(2) + "\n" + "ok". An edit sends the kept quote prefix plus the new text for
     * manualEditModel or the feed's active item. Other pane states send nothing.
     */
    private fun onSendMessage() {
        val newText = messageField.rawText.trim().removeInvalidUnicodeChars()
        if (newText.isBlank()) {
            return
        }

        when (quoteAndEditPanel.statePane) {
            QuoteAndEditPaneState.EMPTY -> fragment.sendMessage(newText) // обычное сообщение
            QuoteAndEditPaneState.QUOTE_MESSAGE, QuoteAndEditPaneState.QUOTE_TEXT -> {
                fragment.sendMessage(quoteAndEditPanel.getContent(newText.length) + "\n" + newText) // цитата
            }

            QuoteAndEditPaneState.EDIT -> {
                fragment.sendEditMessage(manualEditModel ?: historyFeed.shadowActiveItem as TicketHistoryItemModel,
                    "${quoteAndEditPanel.quoteForEditingMessage}$newText")
            }  // редактированное сообщение
            else -> {}
        }
        // After an edit, the draft typed before editing is put back and edit mode ends.
        if (isEditPaneOpen() && isEditMode) {
            restorePreviousText()
            previousText = ""
            isEditMode = false
        }
    }

    /**
     * An empty input gives null, so no empty draft is kept.
     */
    fun getTextForDraft() = messageField.rawText.takeIf { it.isNotEmpty() }

    fun getQuoteAuthorForDraft() = quoteAndEditPanel.authorQuote

    fun getQuoteDateForDraft() = quoteAndEditPanel.quoteDate

    fun getAuthorIdForDraft() = quoteAndEditPanel.authorId

    /**
     * Only a quote pane with non-empty original text gives a quote draft; the edit and empty
     * states give null.
     */
    fun getQuoteForDraft() = quoteAndEditPanel.let {
        if (it.statePane != QuoteAndEditPaneState.EDIT
            && it.statePane != QuoteAndEditPaneState.EMPTY) {
            if (it.originalText.isNotEmpty()) {
                it.originalText
            } else {
                null
            }
        } else {
            null
        }
    }

    fun getQuoteMessageIdForDraft() = quoteAndEditPanel.messageId

    fun getQuoteReplyCoordsForDraft() = quoteAndEditPanel.quoteTextCoords

    fun getQuotePreviewForDraft() = quoteAndEditPanel.preview

    fun getQuoteWithFileForDraft() = quoteAndEditPanel.withFile

    /**
     * Установка режима "цитирование сообщения"
     *
     * @param message       - сообщение для цитирования
     */
    fun quoteMessage(message: BaseMessageModel) {
        // Scrolls to the current index, puts the message in the quote pane and empties the input.
        // A deleted message is quoted as the localized deleted text, and each "##" in the text
        // becomes a double quote.
        historyFeed.scrollTo(index = downKeyCount)
        quoteAndEditPanel.showQuote(
            messageId = message.id,
            text = if (message.state == MessageState.DELETED)
                localeService.tr("messages.message_deleted") else message.text.replace("##", "\""),
            author = message.author.name,
            date = dateTimeUtils.dateTimeToLocalizedString(message.date, "dd.MM.yyyy HH:mm"),
            authorId = message.author.id,
            replyCoords = "",
            withFile = message is FileMessageModel,
            preview = (message as? FileMessageModel)?.preview
        )
        messageField.clear()// очищаем поле ввода
    }

    /**
     * Обработка действий на нажатие кнопки в поле ввода сообщения
     *
     * @param key - клавиша на клавиатуре
     */
    private fun onMessageFieldKeyReleased(key: KeyEvent) {
        // Modifier keys, an empty history and forwarding mode turn Up/Down navigation off.
        fragment.hideSmilesPane()
        if (key.isControlDown || key.isShiftDown || key.isAltDown
            || historyFeed.messages.isEmpty()
            || quoteAndEditPanel.statePane == QuoteAndEditPaneState.FORWARD_MESSAGE) {
            return
        }
        // The caret line is measured in the first paragraph; with 3 visual lines and the caret on
        // line index 2, the caret counts as on the last line.
        val currentCaretLine = messageField.lineIndex(0, messageField.caretPosition)
        val currentLinesCount = messageField.getParagraphLinesCount(0)
        isCaretAtLastSymbol = currentCaretLine == currentLinesCount - 1
        when (key.code) {
            // Down moves the selection one item further only while the input is empty, the pane
            // was not opened from chat, and a quote shows or nothing shows with the caret on the
            // last line.
            KeyCode.DOWN -> {
                if (!quoteAndEditPanel.calledFromChat && (quoteAndEditPanel.statePane == QuoteAndEditPaneState.QUOTE_MESSAGE
                            || quoteAndEditPanel.statePane == QuoteAndEditPaneState.QUOTE_TEXT
                            || quoteAndEditPanel.statePane == QuoteAndEditPaneState.EMPTY && isCaretAtLastSymbol)) {
                    // если все-таки решил отправить сообщение, то не переключаемся ниже
                    if (messageField.text.isEmpty()) {
                        chooseChatItemOnKeyPress(1)
                    }
                }
            }

            KeyCode.UP -> {
                when {
                    // With nothing selected, Up asks the fragment to start editing when the input
                    // is empty with no pane or a quote is showing.
                    downKeyCount == -1 -> {
                        if (quoteAndEditPanel.statePane == QuoteAndEditPaneState.EMPTY && messageField.text.isEmpty()
                            || quoteAndEditPanel.statePane == QuoteAndEditPaneState.QUOTE_MESSAGE
                            || quoteAndEditPanel.statePane == QuoteAndEditPaneState.QUOTE_TEXT) {
                            fragment.startEditMessage()
                        }
                    }

                    // With an item selected, Up on the last line of an empty input steps the index
                    // back by one.
                    downKeyCount >= 0 && isCaretAtLastSymbol -> {
                        // если все-таки решил отправить сообщение, то не переключаемся ниже
                        if (messageField.text.isEmpty()) {
                            chooseChatItemOnKeyPress(-1)
                        }
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Установка активного сообщения и режма редактирования сообщения
     *
     * @param message - сообщение, которое пользователь выбрал для редактирования
     */
    fun editMessage(message: TicketHistoryItemModel) {
        // Scrolls the feed to the start before preparing the edit.
        historyFeed.scrollTo(index = 0) // скролл в начало списка
        prepareAndEditMessage(message)
    }

    /**
     * Saves the draft and starts editing the message. The text before editing is captured only on
     * the first edit, so moving between edits keeps the original draft.
     */
    private fun prepareAndEditMessage(message: TicketHistoryItemModel) {
        fragment.saveMessageDraft()
        if (!isEditMode && messageField.rawText.isNotNullOrEmpty()) {
            previousText = messageField.rawText
            isFieldEmpty = false
        }

        if (messageField.rawText.isEmpty()) {
            isFieldEmpty = true
        }
        isEditMode = true
        // Splits on the separator line. Three or more parts mean the message carries a quote: for
        // "Q1" + separator + "Q2" + separator + "hi", only "hi" is edited and the prefix before it
        // is kept for sending.
        val splitQuote = message.text.split("====================\n").toMutableList()
        val textForEditing = if (splitQuote.size > 2) {
            val quoteLength = message.text.length - splitQuote.last().length
            quoteAndEditPanel.quoteForEditingMessage = message.text.take(quoteLength)
            splitQuote.last()
        } else {
            quoteAndEditPanel.quoteForEditingMessage = ""
            message.text
        }
        // The pane shows the whole message with each "##" turned into a double quote, while the
        // input gets only the editable part.
        quoteAndEditPanel.showEdit(message.id, message.text.replace("##", "\""), false)

        messageField.rawText = textForEditing
        messageField.moveToEnd()
        messageField.requestFollowCaret()
        manualEditModel = message
    }

    private fun restorePreviousText() {
        messageField.rawText = previousText
    }

    fun isEditPaneOpen() = quoteAndEditPanel.statePane == QuoteAndEditPaneState.EDIT

    /**
     * Moves the selection by the given step. Past the last item it is clamped: with 5 messages, 4
     * + 1 is held at 4. Reaching -1 clears the quote state, and any index from 0 up asks the
     * fragment to quote that item.
     */
    private fun chooseChatItemOnKeyPress(changeValueDownKeyCount: Int) {
        downKeyCount += changeValueDownKeyCount

        when {
            downKeyCount > historyFeed.messages.size - 1 -> downKeyCount = historyFeed.messages.size - 1
            downKeyCount == -1 -> clearVariables()
        }
        if (downKeyCount >= 0) {
            fragment.startQuoteMessage(downKeyCount)
        }
    }

    fun clearVariables(force: Boolean = false) {
        // Without force, the reset happens only while the pane shows a quote or an edit.
        if (force || quoteAndEditPanel.isEditOtQuoteState()) {
            manualEditModel = null
            downKeyCount = -1
            isCaretAtLastSymbol = true
            clearMessageText()
            quoteAndEditPanel.closeAnimation()
        }
    }

    fun scrollToBottom() {
        historyFeed.scrollToBottomPosition()
    }

    fun feedIsBottom() = historyFeed.isPositionInTop()

    fun showAtFirst() {
        historyFeed.scrollTo(0)
    }

    /**
     * Hides the feed, input and file context menus, e.g. before a paste.
     */
    fun closeContextMenu() {
        historyFeed.closeContextMenu()
        messageField.contextMenu.hide()
        ticketFileContextMenuBuilder.contextMenu.hide()
    }

    /**
     * Releases the prompt binding, the clip bindings, the width listener, the file animations and
     * the insert-files handler, then destroys the owned controls before the base cleanup.
     */
    override fun onDestroy() {
        eyeButton.onDestroy()
        promtTextForMessageField.visibleProperty().unbind()
        clipRoundedCornersDescription.widthProperty().unbind()
        clipRoundedCornersDescription.heightProperty().unbind()
        clipRoundedCornersHistory.widthProperty().unbind()
        clipRoundedCornersHistory.heightProperty().unbind()
        clipRoundedCornersHistoryList.widthProperty().unbind()
        clipRoundedCornersHistoryList.heightProperty().unbind()
        parametersTabContent.widthProperty().removeListener(additionalFieldPromptTextListener)
        stopAllAnimationTimeline()
        messageField.removeEventHandler(InsertFilesEvent.EMPTY, insertFilesEvent)
        messageField.onDestroy()
        buttonSmiles.onDestroy()
        buttonSendMessage.onDestroy()
        quoteAndEditPanel.onDestroy()
        super.onDestroy()
    }

    // --- Private Handlers / Helpers ---
    private fun checkFileStatus(fragment: TicketsFragment, fileId: String) =
        fragment.checkNeedChangeFileStatus(fileId)

    private fun showFileContextMenu(fragment: TicketsFragment, fileId: String, x: Double, y: Double) =
        fragment.checkAndCreateFileContextMenu(fileId, x, y)

    /**
     * Asserts that the fragment knows the file; !! throws for an unknown id.
     */
    private fun fileStatusOf(fragment: TicketsFragment, fileId: String): FileProcessStatus =
        fragment.getStatusFileById(fileId)!!

    /**
     * Focus moves to the root first, away from any field being edited. A finished ticket is only
     * closed; otherwise it is saved and closed.
     */
    private fun saveAndClose(controller: TicketsController, fragment: TicketsFragment, e: ActionEvent) {
        controller.container.requestFocus()
        if (!fragment.checkCurrentStatusIsFinished()) {
            fragment.saveAndCloseTicket()
        } else {
            fragment.closeTicket()
        }
    }

    /**
     * Does nothing while the status is finished.
     */
    private fun save(controller: TicketsController, fragment: TicketsFragment, e: ActionEvent) {
        controller.container.requestFocus()
        if (!fragment.checkCurrentStatusIsFinished()) {
            fragment.provideSaveClick(false)
        }
    }

    private fun cancel(fragment: TicketsFragment, e: ActionEvent) = fragment.checkChangesAndShowExitDialogs()

    /**
     * An initiator who is the current user opens the line chat; any other initiator opens a chat
     * with that person on the line. Without both ids nothing opens.
     */
    private fun goToChat(controller: TicketsController, fragment: TicketsFragment, e: ActionEvent) {
        val initiatorId = controller.getTicketInitiatorId()
        val lineId = controller.getTicketLineId()
        if (initiatorId != null && lineId != null) {
            if (fragment.isCurrentUserId(initiatorId)) {
                fragment.showLineChat(lineId)
            } else {
                fragment.showInitiatorChat(initiatorId, lineId)
            }
        }
    }

    /**
     * On a width change, re-clips the hints of empty additional fields to the new width minus 60;
     * a 500 px width gives 440 px. The id after the prefix is looked up among the fragment's
     * hints.
     */
    private fun updateAdditionalFieldPrompts(controller: TicketsController, fragment: TicketsFragment, observable: ObservableValue<*>?, oldWidth: Number, newWidth: Number) {
        controller.parametersTabContent.children
            .filter { it.id?.contains("additionalField") == true && (it as? TextAreaWithError)?.textArea?.text?.isEmpty() == true }
            .forEach { field ->
                val fieldNum = field.id.substringAfter("additionalField_")
                fragment.getAdditionFieldHints().find { it.first == fieldNum }?.let {
                    (field as? TextAreaWithError)?.setPromptText(
                        computeClippedText(FontUtils.FONT_14, it.second.orEmpty(), OverrunStyle.ELLIPSIS, "...", newWidth.toDouble() - 60)
                    )
                }
            }
    }

    /**
     * Handles a file insert from the input the same way as the paste filter: clipboard files, or
     * else the clipboard image saved to the initial folder, become uploads. A failed save simply
     * returns.
     */
    private fun handleInsertFiles(controller: TicketsController, fragment: TicketsFragment, event: InsertFilesEvent) {
        val newFilesSize = Clipboard.getSystemClipboard().files.orEmpty().sumOf { it.length() }
        val newFilesCount = Clipboard.getSystemClipboard().files.orEmpty().size
        if (controller.isFilesCanBeUploadFromClipboard() && isFileExistInClipboard()) {
            if (controller.isAcceptSendFiles(newFilesSize, newFilesCount)) {
                controller.showFilesTab()
                controller.ticketFileListView.requestFocus()
                val files = if (Clipboard.getSystemClipboard().hasFiles()) {
                    Clipboard.getSystemClipboard().files
                } else {
                    try {
                        val storageFolder = fragment.getInitialFileSaveDirectory()
                        val screenShot = File(Clipboard.getSystemClipboard().image.saveAsFile(storageFolder))
                        listOf(screenShot)
                    } catch (e: Exception) { return }
                }
                if (files.isNotEmpty()) fragment.prepareFilesToSend(files)
            }
        }
    }

    /**
     * Each history cell gets its message and the shared history list.
     */
    private fun createMessageCell(factory: TicketMessageCell.Factory, fragment: TicketsFragment, message: BaseMessageModel): FlowlessCell<BaseMessageModel, Region> {
        return factory.create(message, fragment.historyList)
    }

    /**
     * Call names are prefixed with the controller name before they reach the fragment's monitor.
     */
    private fun registerCall(fragment: TicketsFragment, name: String) {
        fragment.functionCallMonitor.registerCall("TicketsController:$name")
    }

    /**
     * Only the first text change sees 18, so the height switches to computed once and stays that
     * way.
     */
    private fun resetPrefHeight(richInput: RichInputField, newValue: String) {
        if (richInput.prefHeight == 18.0) {
            richInput.prefHeight = -1.0
        }
    }

    /**
     * A chosen kind is remembered as the previous kind, its error cleared and the dependent fields
     * updated; a null kind locks the field.
     */
    private fun onKindChanged(controller: TicketsController, observable: ObservableValue<out TicketComboboxField.TicketComboBoxData?>?, oldValue: TicketComboboxField.TicketComboBoxData?, newValue: TicketComboboxField.TicketComboBoxData?) {
        if (newValue != null) {
            controller.fragment.previousKindId = newValue.id
            controller.ticketKind.removeError()
            controller.fragment.changeFieldsDependencyState(false,true)
        } else {
            controller.ticketKind.deactivate = true
        }
    }

    private fun onTypeChanged(controller: TicketsController, observable: ObservableValue<out TicketComboboxField.TicketComboBoxData?>?, oldValue: TicketComboboxField.TicketComboBoxData?, newValue: TicketComboboxField.TicketComboBoxData?) {
        // A type with an id is remembered and refreshes the dependent fields. A type with an empty
        // id locks the field unless its text is the placeholder.
        if (newValue != null && newValue.id.isNotEmpty()) {
            controller.fragment.previousTypeId = newValue.id
            controller.ticketType.removeError()
            controller.fragment.changeFieldsDependencyState()
        } else {
            controller.ticketType.deactivate = newValue!!.id.isNotEmpty() || newValue.text != controller.localeService.tr("tickets.parameters.menu_placeholder")
        }
    }

    private fun onPriorityChanged(controller: TicketsController, observable: ObservableValue<out TicketComboboxField.TicketComboBoxData?>?, oldValue: TicketComboboxField.TicketComboBoxData?, newValue: TicketComboboxField.TicketComboBoxData?) {
        if (newValue != null) {
            controller.fragment.providePrioritySelection(newValue.id)
            controller.ticketPriority.removeError()
        }
    }

    private fun onChannelChanged(controller: TicketsController, observable: ObservableValue<out TicketComboboxField.TicketComboBoxData?>?, oldValue: TicketComboboxField.TicketComboBoxData?, newValue: TicketComboboxField.TicketComboBoxData?) {
        if (newValue != null) {
            controller.fragment.provideChannelSelection(newValue.id)
            controller.ticketChannel.removeError()
            // The field locks itself when the channel is "UNKNOWN".
            controller.ticketChannel.deactivate = newValue.id == "UNKNOWN"
        }
    }

    /**
     * Each change is reported first. An emptied field stops format checks and goes back to the
     * mask, then the field is validated.
     */
    private fun onDeadlineChanged(controller: TicketsController, observable: ObservableValue<out String?>?, oldValue: String?, newValue: String) {
        controller.fragment.provideDeadlineChanged(newValue)
        if (newValue.isEmpty()) {
            controller.ticketDeadline.changeNeedCheckState(false)
            controller.ticketDeadline.changeFieldMaskedState(MaskedTextField.MaskedState.MASKED)
        }
        controller.ticketDeadline.validate()
    }

    /**
     * Sends the parsed hours and minutes, not the raw text.
     */
    private fun onDurationChanged(controller: TicketsController, observable: ObservableValue<out String?>?, oldValue: String?, newValue: String) {
        val (hours, minutes) = controller.ticketDuration.getHoursAndMinutes(newValue)
        controller.fragment.provideDurationChanged(hours.toInt(), minutes.toInt())
    }

    private fun onSummaryChanged(controller: TicketsController, observable: ObservableValue<out String?>?, oldValue: String?, newValue: String) {
        controller.fragment.provideSummaryChanged(newValue)
    }

    private fun onDescriptionChanged(controller: TicketsController, observable: ObservableValue<out String?>?, oldValue: String?, newValue: String) {
        controller.fragment.provideDescriptionChanged(newValue)
    }

    private fun onSolutionChanged(controller: TicketsController, observable: ObservableValue<out String?>?, oldValue: String?, newValue: String) {
        controller.fragment.provideSolutionChanged(newValue)
    }

    private fun onLineSearchTextChanged(controller: TicketsController, field: ContactChooseField, observable: ObservableValue<out String>?, oldValue: String?, newValue: String) {
        controller.makeSearch(field, TicketSearchFieldType.LINE, newValue)
    }

    private fun onLineStateChanged(controller: TicketsController, field: ContactChooseField, observable: ObservableValue<out FieldState>?, oldValue: FieldState?, newValue: FieldState) {
        controller.changeStageProperty(field.id, TicketSearchFieldType.LINE, newValue)
    }

    /**
     * Only a non-null line clears the error and updates the dependent fields.
     */
    private fun onLineSelected(field: ContactChooseField, controller: TicketsController, observable: ObservableValue<out BasePersonModel>?, oldValue: BasePersonModel?, newValue: BasePersonModel?) {
        if (newValue != null) {
            field.removeError()
            controller.fragment.changeFieldsDependencyState(true)
        }
    }

    private fun onExecutorSearchTextChanged(controller: TicketsController, field: ContactChooseField, observable: ObservableValue<out String>?, oldValue: String?, newValue: String) {
        controller.makeSearch(field, TicketSearchFieldType.EXECUTOR, newValue)
    }

    private fun onExecutorStateChanged(controller: TicketsController, field: ContactChooseField, observable: ObservableValue<out FieldState>?, oldValue: FieldState?, newValue: FieldState) {
        controller.changeStageProperty(field.id, TicketSearchFieldType.EXECUTOR, newValue)
    }

    /**
     * A cleared executor returns the field to EmptyState.
     */
    private fun onExecutorSelected(field: ContactChooseField, controller: TicketsController, observable: ObservableValue<out BasePersonModel>?, oldValue: BasePersonModel?, newValue: BasePersonModel?) {
        if (newValue != null) {
            field.removeError()
            controller.fragment.provideExecutorSelection(newValue)
        } else {
            field.changeState(FieldState.EmptyState)
        }
    }

    private fun onInitiatorSearchTextChanged(controller: TicketsController, field: ContactChooseField, observable: ObservableValue<out String>?, oldValue: String?, newValue: String) {
        controller.makeSearch(field, TicketSearchFieldType.INITIATOR, newValue)
    }

    private fun onInitiatorStateChanged(controller: TicketsController, field: ContactChooseField, observable: ObservableValue<out FieldState>?, oldValue: FieldState?, newValue: FieldState) {
        controller.changeStageProperty(field.id, TicketSearchFieldType.INITIATOR, newValue)
    }


    /**
     * Dagger assisted factory: the fragment is given at creation, and the other constructor
     * arguments are injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: TicketsFragment): TicketsController
    }

    /**
     * Matches text areas whose id contains the additional field prefix.
     */
    private fun isAdditionalFieldNode(it: Node): Boolean =
        it is TextAreaWithError && it.id.contains("additionalField")

    private fun isLockUiPlaceholder(it: Node): Boolean =
        it.id == "lockUiPlaceholder"

    private fun hasArrowStyle(it: String) =
        it == "with-arrow"

    private fun onLinkClicked(link: String) {
        fragment.openLinkFromChat(link)
    }

    private fun onEmailClicked(email: String) {
        fragment.onEmailClickFromChat(email)
    }

    /**
     * Fills the quote pane from a feed request and focuses the input. Without a selected fragment
     * the whole message is quoted; a null model is only logged. Each "##" becomes a double quote,
     * and the date uses dd.MM.yyyy HH:mm.
     */
    private fun onQuoteRequested(
        view: FlowlessView,
        quoteText: String?,
        messageState: MessageState?,
        messageModel: BaseMessageModel?,
        replyCoords: String?
    ) {
        // Without a selected fragment the whole message is quoted
        if (messageModel != null && quoteText.isNullOrEmpty()) {
            quoteAndEditPanel.showQuote(
                messageId = messageModel.id,
                text = if (messageState == MessageState.DELETED) {
                    localeService.tr("messages.message_deleted")
                } else messageModel.text.replace("##", "\""),
                author = messageModel.author.name,
                date = dateTimeUtils.dateTimeToLocalizedString(
                    messageModel.date,
                    "dd.MM.yyyy HH:mm"
                ),
                replyCoords = replyCoords,
                withFile = messageModel is FileMessageModel,
                preview = (messageModel as? FileMessageModel)?.preview
            )

            messageField.requestFocus()
            return
        }

        if (messageModel != null && quoteText.isNotNullOrEmpty()) {
            quoteAndEditPanel.showQuote(
                messageId = messageModel.id,
                text = quoteText?.replace("##", "\"") ?: "",
                author = messageModel.author.name,
                date = dateTimeUtils.dateTimeToLocalizedString(
                    messageModel.date,
                    "dd.MM.yyyy HH:mm"
                ),
                authorId = messageModel.author.id,
                replyCoords = replyCoords,
                withFile = messageModel is FileMessageModel,
                preview = (messageModel as? FileMessageModel)?.preview
            )
        } else {
            logService.error(view.javaClass.simpleName, "Null quote")
        }

        messageField.requestFocus()
    }

    /**
     * The cast throws if the feed sends a message that is not a TicketHistoryItemModel.
     */
    private fun onMessageEdit(message: BaseMessageModel) {
        prepareAndEditMessage(message as TicketHistoryItemModel)

        messageField.requestFocus()
    }
}
