package com.fenteno.desktop.chat.chat.base.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.base.ui.controls.avatar.Avatar
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.ui.custom.controls.labels.AnimatedTypingLabel
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.base.ui.utils.computeTextWidthByScreenWidth
import com.fenteno.desktop.base.ui.utils.fadeIn
import com.fenteno.desktop.base.ui.utils.fadeOut
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.base.ui.utils.stopFX
import com.fenteno.desktop.chat.chat.base.cells.MessageCell
import com.fenteno.desktop.chat.chat.base.controller.interfaces.IBaseChatController
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment
import com.fenteno.desktop.chat.chat.base.fragment.interfaces.IBaseChatFragment
import com.fenteno.desktop.chat.chat.base.utils.getUnreadCountOvalWidth
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessCell
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.ui.components.carousel.PinCarousel
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.enums.ScrollDirection
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.controllers.BaseController

import javafx.animation.Animation
import javafx.animation.FadeTransition
import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.ProgressIndicator
import javafx.scene.control.Tooltip
import javafx.scene.input.MouseButton
import javafx.scene.input.ScrollEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.shape.Rectangle
import javafx.scene.text.Text
import javafx.util.Duration

import kotlin.math.floor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

abstract class BaseChatController<TFragment : BaseChatFragment<TController>,
        TController : BaseChatController<TFragment, TController>>(
    fragment: TFragment,
    protected val localeService: ILocale,
    protected val logService: ILogService,
    protected val context: IApplicationContext,
    private val messageCellFactory: MessageCell.Factory,
    protected val pinCarouselPanel: PinCarousel,
    flowlessViewFactory: FlowlessView.Factory,
) : BaseController<TFragment>(fragment, ""), IBaseChatController {
    protected val avatar = Avatar().apply {
        id = "chatAvatar"
        setAccessibleText("chatAvatar")
        AnchorPane.setLeftAnchor(this, 16.0)
        AnchorPane.setTopAnchor(this, 8.0)
        AnchorPane.setBottomAnchor(this, 8.0)
    }
    protected val title = Label().apply {
        id = "labelContactName"
        setAccessibleText("labelContactName")
        styleClass.addAll("size-14", "medium")
        VBox.setMargin(this, Insets(0.0, 0.0, 2.0, 0.0))
    }
    protected val subTitle = Label().apply {
        id = "labelSubHeader"
        setAccessibleText("labelSubHeader")
        styleClass.addAll("size-14", "color-grey-80")

    }
    private val animatedTypingLabel = AnimatedTypingLabel().apply {
        setVisibleAndManaged(false)
        startY = if (context.os == IApplicationContext.OS.MAC) 1.0 else 0.0

        visibleProperty().addListener { _, _, newValue ->
            if (newValue) {
                startAnimation()
            } else {
                stopAnimation()
            }
        }
    }

    private val labelsPanel = VBox().apply {
        id = "labelsPanel"
        setAccessibleText("labelsPanel")
        alignment = Pos.CENTER_LEFT
        AnchorPane.setLeftAnchor(this, 76.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
        children.addAll(title, subTitle, animatedTypingLabel)
    }
    private val actionPanel = HBox().apply {
        id = "actionPanel"
        setAccessibleText("actionPanel")
        maxWidth = 204.0
        spacing = 4.0
        alignment = Pos.CENTER_RIGHT
        AnchorPane.setRightAnchor(this, 12.0)
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
    }
    private val infoAndCarouselPanel: VBox = VBox()
    protected val infoPanel: AnchorPane = AnchorPane().apply {
        id = "infoPanel"
    }
    protected val bottomPanel: BorderPane = BorderPane().apply {
        id = "bottomPanel"
        styleClass.addAll("input-field-panel")
        maxHeight = 230.0
    }
    val chatFeed: FlowlessView = flowlessViewFactory.create(
        chatId = fragment.chatId,
        chatType = (fragment as IBaseChatFragment).getContactType(),
        messages = fragment.items,
        selectionModeIsActive = fragment.selectionModeIsActive,
        cellFactory = {
            messageCellFactory.create(
                messageItem = it,
                items = fragment.items,
                getFlowlessView = { currentChatFeed }
            )
        },
        doOnReadMessage = { lastReadMessageId -> fragment.updateMessagesReadMark(lastReadMessageId) },
        checkIsDisableReadMessages = { fragment.disableReadMessages },
        changeHumanScroll = { fragment.changeHumanScroll(it) },
        registerFunctionCall = { fragment.functionCallMonitor.registerCall("BaseChatController:$it")}
    )
    private val chatFeedPane: StackPane = StackPane().apply {
        id = "chatFeedPane"
    }
    private val buttonScrollDownPane = StackPane().apply {
        maxHeight = 60.0
        minWidth = 36.0
        prefWidth = 36.0
        maxWidth = 36.0
        opacity = 0.0
        StackPane.setAlignment(this, Pos.BOTTOM_RIGHT)
        StackPane.setMargin(this, Insets(0.0, 8.0, 8.0, 0.0))
    }
    private val buttonScrollDown = IconButton().apply {
        id = "buttonScrollDown"
        prefHeight = 36.0
        prefWidth = 36.0
        this.icon = Icons.get("arrow-scroll-down")
        StackPane.setAlignment(this, Pos.BOTTOM_CENTER)
        setOnMouseLeftClicked { fragment.checkAndLoadLastHistoryForScroll() }
    }
    private val chatUnreadCounterOval = Rectangle().apply {
        id = "chatUnreadCounterOval"
        height = 24.0
        width = 24.0
        arcWidth = 24.0
        arcHeight = 24.0
        StackPane.setAlignment(this, Pos.TOP_CENTER)
        StackPane.setMargin(this, Insets(3.0, 0.0, 0.0, 0.0))
    }
    private val chatUnreadCounterLabel = Text().apply {
        id = "chatUnreadCounterLabel"
        val font = FontUtils.getFont(FontUtils.Style.MEDIUM, 13.0)
        this.font = font
        StackPane.setAlignment(this, Pos.TOP_CENTER)
        val isScreenScaled = fragment.isScreenScaled()
        val marginTopUnreadCounterLabel = when (context.os) {
            IApplicationContext.OS.WINDOWS -> if (isScreenScaled) 5.0 else 6.0
            IApplicationContext.OS.MAC -> if (isScreenScaled) 6.0 else 7.0
            IApplicationContext.OS.LINUX -> if (isScreenScaled) 5.0 else 6.0
            else -> if (isScreenScaled) 5.0 else 6.0
        }
        StackPane.setMargin(this, Insets(marginTopUnreadCounterLabel, 0.0, 0.0, 0.0))
    }

    private val currentChatFeed
        get() = chatFeed

    private val defaultDuration = 200.0
    private val transitionAdd = FadeTransition()
    private val transitionRemove = FadeTransition()
    private val unreadMessage: Int
        get() = fragment.countUnreadMessages()

    private val mouseClickEventHandler = EventHandler { e: ScrollEvent ->
        chatFeed.scrollPixel(e.deltaY)
    }

    private val bottomPanelVisibleChangeListener = ChangeListener<Boolean> { _, _, newValue ->
        if (newValue) {
            AnchorPane.setBottomAnchor(chatFeed.view, bottomPanel.height - 1.0)
        } else {
            AnchorPane.setBottomAnchor(chatFeed.view, 0.0)
        }
    }

    private val bottomPanelHeightChangeListener = ChangeListener<Number> { _, _, _ ->
        if (bottomPanel.isVisible) {
            AnchorPane.setBottomAnchor(chatFeed.view, bottomPanel.height - 1.0)
        } else {
            AnchorPane.setBottomAnchor(chatFeed.view, 0.0)
        }
    }

    init {
        pinCarouselPanel.setOnShow {
            if (!infoAndCarouselPanel.styleClass.contains("pinned-messages-panel"))
                infoAndCarouselPanel.styleClass.add("pinned-messages-panel")
        }
        pinCarouselPanel.setOnHide {
            if (infoAndCarouselPanel.styleClass.contains("pinned-messages-panel"))
                infoAndCarouselPanel.styleClass.remove("pinned-messages-panel")
        }
        pinCarouselPanel.setOnUnpinMessage { fragment.unpinFromCarousel(it) }
        pinCarouselPanel.setOnCanManagePins { fragment.canManagePinsInTheChat() }
        animatedTypingLabel.startY = if (context.os == IApplicationContext.OS.MAC) 1.0 else 0.0
        infoPanel.children.setAll(avatar, labelsPanel, actionPanel)
        infoAndCarouselPanel.children.setAll(infoPanel, pinCarouselPanel)
        buttonScrollDownPane.children.addAll(buttonScrollDown, chatUnreadCounterOval, chatUnreadCounterLabel)
        chatFeedPane.children.addAll(chatFeed.view)
        buttonScrollDownPane.addEventHandler(ScrollEvent.SCROLL, mouseClickEventHandler)

        infoPanel.isVisible = false
        bottomPanel.setVisibleAndManaged(false)
        showButtonScrollDown()
    }

    override fun setActiveSearchState() {}

    override fun setInactiveSearchState() {}

    fun setButtonScrollDownBottomMargin(value: Double) {
        StackPane.setMargin(buttonScrollDownPane, Insets(0.0, 8.0, value, 0.0))
    }

    protected fun setBottomPanelInsets(value: Double) {
        BorderPane.setMargin(bottomPanel, Insets(0.0, value, value, value))
    }

    protected fun setBottomPanelStyle(value: Boolean) {
        if (value) {
            if (!bottomPanel.styleClass.contains("input-field-panel"))
                bottomPanel.styleClass.add("input-field-panel")
        } else {
            if (bottomPanel.styleClass.contains("input-field-panel"))
                bottomPanel.styleClass.remove("input-field-panel")
        }
    }

    fun showLoadingIndicator(show: Boolean) {
        val prevProgressIndicator = chatFeedPane.lookup(".progress-indicator-thickness-2")
        if (prevProgressIndicator != null) {
            if (!show) prevProgressIndicator.fadeOut(200.0) {
                chatFeedPane.children.remove(prevProgressIndicator)
            }
        } else if (show) {
            chatFeedPane.children.add(ProgressIndicator().apply {
                styleClass.addAll("progress-indicator-thickness-2")
                minWidth = 24.0
                minHeight = 24.0
                prefWidth = 24.0
                prefHeight = 24.0
                maxWidth = 24.0
                maxHeight = 24.0
                opacity = 0.0
                StackPane.setAlignment(this, Pos.TOP_RIGHT)
                StackPane.setMargin(this, Insets(10.0, 14.0, 0.0, 0.0))
                fadeIn(200.0)
            })
        }
    }

    override fun onDestroy() {
        unbindListeners()
        chatFeed.onDestroy()
        super.onDestroy()
    }

    fun setChatPlaceHolder(placeHolder: Node?) {
        chatFeed.placeholder = placeHolder
    }

    abstract fun showActions()

    fun showAvatar(key: String, avatarUrl: String?, text: String) {
        avatar.key = key
        avatar.avatar = avatarUrl
        avatar.avatarLetter = text.getFirstLetterForAvatar()
    }

    fun showInfo(titleText: String, subTitleText: String) {
        title.text = titleText
        Tooltip.install(
            title, LocalizedTooltip(
                computeTextWidthByScreenWidth(
                    title,
                    titleText,
                    title.font
                ),
                arrayOf(),
                needLocalized = false
            )
        )
        subTitle.text = subTitleText
        Tooltip.install(
            subTitle, LocalizedTooltip(
                computeTextWidthByScreenWidth(
                    subTitle,
                    subTitleText,
                    subTitle.font
                ),
                arrayOf(),
                needLocalized = false
            )
        )
    }

    fun setPinnedMessages(pinnedMessages: List<MessageEntity>) {
        pinCarouselPanel.setMessages(pinnedMessages)
    }

    fun appendPinnedMessages(pinnedMessages: List<MessageEntity>) {
        pinCarouselPanel.appendMessages(pinnedMessages)
    }

    fun addPinnedMessage(pinnedMessage: MessageEntity) {
        pinCarouselPanel.pinMessage(pinnedMessage)
    }

    fun removePinnedMessage(messageId: String) {
        pinCarouselPanel.unpinMessage(messageId)
    }

    fun hidePinCarousel() {
        pinCarouselPanel.hide()
    }

    fun onMessagePinPermissionChange(){
        pinCarouselPanel.onPermissionChange()
    }

    fun updatePinnedMessage(message: MessageEntity){
        pinCarouselPanel.updateMessage(message)
    }

    abstract fun initMessagePanel()

    private fun feedNeedHistory(message: BaseMessageModel, queryDirection: QueryDirection){
        fragment.emitMoreChatHistory(message, queryDirection)
    }

    fun showInfoAndBottomPanel() {
        infoPanel.isVisible = true
        bottomPanel.setVisibleAndManaged(true)
    }

    fun setVisibleChat() {
        chatFeed.isVisible = true
    }

    override fun showChat() {
        infoPanel.isVisible = true
        bottomPanel.setVisibleAndManaged(true)
    }

    override fun hideChat() {
        infoPanel.children.clear()
        infoPanel.isVisible = false
        chatFeed.isVisible = false
        bottomPanel.setVisibleAndManaged(false)
        buttonScrollDownPane.isVisible = false
        chatFeedPane.children?.remove(buttonScrollDownPane)
    }

    fun scrollChatTo(model: BaseMessageModel,
                     isMessageToTop: Boolean = true,
                     doAfterScroll: (suspend () -> Unit)? = null) {
        chatFeed.scrollTo(model, isMessageToTop, doAfterScroll)
    }

    fun deselectItems() {
        chatFeed.deselect()
    }

    fun scrollDown() {
        val unReadMessage = unreadMessage
        chatFeed.scrollToBottom(unReadMessage)
        if (unReadMessage == 0 && chatFeedPane.children.contains(buttonScrollDownPane)) {
            animate(buttonScrollDownPane, defaultDuration, true, chatFeedPane)
        }
    }

    fun scrollToBottomPosition() {
        chatFeed.scrollToBottomPosition()
        chatFeed.checkReadLastVisibleItem()
    }

    fun scrollToTopPosition() {
        chatFeed.scrollToTopChat()
        chatFeed.checkReadLastVisibleItem()
    }

    fun clearAllHighlights() {
        chatFeed.clearAllHighlightsSearchWords()
    }

    fun highlightSearchWords() {
        chatFeed.highlightSearchWords()
    }

    fun setTopPackNewestMessage(messageId: String) {
        if (chatFeed.topPackNewestMessage == null) {
            chatFeed.topPackNewestMessage = messageId
        }
    }

    fun setBottomPackOldestMessage(messageId: String) {
        if (chatFeed.bottomPackOldestMessage == null) {
            chatFeed.bottomPackOldestMessage = messageId
        }
    }

    fun setDeleteBadPackCallback(action: suspend (ScrollDirection, Int) -> Unit) {
        chatFeed.deleteBadPackCallback = action
    }

    suspend fun scrollToCenter(
        messageId: String,
        delayBeforeScroll: Boolean,
        doAfterScroll: (suspend () -> Unit)? = null
    ) {
        stopCenterScrollAnimation()
        withContext(Dispatchers.JavaFx) {
            scrollToCenterAction(
                delayBeforeScroll = delayBeforeScroll,
                baseTChatController = this@BaseChatController,
                focusedMessageId = messageId,
                doAfterScroll = doAfterScroll
            )
        }
    }

    fun chatVisible(value: Boolean) {
        chatFeed.isVisible = value
    }

    fun scrollToCenterWithoutAnimation(messageId: String, messageModel: BaseMessageModel, doAfterScroll: (suspend () -> Unit)? = null){
        chatFeed.scrollTo(messageModel, true)
    }

    fun fadeOutScrollBar(){
        val styles = chatFeed.view.styleClass
        styles.removeIf { it.equals("invisible-scroll-bar") }
        styles.removeIf{ it.equals("visible-scroll-bar") }
        styles.add("invisible-scroll-bar")
    }

    fun fadeInScrollBar() {
        val styles = chatFeed.view.styleClass
        styles.removeIf { it.equals("invisible-scroll-bar") }
        styles.removeIf{ it.equals("visible-scroll-bar") }
        styles.add("visible-scroll-bar")
    }

    fun stopCenterScrollAnimation() {
        chatFeed.stopCenterScrollAnimation()
    }

    fun scrollChatIsFull() {
        if (chatFeed.isPositionInBottom()){
            chatFeed.scrollPixel(-2.0)
        }
    }

    fun chatAtTheBottom() : Boolean{
        return chatFeed.isPositionInTop()
    }

    override fun requestFocus() {
        chatFeed.requestFocus()
    }

    override fun bindListeners() {
        title.setOnMouseClicked { e ->
            if (e.button === MouseButton.PRIMARY) {
                onTittleClick()
            }
        }
        animatedTypingLabel.widthProperty().bind(labelsPanel.widthProperty())

        subTitle.heightProperty().addListener { _, _, newValue ->
            animatedTypingLabel.height = floor(newValue.toDouble())
        }

        subTitle.managedProperty().bind(subTitle.visibleProperty())
        animatedTypingLabel.managedProperty().bind(animatedTypingLabel.visibleProperty())
        chatFeed.view.id = "chatFeed"
        chatFeed.placeholder = AnchorPane()
        chatFeed.enableChatLoading = {
            fragment.disableChatLoading(top = false, down = false)
        }
        chatFeed.setConnectionRequest {
            fragment.getConnectionState()
        }
        chatFeed.setOnMessageRightClick { model, message, x, y ->
            fragment.messageRightClick(model, message, x, y)
        }
        chatFeed.setSystemAreaClick {
            fragment.messageClickHandler.systemAreaMessageClick(it)
        }
        chatFeed.setOnMentionClick {
            fragment.mentionClickProcess(it)
        }
        chatFeed.setOnLinkClick {
            fragment.messageClickHandler.openLinkFromChat(it)
        }
        chatFeed.setOnQuoteClick {
            fragment.goToLinkedMessage(it)
        }
        chatFeed.setOnEmailClick {
            fragment.messageClickHandler.onEmailClickFromChat(it)
        }
        chatFeed.setOnCommentsEvent {
            fragment.browseComments(it.id, it.type, it.lastReadCommentsTime)
        }
        chatFeed.setOnBrowseFileInDirectory {
            val id = it.linkInfo?.fileTransferId ?: it.id
            fragment.messageClickHandler.browseFile(id)
        }
        chatFeed.setOnFileDownloadEvent {
            fragment.messageClickHandler.downloadFile(it)
        }
        chatFeed.setOnFileSaveAsEvent {
            fragment.messageClickHandler.fileSaveAs(it)
        }
        chatFeed.setAvailableChatForEdit {
            fragment.isAvailableChatForEdit()
        }
        chatFeed.setOnFileDragEvent {
            fragment.onStartDragFile(it)
        }
        chatFeed.setOnGetSelectedMessagesEvent {
            ArrayList(fragment.selectedMessages)
        }
        chatFeed.setOnAvatarAndAuthorEvent {
            fragment.showSideConferenceMember(it)
        }
        chatFeed.setCanManagePinsInTheChat { fragment.canManagePinsInTheChat() }
        chatFeed.showSideInfoFromReactionList = { fragment.showSideInfoFromReactionList(it) }
        chatFeed.hasReactionsOnMessage = { fragment.getReactionsOnMessage(it) }

        chatFeed.isVisible = false
        bottomPanel.heightProperty().addListener(bottomPanelHeightChangeListener)
        bottomPanel.visibleProperty().addListener(bottomPanelVisibleChangeListener)
        pinCarouselPanel.setCarouselMoveEvent {fragment.goToPinnedMessage(it.messageID, it.messageTime)}
        pinCarouselPanel.setLoadMoreEvent {fragment.loadMorePinned(it)}
        pinCarouselPanel.setCarouselMessageDialog {fragment.showCarouselMessageDialog()}
    }

    private fun unbindListeners() {
        bottomPanel.heightProperty().removeListener(bottomPanelHeightChangeListener)
        bottomPanel.visibleProperty().removeListener(bottomPanelVisibleChangeListener)

        buttonScrollDown.onMouseClicked = null
        animatedTypingLabel.stopAnimation()
    }

    fun firstChatLoaded() {
        chatFeed.onNeedHistory = { message, queryDirection -> feedNeedHistory(message, queryDirection) }
    }

    private fun animate(animateNode: Node,
                        animateDuration: Double,
                        remove: Boolean,
                        parentPane: StackPane? = null) {
        if (remove) {
            if (transitionRemove.status != Animation.Status.RUNNING) {
                transitionRemove.duration = Duration(animateDuration)
                transitionRemove.node = animateNode
                transitionRemove.fromValue = 1.0
                transitionRemove.toValue = 0.0
                transitionRemove.playFX()
                transitionRemove.onFinished = EventHandler {
                    parentPane?.children?.remove(transitionRemove.node)
                }
            }
        } else {
            if (transitionAdd.status != Animation.Status.RUNNING) {
                transitionAdd.duration = Duration(animateDuration)
                transitionAdd.node = animateNode
                transitionAdd.fromValue = 0.0
                transitionAdd.toValue = 1.0
                transitionAdd.playFX()
            }
        }
    }

    fun setNewMessageInChatId(messageId: String){
        chatFeed.setNewMessageInChatId(messageId)
    }

    private fun showButtonScrollDown() {
        chatFeed.onShowButtonScrollDown = {
            if (it) {
                if (transitionRemove.status == Animation.Status.RUNNING) {
                    if (chatFeedPane.children.contains(buttonScrollDownPane)) {
                        transitionRemove.stopFX()
                        chatFeedPane.children?.remove(buttonScrollDownPane)
                    }
                }
                if (!chatFeedPane.children.contains(buttonScrollDownPane)) {
                    // A new controller's counter holds its first width until a message comes: the chat's count is shown.
                    updateUnreadCounter(unreadMessage)
                    chatFeedPane.children.add(buttonScrollDownPane)
                    animate(buttonScrollDownPane, defaultDuration, false)
                }
            } else if (chatFeedPane.children.contains(
                    buttonScrollDownPane
                )
            ) {
                animate(buttonScrollDownPane, defaultDuration, true, chatFeedPane)
            }
        }
    }

    protected fun fillActions(vararg actions: Node) {
        actionPanel.children.setAll(*actions)
        val buttonsWidth = (actions.size - 1) * 40 + 16.0
        val spacesWidth = (actions.size - 1) * 4.0
        val paddingWidth = AnchorPane.getRightAnchor(actionPanel) * 2
        AnchorPane.setRightAnchor(labelsPanel, buttonsWidth + spacesWidth + paddingWidth)
    }

    fun setTypingIndicatorState(show: Boolean, text: Pair<String, String>?) {
        if (text == null && !show) {
            animatedTypingLabel.visibleProperty().set(false)
            animatedTypingLabel.stopAnimation()
        }
        if (animatedTypingLabel.typingText.get() != text
            || animatedTypingLabel.isTyping != show
        ) {
            animatedTypingLabel.typingText.set(text)
            animatedTypingLabel.isTyping = show
            animatedTypingLabel.visibleProperty().set(show)
            animatedTypingLabel.startAnimation()
        }
        subTitle.visibleProperty().set(!show)
    }

    override fun onLocaleChange() {
        refreshChatFeed()
    }

    fun refreshChatFeed() {
        chatFeed.refreshChatView()
    }

    fun closeContextMenu() {
        chatFeed.closeContextMenu()
    }

    fun disableChatFeed(isDisable: Boolean) {
        chatFeed.isDisable = isDisable
    }

    protected abstract fun onTittleClick()

    fun getChatNodes(): Triple<Node, Node, Node> = Triple(infoAndCarouselPanel,
        chatFeedPane,
        bottomPanel)

    fun updateFilePercentage(id: String, progress: Int) {
        chatFeed.updateFilePercentage(id, progress)
    }

    suspend fun setChatViewPosition(
        firstVisibleId: String,
        firstVisibleDeltaY: Double,
        isMessageHigh: Boolean,
        showChat : ()-> Unit
    ) {
        chatFeed.setChatViewPosition(firstVisibleId, firstVisibleDeltaY, isMessageHigh, showChat)
    }

    fun getChatViewPosition(): Double {
        return chatFeed.getListViewPosition()
    }

    fun getFirstVisibleMessageId(): String {
        return chatFeed.getFirstVisibleMessageId()
    }

    fun getLastVisibleMessageIndex(): Int {
        return chatFeed.getLastVisibleMessageIndex()
    }

    fun getFirstVisibleMinY(): Double {
        return chatFeed.getFirstVisibleMinY()
    }

    fun getOpenChatFirstMessageData() = chatFeed.getOpenChatFirstMessageData()

    fun stopTypingAnimation() {
        animatedTypingLabel.isTyping = false
        animatedTypingLabel.stopAnimation()
    }

    fun updateUnreadCounter(newValue: Int) {
        chatUnreadCounterOval.width = getUnreadCountOvalWidth(newValue)
        chatUnreadCounterLabel.text = if (newValue == 0) {
            ""
        } else {
            newValue.toString()
        }
    }

    fun checkReadLastVisibleItem() {
        chatFeed.checkReadLastVisibleItem()
    }

    fun checkReadLastVisibleItem(cellIndex: Int) {
        chatFeed.checkReadLastVisibleItem(cellIndex)
    }

    fun isLastReadMessageHigher(lastReadMessageIndex: Int) =
        chatFeed.isLastReadMessageHigher(lastReadMessageIndex)

    fun isMessageHigh(index: Int, messageId: String) = chatFeed.isMessageHigh(index, messageId)

    fun playSearchAnimation(index: Int) {
        chatFeed.playSearchAnimation(index, true)
    }

    fun updateReactionsPane(messageId: String) {
        chatFeed.updateReactionsPane(messageId)
    }
}
