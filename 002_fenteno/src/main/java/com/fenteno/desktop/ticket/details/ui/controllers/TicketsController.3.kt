package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.field.BaseFieldWithError
import com.fenteno.desktop.base.ui.controls.field.TicketTabPane
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.base.ui.controls.labels.SelectableLabel
import com.fenteno.desktop.base.ui.utils.ensureVisible
import com.fenteno.desktop.chat.chat.base.contextmenu.ChatMessageFieldMenuBuilder
import com.fenteno.desktop.chat.chat.base.views.DragDropPanel
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticket.details.base.controls.buttons.TrackButton
import com.fenteno.desktop.ticket.details.base.controls.fileds.ContactChooseField
import com.fenteno.desktop.ticket.details.base.controls.fileds.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.ticket.details.base.controls.fileds.DurationTextField
import com.fenteno.desktop.ticket.details.base.controls.fileds.TicketComboboxField
import com.fenteno.desktop.ticket.details.base.list.TicketFileContextMenuBuilder
import com.fenteno.desktop.ticket.details.base.list.TicketFileListView
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment
import com.fenteno.desktop.ui.controllers.BaseController
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.MenuButton
import javafx.scene.control.ScrollPane
import javafx.scene.control.SplitPane
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.text.Text

class TicketsController : BaseController<TicketsFragment>() {

    private val localeService: ILocale
    private val logService: ILogService
    private val messageField: RichInputField
    val historyFeed: FlowlessView
    private val container: StackPane
    private var ticketContainer: BorderPane
    private var topTicketContent: AnchorPane
    private var ticketMainPane: VBox
    var savedMaximizedVvalue: Double = 0.0
    var savedScrollPaneHeight: Double = 0.0
    private val mainTicketContainer: StackPane
    private val mainTicketSplitPane: SplitPane
    private val dragAndDropPanel: DragDropPanel
    private var scrollTicketMainPane: ScrollPane

    private var currentTabNode: Node? = null

    private var parametersTabScrollPane: ScrollPane

    private var parametersTabContent: VBox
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
    private val filesTabMainPane: StackPane
    val ticketFileContextMenuBuilder: TicketFileContextMenuBuilder
    private val ticketFileListView: TicketFileListView
    private val historyMainContainer: StackPane
    private val historyFeedContainer: BorderPane
    private val bottomPanel: BorderPane
    private val messageFieldStack: StackPane
    private val promtTextForMessageField: Text
    private val buttonSmiles: IconButton
    private val leftButtonsPanel: AnchorPane
    private val buttonSendMessage: IconButton
    private val rightButtonsPanel: AnchorPane
    private val addFileIcon: IconButton
    private val downloadAllFilesIcon: IconButton
    private val ticketTabContainer: StackPane
    private var ticketLabel: SelectableLabel
    private val trackButton: TrackButton
    private val ticketStatusButtonBox: StackPane
    private val ticketStatusButton: MenuButton
    private val bottomTicketContent: StackPane
    private val bottomActionBox: AnchorPane
    private val ticketSaveAndCloseButton: Button
    private val ticketSaveButton: Button
    private val ticketCancelButton: Button
    private val ticketGoToChatButton: Button
    private var summaryTicketTextField: TextAreaWithError
    private var descriptionTicketTextField: TextAreaWithError
    private var solutionTicketTextField: TextAreaWithError
    private val ticketTabPane: TicketTabPane


    /**
     * Moves the focus to the next active field of the parameters tab,
     * starting over from the first one after the last field.
     */
    private fun setNextFocusOnTab(currentNode: Node?) {

        if (currentNode != null) {

            // The date field first walks the focus through its own parts.
            if (currentNode is DateHourMaskedTextFieldWithError && currentNode.checkNeedFocusInside()) {

                // Remembering the date field keeps the next Tab press inside it until it reports
                // no more inner parts to visit.
                currentTabNode = currentNode
                return
            }

            // A node that is not a child gives -1, so the search below starts from the first
            // child.
            val currentNodeIndex = parametersTabContent.children.indexOf(currentNode)

            // Tab on the last child wraps to the first active field. An empty list also lands
            // here, because -1 equals size - 1, and nothing gets focus.
            if (currentNodeIndex == parametersTabContent.children.size - 1) {
                showFirstParametersNodeByTab()
            } else {
                // Only error-aware fields that are not deactivated can take focus. Other children
                // and disabled fields are skipped.
                val remainingNodes =
                    parametersTabContent.children.slice(
                        parametersTabContent.children.indexOf(currentNode) + 1 until parametersTabContent.children.size,
                    )
                        .filter { it is BaseFieldWithError && !it.isFieldInDeactivateState() }

                // If no active field follows, focus and currentTabNode stay as they were, with no
                // wrap-around.
                if (remainingNodes.isNotEmpty()) {
                    val node = remainingNodes.firstOrNull()
                    if (node != null) {
                        // The field is scrolled into view before it gets focus, so it is never
                        // focused off-screen.
                        node.ensureVisible()
                        (node as? BaseFieldWithError)?.setFocusOnTabPressed()
                        currentTabNode = node
                    }
                }
            }

        } else {
            showFirstParametersNodeByTab()
        }
    }

    private fun showFirstParametersNodeByTab() {
        // If every field is deactivated, nothing is focused and currentTabNode keeps its previous
        // value.
        val node = parametersTabContent.children.firstOrNull { it is BaseFieldWithError && !it.isFieldInDeactivateState() }

        if (node != null) {
            node.ensureVisible()
            (node as? BaseFieldWithError)?.setFocusOnTabPressed()
            currentTabNode = node
        }
    }

    private fun createFieldMenu() {
        ChatMessageFieldMenuBuilder(messageField, localeService, logService).createMenu()
    }

    fun initMessageField(isStatusFinished: Boolean) {
        // The input area is removed for a new ticket (no ID yet), or for a finished ticket when
        // the current user is its initiator.
        if (fragment.ticketID == null || (isStatusFinished && fragment.isCurrentUserInitiator())) {

            // With no bottom panel content, the feed gets a bottom margin. When the input is
            // shown, the margin is 0 so the input sits flush.
            StackPane.setMargin(historyFeedContainer, Insets(16.0, 16.0, 16.0, 16.0))
            bottomPanel.top = null
            bottomPanel.center = null
            bottomPanel.left = null
            bottomPanel.right = null
        } else {
            StackPane.setMargin(historyFeedContainer, Insets(16.0, 16.0, 0.0, 16.0))

            // setAll replaces the children, so calling this again on a status change does not add
            // duplicate controls.
            messageFieldStack.children.setAll(messageField, promtTextForMessageField)
            leftButtonsPanel.children.setAll(buttonSmiles)
            rightButtonsPanel.children.setAll(buttonSendMessage)

            bottomPanel.top = null
            bottomPanel.center = messageFieldStack
            bottomPanel.left = leftButtonsPanel
            bottomPanel.right = rightButtonsPanel
        }
    }

    fun createScene() {

        ticketStatusButtonBox.children.add(ticketStatusButton)

        // A ticket without an ID has not been saved, so it gets no track button.
        if (fragment.ticketID == null) {
            this.topTicketContent.children.addAll(ticketStatusButtonBox, ticketLabel)
        } else {
            this.topTicketContent.children.addAll(ticketStatusButtonBox, ticketLabel, trackButton)
        }
        this.ticketContainer.top = topTicketContent

        this.ticketMainPane.children.addAll(summaryTicketTextField, descriptionTicketTextField, solutionTicketTextField)

        this.scrollTicketMainPane.content = ticketMainPane

        // At creation the input is shown for any saved ticket whatever its status. A later call
        // with the real status can hide it.
        initMessageField(isStatusFinished = false)

        historyFeedContainer.center = historyFeed.view
        historyFeedContainer.bottom = bottomPanel

        this.historyMainContainer.children.add(historyFeedContainer)
        this.filesTabMainPane.children.add(ticketFileListView)
        this.ticketTabContainer.children.addAll(ticketTabPane, addFileIcon, downloadAllFilesIcon)

        this.mainTicketSplitPane.items.addAll(ticketTabContainer, historyMainContainer)
        // The drag-and-drop pane is added after the split pane, so it is stacked on top of it.
        this.mainTicketContainer.children.addAll(mainTicketSplitPane, dragAndDropPanel.dragDropPane)
        this.ticketContainer.center = mainTicketContainer

        // This order sets the Tab focus order in setNextFocusOnTab, and the last entry wraps back
        // to the first.
        this.parametersTabContent.children.addAll(
            ticketLine, ticketInitiator, ticketAuthor, ticketExecutor, ticketPriority,
            ticketKind, ticketType, ticketChannel, ticketDeadline, ticketDuration,
        )
        this.parametersTabScrollPane.content = parametersTabContent

        bottomActionBox.children.addAll(ticketGoToChatButton, ticketCancelButton, ticketSaveButton, ticketSaveAndCloseButton)

        bottomTicketContent.children.addAll(bottomActionBox)
        this.ticketContainer.bottom = bottomTicketContent

        container.children.add(ticketContainer)

        // The root is assigned only after the whole tree is built.
        root = container
    }
}
