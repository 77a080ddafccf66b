/*
 * Builds and drives a dialog for forwarding chat messages: a header with a recipient count, a
 * search field, contact-type tabs, a tree of recipients grouped under section headers, and a
 * bottom panel with a comment field and a preview of the messages being forwarded. The controller
 * keeps no recipient data of its own. It reads the fragment's list, headerList,
 * memberSelectionCounter and selectedContactTab, and sends user actions back to the fragment:
 * search text, tab changes, member presses, send and close. Construction wires listeners, sets
 * localized text, assembles the node tree into root and shows a progress placeholder until
 * updateTreeListItems fills the tree. On send, each message becomes a text and LinkedMessageInfo
 * pair, sorted by date, which goes to fragment.sendForwardMessage together with the typed comment.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.controller

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.toLocalizedString
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.data.enums.ChatType
import com.fenteno.desktop.data.enums.MessageLinkAction
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.ui.custom.contextmenu.ChatMessageFieldMenuBuilder
import com.fenteno.desktop.ui.custom.controls.HorizontalChooseUnderlineBox
import com.fenteno.desktop.ui.custom.controls.inputfield.RichInputField
import com.fenteno.desktop.ui.custom.emoji.EmojiPane
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.QuoteForwardUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.FileMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.cells.AddForwardMessageCell
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment.ForwardMessageDialogFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models.BaseForwardMessageMemberModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models.ContactTabTypes
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models.ForwardMessageHeaderSectionModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models.ForwardMessageSelectionModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.utils.LinkedMessageInfo
import com.fenteno.desktop.utils.removeInvalidUnicodeChars
import com.fenteno.desktop.utils.shake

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
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.shape.Rectangle
import javafx.scene.text.Text
import javafx.scene.text.TextAlignment
import javafx.util.Callback

import org.joda.time.DateTime

/**
 * messageModels are the messages being forwarded. chatId and chatType are written into every new
 * LinkedMessageInfo built in onSendMessage. isMultiUserChat only chooses the preview placeholder
 * text in init.
 */
class ForwardMessageDialogController(
    fragment: ForwardMessageDialogFragment,
    val messageModels: List<BaseMessageModel>,
    fullNameChatEntity: String,
    isMultiUserChat: Boolean,
    val chatId: String,
    val chatType: ChatType,
) : BaseController<ForwardMessageDialogFragment>(fragment) {

    /**
     * The 16-pixel arcs give the tree's visible area rounded corners. Its width and height are
     * bound to the tree's size in bindListeners, so the clip follows resizes until unbindListener
     * releases it.
     */
    private val clipRoundedCorners: Rectangle = Rectangle().apply {
        arcWidth = 16.0
        arcHeight = 16.0
    }
    /**
     * Holds infoTitleBox and the back button. Its preferred and maximum heights are both 64, so
     * the header never grows.
     */
    private val pageHeaderPane: StackPane = StackPane().apply {
        // Set properties
        id = "forwardMessageDialogHeaderPane"

        styleClass.add("container-header")

        prefHeight = 64.0
        maxHeight = 64.0
        // In JavaFX, NEGATIVE_INFINITY is the USE_PREF_SIZE marker, so the minimum height is also
        // 64.
        minHeight = Double.NEGATIVE_INFINITY

        // Alignment
        StackPane.setAlignment(this, Pos.TOP_CENTER)
    }

    private val dialogButtonBack = IconButton().apply {
        // Set id
        id = "forwardMessageDialogButtonBack"
        accessibleText = "forwardMessageDialogButtonBack"

        // Set other properties
        prefWidth = 24.0
        prefHeight = 24.0

        // Set icon
        icon = Icons["back-large"]

        // Set alignment and margin
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
        StackPane.setMargin(this, Insets(0.0, 0.0, 0.0, 16.0))
        toFront()

        // Only a left click closes the dialog, and closing is handled by the fragment.
        this.setOnMouseLeftClicked {
            fragment.closeDialog()
        }
    }
    private val headerTitleLabel = Label().apply {
        // Set id
        this.id = "forwardMessageDialogTitleLabel"

        // Set properties
        StackPane.setAlignment(this, Pos.TOP_CENTER)
        StackPane.setMargin(this, Insets(10.0, 0.0, 0.0, 0.0))

        styleClass.addAll("medium", "size-14")
    }

    private val headerSubTitleLabel = Label().apply {
        // Set id
        this.id = "forwardMessageDialogSubTitleLabel"

        // Starts with a count of 0. updateSelectedMembers later sets the real count, and
        // checkContactsCountAndSend can replace it with a red over-limit warning.
        text = tr("dialog.forward_message_header_subtitle_text", 0)
        // Set properties
        StackPane.setAlignment(this, Pos.TOP_CENTER)
        StackPane.setMargin(
            this,
            Insets(32.0, 0.0, 0.0, 0.0)
        )

        styleClass.addAll("size-14")
    }

    private val infoTitleBox = StackPane().apply {
        // Set properties
        id = "forwardMessageDialogInfoTitleBox"
        StackPane.setAlignment(this, Pos.TOP_CENTER)

    }

    private val searchPane = StackPane().apply {
        id = "forwardMessageDialogSearchPane"
    }

    /**
     * Hidden until setSearchableTextState(true) runs, which happens when the search field gains
     * focus; pressing it resets the search.
     */
    private val clearButton = IconButton().apply {
        styleClass.add("clear-button")
        prefHeight = 24.0
        prefWidth = 24.0
        icon = Icons["close"]
        isVisible = false
        toFront()
        StackPane.setAlignment(this, Pos.CENTER_RIGHT)
        StackPane.setMargin(this, Insets(0.0, 23.0, 0.0, 0.0))
    }

    private val searchField = TextField(64).apply {
        id = "searchField"
        accessibleText = "searchField"
        isFocusTraversable = true
        // Add CSS styling classes to the searchField.
        styleClass.addAll(listOf("medium", "search-element", "search-text", "icon", "icon-search"))

        StackPane.setMargin(this, Insets(12.0))

        // An Escape press at the end of the field's own escape handling is passed to the fragment.
        setEndEscapeAction {
            fragment.doEscapeEndAction()
        }
    }

    /**
     * Rows are drawn by AddForwardMessageCell. The model holds section headers and selectable
     * members side by side in one tree.
     */
    private var treeList: TreeView<BaseForwardMessageMemberModel> = TreeView<BaseForwardMessageMemberModel>().apply {
        id = "itemsList"
        cellFactory = Callback {
            AddForwardMessageCell()
        }

        // Acts on whatever item is selected when the primary button goes down. It passes that
        // model to fragment.updateSelectionMember and clears the selection, so which members are
        // chosen is tracked by the fragment, not by the tree's selection model.
        this.setOnMousePressed {
            if (it.button == MouseButton.PRIMARY && selectionModel.selectedItem != null) {
                val item = selectionModel.selectedItem.value
                fragment.updateSelectionMember(item)
                selectionModel.clearSelection()
            }
        }
        // Stops scrolling down past the last cell
        this.addEventFilter(ScrollEvent.SCROLL) {
            val virtualFlow = (this.lookup(".virtual-flow") as VirtualFlow<*>)
            val lastVisibleCell = virtualFlow.lastVisibleCell

            if (lastVisibleCell != null) {

                // A downward scroll (negative deltaY) is consumed only when the last visible cell
                // is the final cell and its bottom edge is already above the tree's bottom. For
                // example, with 20 cells, last visible index 19 and maxY 300 in a 400-high tree,
                // the event is swallowed.
                if (it.deltaY < 0 && virtualFlow.cellCount - 1 == lastVisibleCell.index && lastVisibleCell.boundsInParent.maxY < this.height) {
                    it.consume()
                }
            }
        }
        // The root is hidden, so the section headers are the top-level rows and the first header
        // has index 0.
        isShowRoot = false
        isFocusTraversable = false
        clip = clipRoundedCorners
        // A placeholder root with nodeId "0". updateTreeListItems replaces the whole root on every
        // refresh.
        root = TreeItem<BaseForwardMessageMemberModel>(
            ForwardMessageHeaderSectionModel(
                nodeId = "0",
                fullName = "ROOT"
            )
        )

        // Keyboard navigation skips section headers
        setOnKeyPressed {
            // If the selection sits on a header when the key is handled, it moves one more step in
            // the same direction. Going up from index 0, it moves to index 1, the first member
            // under the top header. With headers at 0 and 4, UP onto 4 selects 3 and DOWN onto 4
            // selects 5.
            if (it.code == KeyCode.UP || it.code == KeyCode.PAGE_UP || it.code == KeyCode.HOME) {
                val item = selectionModel.selectedItem

                if (item != null) {
                    if (item.value is ForwardMessageHeaderSectionModel) {
                        if (selectionModel.selectedIndex == 0)
                            selectionModel.select(1)
                        else
                            selectionModel.select(selectionModel.selectedIndex - 1)
                    }

                }
            } else if (it.code == KeyCode.DOWN || it.code == KeyCode.PAGE_DOWN || it.code == KeyCode.END) {
                val item = selectionModel.selectedItem
                if (item != null) {
                    if (item.value is ForwardMessageHeaderSectionModel) {
                        selectionModel.select(selectionModel.selectedIndex + 1)
                    }
                }
            }
        }
    }.also {
        // The 8-pixel top margin set here is replaced whenever setTreeListTopPadding runs.
        VBox.setVgrow(it, Priority.ALWAYS)
        VBox.setMargin(it, Insets(8.0, 0.0, 0.0, 0.0))
    }

    /**
     * Starts hidden and holding the progress indicator. setVisiblePlaceHolder always shows either
     * this container or the tree, never both.
     */
    private val emptyPlaceHolderContainer = StackPane().apply {
        prefHeight = 72.0

        setVisibleAndManaged(this, false)
        VBox.setVgrow(this, Priority.ALWAYS)
    }

    /**
     * Only shown after setPlaceholderEmptyList swaps it in for the progress indicator. Its text is
     * set in setupLabels.
     */
    private val emptyPlaceholderText = Label().apply {
        id = "labelHeader"
        accessibleText = "labelHeader"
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
     * One tab per ContactTabTypes entry, labeled with the translated tabNameKey and keyed by the
     * entry's number. Choosing a tab calls fragment.changeContactTabType.
     */
    private val horizontalChooseBox = HorizontalChooseUnderlineBox(
        ContactTabTypes.entries.map { Pair(tr(it.tabNameKey), it.number) }.toMutableList(),
        CONTACT_TYPE_TABS_HEIGHT
    ) { fragment.changeContactTabType(it) }.apply {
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

    /**
     * Stacks the header and the content pane. The content's 80-pixel top margin clears the
     * 64-pixel header with 16 pixels to spare.
     */
    private val mainForwardMessageDialogContainer = StackPane().apply {
        stylesheets.addAll(R["/styles/controls/forward_message_dialog.css"])
        styleClass.add("root-forward-message-dialog-container")
    }

    private val rootPane = BorderPane().apply {
        stylesheets.addAll(R["/styles/general.css"])
    }

    private val bottomPanel = BorderPane().apply {
        id = "bottomPanel"

        styleClass.addAll("input-field-panel")
        maxHeight = 400.0
    }

    private val buttonSmiles = IconButton().apply {
        id = "buttonSmiles"
        icon = Icons["message-panel-smiles"]
        width = 30.0
        height = 30.0

        setOnMouseLeftClicked {
            with(this) {
                // The popup is placed from the button's top-left corner in screen coordinates,
                // shifted left by 41 and up by 23.4.
                showSmilesPane(
                    localToScreen(layoutBounds).minX - 41.0,
                    localToScreen(layoutBounds).minY - 23.4,
                    this
                )
            }
        }

        AnchorPane.setLeftAnchor(this, 16.0)
        AnchorPane.setBottomAnchor(this, 11.0)
        AnchorPane.setRightAnchor(this, 16.0)
        setLocalizedTooltip(this, "chat.action_smiles")
    }

    private val leftButtonsPanel = AnchorPane().apply {
        styleClass.addAll("input-field-button-panel")

        BorderPane.setAlignment(this, Pos.BOTTOM_LEFT)
    }

    private val buttonSendMessage = IconButton().apply {
        id = "buttonSendMessage"
        icon = Icons["message-panel-send"]

        AnchorPane.setRightAnchor(this, 8.0)
        AnchorPane.setBottomAnchor(this, 8.0)
        setLocalizedTooltip(this, "chat.action_send")
    }

    private val rightButtonsPanel = AnchorPane().apply {
        styleClass.addAll("input-field-button-panel")

        BorderPane.setAlignment(this, Pos.BOTTOM_RIGHT)
    }

    private val messageFieldStack = StackPane().apply {
        BorderPane.setMargin(this, Insets(18.0, 0.0, 16.0, 0.0))
    }

    /**
     * A rich text field built with the application's spell checker and core context. Its raw text
     * becomes the comment that is sent with the forwarded messages.
     */
    private val messageField = RichInputField(
        ConnectApplication.uiComponent.spellCheker,
        ConnectApplication.coreComponent.context
    ).apply {
        id = "messageField"

        styleClass.addAll("input-field")
        // По-умолчанию количество линий = 1

        isWrapText = true
        isAutoHeight = true

        // With an 18-pixel preferred height the field shows one line at first.
        prefHeight = 18.0

        // On the first text change, the fixed 18 gives way to the computed size, so auto-height
        // can grow the field. After that the check no longer matches, so the height is never
        // pinned to 18 again.
        setOnTextChanged {
            if (this.prefHeight == 18.0) {
                this.prefHeight = Region.USE_COMPUTED_SIZE
            }
        }

        StackPane.setMargin(this, Insets(0.0, 35.0, 0.0, 0.0))
    }

    /**
     * Placed over the message field as a prompt. Because it is mouse-transparent, clicks reach the
     * field. Its visibility is bound in bindListeners to the field being empty.
     */
    private val promtTextForMessageField = Text().apply {
        styleClass.addAll("text", "size-14", "medium", "color-grey-60")
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
        isMouseTransparent = true
    }

    /**
     * Placed at the top of the bottom panel. init fills it with the preview of the forwarded
     * messages.
     */
    private val quoteAndEditPanel = QuoteAndEditPane()

    /**
     * Builds the node hierarchy and assigns root. init calls it after bindListeners and
     * setupLabels, which only touch nodes that were already built in the property initializers.
     */
    private fun createScene() {

        // CONTACT TYPES SCENE
        infoTitleBox.children.addAll(
            headerTitleLabel,
            headerSubTitleLabel,
        )

        pageHeaderPane.children.addAll(
            infoTitleBox,
            dialogButtonBack,
        )
        searchPane.children.addAll(searchField, clearButton)

        emptyPlaceHolderContainer.children.addAll(progressBar)

        // The tabs sit between a fixed 12-pixel left spacer and a right spacer that grows from 12
        // to at most 81 pixels.
        val gapRangePane = HBox().apply {
            children.addAll(Pane().apply {
                minWidth = 12.0
                maxWidth = 12.0
                HBox.setHgrow(this, Priority.NEVER)
            },
                horizontalChooseBox, Pane().apply {
                    minWidth = 12.0;
                    maxWidth = 81.0;
                    HBox.setHgrow(this, Priority.ALWAYS)
                })
        }

        // The tree and the placeholder follow the search field and tabs in this order. Only one of
        // those two is visible and managed at a time.
        contentForwardMessagePane.children.addAll(searchPane, gapRangePane, treeList, emptyPlaceHolderContainer)

        mainForwardMessageDialogContainer.children.addAll(
            pageHeaderPane,
            contentForwardMessagePane
        )


        // Panels

        leftButtonsPanel.children.setAll(buttonSmiles)

        rightButtonsPanel.children.setAll(buttonSendMessage)

        messageFieldStack.children.setAll(
            messageField,
            promtTextForMessageField,
        )

        bottomPanel.top = quoteAndEditPanel
        bottomPanel.center = messageFieldStack
        bottomPanel.left = leftButtonsPanel
        bottomPanel.right = rightButtonsPanel

        rootPane.center = mainForwardMessageDialogContainer
        rootPane.bottom = bottomPanel

        root = rootPane
    }

    /**
     * Applies every translated text. It runs again on each locale change. Calling
     * updateSelectedMembers here also clears any red over-limit warning.
     */
    private fun setupLabels() {

        promtTextForMessageField.text = tr("chat.message_hint")
        searchField.promptText = tr("app.search")

        headerTitleLabel.text = tr("dialog.forward_message_header_title_text")
        emptyPlaceholderText.text = tr("dialog.forward_message_empty_placeholder")
        updateSelectedMembers()

        // Relabels the tabs with plain names, which drops any counts added by updateLinesCount,
        // updateClientsCount or updateColleaguesCount.
        val titles = ContactTabTypes.entries.map { tr(it.tabNameKey) }
        horizontalChooseBox.updateLabelName(titles)
        // When the fragment reports that the current user has no provided lines, the tab at
        // position 1 is removed.
        if (!fragment.hasCurrentUserProvidedLines()) {
            removeTab(1)
        }
    }


    /**
     * Runs first in init, before the scene is assembled, because it only wires handlers and
     * bindings onto nodes that already exist.
     */
    override fun bindListeners() {
        clipRoundedCorners.widthProperty().bind(treeList.widthProperty())
        clipRoundedCorners.heightProperty().bind(treeList.heightProperty())

        // Only gaining focus turns the search state on. Losing focus leaves it as it is until the
        // clear button resets it.
        focusListener = ChangeListener { _, _, newVal ->
            if (newVal == true) {
                setSearchableTextState(true)
            }
        }

        buttonSendMessage.setOnMouseLeftClicked {
            this.checkContactsCountAndSend()
        }

        // A new empty search is sent only when there was text. After that the state is always
        // reset, which also empties the field and hides the button.
        clearButton.setOnMouseLeftClicked {
            if (searchField.text.isNotEmpty()) {
                fragment.makeSearch("")
            }

            setSearchableTextState(false)
        }

        searchField.focusedProperty().addListener(focusListener)
        // Every validated change sends the field's full current text to the fragment as a new
        // search.
        searchField.onTextChangedAfterValidation { _, _ ->
            fragment.makeSearch(searchField.text)
        }

        // The prompt shows exactly when the message field's text is empty, and it is re-evaluated
        // on every text change.
        promtTextForMessageField.visibleProperty()
            .bind(Bindings.createBooleanBinding({ messageField.textProperty().value.isEmpty() }, messageField.textProperty()))

        // Closing the preview detaches it from the bottom panel and also closes the whole dialog.
        quoteAndEditPanel.setOnCloseEvent {
            bottomPanel.top = null
            fragment.closeDialog()
        }


        // Enter in the message field takes the same limit-checked path as the send button.
        messageField.setOnPressEnterKey {
            this.checkContactsCountAndSend()
        }
    }

    private fun checkContactsCountAndSend(){
        // Allows at most 10 recipients. With 11 selected, the subtitle turns red, shows the
        // exceeded message and shakes, and nothing is sent. With 10, the messages are sent. The
        // red style stays until updateSelectedMembers restores grey.
        if (fragment.memberSelectionCounter > 10) {
            headerSubTitleLabel.also {
                if (it.styleClass.contains("color-grey-80"))
                    it.styleClass.remove("color-grey-80")

                if (!it.styleClass.contains("color-red"))
                    it.styleClass.add("color-red")
            }
            headerSubTitleLabel.text = tr("dialog.forward_message_receivers_exceeded")
            headerSubTitleLabel.shake()
        } else {
            onSendMessage()
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in text order. Because this line sits
     * above init, the listener that bindListeners assigns is not reset to null afterwards.
     * unbindListener removes this same instance and then clears it.
     */
    private var focusListener: ChangeListener<Boolean>? = null

    /**
     * Order matters: handlers first, then texts, then the node tree, the message-field context
     * menu, and finally the progress placeholder shown instead of the empty tree.
     */
    init {
        bindListeners()
        setupLabels()
        createScene()
        createChatMenu()
        setVisiblePlaceHolder(true)

        // Picks the preview text. Several messages give a count label. A single already-forwarded
        // message gets a generic label, and a deleted one gets the deleted label. Otherwise its
        // own text is used.
        if (messageModels.isNotEmpty()) {
            val messageText = messageModels.size.let {
                if (it > 1) {
                    tr("dialog.n_forwarded_messages", it)
                } else if (messageModels.first().linkInfo?.action == MessageLinkAction.FORWARD) {
                    tr("dialog.forwarded_message")
                } else if (messageModels.first().state == MessageState.DELETED) {
                    tr("messages.message_deleted")
                } else {
                    // Only the text after the last separator is shown
                    removeInvalidUnicodeChars(messageModels.first().text.let { text ->
                        if (text.contains("====================")) {
                            // Only the part after the last separator is kept, then trimmed and
                            // stripped of invalid characters. For example, "a====================b
                            // " becomes "b".
                            text.split("====================").last()
                        } else {
                            text
                        }
                    }.trim())
                }
            }

            val forwardTextPlaceholder = if (isMultiUserChat)
                tr("dialog.forward_several_message_placeholder")
            else
                tr("dialog.forward_message_placeholder")

            val uniqueAuthors = messageModels.map { it.author.name }.distinct()
            // Authors are deduplicated by name. One name is appended to the placeholder text, and
            // two are joined with the translated "and". Three or more give the first name plus a
            // count of the rest: authors A, B, A, C give A and 2 others. The list cannot be empty
            // here because messageModels is non-empty.
            val authorName = when (uniqueAuthors.size) {
                1 -> tr("dialog.forward_message_placeholder") + " " + uniqueAuthors.first()
                2 -> tr("dialog.forward_message_placeholder") + " " +
                        uniqueAuthors.joinToString(" " + tr("app.and") + " ")
                else -> tr("dialog.forward_from_and_others", uniqueAuthors.first(), uniqueAuthors.size - 1)
            }

            // The shown date is the current time, not a message date. The file flag and the
            // preview come from the first message only.
            quoteAndEditPanel.showForwardMessage(
                messageText,
                authorName,
                toLocalizedString(DateTime.now(), "dd.MM.yyyy HH:mm"),
                true,
                forwardTextPlaceholder = forwardTextPlaceholder,
                isFile = messageModels.first() is FileMessageModel,
                preview = (messageModels.first() as? FileMessageModel)?.preview,
                isForwarded = messageModels.first().linkInfo?.action == MessageLinkAction.FORWARD
            )
        }
    }

    /**
     * Detaches the bindings and handlers set up in bindListeners and the property initializers.
     * The focus listener is removed before focusListener is nulled, because removeListener needs
     * that same instance.
     */
    fun unbindListener() {
        promtTextForMessageField.visibleProperty().unbind()

        treeList.setOnMousePressed(null)
        dialogButtonBack.setOnMouseClicked(null)
        clearButton.setOnMouseClicked(null)
        searchPane.setOnKeyReleased(null)
        searchField.onTextChangedAfterValidation { _, _ -> }
        searchField.focusedProperty().removeListener(focusListener)
        searchField.setEndEscapeAction(null)

        clipRoundedCorners.widthProperty().unbind()
        clipRoundedCorners.heightProperty().unbind()

        focusListener = null
    }

    /**
     * Locale changes re-run setupLabels, so every translated text, tab names included, is
     * refreshed.
     */
    override fun onLocaleChange() {
        setupLabels()
    }

    /**
     * Releases the child controls that have their own cleanup before the base controller's
     * teardown.
     */
    override fun onDestroy() {

        messageField.onDestroy()
        buttonSmiles.onDestroy()
        buttonSendMessage.onDestroy()

        quoteAndEditPanel.onDestroy()

        super.onDestroy()
    }

    private fun onSendMessage() {
        // Messages are sent oldest first. Each gets a fresh LinkedMessageInfo that points at this
        // chat and message with action FORWARD. The time is stored both as a formatted string with
        // a zone offset and as epoch milliseconds.
        val forwardingMessages =
            messageModels.sortedBy { it.date }.map { chatMessageModel ->

                val linkedMessageInfo =
                    LinkedMessageInfo(
                        id = chatMessageModel.id,
                        chatId = chatId,
                        chatType = chatType,
                        action = MessageLinkAction.FORWARD,
                        _messageId = "",
                        _messageDateString = chatMessageModel.date
                    ).apply {
                        setChatMessageType(chatMessageModel.type)
                        setAuthorId(chatMessageModel.author.id)
                        setText(chatMessageModel.text)
                        setState(chatMessageModel.state.value)
                        setMessageTime(chatMessageModel.date.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"))
                        setMessageTimeMillis(chatMessageModel.date.millis)
                    }

                // The text and link info are chosen by case. A message that was already forwarded
                // keeps its existing link info. A message with any other link is recast as a quote
                // under the fresh link. An unlinked message is handled by whether its text
                // contains the separator.
                if (chatMessageModel.linkInfo != null) {
                    when (chatMessageModel.linkInfo!!.action) {
                        MessageLinkAction.FORWARD -> {
                            // An already forwarded message keeps its original link info
                            chatMessageModel.linkInfo!!.setChatMessageType(chatMessageModel.type)
                            // This mutates the link info object held by the message model itself.
                            // The fresh linkedMessageInfo built above is discarded in this branch.
                            chatMessageModel.linkInfo!!.setAuthorId(chatMessageModel.author.id)
                            chatMessageModel.linkInfo!!.setText(chatMessageModel.text)
                            chatMessageModel.linkInfo!!.setState(chatMessageModel.state.value)
                            chatMessageModel.linkInfo!!.setMessageTime(chatMessageModel.date.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"))
                            chatMessageModel.linkInfo!!.setMessageTimeMillis(chatMessageModel.date.millis)
                            chatMessageModel.text to chatMessageModel.linkInfo!!
                        }

                        else -> {
                            // The text is rebuilt as a quote with the author's name and localized
                            // date, limited to 8000 symbols, the same limit the emoji insertion
                            // uses.
                            val quoteAnswerText = QuoteForwardUtils.recastForwardText(
                                earlyForwardedMessage = chatMessageModel.text,
                                authorFullName = chatMessageModel.author.name,
                                messageDate = toLocalizedString(chatMessageModel.date, "dd.MM.yyyy HH:mm"),
                                maxSymbols = 8000
                            )
                            quoteAnswerText to linkedMessageInfo
                        }
                    }
                } else if (chatMessageModel.text.contains("====================")) {
                    val resultText = if (ChatFeedUtils.isForwardedMessage(chatMessageModel.text)) {
                        // For text that ChatFeedUtils treats as forwarded, the segment after the
                        // last separator is cut off and the separator is kept. For example,
                        // "X====================Y" becomes "X====================".
                        chatMessageModel.text.split("====================").last().length.let {
                            chatMessageModel.text.dropLast(it)
                        }
                    } else {
                        // Otherwise only the segment after the last separator is recast as a
                        // quote.
                        chatMessageModel.text.split("====================").last().let { quoteText ->
                            QuoteForwardUtils.recastForwardText(
                                earlyForwardedMessage = quoteText,
                                authorFullName = chatMessageModel.author.name,
                                messageDate = toLocalizedString(chatMessageModel.date, "dd.MM.yyyy HH:mm"),
                                maxSymbols = 8000
                            )
                        }
                    }
                    resultText to linkedMessageInfo
                } else {
                    // Plain unlinked text is recast as a quote in full.
                    val quoteAnswerText = QuoteForwardUtils.recastForwardText(
                        earlyForwardedMessage = chatMessageModel.text,
                        authorFullName = chatMessageModel.author.name,
                        messageDate = toLocalizedString(chatMessageModel.date, "dd.MM.yyyy HH:mm"),
                        maxSymbols = 8000
                    )
                    quoteAnswerText to linkedMessageInfo
                }
            }
        // The comment is the field's raw text with its ends trimmed, and it may be empty.
        fragment.sendForwardMessage(messageField.getRawText().trim(), forwardingMessages)
    }

    /**
     * Does nothing while the search field already has focus.
     */
    fun requestFocus(keyCodeText: String? = null) {
        if (!searchField.isFocused) {
            // When the field already holds exactly keyCodeText, it is cleared before focusing.
            if (keyCodeText != null) {
                if (keyCodeText == searchField.text)
                    searchField.clear()
            }

            searchField.requestFocus()
        }
    }

    /**
     * Rebuilds the whole tree from the fragment's data. Sections follow the order of headerList,
     * and members keep the order of list. Selection and expansion state are not carried over.
     */
    fun updateTreeListItems() {
        val listItems = fragment.list
        val nodeList = mutableListOf<TreeItem<BaseForwardMessageMemberModel>>()

        fragment.headerList.forEach { headerModel ->

            val children = listItems.filter { (it as ForwardMessageSelectionModel).nodeId == headerModel.first }
            // A header whose nodeId matches no member is left out. Every entry in list must be a
            // ForwardMessageSelectionModel, or the cast above throws.
            if (children.isNotEmpty()) {
                val item = TreeItem<BaseForwardMessageMemberModel>(
                    ForwardMessageHeaderSectionModel(
                        nodeId = headerModel.first.toString(),
                        fullName = headerModel.second
                    )
                )

                item.isExpanded = true

                children.forEach { filteredItem ->
                    item.children.add(TreeItem(filteredItem))
                }

                nodeList.add(item)
            }
        }

        // An empty result shows the placeholder instead of the tree.
        setVisiblePlaceHolder(nodeList.isEmpty())

        // A new root replaces the old one rather than reusing it, and the sections are added in
        // one setAll.
        treeList.root = TreeItem(ForwardMessageHeaderSectionModel(nodeId = "0", fullName = "ROOT"))
        treeList.root.children.setAll(nodeList)
        treeList.root.isExpanded = true

    }

    /**
     * Replaces the progress indicator with the empty-list text. Nothing in this class adds the
     * progress indicator back afterwards.
     */
    fun setPlaceholderEmptyList() {
        emptyPlaceHolderContainer.children.clear()
        emptyPlaceHolderContainer.children.addAll(emptyPlaceholderText)
    }

    /**
     * Shows exactly one of the tree and the placeholder. Hidden nodes are also unmanaged, so they
     * take no layout space.
     */
    private fun setVisiblePlaceHolder(visible: Boolean) {
        setVisibleAndManaged(treeList, visible.not())
        setVisibleAndManaged(emptyPlaceHolderContainer, visible)
    }

    /**
     * Restores the grey style and removes the red one, undoing the warning from
     * checkContactsCountAndSend, then shows the fragment's current count.
     */
    fun updateSelectedMembers() {
        with(headerSubTitleLabel) {
            if (!styleClass.contains("color-grey-80")) {
                styleClass.add("color-grey-80")
            }

            if (styleClass.contains("color-red"))
                styleClass.remove("color-red")
        }
        headerSubTitleLabel.text = tr("dialog.forward_message_header_subtitle_text", fragment.memberSelectionCounter)
    }

    /**
     * Resets all three tabs to their plain names.
     */
    fun cancelTabCounts() {
        updateLinesCount(0)
        updateClientsCount(0)
        updateColleaguesCount(0)
    }

    fun updateLinesCount(count: Int) {
        // A positive count is appended in brackets: 3 gives "Name (3)", and 0 or less gives just
        // "Name". The entry is looked up by its number, so each number must equal the entry's
        // position in ContactTabTypes.entries.
        val countString = if (count > 0) " ($count)" else ""
        horizontalChooseBox.updateLabelNameByNumber(
            ContactTabTypes.LINES.number,
            "${tr(ContactTabTypes.entries[ContactTabTypes.LINES.number].tabNameKey)}$countString"
        )
    }

    fun updateClientsCount(count: Int) {
        val countString = if (count > 0) " ($count)" else ""
        horizontalChooseBox.updateLabelNameByNumber(
            ContactTabTypes.CLIENTS.number,
            "${tr(ContactTabTypes.entries[ContactTabTypes.CLIENTS.number].tabNameKey)}$countString"
        )
    }

    fun updateColleaguesCount(count: Int) {
        val countString = if (count > 0) " ($count)" else ""
        horizontalChooseBox.updateLabelNameByNumber(
            ContactTabTypes.COLLEAGUES.number,
            "${tr(ContactTabTypes.entries[ContactTabTypes.COLLEAGUES.number].tabNameKey)}$countString"
        )
    }

    fun selectTab(number: Int) {
        horizontalChooseBox.selectTab(number)
        // The margin is chosen from the fragment's selectedContactTab as read after selecting: 8
        // for CLIENTS and 5 for any other tab.
        setTreeListTopPadding(if (fragment.selectedContactTab == ContactTabTypes.CLIENTS) 8.0 else 5.0)
    }

    /**
     * true adds the in-progress style once and shows the clear button. false also empties the
     * field and moves focus to its parent.
     */
    private fun setSearchableTextState(state: Boolean) {
        if (state) {
            if (!searchField.styleClass.contains("search-text-in-progress"))
                searchField.styleClass.addAll("search-text-in-progress")
        } else {
            // Emptying the text here happens before focus leaves the field.
            searchField.text = ""
            searchField.parent.requestFocus()
            searchField.styleClass.remove("search-text-in-progress")
        }

        clearButton.isVisible = state
    }

    /**
     * Hands Escape handling to the search field with redo not ignored.
     */
    fun doOnEscapeEvent() {
        searchField.escapeKeyOrder(ignoreRedo = false)
    }

    /**
     * Replaces the tree's whole margin, overriding the 8-pixel top set at construction.
     */
    fun setTreeListTopPadding(topPadding: Double){
        VBox.setMargin(treeList, Insets(topPadding, 0.0, 0.0, 0.0))
    }

    /**
     * CONTACT_TYPE_TABS_HEIGHT sets the height of the contact-type tab bar.
     */
    companion object {
        private const val TAG = "ForwardMessageDialogController"
        private const val CONTACT_TYPE_TABS_HEIGHT = 40.0
    }

    /*****************************************************************************************
     *              IMPLEMENT SMILES INSIDE MESSAGE FIELD
     * ***************************************************************************************/

    /**
     * Создает popup и окно со смайлами
     */
    private fun showSmilesPane(screenX: Double, screenY: Double, ownerNode: Node) {
        // An emoji is inserted only if the text stays within 8000 characters, or if the selection
        // it replaces is at least as long as the emoji. With 7999 characters and a 2-character
        // emoji, the total would be 8001, so it is rejected unless at least 2 characters are
        // selected.
        EmojiPane.show(x = screenX, y = screenY, ownerNode = ownerNode) { emoji: String ->
            if (messageField.text.length + emoji.length <= 8000 ||
                messageField.selectedText.length >= emoji.length
            ) {
                messageField.replaceWithEmoji(text = emoji)
                messageField.requestFollowCaret()
                messageField.requestFocus()
            }
        }
    }


    /*****************************************************************************************
     *              IMPLEMENT MENU CHAT FIELD INSIDE MESSAGE FIELD
     * ***************************************************************************************/
    private fun createChatMenu() {
        // Builds the message field's context menu once, from init.
        val menuBuilder = ChatMessageFieldMenuBuilder(messageField)
        menuBuilder.createMenu()
    }

    /**
     * Removes the tab at a position, not by tab number.
     */
    fun removeTab(index: Int) {
        horizontalChooseBox.removeTab(index)
    }

    /**
     * Unknown tab numbers are ignored. Otherwise the tab is inserted at index with its translated
     * name and number.
     */
    fun addTab(numberTab: Int, index: Int) {
        ContactTabTypes.getTypeByNumber(numberTab)?.let {
            horizontalChooseBox.addTab(tabItem = Pair(tr(it.tabNameKey), it.number), index = index)
        }
    }
}
