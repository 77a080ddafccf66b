/*
 * Builds and drives the forward-message dialog: a header with a back button and selection counter,
 * a search field, contact-type tabs, a tree of recipient candidates grouped under section headers,
 * and a bottom input panel with a quote preview, message field, emoji and send buttons. The
 * constructor sets up the message field, wires listeners, localizes labels, assembles the node
 * tree into root and fills the quote pane with a summary of the messages being forwarded. The
 * fragment supplies the member list, headers, selection count and current tab, and receives user
 * actions: search text, member clicks, tab clicks and the final send. On send the selection count
 * is checked against MAX_MEMBERS_SELECTION, then each message becomes a (text, LinkedMessageInfo)
 * pair in date order and is passed with the typed comment to fragment.sendForwardMessage.
 * unbindListener and onDestroy release listeners and child controls.
 */
package com.fenteno.desktop.chat.chat.base.views.forwardmessage.controller

import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.enums.MessageLinkAction
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.base.ui.utils.shake
import com.fenteno.desktop.chat.chat.base.contextmenu.ChatMessageFieldMenuBuilder
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.cells.AddForwardMessageCell
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment.ForwardMessageDialogFragment
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.BaseForwardMessageMemberModel
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardMessageHeaderSectionModel
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardMessageSelectionModel
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.ui.components.controls.HorizontalChooseUnderlineBox
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.chat.utils.QuoteForwardUtils
import com.fenteno.desktop.core.utils.removeInvalidUnicodeChars
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.controllers.BaseController

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.beans.binding.Bindings
import javafx.beans.value.ChangeListener
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.ProgressIndicator
import javafx.scene.control.TreeItem
import javafx.scene.control.TreeView
import javafx.scene.control.skin.VirtualFlow
import javafx.scene.input.KeyCode
import javafx.scene.input.MouseButton
import javafx.scene.input.ScrollEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.shape.Rectangle
import javafx.scene.text.Text
import javafx.scene.text.TextAlignment

import javax.inject.Provider

import org.joda.time.DateTime

/**
 * Assisted parameters come from Factory.create and the rest are injected. messageModels, chatId
 * and chatType feed the LinkedMessageInfo built for each message in onSendMessage, while
 * isMultiUserChat only picks the quote-pane placeholder text.
 */
class ForwardMessageDialogController @AssistedInject constructor(
        @Assisted fragment: ForwardMessageDialogFragment,
        @Assisted val messageModels: List<BaseMessageModel>,
        @Assisted("fullNameChatEntity") fullNameChatEntity: String,
        @Assisted isMultiUserChat: Boolean,
        @Assisted("chatId") val chatId: String,
        @Assisted val chatType: ChatType,
        private val messageField: RichInputField,
        private val localeService: ILocale,
        private val logService: ILogService,
        private val dateTimeUtils: IDateTimeLocaleUtils,
        emojiPaneProvider: Provider<EmojiPane>,
        private val quoteAndEditPanel: QuoteAndEditPane,
        private val chatFeedUtils: IChatFeedUtils,
        private val quoteForwardUtils: QuoteForwardUtils,
) : BaseController<ForwardMessageDialogFragment>(fragment) {

    /**
     * Created on first access from showSmilesPane, so a dialog whose smiles button is never
     * clicked never builds a pane; later clicks reuse the same instance.
     */
    private val emojiPane by lazy { emojiPaneProvider.get() }

    /**
     * Kept in a field so unbindListener can remove the exact instance that bindListeners added; it
     * is nulled only after removal.
     */
    private var focusListener: ChangeListener<Boolean>? = null

    /**
     * Clip for the tree list; its size is bound to the tree's width and height in bindListeners,
     * so the 16px corners follow resizes until unbindListener unbinds them.
     */
    private val clipRoundedCorners = Rectangle().apply {
        arcWidth = 16.0
        arcHeight = 16.0
    }

    companion object {
        private const val CONTACT_TYPE_TABS_HEIGHT = 40.0
        private const val TAG = "ForwardMessageDialogController"
    }

    /**
     * number is both the tab's position in horizontalChooseBox and the index the update*Count
     * methods use into values(), so the numbers must match declaration order 0, 1, 2.
     */
    enum class ContactTabTypes(val number: Int, val tabNameKey: String) {
        COLLEAGUES(0, "dialog.forward_message_tab_colleagues"),
        CLIENTS(1, "dialog.forward_message_tab_clients"),
        LINES(2, "dialog.forward_message_tab_lines");

        companion object {
            /**
             * Returns null for a number with no matching entry, which addTab treats as a no-op.
             */
            fun getTypeByNumber(number: Int): ContactTabTypes? {
                return values().firstOrNull { it.number == number }
            }
        }
    }

    private val pageHeaderPane = StackPane().apply {
        id = "forwardMessageDialogHeaderPane"
        styleClass.add("container-header")
        prefHeight = 64.0
        maxHeight = 64.0
        minHeight = Double.NEGATIVE_INFINITY
        StackPane.setAlignment(this, Pos.TOP_CENTER)
    }

    private val dialogButtonBack = IconButton().apply {
        id = "forwardMessageDialogButtonBack"
        setAccessibleText("forwardMessageDialogButtonBack")
        prefWidth = 24.0
        prefHeight = 24.0
        icon = Icons.get("back-large")
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
        StackPane.setMargin(this, Insets(0.0, 0.0, 0.0, 16.0))
        toFront()
        setOnMouseLeftClicked { fragment.closeDialog() }
    }

    private val headerTitleLabel: Label = Label().apply {
        id = "forwardMessageDialogTitleLabel"
        StackPane.setAlignment(this, Pos.TOP_CENTER)
        StackPane.setMargin(this, Insets(10.0, 0.0, 0.0, 0.0))
        styleClass.addAll("medium", "size-14")
    }

    private val headerSubTitleLabel: Label = Label().apply {
        id = "forwardMessageDialogSubTitleLabel"
        StackPane.setAlignment(this, Pos.TOP_CENTER)
        StackPane.setMargin(this, Insets(32.0, 0.0, 0.0, 0.0))
        styleClass.addAll("size-14")
    }

    private val infoTitleBox = StackPane().apply {
        id = "forwardMessageDialogInfoTitleBox"
        StackPane.setAlignment(this, Pos.TOP_CENTER)
    }

    private val searchPane: StackPane = StackPane().apply {
        id = "forwardMessageDialogSearchPane"
    }

    /**
     * Hidden until setSearchableTextState(true) runs when the search field gains focus.
     */
    private val clearButton: IconButton = IconButton().apply {
        styleClass.add("clear-button")
        prefHeight = 24.0
        prefWidth = 24.0
        icon = Icons.get("close")
        isVisible = false
        toFront()
        StackPane.setAlignment(this, Pos.CENTER_RIGHT)
        StackPane.setMargin(this, Insets(0.0, 23.0, 0.0, 0.0))
    }

    private val searchField: TextField = TextField(64).apply {
        id = "searchField"
        setAccessibleText("searchField")
        isFocusTraversable = true
        styleClass.addAll(listOf("medium", "search-element", "search-text", "icon", "icon-search"))
        // Escape in the search field is handed to the fragment; unbindListener clears this
        // callback.
        endEscapeAction = { fragment.doEscapeEndAction() }
        StackPane.setMargin(this, Insets(12.0))
    }

    private var treeList: TreeView<BaseForwardMessageMemberModel> = TreeView<BaseForwardMessageMemberModel>().apply {
        id = "itemsList"
        setCellFactory { AddForwardMessageCell() }
        // The pressed row's model goes to fragment.updateSelectionMember, then the selection is
        // cleared so no row stays highlighted and selectedItem is null until the next press.
        setOnMousePressed { event ->
            if (event.button == MouseButton.PRIMARY && selectionModel.selectedItem != null) {
                fragment.updateSelectionMember(selectionModel.selectedItem.value)
                selectionModel.clearSelection()
            }
        }
        // stop scrolling down once the last cell is fully visible
        addEventFilter(ScrollEvent.SCROLL) { event ->
            val virtualFlow = lookup(".virtual-flow") as VirtualFlow<*>
            // Example: wheel down (deltaY < 0) while the visible last cell is the final one (index
            // == cellCount - 1) and its bottom edge lies above the tree's height; the event is
            // consumed, so the list cannot scroll into empty space.
            virtualFlow.lastVisibleCell?.let { lastCell ->
                if (event.deltaY < 0.0 && virtualFlow.cellCount - 1 == lastCell.index
                        && lastCell.boundsInParent.maxY < height) {
                    event.consume()
                }
            }
        }
        isShowRoot = false
        isFocusTraversable = false
        clip = clipRoundedCorners
        // Hidden placeholder root; updateTreeListItems replaces it with a fresh root holding the
        // real sections.
        root = TreeItem(ForwardMessageHeaderSectionModel("0", "ROOT"))
        // keyboard navigation skips section headers
        setOnKeyPressed { event ->
            if (event.code == KeyCode.UP || event.code == KeyCode.PAGE_UP || event.code == KeyCode.HOME) {
                selectionModel.selectedItem?.let { item ->
                    if (item.value is ForwardMessageHeaderSectionModel) {
                        // If an upward key left a section header selected, the row above is
                        // chosen; at index 0 there is nothing above, so index 1, the first row
                        // under it, is chosen.
                        if (selectionModel.selectedIndex == 0) {
                            selectionModel.select(1)
                        } else {
                            selectionModel.select(selectionModel.selectedIndex - 1)
                        }
                    }
                }
            } else if (event.code == KeyCode.DOWN || event.code == KeyCode.PAGE_DOWN || event.code == KeyCode.END) {
                selectionModel.selectedItem?.let { item ->
                    if (item.value is ForwardMessageHeaderSectionModel) {
                        // A header reached by a downward key is passed over to the row right after
                        // it.
                        selectionModel.select(selectionModel.selectedIndex + 1)
                    }
                }
            }
        }
        VBox.setVgrow(this, Priority.ALWAYS)
        VBox.setMargin(this, Insets(8.0, 0.0, 0.0, 0.0))
    }

    /**
     * Starts out holding the progress indicator; setPlaceholderEmptyList swaps it for the
     * empty-list text, and setVisiblePlaceHolder toggles it against the tree.
     */
    private val emptyPlaceHolderContainer = StackPane().apply {
        prefHeight = 72.0
        setVisibleAndManaged(false)
        VBox.setVgrow(this, Priority.ALWAYS)
    }

    private val emptyPlaceholderText = Label().apply {
        id = "labelHeader"
        setAccessibleText("labelHeader")
        styleClass.addAll("size-14", "color-grey-80", "medium")
        alignment = Pos.CENTER
        textAlignment = TextAlignment.CENTER
        StackPane.setAlignment(this, Pos.CENTER)
    }

    private val progressBar = ProgressIndicator().apply {
        id = "progressBarForwarding"
        minHeight = 25.0
        minWidth = 25.0
        prefHeight = 25.0
        prefWidth = 25.0
        isVisible = true
    }

    /**
     * Tabs are built from every ContactTabTypes entry as (localized name, number) pairs; a click
     * hands its value to fragment.changeContactTabType.
     */
    private val horizontalChooseBox = HorizontalChooseUnderlineBox(
            ContactTabTypes.values().map {
                localeService.tr(it.tabNameKey) to it.number
            }.toMutableList(),
            CONTACT_TYPE_TABS_HEIGHT,
            onTabClick = { fragment.changeContactTabType(it) }
    ).apply {
        minWidth = 344.0
        maxWidth = 600.0
    }

    private val contentForwardMessagePane = VBox().apply {
        prefWidth = 368.0
        maxWidth = 762.0
        styleClass.add("content-forward-message-pane")
        VBox.setVgrow(this, Priority.ALWAYS)
        StackPane.setAlignment(this, Pos.CENTER)
        StackPane.setMargin(this, Insets(80.0, 16.0, 0.0, 16.0))
    }

    private val mainForwardMessageDialogContainer = StackPane().apply {
        stylesheets.addAll(R.get("/styles/controls/forward_message_dialog.css"))
        styleClass.add("root-forward-message-dialog-container")
    }

    private val rootPane: BorderPane = BorderPane().apply {
        stylesheets.addAll(R.get("/styles/general.css"))
    }

    private val bottomPanel: BorderPane = BorderPane().apply {
        id = "bottomPanel"
        styleClass.addAll("input-field-panel")
        maxHeight = 400.0
    }

    /**
     * The start@ label lets the click lambda name the button explicitly; the pane is shown at
     * fixed offsets from the button's screen bounds.
     */
    private val buttonSmiles: IconButton = IconButton().apply start@{
        id = "buttonSmiles"
        icon = Icons.get("message-panel-smiles")
        width = 30.0
        height = 30.0

        setOnMouseLeftClicked {
            showSmilesPane(
                    screenX = this@start.localToScreen(this@start.layoutBounds).minX - 41.0,
                    screenY = localToScreen(layoutBounds).minY - 23.4,
                    ownerNode = this@start,
            )
        }

        AnchorPane.setLeftAnchor(this, 16.0)
        AnchorPane.setBottomAnchor(this, 11.0)
        AnchorPane.setRightAnchor(this, 16.0)
        setLocalizedTooltip("chat.action_smiles")
    }

    private val leftButtonsPanel: AnchorPane = AnchorPane().apply {
        styleClass.addAll("input-field-button-panel")
        BorderPane.setAlignment(this, Pos.BOTTOM_LEFT)
    }

    private val buttonSendMessage: IconButton = IconButton().apply {
        id = "buttonSendMessage"
        icon = Icons.get("message-panel-send")
        AnchorPane.setRightAnchor(this, 8.0)
        AnchorPane.setBottomAnchor(this, 8.0)
        setLocalizedTooltip("chat.action_send")
    }

    private val rightButtonsPanel: AnchorPane = AnchorPane().apply {
        styleClass.addAll("input-field-button-panel")
        BorderPane.setAlignment(this, Pos.BOTTOM_RIGHT)
    }

    private val messageFieldStack = StackPane().apply {
        BorderPane.setMargin(this, Insets(18.0, 0.0, 16.0, 0.0))
    }

    /**
     * Hint drawn over the message field; being mouse-transparent, clicks reach the field beneath
     * it. Its visibility is bound to an empty field in bindListeners.
     */
    private val promtTextForMessageField = Text().apply {
        styleClass.addAll("text", "size-14", "medium", "color-grey-60")
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
        isMouseTransparent = true
    }

    /**
     * Order matters: listeners and labels exist before the clients tab may be removed, the scene
     * is built before the context menu attaches, and the placeholder is shown so the progress
     * indicator stays up until the first updateTreeListItems.
     */
    init {
        messageField.apply {
            id = "messageField"
            styleClass.addAll("input-field")
            isWrapText = true
            setAutoHeight(true)
            prefHeight = 18.0
            // switch to the computed height as soon as the text changes
            onTextChanged = {
                if (prefHeight == 18.0) {
                    // -1.0 is JavaFX's computed-size value; because the check compares against the
                    // initial 18.0, the switch happens only on the first text change.
                    prefHeight = -1.0
                }
            }
            StackPane.setMargin(this, Insets(0.0, 35.0, 0.0, 0.0))
        }

        bindListeners()
        setupLabels()
        // The clients tab is removed once, when the fragment reports no lines for the current user;
        // the fragment adds it back at index 1 when a first line appears.
        if (!fragment.hasCurrentUserProvidedLines()) {
            removeTab(ContactTabTypes.CLIENTS.number)
        }
        createScene()
        createChatMenu()
        setVisiblePlaceHolder(true)

        if (messageModels.isNotEmpty()) {
            // Priority for the quote text: several messages give a count, a single
            // already-forwarded message a generic label, a deleted one the deleted label, anything
            // else its cleaned text.
            val messageText = when {
                messageModels.size > 1 ->
                    localeService.tr("dialog.n_forwarded_messages", messageModels.size)
                messageModels.first().linkInfo?.action == MessageLinkAction.FORWARD ->
                    localeService.tr("dialog.forwarded_message")
                messageModels.first().state == MessageState.DELETED ->
                    localeService.tr("messages.message_deleted")
                else -> {
                    val originalText = messageModels.first().text
                    // A run of 20 '=' marks a quoted block; only the text after the last run is
                    // kept. Example: "quote====================reply" becomes "reply". If nothing
                    // follows the last run, the third element of quoteStringRecast's result is
                    // used instead.
                    val processedText = if (originalText.contains("=".repeat(20))) {
                        val parts = originalText.split("=".repeat(20))
                        val afterSeparator = parts.last().trim()
                        if (afterSeparator.isEmpty()) {
                            val quoteMatchResult = chatFeedUtils.quoteStringRecast(originalText)
                            quoteMatchResult.third
                        } else {
                            afterSeparator
                        }
                    } else {
                        originalText
                    }
                    // The chosen text is trimmed and stripped of invalid Unicode characters before
                    // display.
                    processedText.trim().removeInvalidUnicodeChars()
                }
            }

            val headerMessageText = if (isMultiUserChat) {
                localeService.tr("dialog.forward_several_message_placeholder")
            } else {
                localeService.tr("dialog.forward_message_placeholder")
            }

            // The title is built from distinct author names in first-seen order. Example: authors
            // A, B, A, C give [A, B, C], i.e. three names, so forward_from_and_others receives A
            // and 2. One name gives placeholder plus A; two give "A <and> B".
            val firstName = messageModels
                    .map { it.author.name }
                    .distinct()
                    .let { uniquePeople ->
                        when (uniquePeople.size) {
                            1 -> "${localeService.tr("dialog.forward_message_placeholder")} ${uniquePeople.first()}"
                            2 -> "${localeService.tr("dialog.forward_message_placeholder")} ${uniquePeople.joinToString(" ${localeService.tr("app.and")} ")}"
                            else -> "${localeService.tr("dialog.forward_from_and_others", uniquePeople.first(), uniquePeople.size - 1)}"
                        }
                    }

            // Uses the current time, not any message's date.
            val timeString = dateTimeUtils.dateTimeToLocalizedString(DateTime.now(), "dd.MM.yyyy HH:mm")
            // Only the first message decides the file icon and the preview, even when several are
            // forwarded.
            val hasPreviewIcon = messageModels.first() is FileMessageModel
            val previewMessageText = (messageModels.first() as? FileMessageModel)?.preview
            // True when the first message itself carries a FORWARD link; passed as
            // isForwardedMessage.
            val downloadInProgress = messageModels.first().linkInfo?.action == MessageLinkAction.FORWARD
            quoteAndEditPanel.showForwardMessage(
                text = messageText,
                title = firstName,
                date = timeString,
                forwardTextPlaceholder = headerMessageText,
                withFile = hasPreviewIcon,
                preview = previewMessageText,
                isForwardedMessage = downloadInProgress)
        }
    }

    /**
     * Children are added in stacking order: in pageHeaderPane the back button comes after the
     * title box, so it is drawn above it.
     */
    private fun createScene() {
        //configure header
        infoTitleBox.children.addAll(headerTitleLabel, headerSubTitleLabel)
        pageHeaderPane.children.addAll(infoTitleBox, dialogButtonBack)

        //configure search prompt text
        searchPane.children.addAll(
                searchField,
                clearButton
        )

        emptyPlaceHolderContainer.children.addAll(progressBar)

        //configure forward message content panel
        contentForwardMessagePane.children.addAll(
                searchPane,
                // spacer for a margin
                HBox().apply {
                    // Row with a fixed 12px spacer, the tabs, and a right spacer that grows from
                    // 12 to 81px, so the tabs stay left-aligned within the width limits.
                    children.addAll(
                            Pane().apply {
                                minWidth = 12.0
                                maxWidth = 12.0
                                HBox.setHgrow(this, Priority.NEVER)
                            },
                            horizontalChooseBox,
                            Pane().apply {
                                minWidth = 12.0
                                maxWidth = 81.0
                                HBox.setHgrow(this, Priority.ALWAYS)
                            })
                },
                treeList,
                emptyPlaceHolderContainer
        )
        mainForwardMessageDialogContainer.children.addAll(
                pageHeaderPane,
                contentForwardMessagePane
        )

        //configure bottom panel
        leftButtonsPanel.children.setAll(buttonSmiles)
        rightButtonsPanel.children.setAll(buttonSendMessage)
        messageFieldStack.children.setAll(messageField, promtTextForMessageField)
        bottomPanel.top = quoteAndEditPanel
        bottomPanel.center = messageFieldStack
        bottomPanel.left = leftButtonsPanel
        bottomPanel.right = rightButtonsPanel

        //configure root pane
        rootPane.center = mainForwardMessageDialogContainer
        rootPane.bottom = bottomPanel

        // Hands the assembled tree to the base controller as its root node.
        root = rootPane
    }

    /**
     * Also runs on locale change. It resets tab names without counters, so counts shown earlier
     * vanish until the next update*Count call.
     */
    private fun setupLabels() {
        promtTextForMessageField.text = localeService.tr("chat.message_hint")

        searchField.promptText = localeService.tr("app.search")

        headerTitleLabel.text = localeService.tr("dialog.forward_message_header_title_text")

        emptyPlaceholderText.text = localeService.tr("dialog.forward_message_empty_placeholder")

        // Refreshes the subtitle with the fragment's current count and drops any red warning
        // style.
        updateSelectedMembers()

        val tabNamesList = ContactTabTypes.values().map {
            localeService.tr(it.tabNameKey)
        }
        horizontalChooseBox.updateLabelName(tabNamesList)
    }

    /**
     * Enforced only at send time in checkContactsCountAndSend, not while members are being
     * selected.
     */
    private val MAX_MEMBERS_SELECTION = 10

    override fun bindListeners() {
        clipRoundedCorners.widthProperty().bind(treeList.widthProperty())
        clipRoundedCorners.heightProperty().bind(treeList.heightProperty())

        // Only gaining focus reacts, marking the field as searching and showing the clear button;
        // losing focus changes nothing here.
        focusListener = ChangeListener { _, _, newValue ->
            if (newValue == true) setSearchableTextState(true)
        }
        buttonSendMessage.setOnMouseLeftClicked {
            checkContactsCountAndSend()
        }
        // A reset search is sent only if the field had text. setSearchableTextState(false) then
        // empties the field, moves focus away and hides the button.
        clearButton.setOnMouseLeftClicked {
            if (searchField.text.length > 0) {
                fragment.makeSearch("")
            }
            setSearchableTextState(false)
        }

        searchField.focusedProperty().addListener(focusListener)

        // Each validated change sends the whole current text to the fragment.
        searchField.onTextChangedAfterValidation { _, _ ->
            fragment.makeSearch(searchField.text)
        }

        // Recomputed on every text change, so the hint shows exactly when the field is empty.
        promtTextForMessageField.visibleProperty().bind(
                Bindings.createBooleanBinding(
                        { messageField.textProperty().value.isEmpty() },
                        messageField.textProperty()
                )
        )

        // Closing the quote pane detaches it from the bottom panel and then closes the whole
        // dialog.
        quoteAndEditPanel.setOnCloseEvent {
            bottomPanel.top = null
            fragment.closeDialog()
        }

        // Enter takes the same path as the send button, so the recipient limit applies to both.
        messageField.setOnPressEnterKey { checkContactsCountAndSend() }
    }

    /**
     * Example: 11 selected members exceed 10, so the subtitle turns red, shows the exceeded text
     * and shakes, and nothing is sent; exactly 10 goes through to onSendMessage.
     */
    private fun checkContactsCountAndSend() {
        if (fragment.getMemberSelectionCounter() > MAX_MEMBERS_SELECTION) {
            headerSubTitleLabel.apply {
                // Swaps the color class so only one color style applies; the guard keeps color-red
                // from being added twice.
                if (styleClass.contains("color-grey-80")) styleClass.remove("color-grey-80")
                if (!styleClass.contains("color-red")) styleClass.add("color-red")
                text = localeService.tr("dialog.forward_message_receivers_exceeded")
                shake()
            }
        } else {
            onSendMessage()
        }
    }

    /**
     * Detaches handlers and bindings set up at construction. The search text callback is replaced
     * with a no-op rather than removed.
     */
    fun unbindListener() {
        promtTextForMessageField.visibleProperty().unbind()
        treeList.setOnMousePressed(null)
        dialogButtonBack.setOnMouseClicked(null)
        clearButton.setOnMouseClicked(null)
        searchPane.setOnKeyReleased(null)
        searchField.onTextChangedAfterValidation { _, _ -> }
        // Must run before focusListener is nulled below, because removal needs the same instance
        // that was added.
        searchField.focusedProperty().removeListener(focusListener)
        searchField.endEscapeAction = null
        clipRoundedCorners.widthProperty().unbind()
        clipRoundedCorners.heightProperty().unbind()

        focusListener = null
    }

    override fun onLocaleChange() {
        setupLabels()
    }

    /**
     * Child controls are destroyed before the base controller's own cleanup.
     */
    override fun onDestroy() {
        messageField.onDestroy()
        buttonSmiles.onDestroy()
        buttonSendMessage.onDestroy()
        quoteAndEditPanel.onDestroy()
        super.onDestroy()
    }

    /**
     * Messages are sorted by date ascending, so the forwarded pairs keep chronological order
     * whatever order they were selected in.
     */
    private fun onSendMessage() {
        val dividedMessages = messageModels.sortedBy { it.date }.map {
            val linkedMessageInfo = LinkedMessageInfo(
                    messageId = it.id,
                    chatId = chatId,
                    chatType = chatType,
                    action = MessageLinkAction.FORWARD,
                    derivativeMessageId = "",
                    date = it.date,
            )
            linkedMessageInfo.chatMessageType = it.type
            linkedMessageInfo.authorId = it.author.id
            linkedMessageInfo.text = it.text
            // Captures the message state and time as they are at send time; the time is stored
            // both as a formatted string with zone offset and as epoch millis.
            linkedMessageInfo.state = it.state.value// save current state
            linkedMessageInfo.messageTime = it.date.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
            linkedMessageInfo.messageTimeMillis = it.date.millis

            // Three cases: an existing FORWARD link is reused and the raw text sent; any other
            // link gets the new link and recast text; no link falls through to the
            // legacy-separator check below.
            it.linkInfo?.let { originLink ->
                if (originLink.action == MessageLinkAction.FORWARD) { // if the forwarded message also has forward properties, then send the properties ID and substitute the text
                    // This mutates the message model's own link object in place, refreshing it
                    // from the current message before it is sent.
                    originLink.chatMessageType = it.type
                    originLink.authorId = it.author.id
                    originLink.text = it.text
                    originLink.state = it.state.value
                    originLink.messageTime = it.date.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                    originLink.messageTimeMillis = it.date.millis
                    // For an already-forwarded message, the original link info is sent instead of
                    // the new linkedMessageInfo.
                    it.text to originLink
                } else {
                    // if the forwarded message has reply properties, then send forward properties and text with recast
                    val forwardMessageText = quoteForwardUtils.recastForwardText(
                            text = it.text,
                            author = it.author.name,
                            date = dateTimeUtils.dateTimeToLocalizedString(it.date, "dd.MM.yyyy HH:mm")!!,
                            maxLength = 8000,
                    )
                    forwardMessageText to linkedMessageInfo
                }
            } ?: run {
                // The legacy 20-'=' separator sets hasLegacyQuote, so the receiver knows the text
                // carries an inline quote.
                if (it.text.contains("====================")) {
                    linkedMessageInfo.hasLegacyQuote = true
                    val finalMessageText = if (IChatFeedUtils.isForwardedMessage(it.text)) {
                        // Drops the part after the last separator, keeping the separator. Example:
                        // "head====================tail" splits into last "tail" of length 4, so
                        // dropLast(4) leaves "head====================".
                        it.text.dropLast(it.text.split("====================").last().length)
                    } else {
                        // Only the text after the last separator is recast as forwarded content;
                        // the quoted part before it is discarded.
                        val forwardMessageText = quoteForwardUtils.recastForwardText(
                                text = it.text.split("====================").last(),
                                author = it.author.name,
                                date = dateTimeUtils.dateTimeToLocalizedString(it.date, "dd.MM.yyyy HH:mm")!!,
                                maxLength = 8000,
                        )
                        forwardMessageText
                    }
                    finalMessageText to linkedMessageInfo
                } else {
                    val forwardMessageText = quoteForwardUtils.recastForwardText(
                            text = it.text,
                            author = it.author.name,
                            date = dateTimeUtils.dateTimeToLocalizedString(it.date, "dd.MM.yyyy HH:mm")!!,
                            maxLength = 8000,
                    )
                    forwardMessageText to linkedMessageInfo
                }
            }
        }

        // The typed comment is trimmed and sent along with every pair in one call.
        fragment.sendForwardMessage(messageField.rawText.trim(), dividedMessages)
    }

    /**
     * Does nothing if the search field already has focus. If keyCodeText equals the current search
     * text, the field is cleared before focusing.
     */
    fun requestFocus(keyCodeText: String? = null) {
        if (searchField.isFocused) return
        if (keyCodeText != null) {
            if (keyCodeText == searchField.text)
                searchField.clear()
        }
        searchField.requestFocus()
    }

    /**
     * Rebuilds the tree from scratch. Each (id, text) header pair collects members whose nodeId
     * equals the id, in list order, and headers with no members are skipped. Every list item must
     * be a ForwardMessageSelectionModel, or the cast throws.
     */
    fun updateTreeListItems() {
        val listItems = fragment.getList()
        val headers = fragment.getHeaderList()
        val resultedListHeaders = mutableListOf<TreeItem<BaseForwardMessageMemberModel>>()
        headers.forEach { pair ->
            val childs = listItems.filter {
                (it as ForwardMessageSelectionModel).nodeId == pair.first
            }
            if (childs.isEmpty()) return@forEach
            TreeItem<BaseForwardMessageMemberModel>(
                    ForwardMessageHeaderSectionModel(
                            id = pair.first.toString(),
                            sectionText = pair.second,
                    )
            ).apply {
                isExpanded = true
                val headerItem = this
                childs.forEach {
                    headerItem.children += TreeItem(it)
                }
                resultedListHeaders += headerItem
            }
        }
        // No non-empty section shows the placeholder container, which holds either the progress
        // indicator or the empty text depending on setPlaceholderEmptyList.
        setVisiblePlaceHolder(
                resultedListHeaders.isEmpty()
        )
        treeList.apply {
            // A new root on each call discards earlier expansion and selection state.
            root = TreeItem(
                    ForwardMessageHeaderSectionModel("0", "ROOT")
            )
            root.children.setAll(resultedListHeaders)
            root.isExpanded = true
        }
    }

    /**
     * Replaces the progress indicator with the empty-list text; nothing here swaps it back.
     */
    fun setPlaceholderEmptyList(){
        emptyPlaceHolderContainer.children.clear()
        emptyPlaceHolderContainer.children.addAll(emptyPlaceholderText)
    }

    /**
     * Tree and placeholder are always toggled in opposition, and the managed flag frees the hidden
     * one's layout space.
     */
    private fun setVisiblePlaceHolder(visible: Boolean) {
        treeList.setVisibleAndManaged(!visible)
        emptyPlaceHolderContainer.setVisibleAndManaged(visible)
    }

    fun updateSelectedMembers() {
        headerSubTitleLabel.apply {
            if (styleClass.contains("color-red")) styleClass.remove("color-red")
            text = localeService.tr("dialog.forward_message_header_subtitle_text", fragment.getMemberSelectionCounter())
        }
    }

    /**
     * Resets all three tab labels to their plain names.
     */
    fun cancelTabCounts() {
        updateLinesCount(0)
        updateClientsCount(0)
        updateColleaguesCount(0)
    }

    fun updateLinesCount(count: Int) {
        // Positive counts append " (n)", e.g. 3 gives the name + " (3)"; zero or negative shows
        // the plain name.
        val counter = if (count > 0) " ($count)" else ""
        horizontalChooseBox.updateLabelNameByNumber(
                labelNumber = ContactTabTypes.LINES.number,
                text = localeService.tr(
                        ContactTabTypes.values()[ContactTabTypes.LINES.number].tabNameKey
                ) + counter
        )
    }

    fun updateClientsCount(count: Int) {
        val counter = if (count > 0) " ($count)" else ""
        horizontalChooseBox.updateLabelNameByNumber(
                labelNumber = ContactTabTypes.CLIENTS.number,
                text = localeService.tr(
                        ContactTabTypes.values()[ContactTabTypes.CLIENTS.number].tabNameKey
                ) + counter
        )
    }

    fun updateColleaguesCount(count: Int) {
        val counter = if (count > 0) " ($count)" else ""
        horizontalChooseBox.updateLabelNameByNumber(
                labelNumber = ContactTabTypes.COLLEAGUES.number,
                text = localeService.tr(
                        ContactTabTypes.values()[ContactTabTypes.COLLEAGUES.number].tabNameKey
                ) + counter
        )
    }

    fun selectTab(number: Int) {
        horizontalChooseBox.selectTab(number)
        // Reads the fragment's selectedContactTab rather than the number argument: 8px top margin
        // on the clients tab, 5px on the others.
        setTreeListTopPadding(if (fragment.selectedContactTab == ContactTabTypes.CLIENTS) 8.0 else 5.0)
    }

    /**
     * true adds the in-progress style once and shows the clear button. false empties the text,
     * moves focus to the parent, removes the style and hides the button.
     */
    private fun setSearchableTextState(state: Boolean) {
        if (state)
            searchField.apply {
                if (!styleClass.contains("search-text-in-progress"))
                    styleClass.addAll("search-text-in-progress")
            } else searchField.apply {
            text = ""
            parent.requestFocus()
            styleClass.remove("search-text-in-progress")
        }
        clearButton.setVisible(state)
    }

    fun doOnEscapeEvent() {
        searchField.escapeKeyOrder(false)
    }

    /**
     * Replaces the tree's whole margin inside the content VBox, so only the top value survives.
     */
    fun setTreeListTopPadding(topPadding: Double) {
        VBox.setMargin(treeList, Insets(topPadding, 0.0, 0.0, 0.0))
    }

    /**
     * An emoji is inserted only if the text stays at 8000 characters or fewer, or if the selection
     * it replaces is at least as long. Example: 7999 chars plus a 2-char emoji is 8001; with
     * nothing selected (0 < 2) it is skipped, but with 2 chars selected it proceeds.
     */
    private fun showSmilesPane(screenX: Double, screenY: Double, ownerNode: Node) {
        emojiPane.show(screenX, screenY, ownerNode) {
            if (messageField.getText().length + it.length > 8000 && messageField.getSelectedText().length < it.length) return@show

            messageField.replaceWithEmoji(it)
            messageField.requestFollowCaret()
            messageField.requestFocus()
        }
    }

    /**
     * Attaches a context menu to the message field; the builder is not kept.
     */
    private fun createChatMenu() {
        ChatMessageFieldMenuBuilder(
                field = messageField,
                localeService = localeService,
                logService = logService,
        ).createMenu()
    }

    fun removeTab(index: Int) {
        horizontalChooseBox.removeTab(index)
    }

    /**
     * Builds the tab name pair as the constructor does; a numberTab without a matching
     * ContactTabTypes adds nothing.
     */
    fun addTab(numberTab: Int, index: Int) {
        ContactTabTypes.getTypeByNumber(
                number = numberTab
        )?.let {
            horizontalChooseBox.addTab(
                    tabName = localeService.tr(it.tabNameKey) to it.number,
                    index = index,
            )
        }
    }

    /**
     * Dagger assisted factory; the "fullNameChatEntity" and "chatId" identifiers tell apart the
     * two String parameters, as Dagger requires for same-typed assisted parameters.
     */
    @AssistedFactory
    fun interface Factory {
        fun create(
                @Assisted
                fragment: ForwardMessageDialogFragment,
                @Assisted
                messageModels: List<BaseMessageModel>,
                @Assisted("fullNameChatEntity")
                fullNameChatEntity: String,
                @Assisted
                isMultiUserChat: Boolean,
                @Assisted("chatId")
                chatId: String,
                @Assisted
                chatType: ChatType
        ): ForwardMessageDialogController
    }
}
