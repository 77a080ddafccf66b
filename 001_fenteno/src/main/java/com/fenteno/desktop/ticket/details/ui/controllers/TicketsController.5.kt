package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.field.BaseFieldWithError
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.base.ui.utils.checkAcceptSendFiles
import com.fenteno.desktop.base.ui.utils.isFileExistInClipboard
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.chat.chat.base.views.DragDropPanel
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.events.InsertFilesEvent
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.imageloader.utils.saveAsFile
import com.fenteno.desktop.ticket.details.base.controls.fileds.ContactChooseField
import com.fenteno.desktop.ticket.details.base.controls.fileds.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.ticket.details.base.controls.fileds.DurationTextField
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
import javafx.fxml.FXML
import javafx.scene.Node
import javafx.scene.control.MenuButton
import javafx.scene.control.SplitPane
import javafx.scene.input.Clipboard
import javafx.scene.input.DragEvent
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

    @FXML
    private lateinit var messageField: RichInputField

    @FXML
    private lateinit var quoteAndEditPanel: QuoteAndEditPane

    @FXML
    private lateinit var historyFeed: FlowlessView

    @FXML
    private lateinit var ticketContainer: BorderPane

    @FXML
    private lateinit var mainTicketSplitPane: SplitPane

    @FXML
    private lateinit var dragAndDropPanel: DragDropPanel

    @FXML
    private lateinit var bottomTicketContent: StackPane

    private var currentTabNode: Node? = null

    @FXML
    private lateinit var parametersTabContent: VBox

    @FXML
    private lateinit var ticketLine: ContactChooseField

    @FXML
    private lateinit var ticketInitiator: ContactChooseField

    @FXML
    private lateinit var ticketAuthor: ContactChooseField

    @FXML
    private lateinit var ticketExecutor: ContactChooseField

    @FXML
    private lateinit var ticketPriority: TicketComboboxField

    @FXML
    private lateinit var ticketKind: TicketComboboxField

    @FXML
    private lateinit var ticketType: TicketComboboxField

    @FXML
    private lateinit var ticketChannel: TicketComboboxField

    @FXML
    private lateinit var ticketDeadline: DateHourMaskedTextFieldWithError

    @FXML
    private lateinit var ticketDuration: DurationTextField

    @FXML
    private lateinit var clipRoundedCornersDescription: Rectangle

    @FXML
    private lateinit var clipRoundedCornersHistory: Rectangle

    @FXML
    private lateinit var clipRoundedCornersHistoryList: Rectangle

    @FXML
    private lateinit var clipRoundedCornersHistoryFeed: Rectangle

    @FXML
    private lateinit var ticketFileListView: TicketFileListView

    @FXML
    private lateinit var historyMainContainer: StackPane

    @FXML
    private lateinit var historyFeedContainer: BorderPane

    @FXML
    private lateinit var promtTextForMessageField: Text

    @FXML
    private lateinit var buttonSendMessage: IconButton

    @FXML
    private lateinit var ticketTabContainer: StackPane

    @FXML
    internal lateinit var ticketStatusButton: MenuButton

    @FXML
    private lateinit var summaryTicketTextField: TextAreaWithError

    @FXML
    private lateinit var descriptionTicketTextField: TextAreaWithError

    @FXML
    private lateinit var solutionTicketTextField: TextAreaWithError

    private lateinit var additionalFieldPromptTextListener: ChangeListener<Number>

    private var downKeyCount = 0

    private lateinit var insertFilesEvent: EventHandler<InsertFilesEvent>

    override fun bindListeners() {

        // The first selection (oldValue null) and reselecting the same id are ignored, so filling
        // the combo does not trigger a reload. A real change clears the other two combos' search
        // lists before the lists are reloaded.
        ticketKind.selectedItemProperty.addListener(fun(_, oldValue, newValue) {
            newValue?.let { model ->
                if (oldValue != null && oldValue.id != model.id) {
                    fragment.chooseTicketModel(model)
                    ticketType.clearSearchListModels()
                    ticketPriority.clearSearchListModels()
                    lifecycleScope.launchImmediateMainWithException({
                        fragment.loadingLists()
                    }, { it.printStackTrace() })
                }
            }
        })

        // Same rule as ticketKind: only a change of id counts, and the kind and priority lists are
        // cleared.
        ticketType.selectedItemProperty.addListener(fun(_, oldValue, newValue) {
            newValue?.let { model ->
                if (oldValue != null && oldValue.id != model.id) {
                    fragment.chooseTicketModel(model)
                    ticketKind.clearSearchListModels()
                    ticketPriority.clearSearchListModels()
                    lifecycleScope.launchImmediateMainWithException({
                        fragment.loadingLists()
                    }, { it.printStackTrace() })
                }
            }
        })

        // Same rule as ticketKind: only a change of id counts, and the type and kind lists are
        // cleared.
        ticketPriority.selectedItemProperty.addListener(fun(_, oldValue, newValue) {
            newValue?.let { model ->
                if (oldValue != null && oldValue.id != model.id) {
                    fragment.chooseTicketModel(model)
                    ticketType.clearSearchListModels()
                    ticketKind.clearSearchListModels()
                    lifecycleScope.launchImmediateMainWithException({
                        fragment.loadingLists()
                    }, { it.printStackTrace() })
                }
            }
        })

        // A channel change only updates the model and reloads no lists.
        ticketChannel.selectedItemProperty.addListener(fun(_, oldValue, newValue) {
            newValue?.let { model ->
                if (oldValue!=null && oldValue.id != model.id) {
                    fragment.chooseTicketModel(model)
                }
            }
        })
        ticketDeadline.valueFieldProperty.addListener(fun(_, oldValue, newValue) {
            if (oldValue != newValue) fragment.getDeadlineTicket(newValue)
        })

        ticketDuration.valueFieldProperty.addListener(fun(_, oldValue, newValue) {
            if (oldValue != newValue) fragment.getDurationTicket(newValue)
        })

        summaryTicketTextField.valueFieldProperty.addListener(fun(_, oldValue, newValue) {
            if (oldValue != newValue) fragment.getSummaryTicket(newValue)
        })

        descriptionTicketTextField.valueFieldProperty.addListener(fun(_, oldValue, newValue) {
            if (oldValue != newValue) fragment.getDescriptionTicket(newValue)
        })

        solutionTicketTextField.valueFieldProperty.addListener(fun(_, oldValue, newValue) {
            if (oldValue != newValue) fragment.getSolutionTicket(newValue)
        })

        ticketLine.searchTextProperty.addListener(fun(_, oldValue, newValue) {
            if (oldValue != newValue) fragment.getLineModels(newValue)
        })

        ticketLine.stateProperty.addListener(fun(_, oldValue, newValue) {
            if (oldValue != newValue) fragment.recallSearchTicketLine()
        })

        // Clearing the line selection (null) is not forwarded to the fragment.
        ticketLine.modelProperty.addListener(fun(_, oldValue, newValue) {
            if (oldValue != newValue) newValue?.let { fragment.chooseLineTicket(it) }
        })

        ticketExecutor.searchTextProperty.addListener(fun(_, oldValue, newValue) {
            if (oldValue != newValue) fragment.getExecutorsModels(newValue)
        })

        ticketExecutor.stateProperty.addListener(fun(_, oldValue, newValue) {
            if (oldValue != newValue) fragment.recallSearchTicketExecutor()
        })

        ticketExecutor.modelProperty.addListener(fun(_, oldValue, newValue) {
            if (oldValue != newValue) newValue?.let { fragment.chooseExecutorTicket(it) }
        })

        ticketInitiator.searchTextProperty.addListener(fun(_, oldValue, newValue) {
            if (oldValue != newValue) fragment.getInitiatorModels(newValue)
        })

        ticketInitiator.stateProperty.addListener(fun(_, oldValue, newValue) {
            if (oldValue != newValue) fragment.recallSearchTicketInitiator()
        })

        ticketInitiator.modelProperty.addListener(fun(_, oldValue, newValue) {
            if (oldValue != newValue) newValue?.let { fragment.chooseInitiatorTicket(it) }
        })

        ticketAuthor.searchTextProperty.addListener(fun(_, oldValue, newValue) {
            if (oldValue != newValue) fragment.getAuthorModels(newValue)
        })

        ticketAuthor.stateProperty.addListener(fun(_, oldValue, newValue) {
            if (oldValue != newValue) fragment.recallSearchTicketAuthor()
        })

        historyFeed.setOnEditEvent {
            messageField.apply {
                val textModelToEdit = createTextModel(it.message)
                replaceTextArea(textModelToEdit)
                quoteAndEditPanel.bindEditHandler(it)
            }
        }

        // The message deleted is historyFeed.shadowActiveItem, not anything passed in by the
        // event.
        historyFeed.setOnDeleteMessageEvent {
            val message: BaseMessageModel = historyFeed.shadowActiveItem
            fragment.sendDeleteMessage(message)
        }

        // Since && binds tighter than ||, the reply item shows when the status is neither current
        // nor actually finished, or when the current user is not the initiator.
        historyFeed.setCheckNeedReplyContextMenuItem {
            fragment.checkCurrentStatusIsFinished().not() && fragment.statusIsActuallyFinished.not() || fragment.isCurrentUserInitiator.not()
        }

        historyFeed.setOnQuoteMessageEvent { text: String, state: MessageState, message: BaseMessageModel, authorName: String ->
            quoteAndEditPanel.bindQuoteHandler(
                content = text,
                state = state,
                message = message,
                authorName = authorName,
                users = historyFeed.users
            )
        }

        historyFeed.setOnLinkClick {
            openLink(it)
        }

        historyFeed.setOnEmailClick {
            sendMail(it)
        }

        // A downKeyCount of -1 turns auto-scrolling off. Otherwise it tracks the net number of
        // added and removed messages, and the feed scrolls to that index. For example, 3 added and
        // then 1 removed scrolls to 3, then to 2.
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

        // Whenever the status button becomes enabled, a listener on its menu's showing state is
        // attached that reshapes the split pane's divider.
        ticketStatusButton.disableProperty().addListener(fun(_, _, new) {
            if (!new) {
                ticketStatusButton.showingProperty().addListener(fun(observableValue, _, prev) {
                    if (!prev) mainTicketSplitPane.removeDivider()
                    else if (!observableValue.value) mainTicketSplitPane.setDivider()
                })
            }
        })


        // dividers[0] throws if the split pane has no divider. The split starts at half, and every
        // later move is pushed to the prompt text and the file list.
        mainTicketSplitPane.dividers[0].position = 0.5

        mainTicketSplitPane.dividers[0].positionProperty()?.addListener(fun(_, _, new) {
            fragment.moveSendPromptTextOnDivider(new)
            ticketFileListView.reCalcBindings(new)
        })


        // Only file drags that can be uploaded, and that did not start from this container, are
        // accepted. The event is consumed in every case.
        ticketContainer.onDragOver = EventHandler { evt ->
            if (isFilesCanBeUpload(evt) && evt.gestureSource != ticketContainer) {
                evt.acceptTransferModes(*TransferMode.ANY)
            }
            evt.consume()
        }

        // The panel is set up only once per drag, while it is still hidden. The error text depends
        // on whether the ticket status is finished.
        fun prepareToDrag(evt: DragEvent) {
            if (!dragAndDropPanel.isVisible && evt.gestureSource != ticketContainer) {
                dragAndDropPanel.errorPlaceholderKey = if (fragment.checkCurrentStatusIsFinished())
                    "tickets.file_dragdrop_finish_status_error_placeholder"
                else
                    "tickets.file_dragdrop_error_placeholder"

                dragAndDropPanel.errorState = isFilesCanBeUpload(evt).not()
            }
        }

        // The bottom content is hidden only when the drop panel is actually shown, so onDragExited
        // can always restore both.
        ticketContainer.onDragEntered = EventHandler { evt ->
            prepareToDrag(evt)
            if (evt.checkAcceptSendFiles()) {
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

        ticketContainer.onDragDropped = EventHandler { evt ->
            var success = false
            // Dropped directories are discarded, so the size and count cover regular files only.
            // For example, files of 1000 and 2500 bytes give a size of 3500 and a count of 2.
            val allFiles = evt.dragboard.files.filter { file -> file.isFile }
            val newFilesSize = allFiles.sumOf { file -> file.length() }  // Рассчитываем общий размер всех файлов
            val newFilesCount = allFiles.count()

            if (isAcceptSendFiles(newFilesSize, newFilesCount) && evt.gestureSource != ticketContainer) {
                dragAndDropPanel.isVisible = false
                fragment.prepareFilesToSend(allFiles)
                showFilesTab()
                success = true
            }

            // The drop panel is hidden and the bottom content restored even when the files were
            // rejected.
            evt.isDropCompleted = success
            dragAndDropPanel.isVisible = false
            bottomTicketContent.setVisibleAndManaged(true)
            evt.consume()
        }

        // Paste uses Cmd on macOS and Ctrl elsewhere. Only the V key triggers the action.
        fun KeyEvent.executeOnMacOrWindows(action: () -> Unit) {
            val isMaxDown = if (Platform.isMac()) isMetaDown else isControlDown
            if (code == KeyCode.V && isMaxDown) {
                action.invoke()
            }
        }

        // This is an event filter, so it runs before the focused child such as messageField. The
        // event is consumed only when files are accepted; otherwise Ctrl/Cmd+V still reaches the
        // field as a normal paste. Combinations that include Alt are ignored.
        ticketContainer.addEventFilter(KeyEvent.KEY_PRESSED) { keyEvent ->
            if (keyEvent.isAltDown) return@addEventFilter
            keyEvent.executeOnMacOrWindows {
                fragment.hideSmilesPane()
                closeContextMenu()
                // If the clipboard holds an image and no files, the size and count are both 0, and
                // the image is saved to disk further down.
                val allFiles = Clipboard.getSystemClipboard().files
                val totalSize = allFiles.sumOf { file -> file.length() }
                val allOfFilesCount = Clipboard.getSystemClipboard().files.count()
                if (isFilesCanBeUploadFromClipboard() && isFileExistInClipboard() && isAcceptSendFiles(totalSize, allOfFilesCount)) {
                    showFilesTab()
                    ticketFileListView.requestFocus()
                    val filesToSave = if (Clipboard.getSystemClipboard().hasFiles()) {
                        Clipboard.getSystemClipboard().files
                    } else {
                        // If saving the clipboard image fails, the handler returns without
                        // consuming the key, so the paste carries on as usual.
                        try {
                            val storageFolder = fragment.getInitialFileSaveDirectory()
                            listOf(
                                File(
                                    Clipboard.getSystemClipboard().image
                                        .saveAsFile(storageFolder)
                                )
                            )
                        } catch (_: Exception) {
                            return@addEventFilter
                        }
                    }
                    if (filesToSave.isNotEmpty())
                        fragment.prepareFilesToSend(filesToSave)

                    keyEvent.consume()
                }
            }
        }

        ticketFileListView.apply {
            setTicketFiles(fragment.fileList)
            // Only the first change in a batch is checked. An empty list always deactivates the
            // download-all icon, whatever the change was.
            ticketFiles.addListener { change: ListChangeListener.Change<*> ->
                val isListUpdated = change.next() && (change.wasAdded() || change.wasRemoved())
                if (change.list.isEmpty()) deActivateDownloadAllFileIcon()
                else if (isListUpdated) fragment.checkNeedActivateDownloadAllIcon()
            }
        }

        // additionalFieldPromptTextListener is lateinit and must be assigned before bindListeners
        // runs, or this line throws.
        parametersTabContent.widthProperty().addListener(additionalFieldPromptTextListener)
        // Only direct children of the parameters tab that are BaseFieldWithError are hooked.
        // Selecting one records it as currentTabNode.
        parametersTabContent.children.filterIsInstance<BaseFieldWithError>().forEach {
            it.setDoOnSelectField {
                currentTabNode = it
            }
        }

        // The prompt text is visible only while the message field is empty. It re-evaluates on
        // every text change.
        promtTextForMessageField.visibleProperty().bind(
            Bindings.createBooleanBinding(
                {
                    messageField.textProperty().value.isEmpty()
                }, messageField.textProperty()
            )
        )


        buttonSendMessage.setOnMouseLeftClicked {
            onSendMessage()
        }

        messageField.setOnPressEnterKey {
            onSendMessage()
        }

        messageField.setOnKeyReleased {
            onMessageFieldKeyReleased(it)
        }

        // insertFilesEvent is lateinit and must be assigned before this point, just like the width
        // listener.
        messageField.addEventHandler(InsertFilesEvent.EMPTY, insertFilesEvent)

        quoteAndEditPanel.apply {
            setOnShowPane {
                historyFeed.messageQuoteListener(it)
            }
            // Closing the quote or edit pane also clears the message field.
            setOnCloseEvent {
                messageField.clear()
            }
        }

        // The clip rectangles follow their containers' size, so the clipping still covers the
        // whole area after a resize.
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

}
