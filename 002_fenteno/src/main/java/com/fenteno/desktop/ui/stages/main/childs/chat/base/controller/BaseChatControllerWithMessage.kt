/*
 * Builds and runs the message input area at the bottom of a chat view. This area holds the rich
 * text field with its prompt, two button panels, a suggestions panel, a quote/edit pane
 * (optionally stacked with an AI draft pane), and a forward-selection bar that takes over the
 * input while messages are selected. The init block creates and styles the nodes, initMessagePanel
 * places them into bottomPanel, and bindListeners wires field, pane and chat-feed events to the
 * fragment; onDestroy removes part of that wiring again. The suggestions panel and the quote/edit
 * pane share the top slot of bottomPanel, so showing one replaces the other. Mutable fields carry
 * keyboard navigation and edit state between key handlers, send actions and pane-close events.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.base.ui.utils.toLocalizedString
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.ChatType
import com.fenteno.desktop.data.enums.MessageLinkAction
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.QuoteAndEditPaneState
import com.fenteno.desktop.ui.custom.contextmenu.ChatMessageFieldMenuBuilder
import com.fenteno.desktop.ui.custom.controls.inputfield.InputFieldUtils
import com.fenteno.desktop.ui.custom.controls.inputfield.RichInputField
import com.fenteno.desktop.ui.custom.controls.labels.IconedLabel
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.ui.custom.events.InsertFilesEvent
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.controller.ClientUserChatController
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment.ClientUserChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.conference.controller.ConferenceChatController
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.SuggestionsListViewSkin
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.controller.ReceivedLineChatController
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment.ReceivedLineChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.FileMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.AiDraftPane
import com.fenteno.desktop.ui.stages.main.childs.chat.views.DragDropPanel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat.FlowlessView
import com.fenteno.desktop.ui.stages.main.childs.chat.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.ui.stages.main.childs.chat.views.suggestions.SuggestionCell
import com.fenteno.desktop.ui.stages.main.childs.chat.views.suggestions.SuggestionModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.suggestions.SuggestionPutToChatEvent
import com.fenteno.desktop.utils.LinkedMessageInfo
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.desktop.utils.removeInvalidUnicodeChars
import com.fenteno.desktop.utils.shake
import com.sun.javafx.scene.text.FontHelper
import com.sun.javafx.scene.text.TextLayout
import com.sun.javafx.text.PrismTextLayoutFactory

import java.util.concurrent.Callable

import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.beans.binding.Bindings
import javafx.collections.ListChangeListener
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.ListView
import javafx.scene.control.MenuItem
import javafx.scene.control.TextInputControl
import javafx.scene.image.ImageView
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Pane
import javafx.scene.layout.StackPane
import javafx.scene.text.Text
import javafx.util.Duration

import org.fxmisc.richtext.GenericStyledArea
import org.joda.time.DateTime

/**
 * The self-referencing type bounds tie each controller to its own fragment type, so members such
 * as selectedMessages, sendMessageText or selectionModeIsActive resolve on
 * BaseChatFragmentWithMessage without casts.
 */
abstract class BaseChatControllerWithMessage<TFragment, TController>(fragment: TFragment) : BaseChatController<TFragment, TController>(fragment) where TFragment : BaseChatFragmentWithMessage<TController>, TController : BaseChatControllerWithMessage<TFragment, TController> {
    /**
     * Set to true by showSuggestions and back to false only once hiding completes; after an
     * animated hide, that happens when the animation finishes. While it is true, showSuggestions
     * does nothing, and recalculateSuggestionsPanelHeight acts only while it is true.
     */
    private var suggestionsIsShowed = false
    private var suggestionsIsSсrolled = false
    private val suggestionsTitle: Label
    private val suggestionsCloseButton: IconButton
    private val suggestionPanel: AnchorPane
    protected val suggestionListView: ListView<SuggestionModel>
    private val quoteAndEditPanel: QuoteAndEditPane
    private val aiDraftPanel: AiDraftPane
    /**
     * Container that stacks aiDraftPanel at the top and quoteAndEditPanel 49 px below it. It is
     * used as the top panel only when canShowDraftCheckBox allows the draft switch.
     */
    private val quoteAndAiDraftPanel: AnchorPane
    private val buttonUploadFiles: IconButton
    private val buttonSmiles: IconButton
    private val leftButtonsPanel: AnchorPane
    protected val buttonShowBotMenu: IconButton
    private val buttonSendMessage: IconButton
    private val rightButtonsPanel: AnchorPane
    private val cancelSelectionModeButton: IconedLabel
    private val selectedMessagesLabel: LightLabel
    private val forwardSelectionButton: IconedLabel
    private val messageField: RichInputField
    /**
     * Placeholder text over the field; bindListeners binds its visibility so it shows only while
     * the field text is empty.
     */
    private val promtTextForMessageField: Text
    private val messageFieldStack: StackPane
    protected val sendFileMenuItem: MenuItem
    protected val pinMenuItem: MenuItem
    private var dragAndDropPanel: DragDropPanel
    /**
     * Message currently being edited. When an edit is sent, it takes priority over
     * chatFeed.shadowActiveItem. clearVariables resets it to null.
     */
    private var manualEditModel: BaseMessageModel? = null
    /**
     * Index into chatFeed.messages of the message picked with the arrow keys, or -1 when no
     * keyboard navigation is active. It is reset to -1 here, in the pane close event and in
     * clearVariables.
     */
    private var downKeyCount: Int
    /**
     * True when the caret sits on the last wrapped line of the field's first paragraph. It is
     * recomputed on every unmodified key release and gates arrow-key navigation.
     */
    private var isCaretAtLastSymbol: Boolean
    /**
     * Text the user had typed before entering edit mode, put back by restorePreviousText when the
     * edit ends.
     */
    private var previousText: String = ""
    private var isEditMode = false
    private var isFieldEmpty = false
    /**
     * Kept as a field so that unbindListeners can remove the exact instance that bindListeners
     * added. Each insert-files event asks the fragment to check and paste clipboard content.
     */
    private val insertFilesHandler = object : EventHandler<InsertFilesEvent?> {
        override fun handle(event: InsertFilesEvent?) {
            fragment.checkAndPasteClipboardContent()
        }
    }

    /**
     * Only builds, styles and anchors the nodes. Nothing is attached to bottomPanel until
     * initMessagePanel runs.
     */
    init {
        suggestionsTitle = Label(tr("suggestions.title"))
        suggestionsTitle.styleClass.addAll("size-14", "medium", "color-blue")
        suggestionsTitle.setMinHeight(24.0)
        suggestionsTitle.setMaxHeight(24.0)
        AnchorPane.setTopAnchor(suggestionsTitle, 8.0)
        AnchorPane.setLeftAnchor(suggestionsTitle, 15.0)
        suggestionsCloseButton = IconButton()
        suggestionsCloseButton.styleClass.add("clear-button")
        suggestionsCloseButton.setPrefHeight(24.0)
        suggestionsCloseButton.setPrefWidth(24.0)
        suggestionsCloseButton.setIcon(Icons["close"])
        AnchorPane.setTopAnchor(suggestionsCloseButton, 8.0)
        AnchorPane.setRightAnchor(suggestionsCloseButton, 7.0)
        suggestionsCloseButton.setOnMouseLeftClicked { hideSuggestions() }
        suggestionPanel = AnchorPane()
        suggestionPanel.styleClass.addAll("suggestion-panel")
        // The panel starts at height 0. showSuggestions and recalculateSuggestionsPanelHeight
        // animate maxHeight up to the measured height, and hideSuggestions animates it back to 0.
        suggestionPanel.setMinHeight(0.0)
        suggestionPanel.setMaxHeight(0.0)
        AnchorPane.setTopAnchor(suggestionPanel, 0.0)
        AnchorPane.setLeftAnchor(suggestionPanel, 0.0)
        AnchorPane.setRightAnchor(suggestionPanel, 0.0)
        suggestionListView = ListView()
        suggestionListView.setCellFactory(javafx.util.Callback { SuggestionCell() })
        // The list starts 37 px below the panel top, which leaves room for the 24 px title
        // anchored 8 px from the top.
        AnchorPane.setTopAnchor(suggestionListView, 37.0)
        AnchorPane.setLeftAnchor(suggestionListView, 0.0)
        AnchorPane.setRightAnchor(suggestionListView, 0.0)
        AnchorPane.setBottomAnchor(suggestionListView, 8.0)
        // The custom skin gets a callback that asks the fragment to create a recalculate-height
        // event, so the panel height can follow the list's own layout changes.
        suggestionListView.setSkin(
            SuggestionsListViewSkin(
                suggestionListView,
            ) { fragment.createRecalculateSuggestionsPanelHeightEvent() },
        )
        quoteAndEditPanel = QuoteAndEditPane()
        // Once the pane finishes animating, the caret moves to the end of the field and the view
        // follows it.
        quoteAndEditPanel.setOnAnimationFinished { this.messageFieldMoveToEnd() }
        AnchorPane.setLeftAnchor(quoteAndEditPanel, 0.0)
        AnchorPane.setTopAnchor(quoteAndEditPanel, 49.0)
        AnchorPane.setRightAnchor(quoteAndEditPanel, 0.0)
        aiDraftPanel = AiDraftPane()
        AnchorPane.setLeftAnchor(aiDraftPanel, 0.0)
        AnchorPane.setTopAnchor(aiDraftPanel, 0.0)
        AnchorPane.setRightAnchor(aiDraftPanel, 0.0)
        quoteAndAiDraftPanel = AnchorPane()
        buttonUploadFiles = IconButton()
        buttonUploadFiles.setId("buttonUploadFiles")
        buttonUploadFiles.setIcon(Icons["message-panel-file"])
        buttonUploadFiles.setPrefWidth(30.0)
        buttonUploadFiles.setPrefHeight(30.0)
        AnchorPane.setLeftAnchor(buttonUploadFiles, 16.0)
        AnchorPane.setBottomAnchor(buttonUploadFiles, 11.0)
        setLocalizedTooltip(buttonUploadFiles, "chat.action_sendfile")
        buttonSmiles = IconButton()
        buttonSmiles.setId("buttonSmiles")
        buttonSmiles.setIcon(Icons["message-panel-smiles"])
        buttonSmiles.setWidth(30.0)
        buttonSmiles.setHeight(30.0)
        // The left anchor of 50 places this 30 px button 4 px to the right of the upload button,
        // which sits at 16.
        AnchorPane.setLeftAnchor(buttonSmiles, 50.0)
        AnchorPane.setBottomAnchor(buttonSmiles, 11.0)
        AnchorPane.setRightAnchor(buttonSmiles, 16.0)
        setLocalizedTooltip(buttonSmiles, "chat.action_smiles")
        leftButtonsPanel = AnchorPane()
        leftButtonsPanel.styleClass.addAll("input-field-button-panel")
        BorderPane.setAlignment(leftButtonsPanel, Pos.BOTTOM_LEFT)
        buttonShowBotMenu = IconButton()
        buttonShowBotMenu.setId("buttonShowBotMenu")
        buttonShowBotMenu.setIcon(Icons["message-panel-bot-menu"])
        AnchorPane.setRightAnchor(buttonShowBotMenu, 52.0)
        AnchorPane.setBottomAnchor(buttonShowBotMenu, 10.0)
        // Hidden and unmanaged by default. messageFieldAddTopBorder checks this button's
        // visibility to pick which border style class the field gets.
        setVisibleAndManaged(buttonShowBotMenu, false)
        buttonSendMessage = IconButton()
        buttonSendMessage.setId("buttonSendMessage")
        buttonSendMessage.setIcon(Icons["message-panel-send"])
        AnchorPane.setRightAnchor(buttonSendMessage, 8.0)
        AnchorPane.setBottomAnchor(buttonSendMessage, 8.0)
        setLocalizedTooltip(buttonSendMessage, "chat.action_send")
        rightButtonsPanel = AnchorPane()
        rightButtonsPanel.styleClass.addAll("input-field-button-panel")
        BorderPane.setAlignment(rightButtonsPanel, Pos.BOTTOM_RIGHT)
        cancelSelectionModeButton = IconedLabel(
            tr("app.cancel"),
            FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0),
            Colors.RED,
            Icons["forward-cancel"],
            0.0,
            0.0,
            0.0,
            0.0, 4.0,
        )
        cancelSelectionModeButton.styleClass.addAll("input-field-panel")
        cancelSelectionModeButton.setPrefWidth(106.0)
        cancelSelectionModeButton.setPrefHeight(53.0)
        cancelSelectionModeButton.activateState(State.ICON_HALIGN_LEFT, State.TEXT_HALIGN_LEFT)
        BorderPane.setMargin(cancelSelectionModeButton, Insets(0.0, 0.0, 0.0, 16.0))
        // Resets the counter label to 0 before leaving selection mode with false; the forward
        // button passes true instead.
        cancelSelectionModeButton.setOnClick {
            setSelectedNumber(0)
            chatFeed.exitSelectionMode(false)
        }
        selectedMessagesLabel = LightLabel(
            tr("dialog.forward_message_header_subtitle_text", 0),
            FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0),
            Colors.GREY_90,
        )
        selectedMessagesLabel.styleClass.addAll("input-field-panel")
        selectedMessagesLabel.activateState(State.TEXT_HALIGN_CENTER, State.TEXT_VALIGN_CENTER)
        forwardSelectionButton = IconedLabel(
            tr("chat.context_menu_forward"),
            FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0),
            Colors.BLUE,
            Icons["forward-selected"],
            0.0,
            0.0,
            0.0,
            0.0, 4.0,
        )
        forwardSelectionButton.styleClass.addAll("input-field-panel")
        forwardSelectionButton.setPrefWidth(102.0)
        forwardSelectionButton.setPrefHeight(53.0)
        forwardSelectionButton.activateState(State.TEXT_HALIGN_RIGHT, State.ICON_HALIGN_RIGHT)
        BorderPane.setMargin(forwardSelectionButton, Insets(0.0, 16.0, 0.0, 0.0))
        forwardSelectionButton.setOnClick {
            // Forwarding is capped at 50 selected messages, the same limit setSelectedNumber uses
            // to turn the label red. With 51 selected, the label shakes and selection mode stays
            // on; with 50, selection mode exits with true.
            if (fragment.selectedMessages.size > 50) {
                shakeSelectedMessagesLabel()
            } else {
                chatFeed.exitSelectionMode(true)
            }
        }
        messageField = RichInputField(
            ConnectApplication.uiComponent.spellCheker,
            ConnectApplication.coreComponent.context,
        )
        messageField.setId("messageField")
        messageField.styleClass.addAll("input-field")
        messageField.setWrapText(true)
        messageField.setAutoHeight(true)
        messageField.setPrefHeight(18.0)
        // Every text change also goes through here. Only received-line fragments receive the text
        // and a request to recalculate the suggestions panel height.
        messageField.setOnTextChanged { text: String ->
            // После первого изменения текста высота становится вычисляемой
            if (messageField.getPrefHeight() == 18.0) {
                messageField.setPrefHeight(-1.0)
            }
            if (fragment is ReceivedLineChatFragment) {
                fragment.fieldTextChangedEvent(text)
                fragment.createRecalculateSuggestionsPanelHeightEvent()
            }
        }
        StackPane.setMargin(messageField, Insets(0.0, 35.0, 0.0, 0.0))
        promtTextForMessageField = Text()
        promtTextForMessageField.styleClass.addAll("text", "size-14", "medium", "color-grey-60")
        StackPane.setAlignment(promtTextForMessageField, Pos.CENTER_LEFT)
        // Mouse-transparent so that clicks on the placeholder reach the field underneath it in the
        // StackPane.
        promtTextForMessageField.setMouseTransparent(true)
        messageFieldStack = StackPane()
        BorderPane.setMargin(messageFieldStack, Insets(18.0, 0.0, 16.0, 0.0))
        sendFileMenuItem = MenuItem()
        val sendFileMenuItemGraphic = Icons["context-menu-send-file"]
        sendFileMenuItem.setGraphic(ImageView(sendFileMenuItemGraphic?.activeImage))
        this.pinMenuItem = MenuItem()
        this.dragAndDropPanel = DragDropPanel("drag_drop_panel.placeholder.text")
        // -1 means no message has been picked with the arrow keys yet.
        downKeyCount = -1
        isCaretAtLastSymbol = true
        // Suggestion cells raise SuggestionPutToChatEvent on the list view; the handler sends the
        // suggestion's text with its request and suggestion ids.
        suggestionListView.addEventHandler(SuggestionPutToChatEvent.EMPTY, object : EventHandler<SuggestionPutToChatEvent> {
            override fun handle(event: SuggestionPutToChatEvent) {
                sendHintToChat(event.requestId, event.suggestionId, event.text)
            }
        })
        // Keeps the "selected" label in step with the chat feed's selection count while selection
        // mode is active.
        chatFeed.setOnSelectedCountChangedEvent { this.setSelectedNumber(it) }
    }

    fun shakeSelectedMessagesLabel() {
        shake(selectedMessagesLabel)
    }

    /**
     * Sends the suggestion text as a plain message with no quote, hides the panel with animation
     * and clears the field. For received-line fragments it then reports which suggestion was used.
     * The explicit clear also covers blank text, which sendMessageText leaves untouched.
     */
    fun sendHintToChat(requestId: String?, suggestionId: String, text: String) {
        sendMessageText(text, null)
        hideSuggestions()
        messageField.clear()
        if (fragment is ReceivedLineChatFragment) {
            (fragment as ReceivedLineChatFragment).sendSelectedSuggestion(requestId, suggestionId)
        }
    }

    /**
     * Blank input, meaning empty or whitespace only, is ignored: the field keeps its text and
     * nothing is sent. Otherwise the field is cleared before the fragment receives the text.
     */
    private fun sendMessageText(text: String, quoteInfo: LinkedMessageInfo?) {
        if (!text.isBlank()) {
            clearMessageText()
            fragment.sendMessageText(text, quoteInfo)
        }
    }

    fun clearMessageText() {
        messageField.clear()
    }

    val messageFieldText: String
        get() = messageField.text

    /**
     * Applies the misspelling style to the range from start to end in the field's text.
     * checkSpelling clears such marks before it runs again.
     */
    fun markErrorText(start: Int, end: Int) {
        messageField.setStyle(start, end, InputFieldUtils.MISS_SPELL_STYLE)
    }

    /**
     * Relabels the prompt and menu item and rebuilds the context menu so its items pick up the new
     * locale. The quote and AI draft panes are refreshed only while the quote/edit state is
     * active.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        setupLabels()
        createChatMenu()
        dragAndDropPanel.onLocalChange()
        if (quoteAndEditPanel.isEditOtQuoteState) {
            quoteAndEditPanel.onLocaleChange()
            aiDraftPanel.onLocaleChange()
        }
        suggestionsTitle.setText(tr("suggestions.title"))
    }

    /**
     * Sends the given text unquoted, with the same blank-text check as every other send.
     */
    fun onMenuClick(text: String) {
        sendMessageText(text, null)
    }

    /**
     * Attaches children to their containers, then chooses the layout. If the fragment is already
     * in selection mode, the forward bar is shown with the stored selection count; otherwise the
     * normal input layout is shown.
     */
    override fun initMessagePanel() {
        setupLabels()
        createChatMenu()
        // The field starts with a top border because no panel sits above it yet.
        messageFieldAddTopBorder()

        // Suggestions
        suggestionPanel.getChildren().setAll(suggestionsTitle, suggestionsCloseButton, suggestionListView)

        // Upload files and smiles
        leftButtonsPanel.getChildren().setAll(buttonUploadFiles, buttonSmiles)

        // Bot menu and send message
        rightButtonsPanel.getChildren().setAll(buttonShowBotMenu, buttonSendMessage)

        // Message field
        messageFieldStack.getChildren().setAll(messageField, promtTextForMessageField)

        quoteAndAiDraftPanel.getChildren().setAll(aiDraftPanel, quoteAndEditPanel)

        if (fragment.selectionModeIsActive) {
            setForwardPanel()
            setSelectedNumber(fragment.selectedMessages.size)
        } else {
            bottomPanel.setCenter(this.messageFieldStack)
            bottomPanel.setLeft(this.leftButtonsPanel)
            bottomPanel.setRight(this.rightButtonsPanel)
        }
    }

    /**
     * Empties all four slots so that setTopPanel and setForwardPanel always build their layouts
     * from a blank panel.
     */
    private fun resetBottomPanel() {
        bottomPanel.setTop(null)
        bottomPanel.setLeft(null)
        bottomPanel.setRight(null)
        bottomPanel.setCenter(null)
    }

    /**
     * Rebuilds the normal input layout with topNode above the field. Passing null gives the plain
     * input layout, which is also how selection mode is left. The forward-selection style class is
     * dropped in both cases.
     */
    private fun setTopPanel(topNode: Node?) {
        resetBottomPanel()
        bottomPanel.setTop(topNode)
        bottomPanel.setCenter(this.messageFieldStack)
        bottomPanel.setRight(this.rightButtonsPanel)
        bottomPanel.setLeft(this.leftButtonsPanel)
        if (bottomPanel.styleClass.contains("forward-selection-panel")) {
            bottomPanel.styleClass.remove("forward-selection-panel")
        }
    }

    /**
     * Replaces the input with cancel, counter and forward controls and adds the forward-selection
     * style class once, without duplicating it.
     */
    private fun setForwardPanel() {
        resetBottomPanel()
        bottomPanel.setLeft(cancelSelectionModeButton)
        bottomPanel.setCenter(selectedMessagesLabel)
        bottomPanel.setRight(forwardSelectionButton)
        if (!bottomPanel.styleClass.contains("forward-selection-panel")) {
            bottomPanel.styleClass.add("forward-selection-panel")
        }
    }

    /**
     * The label turns red above 50: a value of 51 is red and 50 stays grey, matching the limit
     * checked by the forward button.
     */
    fun setSelectedNumber(value: Int) {
        selectedMessagesLabel.setTextColor(if (value > 50) Colors.RED else Colors.GREY_90)
        selectedMessagesLabel.setText(tr("dialog.forward_message_header_subtitle_text", value))
    }

    override fun requestFocus() {
        messageField.requestFocus()
    }

    val isMessageFieldInFocus: Boolean
        /**
         * @return проверяет сфокусировано ли на поле ввода.
         */
        get() = messageField.isFocused

    /**
     * Works only while suggestions are shown. It measures the current items and caps the height at
     * 186 px, showing a scroll bar when capped, then animates maxHeight over 150 ms. For example,
     * three suggestions whose text is 40 px each give 3 × (40 + 24) + 46 = 238 px, which is capped
     * to 186 with a scroll bar.
     */
    fun recalculateSuggestionsPanelHeight() {
        if (suggestionsIsShowed) {
            val suggestions: List<SuggestionModel> = suggestionListView.getItems()
            var panelHeight: Double = calculateSuggestionPanelHeight(suggestions)
            if (panelHeight > 186.0) {
                panelHeight = 186.0
                suggestionsListViewShowScrollBar()
            } else {
                suggestionsListViewHideScrollBar()
            }
            val timeline = Timeline()
            val kvO = KeyValue(suggestionPanel.maxHeightProperty(), panelHeight, Interpolator.EASE_IN)
            timeline.getKeyFrames().add(KeyFrame(Duration.millis(150.0), kvO))
            playFX(timeline)
        }
    }

    /**
     * Wrap width for measuring suggestion text: the bottom panel width minus 48 px.
     */
    private val availableWidthForSuggestions: Double
        get() = bottomPanel.getWidth() - 48.0

    /**
     * Shows the panel only if it is not already shown, no quote/edit state is active, and the
     * field holds at least 5 characters; typing "Hi" never opens it. The panel takes the top slot
     * and the field's top border is removed. Heights above 186 are capped, and the animation runs
     * over 220 ms.
     */
    fun showSuggestions(panelHeight: Double) {
        if (!suggestionsIsShowed && !quoteAndEditPanel.isEditOtQuoteState && messageField.text.length >= 5) {
            setTopPanel(suggestionPanel)
            suggestionsIsShowed = true
            suggestionsIsSсrolled = false
            messageFieldRemoveTopBorder()
            val resultHeight: Double
            if (panelHeight > 186.0) {
                suggestionsListViewShowScrollBar()
                resultHeight = 186.0
            } else {
                suggestionsListViewHideScrollBar()
                resultHeight = panelHeight
            }
            val timeline = Timeline()
            val kvO = KeyValue(suggestionPanel.maxHeightProperty(), resultHeight, Interpolator.EASE_IN)
            timeline.getKeyFrames().add(KeyFrame(Duration.millis(220.0), kvO))
            playFX(timeline)
        }
    }

    /**
     * The fast path drops the panel at once, without animation or restoring the border, because
     * callers such as the quote pane put their own panel in the top slot. The animated path clears
     * the top slot only if the suggestions panel still holds it, since another pane may have
     * replaced it during the 220 ms animation.
     */
    fun hideSuggestions(fast: Boolean = false) {
        if (!suggestionsIsShowed) return
        if (fast) {
            bottomPanel.setTop(null)
            suggestionsIsShowed = false
        } else {
            val timeline = Timeline()
            val kvO = KeyValue(suggestionPanel.maxHeightProperty(), 0.0, Interpolator.EASE_OUT)
            timeline.getKeyFrames().add(KeyFrame(Duration.millis(220.0), kvO))
            timeline.setOnFinished(EventHandler {
                if (bottomPanel.getTop() === suggestionPanel) {
                    bottomPanel.setTop(null)
                    messageFieldAddTopBorder()
                }
                suggestionsIsShowed = false
            })
            playFX(timeline)
        }
    }

    /**
     * Both classes are removed before one is added, so the list always carries exactly one of the
     * two scroll-bar classes. suggestionsListViewHideScrollBar works the same way.
     */
    private fun suggestionsListViewShowScrollBar() {
        suggestionListView.styleClass.remove("visible-scroll-bar")
        suggestionListView.styleClass.remove("invisible-scroll-bar")
        suggestionListView.styleClass.add("visible-scroll-bar")
    }

    private fun suggestionsListViewHideScrollBar() {
        suggestionListView.styleClass.remove("visible-scroll-bar")
        suggestionListView.styleClass.remove("invisible-scroll-bar")
        suggestionListView.styleClass.add("invisible-scroll-bar")
    }

    /**
     * Measures each suggestion's wrapped text at FONT_14 with 1.3 line spacing, using JavaFX's
     * internal Prism text layout at the panel's available width. One layout object is reused for
     * every item by resetting its content. An empty list gives 46 px, the header part alone.
     */
    fun calculateSuggestionPanelHeight(suggestions: List<SuggestionModel>): Double {
        val prismLayout: TextLayout = PrismTextLayoutFactory.getFactory().createLayout()
        prismLayout.setLineSpacing(1.3f)
        prismLayout.setWrapWidth(availableWidthForSuggestions.toFloat())

        var contentHeight = 0.0
        for (mdl in suggestions) {
            prismLayout.setContent(mdl.textProperty.get(), FontHelper.getNativeFont(FontUtils.FONT_14))
            // высота текста плюс отступы ячейки
            contentHeight += prismLayout.getBounds().height + 24.0
        }
        // заголовок и отступы панели
        contentHeight += 46.0

        return contentHeight
    }

    /**
     * True only for client-user chat controllers, when the fragment allows drafts and the quoted
     * message's author id equals the chat's agent entity id.
     */
    private fun canShowDraftCheckBox(messageAuthorId: String): Boolean {
        if (this !is ClientUserChatController) {
            return false
        }
        return (fragment as ClientUserChatFragment).addDraftBySpecIsAllowed() &&
            messageAuthorId == (fragment as ClientUserChatFragment).clientUserEntity.agentEntity.id
    }

    /**
     * Detaches field handlers first, then destroys the buttons, the pane and the field, and calls
     * the superclass last.
     */
    override fun onDestroy() {
        unbindListeners()
        buttonSmiles.onDestroy()
        buttonUploadFiles.onDestroy()
        buttonSendMessage.onDestroy()
        buttonShowBotMenu.onDestroy()
        quoteAndEditPanel.onDestroy()
        messageField.onDestroy()
        super.onDestroy()
    }

    /**
     * Removes only the prompt binding, the insert-files handler and the key-typed and key-released
     * handlers. The other handlers set in bindListeners stay attached.
     */
    private fun unbindListeners() {
        promtTextForMessageField.visibleProperty().unbind()

        messageField.removeEventHandler(InsertFilesEvent.EMPTY, insertFilesHandler)

        messageField.setOnKeyTyped(null)
        messageField.setOnKeyReleased(null)
    }

    override fun bindListeners() {
        super.bindListeners()

        buttonUploadFiles.setOnMouseLeftClicked { onUploadButtonClick() }
        buttonSmiles.setOnMouseLeftClicked { onSmilesButtonClick() }
        buttonSendMessage.setOnMouseLeftClicked { onSendMessageClick() }
        sendFileMenuItem.setOnAction(EventHandler { this.onMenuItemSendFile() })

        // When the quote/edit pane opens, any suggestions are removed instantly so that the pane
        // can take the top slot without waiting for the hide animation.
        quoteAndEditPanel.setOnShowPane { authorId ->
            if (suggestionsIsShowed) {
                hideSuggestions(true)
            }
            var topPanel: Pane? = null

            // A non-empty author id that passes canShowDraftCheckBox shows the AI draft pane
            // stacked with the quote pane; any other case shows the quote pane alone.
            if (isNotNullOrEmpty(authorId) && canShowDraftCheckBox(authorId!!)) {
                quoteAndAiDraftPanel.getChildren().setAll(aiDraftPanel, quoteAndEditPanel)
                topPanel = quoteAndAiDraftPanel
            } else {
                topPanel = quoteAndEditPanel
            }
            setTopPanel(topPanel)
            messageFieldRemoveTopBorder()
        }

        // Unless this was already done, the field is cleared and marked empty; then, when an edit
        // is closed, the text typed before the edit is put back, and edit mode ends.
        quoteAndEditPanel.setOnBeforeCloseEvent {
            if (!isFieldEmpty) {
                isFieldEmpty = true
                clearMessageText()
            }
            if (isEditMode) {
                restorePreviousText()
            }
            isEditMode = false
        }

        // After the pane closes, keyboard navigation resets to -1 with the caret flag true, the
        // top slot is emptied, the field regains its border and the AI draft switch is reset.
        quoteAndEditPanel.setOnCloseEvent {
            messageFieldAddTopBorder()
            downKeyCount = -1
            isCaretAtLastSymbol = true
            bottomPanel.setTop(null)
            aiDraftPanel.resetSwitch()
        }

        // The binding recomputes on each change to the field's text property, so the prompt shows
        // exactly while the text is empty.
        val callable = Callable<Boolean> { messageField.textProperty().value.isEmpty() }
        promtTextForMessageField.visibleProperty()
            .bind(Bindings.createBooleanBinding(callable, messageField.textProperty()))

        // Every typed character except Escape tells the fragment the user is typing.
        messageField.setOnKeyTyped { keyEvent: KeyEvent ->
            if (keyEvent.character != KeyCode.ESCAPE.char) {
                fragment.sendTypingEvent()
            }
        }
        messageField.setOnKeyReleased(EventHandler { this.onMessageFieldKeyReleased(it) })

        messageField.addEventHandler(InsertFilesEvent.EMPTY, insertFilesHandler)

        messageField.setOnLinkClick { link: String ->
            fragment.openLinkFromChat(
                link,
            )
        }

        // Pressing Enter in the field follows the same path as the send button, including its
        // empty-text and forward checks.
        messageField.setOnPressEnterKey { onSendMessageClick() }

        // chat feed
        val chatFeed: FlowlessView = this.chatFeed
        // Switches between the forward bar and the plain input layout, and stores the state on the
        // fragment so that initMessagePanel can restore it later.
        chatFeed.setOnSelectionModeToggleEvent { state ->
            if (state) setForwardPanel()
            else setTopPanel(null)
            fragment.selectionModeIsActive = state
        }
        chatFeed.setOnPressEnterKey { onSendMessageClick() }
        chatFeed.setCurrentUserIsSpecialist { fragment.currentUserAgentType }
        chatFeed.setOnTypingEvent { fragment.requestFocus() }
        chatFeed.setOnEditEvent {
            prepareAndEditMessage(it)
            fragment.requestFocus()
        }
        // For a file message whose file was deleted, no preview is passed. An empty quote quotes
        // the whole message, using the localized placeholder when state is DELETED, with no author
        // id or coordinates and the forward flag false. A non-empty quote passes the selected text
        // with the author id, the coordinates, and a forward flag that is true only when the
        // message's link action is FORWARD. A null message is only logged.
        chatFeed.setOnQuoteMessageEvent { quote, state, message, coords ->
            var fileModel: FileMessageModel? = null
            if (message is FileMessageModel) {
                fileModel = message
                if (fileModel.fileStatus === ChatFileStatus.DELETED) {
                    fileModel = null
                }
            }
            if (message != null && quote.isNullOrEmpty()) {
                quoteAndEditPanel.showQuote(
                    message.id,
                    if (state === MessageState.DELETED) tr("messages.message_deleted") else message.text,
                    message.author.name,
                    toLocalizedString(message.date, "dd.MM.yyyy HH:mm"),
                    true,
                    null,
                    null,
                    message is FileMessageModel,
                    if (fileModel == null) null else fileModel.preview,
                    false,
                )
            } else if (message != null && isNotNullOrEmpty(quote)) {
                quoteAndEditPanel.showQuote(
                    message.id,
                    quote!!,
                    message.author.name,
                    toLocalizedString(message.date, "dd.MM.yyyy HH:mm"),
                    true,
                    message.author.id,
                    coords,
                    message is FileMessageModel,
                    if (fileModel == null) null else fileModel.preview,
                    if ((message.linkInfo == null)) false else ((message.linkInfo!!.action
                            === MessageLinkAction.FORWARD)),
                )
            } else {
                LogUtils.error(TAG, "Null quote")
            }
            fragment.requestFocus()
        }
        // An empty selection is ignored. The boolean argument is true for conference and
        // received-line controllers, and the target chat id is derived from the first message's
        // author id.
        chatFeed.setOnForwardMessageEvent { messageModels ->
            if (messageModels.isNotEmpty()) {
                fragment.showForwardMessageDialog(
                    messageModels, fragment.fullNameChatEntity
                    , this is ConferenceChatController || this is ReceivedLineChatController,
                    fragment.getChatIdForForward(messageModels.first().author.id),
                    fragment.chatType
                )
            }
        }
        chatFeed.setOnPinMessageEvent { fragment.pinMessageProcess(it) }
        chatFeed.setOnUnpinMessageEvent { fragment.unpinMessageProcess(it) }
        chatFeed.setOnSelectMessagesExceedEvent { shake(selectedMessagesLabel) }
        // Deletes chatFeed.shadowActiveItem rather than an event argument.
        chatFeed.setOnDeleteMessageEvent {
            chatFeed.shadowActiveItem.let {
                fragment.deleteMessage(it)
            }
        }
        chatFeed.setOnDeleteFileEvent {
            fragment.deleteFileMessage(it.id)
        }
        // Follows the same edit bookkeeping as prepareAndEditMessage, but loads the file's comment
        // into the field and skips quote splitting. previousText is saved only when not already in
        // edit mode, so moving from one edit to another keeps the text typed before the first
        // edit.
        chatFeed.setOnEditFileEvent {
            if (it is FileMessageModel) {
                fragment.saveMessageDraft()
                if (!isEditMode && isNotNullOrEmpty(messageField.rawText)) {
                    previousText = messageField.rawText
                    isFieldEmpty = false
                }
                if (messageField.rawText.length == 0) {
                    isFieldEmpty = true
                }
                isEditMode = true
                quoteAndEditPanel.showEdit(it.id, it.comment, true, it.fileName, it.preview)
                messageField.rawText = it.comment
                messageField.moveToEnd()
                messageField.requestFollowCaret()
                manualEditModel = it
                fragment.requestFocus()
            }
        }
        chatFeed.setOnCommentsEvent {
            fragment.browseComments(it.id, it.type, it.lastReadCommentsTime)
        }
        // The three reroute handlers reorder their arguments so that the support line id and
        // client id come first, followed by the target id and the quote.
        chatFeed.setOnRerouteToSpecEvent { colleagueId, messageQuote, currentSupportLineId, currentClientId ->
            fragment.onTreatmentRerouteToSpec(
                currentSupportLineId, currentClientId,
                colleagueId, messageQuote,
            )
        }
        chatFeed.setOnRerouteToLineEvent { lineId, messageQuote, currentSupportLineId, currentClientId ->
            fragment.onTreatmentRerouteToLine(
                currentSupportLineId, currentClientId,
                lineId, messageQuote,
            )
        }
        chatFeed.setOnRerouteToCompanyEvent { counterpartId, messageQuote, currentSupportLineId, currentClientId ->
            fragment.onTreatmentRerouteToCompany(
                currentSupportLineId, currentClientId,
                counterpartId, messageQuote,
            )
        }
        // Runs only while keyboard navigation is active (downKeyCount is not -1). A single added
        // item moves the index up by one and a single removed item moves it down by one; larger
        // changes leave it unchanged. In every case the feed scrolls to the index. For example,
        // with index 3 and one message added, the index becomes 4 and the feed scrolls there.
        chatFeed.messages.addListener(
            ListChangeListener { change ->
                if (downKeyCount != -1) {
                    while (change.next()) {
                        if (change.wasAdded()) {
                            if (change.addedSize == 1) {
                                downKeyCount += change.addedSize
                                chatFeed.scrollTo(downKeyCount)
                            } else {
                                chatFeed.scrollTo(downKeyCount)
                            }
                        }
                        if (change.wasRemoved()) {
                            if (change.removedSize == 1) {
                                downKeyCount -= change.removedSize
                                chatFeed.scrollTo(downKeyCount)
                            } else {
                                chatFeed.scrollTo(downKeyCount)
                            }
                        }
                    }
                }
            },
        )
    }

    /**
     * Removes both border classes first, then adds the variant that matches the bot menu button's
     * visibility, so at most one border class is ever present.
     */
    fun messageFieldAddTopBorder() {
        messageFieldRemoveTopBorder()
        if (buttonShowBotMenu.isVisible()) {
            if (!messageField.styleClass.contains("suggestion-splitter-with-botmenu")) {
                messageField.styleClass.add("suggestion-splitter-with-botmenu")
            }
        } else {
            if (!messageField.styleClass.contains("suggestion-splitter")) {
                messageField.styleClass.add("suggestion-splitter")
            }
        }
    }

    private fun messageFieldRemoveTopBorder() {
        messageField.styleClass.remove("suggestion-splitter")
        messageField.styleClass.remove("suggestion-splitter-with-botmenu")
    }

    /**
     * Every key release hides the smiles pane. Navigation is skipped for keys pressed with Ctrl,
     * Shift or Alt, when the feed has no messages, and while forwarding.
     */
    private fun onMessageFieldKeyReleased(key: KeyEvent) {
        fragment.hideSmilesPane()
        if (key.isControlDown() || key.isShiftDown() || key.isAltDown()) return
        if ((chatFeed.messages.isEmpty())
            || quoteAndEditPanel.statePane === QuoteAndEditPaneState.FORWARD_MESSAGE
        ) {
            return
        }

        // The caret line and the line count are both taken within paragraph 0. With 3 wrapped
        // lines, a caret on line index 2 makes the flag true.
        val currentCaretLine = messageField.lineIndex(0, messageField.getCaretPosition())
        val currentLinesCount = messageField.getParagraphLinesCount(0)
        this.isCaretAtLastSymbol = (currentCaretLine == currentLinesCount - 1)
        when (key.getCode()) {
            // Because && binds tighter than ||, the caret-on-last-line check applies only to the
            // EMPTY state; in either quote state, DOWN with an empty field always steps one
            // message forward.
            KeyCode.DOWN -> if (!quoteAndEditPanel.calledFromChat && (quoteAndEditPanel.statePane === QuoteAndEditPaneState.QUOTE_MESSAGE || quoteAndEditPanel.statePane === QuoteAndEditPaneState.QUOTE_TEXT || quoteAndEditPanel.statePane === QuoteAndEditPaneState.EMPTY && this.isCaretAtLastSymbol)) {
                val text = messageField.getText()
                if (text.length == 0) {
                    chooseChatItemOnKeyPress(1)
                }
            }
            // When no navigation is active, UP with an empty field and no pane, or while quoting,
            // starts editing a message instead. During navigation, UP with the caret on the last
            // line and an empty field steps back one message.
            KeyCode.UP -> {
                if (quoteAndEditPanel.calledFromChat) {
                    return
                }
                if (downKeyCount == -1) {
                    if (quoteAndEditPanel.statePane === QuoteAndEditPaneState.EMPTY) {
                        val text = messageField.getText()
                        if (text.length == 0) {
                            fragment.startEditMessage()
                            return
                        }
                    }
                    if (quoteAndEditPanel.statePane === QuoteAndEditPaneState.QUOTE_MESSAGE || quoteAndEditPanel.statePane === QuoteAndEditPaneState.QUOTE_TEXT) {
                        fragment.startEditMessage()
                    }
                    return
                } else if (downKeyCount >= 0 && this.isCaretAtLastSymbol) {
                    val text = messageField.getText()
                    if (text.length == 0) {
                        chooseChatItemOnKeyPress(-1)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * The index is clamped to the last message: with 5 messages and index 4, DOWN gives 5, which
     * is clamped back to 4 and quotes index 4 again. Stepping from 0 to -1 calls clearVariables,
     * which closes the pane only while it is in quote/edit state. Any index of 0 or more quotes
     * that message.
     */
    private fun chooseChatItemOnKeyPress(changeValueDownKeyCount: Int) {
        downKeyCount += changeValueDownKeyCount
        if (downKeyCount > chatFeed.messages.size - 1) {
            downKeyCount = chatFeed.messages.size - 1
        } else if (downKeyCount == -1) {
            clearVariables()
        }
        if (downKeyCount >= 0) {
            fragment.startQuoteMessage(downKeyCount)
        }
    }

    private fun onUploadButtonClick() {
        fragment.showUploadActions()
    }

    private fun onSmilesButtonClick() {
        // The smiles pane is positioned from the button's on-screen top-left corner with fixed
        // offsets, and the button itself is passed along.
        fragment.showSmilesPane(
            (buttonSmiles.localToScreen(buttonSmiles.layoutBounds).minX - 41),
            (buttonSmiles.localToScreen(buttonSmiles.layoutBounds).minY - 23.4),
            buttonSmiles,
        )
    }

    private fun onMenuItemSendFile() {
        fragment.showUploadActions()
    }

    fun pasteStringFromBuffer() {
        messageField.insertFromBuffer()
    }

    fun insertStringFromBuffer() {
        messageField.insertStringFromBuffer()
    }

    /**
     * Input is trimmed and stripped of invalid Unicode characters before any check. Empty text is
     * sent only for a file edit or a forward, so a file comment can be emptied; a forward with no
     * contacts is dropped.
     */
    fun onSendMessageClick() {
        // trim чтобы отрезать пробелы с начала и конца
        val newText: String = removeInvalidUnicodeChars(messageField.rawText.trim())
        val isPaneStateEditFile = quoteAndEditPanel.statePane === QuoteAndEditPaneState.EDIT_FILE
        val isPaneStateForwardMessage = quoteAndEditPanel.statePane === QuoteAndEditPaneState.FORWARD_MESSAGE
        val isForwardMessageContactsEmpty = fragment.isForwardMessageContactsEmpty
        if ((newText.isEmpty() && !isPaneStateEditFile && !isPaneStateForwardMessage) || (isPaneStateForwardMessage && isForwardMessageContactsEmpty)) {
            return
        }

        // The AI draft is cached only when all of these hold: a message is quoted, the draft
        // container holds the top slot, its switch is on, and the controller serves a client-user
        // chat.
        if (quoteAndEditPanel.statePane === QuoteAndEditPaneState.QUOTE_MESSAGE && bottomPanel.getTop() == quoteAndAiDraftPanel && aiDraftPanel.switchState) {
            if (this is ClientUserChatController) {
                (fragment as ClientUserChatFragment).saveAiDraftToCache(quoteAndEditPanel.quoteText, newText)
            }
        }

        when (quoteAndEditPanel.statePane) {
            // An edit targets manualEditModel, or the feed's active item when that is null. The
            // quote prefix kept by prepareAndEditMessage is put back in front of the new text.
            QuoteAndEditPaneState.EDIT_FILE, QuoteAndEditPaneState.EDIT ->
                fragment.sendEditMessage(
                    manualEditModel ?: chatFeed.shadowActiveItem,
                    quoteAndEditPanel.quoteForEditingMessage + newText,
                )

            // REPLY_PART is used when part of the text was quoted and REPLY for a whole message. A
            // quote without a message id throws. If the stored quote date does not parse with the
            // given pattern, the current time is used. The pane content and the new text are
            // joined by a newline before sending.
            QuoteAndEditPaneState.QUOTE_MESSAGE, QuoteAndEditPaneState.QUOTE_TEXT -> {
                val quoteAction = if (quoteAndEditPanel.statePane === QuoteAndEditPaneState.QUOTE_TEXT)
                    MessageLinkAction.REPLY_PART else MessageLinkAction.REPLY
                val messageId = quoteAndEditPanel.messageId
                    ?: throw NullPointerException("Message ID in quote pane should not be null!")
                val chatId = fragment.chatId
                val chatType: ChatType = fragment.chatType
                val time = quoteAndEditPanel.quoteDate.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                val quoteInfo = LinkedMessageInfo(
                    messageId,
                    chatId,
                    chatType,
                    quoteAction,
                    "",
                    time ?: DateTime(),
                )
                quoteInfo.replyCoords = quoteAndEditPanel.quoteTextCoords
                val mergedMessage = quoteAndEditPanel.getContent(newText.length) + "\n" + newText
                sendMessageText(mergedMessage, quoteInfo)
            }

            // Nothing is sent from here while forwarding.
            QuoteAndEditPaneState.FORWARD_MESSAGE -> {}
            QuoteAndEditPaneState.EMPTY -> sendMessageText(newText, null)
        }
        // After any send, the chat is marked read and a forced clearVariables resets navigation,
        // clears the field and closes the pane. Only after that is the pre-edit text put back, so
        // it is not wiped by the clear.
        fragment.markChatAsRead()
        clearVariables(true)
        if (isEditPaneOpen && isEditMode) {
            restorePreviousText()
        }
    }


    private fun setupLabels() {
        promtTextForMessageField.setText(tr("chat.message_hint"))
        sendFileMenuItem.setText(tr("chat.action_sendfile"))
    }

    /**
     * The builder works on the field as a GenericStyledArea. This runs at setup and on every
     * locale change so that the menu items are rebuilt with current translations.
     */
    private fun createChatMenu() {
        val richContextMenuBuilder = ChatMessageFieldMenuBuilder(messageField as GenericStyledArea<*, *, *>)
        richContextMenuBuilder.createMenu()
    }

    val isQuotePaneOpen: Boolean
        get() = quoteAndEditPanel.isEditOtQuoteState

    val isEditPaneOpen: Boolean
        get() = quoteAndEditPanel.statePane === QuoteAndEditPaneState.EDIT
                || quoteAndEditPanel.statePane === QuoteAndEditPaneState.EDIT_FILE

    val isForwardDialogOpen: Boolean
        get() = isQuotePaneOpen && quoteAndEditPanel.statePane === QuoteAndEditPaneState.FORWARD_MESSAGE

    /**
     * Without force, it acts only while the pane is in quote/edit state; otherwise it does
     * nothing. It also asks the fragment to check and load the latest history before clearing the
     * field and animating the pane closed.
     */
    fun clearVariables(force: Boolean = false) {
        if (force || quoteAndEditPanel.isEditOtQuoteState) {
            manualEditModel = null
            downKeyCount = -1
            isCaretAtLastSymbol = true
            fragment.checkAndLoadLastHistoryForScroll()
            clearMessageText()
            quoteAndEditPanel.closeAnimation()
        }
    }

    /**
     * Existing marks are cleared before checking again, so that corrected words lose their
     * misspelling style.
     */
    fun checkSpelling() {
        messageField.clearSpelling()
        messageField.checkSpelling()
    }

    fun textClear() {
        messageField.replaceText("")
    }


    /**
     * Input is capped at 8000 characters. An insertion that would exceed the cap is allowed only
     * when the selection it replaces is at least as long as the shortcode. For example, with 7995
     * characters and a 10-character shortcode, a 3-character selection blocks it and a
     * 10-character selection allows it.
     */
    fun pasteEmoji(shortCode: String) {
        if (messageField.text.length + shortCode.length > 8000) {
            if (messageField.selectedText.length < shortCode.length) {
                return
            }
        }

        messageField.replaceWithEmoji(shortCode)
        messageField.requestFollowCaret()
        messageField.requestFocus()
    }

    /**
     * Empty raw text gives null, so an empty field stores no draft text.
     */
    val textForDraft: String?
        get() = if (messageField.rawText.length == 0) null else messageField.rawText

    val quoteAuthorForDraft: String?
        get() = quoteAndEditPanel.authorQuote

    val quoteDateForDraft: String?
        get() = quoteAndEditPanel.quoteDate

    val authorIdForDraft: String?
        get() = quoteAndEditPanel.authorId

    val quoteMessageIdForDraft: String?
        get() = quoteAndEditPanel.messageId

    val quoteReplyCoordsForDraft: String
        get() = quoteAndEditPanel.quoteTextCoords

    val quotePreviewForDraft: String?
        get() = quoteAndEditPanel.preview

    val quoteWithFileForDraft: Boolean
        get() = quoteAndEditPanel.withFile

    /**
     * Returns the original quoted text only for states other than EDIT, EDIT_FILE, FORWARD_MESSAGE
     * and EMPTY, and only when the pane content is non-empty.
     */
    val quoteForDraft: String?
        get() = if ((quoteAndEditPanel.statePane != QuoteAndEditPaneState.EDIT)
            && (quoteAndEditPanel.statePane != QuoteAndEditPaneState.EDIT_FILE)
            && (quoteAndEditPanel.statePane != QuoteAndEditPaneState.FORWARD_MESSAGE)
            && (quoteAndEditPanel.statePane != QuoteAndEditPaneState.EMPTY)
            && !quoteAndEditPanel.getContent().isEmpty()
        ) {
            quoteAndEditPanel.originalText
        } else {
            null
        }

    /**
     * Scrolls to the current keyboard index, then quotes the message with empty coordinates and a
     * forward flag of false. A deleted file gives no preview and a deleted message shows the
     * localized placeholder. Finally the field is cleared.
     */
    fun quoteMessage(message: BaseMessageModel) {
        chatFeed.scrollTo(downKeyCount)

        var fileModel: FileMessageModel? = null
        if (message is FileMessageModel) {
            fileModel = message
            if (fileModel.fileStatus === ChatFileStatus.DELETED) {
                fileModel = null
            }
        }

        quoteAndEditPanel.showQuote(
            message.id,
            if (message.state === MessageState.DELETED) tr("messages.message_deleted") else message.text,
            message.author.name,
            toLocalizedString(message.date, "dd.MM.yyyy HH:mm"), false, message.author.id, "",
            message is FileMessageModel, if (fileModel == null) null else fileModel.preview, false,
        )
        messageField.clear()
    }

    fun editMessage(message: BaseMessageModel) {
        chatFeed.scrollTo(0)
        prepareAndEditMessage(message)
    }

    /**
     * Saves the draft first and records the pre-edit text only when not already editing. The text
     * is split on a line of twenty '=' characters. With three or more parts, everything before the
     * last part becomes the quote prefix kept in the pane, and only the last part is editable. For
     * example, "Q1", separator, "Q2", separator, "reply" gives 3 parts, and only "reply" goes into
     * the field; a single separator leaves the whole text editable.
     */
    private fun prepareAndEditMessage(message: BaseMessageModel) {
        fragment.saveMessageDraft()
        if (!isEditMode && isNotNullOrEmpty(messageField.rawText)) {
            previousText = messageField.rawText
            isFieldEmpty = false
        }
        if (messageField.rawText.length == 0) {
            isFieldEmpty = true
        }
        isEditMode = true
        val splitedArray: MutableList<String> = message.text.split("====================\n").toMutableList()
        val textForEditing: String
        if (splitedArray.size > 2) {
            val quoteLength = message.text.length - splitedArray.get(splitedArray.size - 1).length
            quoteAndEditPanel.quoteForEditingMessage = message.text.substring(0, quoteLength)
            textForEditing = splitedArray.get(splitedArray.size - 1)
        } else {
            quoteAndEditPanel.quoteForEditingMessage = ""
            textForEditing = message.text
        }

        // The pane receives the full message text, while the field receives only the editable
        // part.
        quoteAndEditPanel.showEdit(
            message.id,
            message.text,
            message is FileMessageModel,
            if (message is FileMessageModel) message.fileName else null,
            if (message is FileMessageModel) message.preview else null,
        )
        messageField.rawText = textForEditing
        messageField.moveToEnd()
        messageField.requestFollowCaret()

        manualEditModel = message
    }

    private fun restorePreviousText() {
        messageField.rawText = previousText
    }

    /**
     * Unlike prepareAndEditMessage, this neither saves a draft nor touches previousText or
     * isEditMode. An empty comment leaves the field's current text in place.
     */
    fun editFileMessage(message: FileMessageModel) {
        chatFeed.scrollTo(0)
        quoteAndEditPanel.showEdit(
            message.id, message.comment, true, message.fileName,
            message.preview,
        )
        if (isNotNullOrEmpty(message.comment)) {
            messageField.rawText = message.comment
        }
        messageField.moveToEnd()
        messageField.requestFollowCaret()

        manualEditModel = message
    }

    /**
     * Reopens the quote pane from stored draft values; the two boolean flags are always passed as
     * false, as in quoteMessage.
     */
    fun restoreQuoteText(
        messageId: String?,
        quote: String,
        author: String?,
        authorId: String?,
        date: String?,
        replyCoords: String? = null,
        preview: String? = null,
        withFile: Boolean = false,
    ) {
        quoteAndEditPanel.showQuote(
            messageId,
            quote,
            author,
            date,
            false,
            authorId,
            replyCoords,
            withFile,
            preview,
            false,
        )
    }

    /**
     * Replaces the field text, then moves the caret to the end and scrolls to it at once with
     * doFollowCaret, not requestFollowCaret.
     */
    fun restoreText(text: String) {
        messageField.rawText = text
        messageField.moveToEnd()
        messageField.doFollowCaret()
    }

    fun messageFieldMoveToEnd() {
        messageField.moveToEnd()
        messageField.doFollowCaret()
    }

    /**
     * True when the center slot holds a StackPane, which is messageFieldStack; the forward layout
     * puts a label there instead.
     */
    val isMessageFieldShowing: Boolean
        get() = bottomPanel.getCenter() is StackPane

    val dragDropPanel: DragDropPanel
        get() = dragAndDropPanel

    fun updateChatFeed() {
        chatFeed.refreshChatView()
    }

    /**
     * True when any TextInputControl in the scene owns focus, not only this field. It reads the
     * field's scene, so the field must already be attached to one.
     */
    val isFocusOwnerTextField: Boolean
        /**
         * @return проверяет что фокус находится на текстовом поле.
         */
        get() = messageField.getScene().getFocusOwner() is TextInputControl

    fun hideMessagePanel() {
        setVisibleAndManaged(bottomPanel, false)
    }

    fun exitSelectionMode() {
        chatFeed.exitSelectionMode(false)
    }

    /**
     * true switches the menu item to the unpin icon and label; false, the default, shows the pin
     * icon and label.
     */
    fun changePinState(pinState: Boolean = false) {
        if (pinState) {
            val pinMenuItemGraphic = Icons["context-menu-unpin-chat"]
            this.pinMenuItem.setGraphic(ImageView(pinMenuItemGraphic?.activeImage))
            this.pinMenuItem.setText(tr("chat.action_chat_unpin"))
        } else {
            val pinMenuItemGraphic = Icons["context-menu-pin-chat"]
            this.pinMenuItem.setGraphic(ImageView(pinMenuItemGraphic?.activeImage))
            this.pinMenuItem.setText(tr("chat.action_chat_pin"))
        }
    }

    companion object {
        /**
         * Tag used in log calls, such as the null-quote error in the quote handler.
         */
        private const val TAG = "BaseChatControllerWithMessage"
    }
}
