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
import com.fenteno.desktop.ticket.details.base.controls.buttons.EyeButton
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

class TicketsController(
  private val localeService: ILocale,
  private val logService: ILogService,
) : BaseController<TicketsFragment>() {

  private val messageField = RichInputField()
  val historyFeed = FlowlessView()
  private val container = StackPane()
  private var ticketContainer = BorderPane()
  private var topTicketContent = AnchorPane()
  private var ticketMainPane = VBox()
  var savedMaximizedVvalue: Double = 0.0
  var savedScrollPaneHeight: Double = 0.0
  private val mainTicketContainer = StackPane()
  private val mainTicketSplitPane = SplitPane()
  private val dragAndDropPanel = DragDropPanel()
  private val bottomTicketContent = StackPane()
  private var scrollTicketMainPane = ScrollPane()

  // Variables
  private var currentTabNode: Node? = null

  private var parametersTabScrollPane = ScrollPane()
  private var parametersTabContent = VBox()
  private val ticketLine = ContactChooseField()
  private val ticketInitiator = ContactChooseField()
  private val ticketAuthor = ContactChooseField()
  private val ticketExecutor = ContactChooseField()
  private val ticketPriority = TicketComboboxField()
  private val ticketKind = TicketComboboxField()
  private val ticketType = TicketComboboxField()
  private val ticketChannel = TicketComboboxField()
  private val ticketDeadline = DateHourMaskedTextFieldWithError()
  private val ticketDuration = DurationTextField()
  private val filesTabMainPane = StackPane()
  val ticketFileContextMenuBuilder = TicketFileContextMenuBuilder()
  private val ticketFileListView = TicketFileListView()
  private val historyMainContainer = StackPane()
  private val historyFeedContainer = BorderPane()
  private val bottomPanel = BorderPane()
  private val messageFieldStack = StackPane()
  private val promtTextForMessageField = Text()
  private val buttonSmiles = IconButton()
  private val leftButtonsPanel = AnchorPane()
  private val buttonSendMessage = IconButton()
  private val rightButtonsPanel = AnchorPane()
  private val addFileIcon = IconButton()
  private val downloadAllFilesIcon = IconButton()
  private val ticketTabContainer = StackPane()
  private var ticketLabel = SelectableLabel()
  private val eyeButton = EyeButton()
  private val ticketStatusButtonBox = StackPane()
  private val ticketStatusButton = MenuButton()
  private val bottomActionBox = AnchorPane()
  private val ticketSaveAndCloseButton = Button()
  private val ticketSaveButton = Button()
  private val ticketCancelButton = Button()
  private val ticketGoToChatButton = Button()
  private var summaryTicketTextField = TextAreaWithError()
  private var descriptionTicketTextField = TextAreaWithError()
  private var solutionTicketTextField = TextAreaWithError()
  private val ticketTabPane = TicketTabPane()

  /**
   * Moves focus to the next active parameter field after currentNode; a null currentNode starts
   * from the first active field.
   */
  private fun setNextFocusOnTab(currentNode: Node?) {
    if (currentNode != null) {
      // A date field that still needs focus inside itself keeps the Tab press, so focus does not
      // leave it.
      if (currentNode is DateHourMaskedTextFieldWithError && currentNode.checkNeedFocusInside()) {
        currentTabNode = currentNode
        return
      }

      val currentNodeIndex = parametersTabContent.children.indexOf(currentNode)

      // Wrapping to the first field happens only when currentNode is the last child. When the
      // children list is empty, both sides are -1 and this branch finds nothing to focus.
      if (currentNodeIndex == parametersTabContent.children.size - 1) {
        showFirstParametersNodeByTab()
      } else {
        // Only fields after currentNode are searched, skipping non-field nodes and deactivated
        // fields. If currentNode is not a child, indexOf gives -1 and the search covers every
        // child.
        val remainderNodes = parametersTabContent.children.slice((parametersTabContent.children.indexOf(currentNode) + 1 until parametersTabContent.children.size)).filter { node ->
          return@filter node is BaseFieldWithError && !node.isFieldInDeactivateState
        }

        // If no active field follows, focus and currentTabNode stay unchanged. A deactivated last
        // field therefore stops Tab instead of wrapping.
        remainderNodes.firstOrNull()?.let { nextNode ->
          ensureVisible(nextNode)
          (nextNode as? BaseFieldWithError)?.setFocusOnTabPressed()
          currentTabNode = nextNode
        }
      }
    } else {
      showFirstParametersNodeByTab()
    }
  }

  /**
   * Focuses the first active field. If every field is deactivated or there are no children,
   * nothing changes.
   */
  private fun showFirstParametersNodeByTab() {
    parametersTabContent.children.firstOrNull { node ->
      return@firstOrNull node is BaseFieldWithError && !node.isFieldInDeactivateState
    }?.let {
      ensureVisible(it)
      (it as? BaseFieldWithError)?.setFocusOnTabPressed()
      currentTabNode = it
    }
  }

  // Message field

  private fun createFieldMenu() {
    ChatMessageFieldMenuBuilder(
      messageField,
      localeService,
      logService,
    ).createMenu()
  }

  /**
   * Hides the input panel and restores the bottom margin when the ticket has no ID yet, or when it
   * is finished and the current user is its initiator.
   */
  fun initMessageField(isStatusFinished: Boolean) {
    // Ticket not created, or status finished and current user is initiator
    if (fragment.ticketID == null || (isStatusFinished && fragment.isCurrentUserInitiator)) {
      StackPane.setMargin(historyFeedContainer, Insets(16.0, 16.0, 16.0, 16.0))
      bottomPanel.top = null
      bottomPanel.center = null
      bottomPanel.left = null
      bottomPanel.right = null
    } else {
      // The bottom margin is 0 because the input panel sits directly under the feed.
      StackPane.setMargin(historyFeedContainer, Insets(16.0, 16.0, 0.0, 16.0))
      // setAll replaces the children, so repeated calls do not add duplicates.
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
    // Builds the node tree with addAll, which adds duplicate children if called again, so this
    // must run once per controller.
    ticketStatusButtonBox.children.add(ticketStatusButton)

    // If ticketID is null that ticket not created yet, so no need eyeButton
    if (fragment.ticketID == null) {
      // In AnchorPane and StackPane, later children are drawn above earlier ones.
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

    // Passing false hides the input panel only when the ticket has no ID yet.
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

    // The drag-and-drop pane comes after the split pane so it is drawn on top of it.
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

    // Assigned last, once the whole tree is built.
    root = container
  }

}
