package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.field.BaseFieldWithError
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.base.ui.utils.checkAcceptSendFiles
import com.fenteno.desktop.base.ui.utils.isFileExistInClipboard
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.chat.chat.base.views.DragDropPanel
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListPane
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.chat.events.InsertFilesEvent
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.imageloader.utils.saveAsFile
import com.fenteno.desktop.ticket.details.base.controls.fileds.ContactChooseField
import com.fenteno.desktop.ticket.details.base.controls.fileds.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.ticket.details.base.controls.fileds.DurationTextField
import com.fenteno.desktop.ticket.details.base.controls.fileds.FieldState
import com.fenteno.desktop.ticket.details.base.controls.fileds.TicketComboboxField
import com.fenteno.desktop.ticket.details.base.list.TicketFileListView
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment
import com.fenteno.desktop.ui.controllers.BaseController
import com.sun.jna.Platform

import java.io.File

import javafx.beans.binding.Bindings
import javafx.beans.value.ChangeListener
import javafx.collections.ListChangeListener
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.MenuButton
import javafx.scene.control.SplitPane
import javafx.scene.input.Clipboard
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.TransferMode
import javafx.scene.layout.BorderPane
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.shape.Rectangle
import javafx.scene.text.Text

class TicketsController : BaseController<TicketsFragment>() {

    private lateinit var messageField: RichInputField

    private lateinit var quoteAndEditPanel: QuoteAndEditPane

    private lateinit var historyFeed: FlowlessView

    private lateinit var ticketContainer: BorderPane
    private lateinit var mainTicketSplitPane: SplitPane

    private lateinit var dragAndDropPanel: DragDropPanel

    private lateinit var bottomTicketContent: StackPane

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

    private lateinit var clipRoundedCornersDescription: Rectangle
    private lateinit var clipRoundedCornersHistory: Rectangle
    private lateinit var clipRoundedCornersHistoryList: Rectangle
    private lateinit var clipRoundedCornersHistoryFeed: Rectangle

    private lateinit var ticketFileListView: TicketFileListView
    private lateinit var historyMainContainer: StackPane
    private lateinit var historyFeedContainer: BorderPane

    private lateinit var tagListPane: TagListPane

    private lateinit var promtTextForMessageField: Text
    private lateinit var buttonSendMessage: IconButton

    private lateinit var ticketTabContainer: StackPane

    internal lateinit var ticketStatusButton: MenuButton

    private lateinit var summaryTicketTextField: TextAreaWithError
    private lateinit var descriptionTicketTextField: TextAreaWithError
    private lateinit var solutionTicketTextField: TextAreaWithError

    private lateinit var additionalFieldPromptTextListener: ChangeListener<Number>

    /**
     * Message counter used for auto-scrolling the history feed. -1 disables it.
     */
    private var downKeyCount: Int = 0

    private lateinit var insertFilesEvent: EventHandler<InsertFilesEvent>

    /**
     * Wires every ticket field, the history feed, drag and drop, paste and the message input to
     * the fragment.
     */
    override fun bindListeners() {
        with(ticketKind) {
            // Null on either side is ignored, so the first fill (null to a value) or a reset to
            // null sends no history entry. Only a switch between two items with different values
            // is reported.
            selectedItemProperty.addListener observable@ { _, oldValue: TicketComboboxField.TicketComboBoxData?, newValue: TicketComboboxField.TicketComboBoxData? ->
                oldValue ?: return@observable
                newValue ?: return@observable
                if(newValue.value != oldValue.value){
                    fragment.sendTicketHistoryKind(newValue.value)
                }
            }
        }

        with(ticketType) {
            selectedItemProperty.addListener observable@ { _, oldValue: TicketComboboxField.TicketComboBoxData?, newValue: TicketComboboxField.TicketComboBoxData? ->
                oldValue ?: return@observable
                newValue ?: return@observable
                if(newValue.value != oldValue.value){
                    fragment.sendTicketHistoryType(newValue.value)
                }
            }
        }

        with(ticketPriority) {
            selectedItemProperty.addListener observable@ {
                    _,
                    oldValue: TicketComboboxField.TicketComboBoxData?,
                    newValue: TicketComboboxField.TicketComboBoxData? ->
                oldValue ?: return@observable
                newValue ?: return@observable
                if(newValue.value != oldValue.value){
                    fragment.sendTicketHistoryPriority(newValue.value)
                }
            }
        }

        with(ticketChannel) {
            selectedItemProperty.addListener observable@ { _, oldValue: TicketComboboxField.TicketComboBoxData?, newValue: TicketComboboxField.TicketComboBoxData? ->
                oldValue ?: return@observable
                newValue ?: return@observable
                if(newValue.value != oldValue.value){
                    fragment.sendTicketHistoryChannel(newValue.value)
                }
            }
        }

        // Every differing text value is forwarded, so each edit of the field reaches the fragment.
        with(ticketDeadline) {
            valueFieldProperty.addListener observable@ { _, oldValue: String, newValue: String ->
                if(newValue != oldValue){
                    fragment.changeTicketDeadLine(newValue)
                }
            }
        }

        with(ticketDuration) {
            valueFieldProperty.addListener observable@ { _, oldValue: String, newValue: String ->
                if(newValue != oldValue){
                    fragment.changeTicketDuration(newValue)
                }
            }
        }

        with(summaryTicketTextField) {
            valueFieldProperty.addListener observable@ { _, oldValue: String, newValue: String ->
                if(newValue != oldValue){
                    // Only the summary is trimmed. Description, solution, deadline and duration
                    // are forwarded as typed.
                    fragment.changeTicketSummary(newValue.trim())
                }
            }
        }

        with(descriptionTicketTextField) {
            valueFieldProperty.addListener observable@ { _, oldValue: String, newValue: String ->
                if(newValue != oldValue){
                    fragment.changeTicketDescription(newValue)
                }
            }
        }

        with(solutionTicketTextField) {
            valueFieldProperty.addListener observable@ { _, oldValue: String, newValue: String ->
                if(newValue != oldValue){
                    fragment.changeTicketEncision(newValue)
                }
            }
        }

        with(ticketLine) contactChoose@ {
            // Editing the search text so it no longer matches the chosen contact's visible name
            // clears that contact in the fragment.
            this.searchTextProperty.addListener observable@ { _, oldValue: String?, newValue: String ->
                if (newValue == oldValue) return@observable
                model?.also { m ->
                    if (m.visibleName != newValue) fragment.changeTicketLine(null)
                }
            }

            this.stateProperty.addListener observable@ { _, oldValue: FieldState?, newValue: FieldState? ->
                if (newValue == oldValue) return@observable
                // A field entering FAIL state clears the contact in the fragment.
                if (newValue == FieldState.FAIL) fragment.changeTicketLine(null)
            }

            // Only a non-null model with a new id is forwarded. Clearing is reported through the
            // search-text and FAIL-state listeners instead.
            this.modelProperty.addListener observable@ { _, oldValue: BasePersonModel?, newValue: BasePersonModel? ->
                newValue ?: return@observable
                if (newValue.id != oldValue?.id) fragment.changeTicketLine(newValue)
            }
        }

        with(ticketExecutor) contactChoose@ {
            this.searchTextProperty.addListener observable@ { _, oldValue: String?, newValue: String ->
                if (newValue == oldValue) return@observable
                model?.also { m ->
                    if (m.visibleName != newValue) fragment.changeTicketExecutor(null)
                }
            }

            this.stateProperty.addListener observable@ { _, oldValue: FieldState?, newValue: FieldState? ->
                if (newValue == oldValue) return@observable
                if (newValue == FieldState.FAIL) fragment.changeTicketExecutor(null)
            }

            this.modelProperty.addListener observable@ { _, oldValue: BasePersonModel?, newValue: BasePersonModel? ->
                newValue ?: return@observable
                if (newValue.id != oldValue?.id) fragment.changeTicketExecutor(newValue)
            }
        }

        with(ticketInitiator) contactChoose@ {
            this.searchTextProperty.addListener observable@ { _, oldValue: String?, newValue: String ->
                if (newValue == oldValue) return@observable
                model?.also { m ->
                    if (m.visibleName != newValue) fragment.changeTicketInitiator(null)
                }
            }

            this.stateProperty.addListener observable@ { _, oldValue: FieldState?, newValue: FieldState? ->
                if (newValue == oldValue) return@observable
                if (newValue == FieldState.FAIL) fragment.changeTicketInitiator(null)
            }

            this.modelProperty.addListener observable@ { _, oldValue: BasePersonModel?, newValue: BasePersonModel? ->
                newValue ?: return@observable
                if (newValue.id != oldValue?.id) fragment.changeTicketInitiator(newValue)
            }
        }

        with(ticketAuthor) contactChoose@ {
            this.searchTextProperty.addListener observable@ { _, oldValue: String?, newValue: String ->
                if (newValue == oldValue) return@observable
                model?.also { m ->
                    if (m.visibleName != newValue) fragment.changeTicketAuthor(null)
                }
            }

            this.stateProperty.addListener observable@ { _, oldValue: FieldState?, newValue: FieldState? ->
                if (newValue == oldValue) return@observable
                if (newValue == FieldState.FAIL) fragment.changeTicketAuthor(null)
            }
        }

        with(historyFeed) {
            setOnEditEvent { message ->
                fragment.showEditPanel(message.message, message.id)
            }

            setOnDeleteMessageEvent {
                val message = shadowActiveItem
                fragment.sendDeleteMessage(message)
            }

            // "&&" binds tighter than "||". Reply is offered when both status checks say not
            // finished, or whenever the current user is not the initiator.
            setCheckNeedReplyContextMenuItem {
                fragment.checkCurrentStatusIsFinished().not()
                    && fragment.statusIsActuallyFinished.not()
                    || fragment.isCurrentUserInitiator().not()
            }

            setOnQuoteMessageEvent { text, state, message, sender ->
                fragment.showQuotePanel(text, state, message, sender)
            }

            setOnLinkClick { link ->
                link?.asAnyUrlOpenLink()
            }

            setOnEmailClick { email ->
                sendMail(email)
            }

            // Keeps a running count of net added minus removed messages and scrolls to it after
            // each sub-change. A value of -1 turns this off for the whole change batch. Example:
            // from 0, adding 5 scrolls to 5, then removing 2 scrolls to 3.
            messages.addListener(
                ListChangeListener<BaseMessageModel> { c ->
                    if (downKeyCount != -1) {
                        while (c.next()) {
                            if (c.wasAdded()) {
                                downKeyCount += c.addedSize
                                scrollTo(downKeyCount)
                            }

                            if (c.wasRemoved()) {
                                downKeyCount -= c.removedSize
                                scrollTo(downKeyCount)
                            }
                        }
                    }
                }
            )

            setXmppConnected {
                fragment.xmppInteractor.isConnected
            }
        }

        // If the status button becomes disabled while its menu is open, the menu is closed so no
        // item can be chosen.
        ticketStatusButton.disableProperty().addListener { _, _, newValue ->
            if (newValue == null) return@addListener
            else if (newValue){
                if (ticketStatusButton.isShowing) {
                    ticketStatusButton.hide()
                }
            }
        }

        mainTicketSplitPane.apply {
            // The divider starts centred.
            dividers[0].setPosition(0.5)

            // Elvis binds tighter than "<", so a null position returns early. Any position below
            // 0.04 is pushed back to 0.04, so the first pane never fully collapses.
            dividers[0].positionProperty()?.addListener observable@ { _, oldValue, newValue ->
                if (newValue?.toDouble() ?: return@observable < 0.04) {
                    dividers[0].setPosition(0.04)
                }
            }
        }

        // The event is always consumed. A transfer is accepted only for uploadable content from
        // outside this container.
        ticketContainer.setOnDragOver { event ->
            if (isFilesCanBeUpload(event) && event.gestureSource != ticketContainer) {
                event.acceptTransferModes(*TransferMode.ANY)
            }

            event.consume()
        }

        ticketContainer.setOnDragEntered { event ->
            if (dragAndDropPanel.isVisible.not() && event.gestureSource != ticketContainer) {
                // The error text depends on whether the ticket is finished. The error state shows
                // when the dragged files cannot be uploaded.
                dragAndDropPanel.errorPlaceholderKey =
                    if (fragment.checkCurrentStatusIsFinished()){
                        "tickets.file_dragdrop_finish_status_error_placeholder"
                    } else {
                        "tickets.file_dragdrop_error_placeholder"
                    }

                dragAndDropPanel.isErrorState = isFilesCanBeUpload(event).not()
            }

            // The overlay replaces the bottom content only for drags that carry acceptable files.
            if (checkAcceptSendFiles(event)) {
                dragAndDropPanel.isVisible = true
                bottomTicketContent setVisibleAndManaged false
            }

            event.consume()
        }

        ticketContainer.setOnDragExited { event ->
            dragAndDropPanel.isVisible = false
            bottomTicketContent setVisibleAndManaged true

            event.consume()
        }

        ticketContainer.setOnDragDropped { event ->
            var success = false
            val dragBoard = event.dragboard

            // Directories are dropped from the list. Size is the sum of file lengths in bytes,
            // checked together with the count against the send limits.
            val filteredFiles = dragBoard.files.filter { it.isFile }
            val newFilesSize = filteredFiles.sumOf { it.length() }
            val newFilesCount = filteredFiles.size

            // Drops that start from the ticket container itself are refused.
            if (isAcceptSendFiles(newFilesSize, newFilesCount) && event.gestureSource != ticketContainer) {
                dragAndDropPanel.isVisible = false
                fragment.prepareFilesToSend(filteredFiles)
                showFilesTab()
                success = true
            }

            // The panel is hidden and the bottom content restored whether or not the drop was
            // accepted.
            event.setDropCompleted(success)
            dragAndDropPanel.isVisible = false
            bottomTicketContent setVisibleAndManaged true
            event.consume()
        }

        // Registered as a filter, so it sees the paste shortcut before the focused field handles
        // it. The event is consumed only when files or an image are taken. Otherwise, including
        // when saving the image fails, the normal text paste goes ahead.
        ticketContainer.addEventFilter(KeyEvent.KEY_PRESSED) { keyEvent ->
            val altPressed = keyEvent.isAltDown
            if (altPressed.not()) {
                // The paste modifier is Cmd on macOS and Ctrl elsewhere. Alt plus V is never
                // treated as paste.
                val cmdPressed = if (Platform.isMac()) keyEvent.isMetaDown else keyEvent.isControlDown
                if (keyEvent.code == KeyCode.V && cmdPressed) {
                    fragment.hideSmilesPane()

                    closeContextMenu()
                    // For an image-only clipboard the file list is empty, so the size and count
                    // checked here are both 0.
                    val filesSize = Clipboard.getSystemClipboard().files.sumOf { it.length() }
                    val fileCount = Clipboard.getSystemClipboard().files.size

                    if (isFilesCanBeUploadFromClipboard()
                        && isFileExistInClipboard()
                        && isAcceptSendFiles(filesSize, fileCount)
                    ) {
                        showFilesTab()
                        ticketFileListView.requestFocus()

                        val filesToSend = if (Clipboard.getSystemClipboard().hasFiles()) {
                            Clipboard.getSystemClipboard().files
                        } else {
                            try {
                                val storageFolder = fragment.initialFileSaveDirectory
                                // A clipboard image is first written to the fragment's initial
                                // save directory, and that file is then sent.
                                listOf(File(Clipboard.getSystemClipboard().image.saveAsFile(storageFolder)))
                            } catch (e: Exception) {
                                return@addEventFilter
                            }
                        }

                        if (filesToSend.isNotEmpty()) {
                            fragment.prepareFilesToSend(filesToSend)
                        }

                        keyEvent.consume()
                    }
                }
            }
        }

        ticketFileListView.setTicketFiles(fragment.fileList)
        ticketFileListView.ticketFiles.addListener(ListChangeListener { change ->
            val isListUpdated = if (change.next()) {
                change.wasAdded() || change.wasRemoved()
            } else {
                false
            }

            if (change.list.isEmpty()) {
                deActivateDownloadAllFileIcon()
            } else if (isListUpdated) {
                fragment.checkNeedActivateDownloadAllIcon()
            }
        })

        parametersTabContent.widthProperty().addListener(additionalFieldPromptTextListener)
        (parametersTabContent.children.filterIsInstance<BaseFieldWithError>()).forEach { tabField ->
            tabField.setDoOnSelectField {
                // Remembers the last selected field of the parameters tab.
                currentTabNode = tabField
            }
        }

        // The prompt is shown only while the message text is empty.
        promtTextForMessageField.visibleProperty().bind(
            Bindings.createBooleanBinding(
                { messageField.textProperty().value.isEmpty() },
                messageField.textProperty()
            )
        )

        buttonSendMessage.setOnMouseLeftClicked {
            onSendMessage()
        }

        // While the user tag list is open, Enter commits the selected tag instead of sending. If
        // nothing is committed, the message is sent.
        messageField.setOnPressEnterKey {
            if(fragment.isUserTagListShown()){
                if(tagListPane.commitSelection()){
                    return@setOnPressEnterKey
                }
            }

            onSendMessage()
        }

        messageField.setOnKeyTyped(
            BindListenersKeyTypedHandler(messageField, this)
        )

        messageField.setOnKeyReleased { event ->
            onMessageFieldKeyReleased(event)
        }

        messageField.addEventHandler(InsertFilesEvent.EMPTY, insertFilesEvent)

        // Offsets are built from the last '@' at or before the caret. Example: '@' at 3 and login
        // "anna" (length 4) give a first range starting at 8 and a tag value "@anna" covering 3 to
        // 8.
        tagListPane.setOnTagSelected { item ->
            with(messageField) {
                val caretPos = caretPosition
                val wordIndexFirst = text.lastIndexOf('@', caretPos)
                val wordIndexLast = item?.login.orEmpty().length

                val tagValue = "@${item?.login}"

                insertText("", wordIndexFirst + wordIndexLast + 1, caretPos)

                insertText("", wordIndexFirst, wordIndexFirst + tagValue.length)

                // A synthetic backspace is fired after the text edits, then pane actions are
                // re-enabled and tagging mode is ended.
                val backspaceEvent = KeyEvent(
                    KeyEvent.KEY_PRESSED,
                    "",
                    "",
                    KeyCode.BACK_SPACE,
                    false,
                    false,
                    false,
                    false
                )

                messageField.fireEvent(backspaceEvent)
                messageField.isDisablePaneActions = false
                messageField.hideControlsPane()
                messageField.onTagged = false
            }
        }

        tagListPane.setOnTagBackspace {
            // Forward a backspace key press to the message field
            val backspaceEvent = KeyEvent(
                KeyEvent.KEY_PRESSED,
                "",
                "",
                KeyCode.BACK_SPACE,
                false,
                false,
                false,
                false
            )

            messageField.fireEvent(backspaceEvent)
        }

        // While the quote or edit pane is shown, its text replaces the message prompt.
        quoteAndEditPanel.setOnShowPane { text ->
            promtTextForMessageField.text = text
        }

        // The default prompt from the fragment is restored only when the close callback passes
        // true.
        quoteAndEditPanel.setOnCloseEvent { value ->
            if (value) {
                promtTextForMessageField.text = fragment.promptTextForMessageField.get()
            }
        }

        // Each clip rectangle follows its container's size, so the rounded clip stays correct on
        // resize.
        clipRoundedCornersDescription.widthProperty().bind(ticketTabContainer.widthProperty())
        clipRoundedCornersDescription.heightProperty().bind(ticketTabContainer.heightProperty())

        clipRoundedCornersHistory.widthProperty().bind(historyMainContainer.widthProperty())
        clipRoundedCornersHistory.heightProperty().bind(historyMainContainer.heightProperty())

        clipRoundedCornersHistoryList.widthProperty().bind(historyFeedContainer.widthProperty())
        clipRoundedCornersHistoryList.heightProperty().bind(historyFeedContainer.heightProperty())

        clipRoundedCornersHistoryFeed.widthProperty().bind(historyFeed.widthProperty)
        clipRoundedCornersHistoryFeed.heightProperty().bind(historyFeed.heightProperty)
    }

    companion object
}
