package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.utils.checkAcceptSendFiles
import com.fenteno.desktop.base.utils.saveAsFile
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.ui.custom.BasePersonModel
import com.fenteno.desktop.ui.custom.controls.field.BaseFieldWithError
import com.fenteno.desktop.ui.custom.controls.field.ContactChooseField
import com.fenteno.desktop.ui.custom.controls.field.FieldState
import com.fenteno.desktop.ui.custom.controls.field.TicketComboboxField
import com.fenteno.desktop.ui.custom.controls.field.textfields.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.ui.custom.controls.field.textfields.DurationTextField
import com.fenteno.desktop.ui.custom.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.ui.custom.controls.inputfield.RichInputField
import com.fenteno.desktop.ui.custom.events.InsertFilesEvent
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.DragDropPanel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat.FlowlessView
import com.fenteno.desktop.ui.stages.main.childs.chat.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.ui.stages.ticket.files.filelist.TicketFileListView
import com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment
import com.fenteno.desktop.utils.isFileExistInClipboard
import com.sun.jna.Platform
import java.io.File
import javafx.beans.Observable
import javafx.beans.binding.Bindings
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue
import javafx.collections.ListChangeListener
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.MenuButton
import javafx.scene.control.SplitPane
import javafx.scene.input.Clipboard
import javafx.scene.input.DragEvent
import javafx.scene.input.Dragboard
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.TransferMode
import javafx.scene.layout.BorderPane
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.shape.Rectangle
import javafx.scene.text.Text

class TicketsController : BaseController<TicketsFragment>() {

    companion object

    private lateinit var ticketContainer: BorderPane

    private val mainTicketSplitPane: SplitPane = SplitPane()

    private val dragAndDropPanel: DragDropPanel = DragDropPanel()

    private val bottomTicketContent: StackPane = StackPane()

    var currentTabNode: Node? = null

    ////////// ticket description tab

    private lateinit var parametersTabContent: VBox

    private val ticketLine: ContactChooseField = ContactChooseField()

    private val ticketInitiator: ContactChooseField = ContactChooseField()

    private val ticketAuthor: ContactChooseField = ContactChooseField()

    private val ticketExecutor: ContactChooseField = ContactChooseField()

    private val ticketPriority: TicketComboboxField = TicketComboboxField()

    private val ticketKind: TicketComboboxField = TicketComboboxField()

    private val ticketType: TicketComboboxField = TicketComboboxField()

    private val ticketChannel: TicketComboboxField = TicketComboboxField()

    private val ticketDeadline: DateHourMaskedTextFieldWithError = DateHourMaskedTextFieldWithError(isDesktopReleaseVersion)

    private val ticketDuration: DurationTextField = DurationTextField()

    //закругление углов - описание, история(таймлайн) и чат
    private val clipRoundedCornersDescription: Rectangle = Rectangle()

    private val clipRoundedCornersHistory: Rectangle = Rectangle()

    private val clipRoundedCornersHistoryList: Rectangle = Rectangle()

    //закругление углов - описание, история(таймлайн) и чат
    private val clipRoundedCornersHistoryFeed: Rectangle = Rectangle()

    /////////// files tab

    private val ticketFileListView: TicketFileListView = TicketFileListView(
        fragment.profileManager,
        fragment.coroutineScopeProvider
    )

    /////////// history tab

    private val historyMainContainer: StackPane = StackPane()

    private val historyFeedContainer: BorderPane = BorderPane()

    private val historyFeed: FlowlessView = FlowlessView(fragment.coroutineScopeProvider, this)

    private val messageField: RichInputField = RichInputField()

    private val promtTextForMessageField: Text = Text()

    private val quoteAndEditPanel: QuoteAndEditPane = QuoteAndEditPane(fragment.coroutineScopeProvider)

    private val buttonSendMessage: IconButton = IconButton()

    private val ticketTabContainer: StackPane = StackPane()

    /////// ticket status button

    internal val ticketStatusButton: MenuButton = MenuButton()

    private lateinit var summaryTicketTextField: TextAreaWithError

    private lateinit var descriptionTicketTextField: TextAreaWithError

    private lateinit var solutionTicketTextField: TextAreaWithError

    //// listeners and callbacks ////
    private val additionalFieldPromptTextListener = ChangeListener { _: Observable, _: Number, _: Number ->
        parametersTabContent.children.filterIsInstance<BaseFieldWithError>()
            .forEach { (it as IRequireResize).onResizePanelEvent() }
    }

    /**
     * Scroll target for the history feed. The messages listener moves it by each added or removed
     * count; -1 stops that tracking.
     */
    private var downKeyCount = 0

    /**
     * InsertFilesEvent is consumed at the message field so it goes no further up the scene graph.
     */
    private val insertFilesEvent = EventHandler<InsertFilesEvent> { event ->
        event.consume()
    }

    /**
     * Runs only after the lateinit fields (ticketContainer, parametersTabContent and the three
     * text areas) are assigned; otherwise Kotlin throws UninitializedPropertyAccessException on
     * first access.
     */
    override fun bindListeners() {
        // The changed field is recorded even when the selection is cleared; the fragment callback
        // runs only for a non-null item.
        ticketKind.selectedItemProperty.addListener { _: ObservableValue<out TicketComboboxField.TicketComboBoxData?>, _: TicketComboboxField.TicketComboBoxData?, newValue: TicketComboboxField.TicketComboBoxData? ->
            fragment.updatedFieldText.value = TicketField.KIND
            newValue?.let {
                fragment.onTicketKindSelected(it.id)
            }
        }
        ticketType.selectedItemProperty.addListener { _: ObservableValue<out TicketComboboxField.TicketComboBoxData?>, _: TicketComboboxField.TicketComboBoxData?, newValue: TicketComboboxField.TicketComboBoxData? ->
            fragment.updatedFieldText.value = TicketField.TYPE
            newValue?.let {
                fragment.onTicketTypeSelected(it.id)
            }
        }
        ticketPriority.selectedItemProperty.addListener { _: ObservableValue<out TicketComboboxField.TicketComboBoxData?>, _: TicketComboboxField.TicketComboBoxData?, newValue: TicketComboboxField.TicketComboBoxData? ->
            fragment.updatedFieldText.value = TicketField.PRIORITY
            newValue?.let {
                fragment.onTicketPrioritySelected(it.id)
            }
        }
        ticketChannel.selectedItemProperty.addListener { _: ObservableValue<out TicketComboboxField.TicketComboBoxData?>, _: TicketComboboxField.TicketComboBoxData?, newValue: TicketComboboxField.TicketComboBoxData? ->
            fragment.updatedFieldText.value = TicketField.CHANNEL
            newValue?.let {
                fragment.onTicketChannelSelected(it.id)
            }
        }
        ticketDeadline.valueFieldProperty.addListener { _: ObservableValue<out String?>,
                                                        oldValue: String?, newValue: String? ->
            fragment.onTicketDeadlineSelected(oldValue, newValue)
        }
        ticketDuration.valueFieldProperty.addListener { _: ObservableValue<out String?>,
                                                        oldValue: String?, newValue: String? ->
            fragment.onTicketDurationSelected(oldValue, newValue)
        }
        summaryTicketTextField.valueFieldProperty.addListener { _: ObservableValue<out String?>,
                                                                oldValue: String?, newValue: String? ->
            fragment.onSummaryTextChanged(oldValue, newValue)
        }
        descriptionTicketTextField.valueFieldProperty.addListener { _: ObservableValue<out String?>,
                                                                    oldValue: String?, newValue: String? ->
            fragment.onDescriptionTextChanged(oldValue, newValue)
        }
        solutionTicketTextField.valueFieldProperty.addListener { _: ObservableValue<out String?>,
                                                                 oldValue: String?, newValue: String? ->
            fragment.onSolutionTextChanged(oldValue, newValue)
        }

        // Line search passes false as the last flag, while the other person fields pass true.
        with(ticketLine) {
            searchTextProperty.addListener { _: ObservableValue<out String?>,
                                             oldValue: String?, newValue: String? ->
                fragment.onSearchTextChanged(
                    oldValue, newValue,
                    fragment.ticketDataService::lineSearch,
                    TicketField.Line,
                    R.string.ticket_line_search_not_found,
                    false
                )
            }
            stateProperty.addListener { _: ObservableValue<out FieldState?>,
                                        oldValue: FieldState?, newValue: FieldState? ->
                fragment.onStateChanged(oldValue, newValue, TicketField.Line)
            }
            modelProperty.addListener { _: ObservableValue<out BasePersonModel?>,
                                        oldValue: BasePersonModel?, newValue: BasePersonModel? ->
                fragment.onModelSelected(oldValue, newValue, TicketField.Line, fragment::onLineSelected)
            }
        }

        with(ticketExecutor) {
            searchTextProperty.addListener { _: ObservableValue<out String?>,
                                             oldValue: String?, newValue: String? ->
                fragment.onSearchTextChanged(
                    oldValue, newValue,
                    fragment.ticketDataService::employeeSearch,
                    TicketField.Executor,
                    R.string.ticket_executor_search_not_found,
                    true
                )
            }
            stateProperty.addListener { _: ObservableValue<out FieldState?>,
                                        oldValue: FieldState?, newValue: FieldState? ->
                fragment.onStateChanged(oldValue, newValue, TicketField.Executor)
            }
            modelProperty.addListener { _: ObservableValue<out BasePersonModel?>,
                                        oldValue: BasePersonModel?, newValue: BasePersonModel? ->
                fragment.onModelSelected(
                    oldValue, newValue, TicketField.Executor, fragment::onExecutorSelected
                )
            }
        }

        with(ticketInitiator) {
            searchTextProperty.addListener { _: ObservableValue<out String?>,
                                             oldValue: String?, newValue: String? ->
                fragment.onSearchTextChanged(
                    oldValue, newValue,
                    fragment.ticketDataService::initiatorSearch,
                    TicketField.Initiator,
                    R.string.ticket_initiator_search_not_found,
                    true
                )
            }
            stateProperty.addListener { _: ObservableValue<out FieldState?>,
                                        oldValue: FieldState?, newValue: FieldState? ->
                fragment.onStateChanged(oldValue, newValue, TicketField.Initiator)
            }
            modelProperty.addListener { _: ObservableValue<out BasePersonModel?>,
                                        oldValue: BasePersonModel?, newValue: BasePersonModel? ->
                fragment.onModelSelected(
                    oldValue, newValue, TicketField.Initiator, fragment::onInitiatorSelected
                )
            }
        }

        with(ticketAuthor) {
            // Author search uses the same initiatorSearch source as the initiator field, under its
            // own field key and not-found text.
            searchTextProperty.addListener { _: ObservableValue<out String?>,
                                             oldValue: String?, newValue: String? ->
                fragment.onSearchTextChanged(
                    oldValue, newValue,
                    fragment.ticketDataService::initiatorSearch,
                    TicketField.Author,
                    R.string.ticket_author_search_not_found,
                    true
                )
            }
            stateProperty.addListener { _: ObservableValue<out FieldState?>,
                                        oldValue: FieldState?, newValue: FieldState? ->
                fragment.onStateChanged(oldValue, newValue, TicketField.Author)
            }
        }

        historyFeed.apply {
            setOnEditEvent { message: BaseMessageModel? ->
                quoteAndEditPanel.editMessage(fragment.getSelectedalectedalectedMessages())
                setMessageInputText(message!!.textContent?.text, needRequestFocus = true, resetText = true)
            }

            setOnDeleteMessageEvent {
                fragment.sendDeleteMessage(shadowActiveItem)
            }

            // && binds tighter than ||, so reply is offered while the ticket is unfinished by both
            // checks, or always when the current user is not the initiator.
            setCheckNeedReplyContextMenuItem {
                !fragment.checkCurrentStatusIsFinished() && !fragment.getStatusIsActuallyFinished()
                        || !fragment.isCurrentUserInitiator()
            }

            setOnQuoteMessageEvent { _, state, targetMessage, sortField ->
                quoteAndEditPanel.quoteMessage(fragment.getSelectedalectedalectedMessages())
                // After finish, a quote becomes a response message carrying lastSendFileIds, with
                // empty strings for missing text or guid. Otherwise a plain quote is sent, and it
                // needs a guid.
                if (state == MessageState.AFTER_FIN) {
                    fragment.sendResponseMessage(
                        lastSendFileIds, targetMessage.textContent?.text ?: "",
                        targetMessage.guid ?: "", historyFeed.items, sortField
                    )
                } else {
                    fragment.sendQuote(targetMessage.guid!!, historyFeed.items)
                }
            }

            setOnLinkClick { fragment.onLinkClick(it) }

            setOnEmailClick { fragment.onEmailClick(it) }

            // Keeps downKeyCount in step with the feed size and scrolls to it after every add or
            // remove. A value of -1 turns this off. For example, 10 items plus 3 added scrolls to
            // index 13, and then 2 removed scrolls to 11.
            historyFeed.messages.addListener { change: ListChangeListener.Change<out EventHistoryItem> ->
                if (downKeyCount != -1) {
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
                }
            }
        }
        // Progress is shown on the status button for as long as it stays disabled.
        ticketStatusButton.disableProperty().addListener { _: ObservableValue<out Boolean>,
                                                           _: Boolean, newValue: Boolean ->
            fragment.showProgress(newValue, ticketStatusButton)
        }

        // A SplitPane has one divider fewer than its items, so dividers[0] needs at least two
        // items already added. Otherwise this throws IndexOutOfBoundsException. 0.5 splits the
        // pane evenly.
        mainTicketSplitPane.dividers[0].position = 0.5
        mainTicketSplitPane.dividers[0].positionProperty().addListener { observable, oldValue, _ ->
            fragment.onLayoutSpit(observable, oldValue, bottomTicketContent.isVisible)
        }
        // Accepts only uploadable files that come from outside the container, and consumes the
        // event either way.
        ticketContainer.setOnDragOver { event: DragEvent ->
            if (event.isFilesCanBeUpload() && event.gestureSource != ticketContainer) {
                event.acceptTransferModes(*TransferMode.ANY)
            }
            event.consume()
        }
        // The error placeholder is set once, when the panel is not yet shown. A finished ticket
        // gets its own message key.
        ticketContainer.setOnDragEntered { event: DragEvent ->
            if (!dragAndDropPanel.isVisible && event.gestureSource != ticketContainer) {
                dragAndDropPanel.setErrorPlaceholderKey(
                    if (fragment.checkCurrentStatusIsFinished()) {
                        "tickets.file_dragdrop_finish_status_error_placeholder"
                    } else {
                        "tickets.file_dragdrop_error_placeholder"
                    }
                )
                dragAndDropPanel.setErrorState(!event.isFilesCanBeUpload())
            }
            // The bottom content is made unmanaged as well as hidden, so the drag-drop panel takes
            // its space.
            if (event.checkAcceptSendFiles()) {
                dragAndDropPanel.isVisible = true
                bottomTicketContent.setVisibleAndManaged(false)
            }
            event.consume()
        }
        // Leaving the container always restores the bottom content, whether or not the drop panel
        // was shown.
        ticketContainer.setOnDragExited { event: DragEvent ->
            dragAndDropPanel.isVisible = false
            bottomTicketContent.setVisibleAndManaged(true)
            event.consume()
        }
        ticketContainer.setOnDragDropped { event: DragEvent ->
            var success = false
            val dragBoard: Dragboard = event.dragboard
            val files = dragBoard.files
                .filter { it.isFile }
            val newFilesSize = files.sumOf { it.length() }
            val newFilesCount = files.size
            if (isAcceptSendFiles(
                    newFilesSize,
                    newFilesCount
                ) && event.gestureSource != ticketContainer
            ) {
                dragAndDropPanel.isVisible = false
                fragment.prepareFilesToSend(files)
                showFilesTab()
                success = true
            }
            // A rejected drop reports false. The panel is hidden and the bottom content restored
            // in both cases.
            event.isDropCompleted = success
            dragAndDropPanel.isVisible = false
            bottomTicketContent.setVisibleAndManaged(true)
            event.consume()
        }
        // An event filter runs before the focused child sees the key, so Ctrl/Cmd+V can be taken
        // for files before the text field pastes.
        ticketContainer.addEventFilter(KeyEvent.KEY_PRESSED) { keyEvent: KeyEvent ->
            if (keyEvent.isAltDown) {
                return@addEventFilter
            }
            // macOS pastes with Command, other platforms with Control.
            val commandOrControlDown: Boolean = if (Platform.isMac()) keyEvent.isMetaDown else keyEvent.isControlDown
            if (keyEvent.code == KeyCode.V && commandOrControlDown) {
                fragment.hideSmilesPane()
                closeContextMenu()

                // Size is the sum of file lengths in bytes, so 2 files of 1000 and 500 bytes give
                // 1500 and count 2. A clipboard holding only an image gives 0 and 0.
                val clipboardFiles = Clipboard.getSystemClipboard().files
                val textSize = clipboardFiles.sumOf { it.length() }
                val filesCount: Int = Clipboard.getSystemClipboard().files.size

                if (isFilesCanBeUploadFromClipboard()
                    && isFileExistInClipboard()
                    && isAcceptSendFiles(textSize, filesCount)
                ) {
                    showFilesTab()
                    ticketFileListView.requestFocus()

                    // Without file entries the clipboard image is written into the initial save
                    // directory and sent as one file. Any exception returns without consuming, so
                    // the key press goes on to the focused field.
                    val files = if (Clipboard.getSystemClipboard().hasFiles()) {
                        Clipboard.getSystemClipboard().files
                    } else {
                        try {
                            val storageFolder = fragment.getInitialFileSaveDirectory()
                            val image = Clipboard.getSystemClipboard().image
                            val screenshot = File(saveAsFile(image, storageFolder))
                            listOf(screenshot)
                        } catch (nullPointer: Exception) {
                            return@addEventFilter
                        }
                    }

                    if (files.isNotEmpty()) {
                        fragment.prepareFilesToSend(files)
                    }
                    // The paste is consumed only when files were taken; otherwise normal text
                    // paste proceeds.
                    keyEvent.consume()
                }
            }
        }
        ticketFileListView.setTicketFiles(fragment.fileList)
        ticketFileListView.ticketFiles.addListener { c: ListChangeListener.Change<out TicketFileModel> ->
            val isListUpdated = if (c.next()) c.wasAdded() || c.wasRemoved() else false
            when {
                // An empty list wins over the update check, so the download-all icon is always
                // turned off when no files remain.
                c.list.isEmpty() -> deActivateDownloadAllFileIcon()

                isListUpdated -> fragment.checkNeedActivateDownloadAllIcon()
            }
        }

        with(parametersTabContent) {
            widthProperty().addListener(additionalFieldPromptTextListener)
            // Only fields already in the tab at this point record themselves as currentTabNode
            // when selected.
            children.filterIsInstance<BaseFieldWithError>()
                .forEach { field -> field.setDoOnSelectField { currentTabNode = field } }
        }

        // The prompt text is visible only while the input is empty and tracks every text change.
        promtTextForMessageField.visibleProperty()
            .bind(Bindings.createBooleanBinding({ messageField.textProperty().value.isEmpty() }, messageField.textProperty()))

        buttonSendMessage.setOnMouseLeftClicked { onSendMessage() }
        messageField.setOnPressEnterKey { onSendMessage() }
        // Enter and the send button share one send path.
        messageField.setOnKeyReleased(::onMessageFieldKeyReleased)
        messageField.addEventHandler(InsertFilesEvent.EMPTY, insertFilesEvent)

        quoteAndEditPanel.apply {
            setOnShowPane {
                // Acts only on a non-empty selection. Each attachment of the quoted message is
                // queued separately, then the files tab opens.
                if (!it.isNullOrEmpty()) {
                    fragment.hideSmilesPane()
                    requestFocus()
                    setShadowActiveItem(quotedMessage)
                    quotedMessage?.attachment?.let { attachments ->
                        attachments.forEach { file -> fragment.prepareFilesToSend(listOf(file)) }
                        showFilesTab()
                    }
                }
            }
            // Closing the quote or edit pane also clears the typed text.
            setOnCloseEvent {
                messageField.text = ""
            }
        }
        // The clip rectangles are bound to their containers' sizes so the rounded clip follows
        // resizing.
        clipRoundedCornersDescription.apply {
            widthProperty().bind(ticketTabContainer.widthProperty())
            heightProperty().bind(ticketTabContainer.heightProperty())
        }
        clipRoundedCornersHistory.apply {
            widthProperty().bind(historyMainContainer.widthProperty())
            heightProperty().bind(historyMainContainer.heightProperty())
        }
        clipRoundedCornersHistoryList.apply {
            widthProperty().bind(historyFeedContainer.widthProperty())
            heightProperty().bind(historyFeedContainer.heightProperty())
        }
        clipRoundedCornersHistoryFeed.apply {
            widthProperty().bind(historyFeed.widthProperty)
            heightProperty().bind(historyFeed.heightProperty)
        }
    }

}
