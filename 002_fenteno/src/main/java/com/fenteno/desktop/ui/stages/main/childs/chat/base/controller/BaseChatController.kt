/*
 * Builds and drives the shared JavaFX view of a chat screen: a header with avatar, title,
 * subtitle, typing label and action buttons; a pinned-message carousel under it; the message feed
 * with a floating scroll-down button; and a bottom input panel. The fragment owns the data and
 * logic, and the controller forwards almost every feed, carousel and button event to it through
 * callbacks. Subclasses supply the message panel, the action buttons and the title-click reaction.
 * The header and bottom panel start hidden until showChat or showInfoAndBottomPanel runs, and
 * history paging is hooked to the feed only after firstChatLoaded. getChatNodes hands the three
 * top-level nodes to the caller for placement.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.utils.stopFX
import com.fenteno.desktop.base.utils.computeTextWidthByScreenWidth
import com.fenteno.desktop.base.utils.delayOnMain
import com.fenteno.desktop.base.utils.getFirstLetterForAvatar
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.enums.ScrollDirection
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.ui.custom.controls.avatars.Avatar
import com.fenteno.desktop.ui.custom.controls.labels.AnimatedTypingLabel
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.MessageCell
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat.FlowlessView
import com.fenteno.desktop.ui.stages.main.childs.chat.views.pinmessage.carousel.PinCarousel
import com.fenteno.desktop.utils.fadeIn
import com.fenteno.desktop.utils.fadeOut
import com.sun.jna.Platform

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
import javafx.util.Duration

import kotlin.Pair
import kotlin.Triple
import kotlin.math.floor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The self-referential type parameters let the fragment and the controller each refer to the
 * other's concrete subclass without casts.
 */
abstract class BaseChatController<TFragment: BaseChatFragment<TController>, TController: BaseChatController<TFragment, TController>>(fragment: TFragment) : BaseController<TFragment>(fragment, "") {
    protected val avatar = Avatar()
    protected val title = Label()
    protected val subTitle = Label()
    private val animatedTypingLabel = AnimatedTypingLabel()
    private val labelsPanel = VBox()
    private val actionPanel = HBox(4.0)
    private val infoAndCarouselPanel = VBox()
    private val pinCarouselPanel = PinCarousel()
    protected val infoPanel = AnchorPane()
    protected val bottomPanel = BorderPane()

    /**
     * The cell factory receives the feed through the currentChatFeed reference instead of the
     * value, so each MessageCell reads chatFeed when it needs it rather than while this property
     * is still being initialized.
     */
    val chatFeed: FlowlessView = FlowlessView(
        chatId = fragment.chatId,
        ctType = fragment.contactType,
        chatItems = fragment.items,
        selectionModeIsActive = fragment.getSelectionModeIsActive(),
        buildItemCell = {
            MessageCell(
                context = it,
                items = fragment.items,
                chatFeed = this::currentChatFeed
            )
        }
    )

    private val chatFeedPane = StackPane()
    private val buttonScrollDownPane = StackPane()
    private val buttonScrollDown = IconButton()

    /**
     * Recomputed from the fragment on every read, so each caller sees the current count.
     */
    private val unreadMessageCount: Int
        get() = fragment.countUnreadMessages()

    private val currentChatFeed: FlowlessView
        get() = this.chatFeed

    /**
     * No-op hook that subclasses override to react when search mode is turned on;
     * setInactiveSearchState below is its counterpart.
     */
    open fun setActiveSearchState() {

    }

    open fun setInactiveSearchState() {

    }

    /**
     * Milliseconds, since javafx.util.Duration(double) takes milliseconds; used for both fades of
     * the scroll-down button.
     */
    private val defaultDuration = 200.0

    // region Animation buttonScrollDown
    private val transitionAdd = FadeTransition()
    private val transitionRemove = FadeTransition()
    //endregion

    private val mouseClickEventHandler = object : EventHandler<ScrollEvent> {
        override fun handle(event: ScrollEvent) {
            chatFeed.scrollPixel(event.deltaY)
        }
    }

    /**
     * Anchors the feed one pixel short of the bottom panel's height so the two overlap by one
     * pixel; e.g. a 56 px panel gives a bottom anchor of 55. When the panel hides, the anchor
     * returns to 0.
     */
    private val bottomPanelVisibleChangeListener = ChangeListener<Boolean> { _, _, newValue ->
        if (newValue) {
            AnchorPane.setBottomAnchor(this.chatFeed.view, this.bottomPanel.height - 1)
        } else {
            AnchorPane.setBottomAnchor(this.chatFeed.view, 0.0)
        }
    }

    /**
     * Applies the same anchor rule as the visibility listener whenever the panel resizes, for
     * example as the input grows toward its 400 px maximum.
     */
    private val bottomPanelHeightChangeListener = ChangeListener<Number> { _, _, _ ->
        if (this.bottomPanel.isVisible) {
            AnchorPane.setBottomAnchor(this.chatFeed.view, this.bottomPanel.height - 1)
        } else {
            AnchorPane.setBottomAnchor(this.chatFeed.view, 0.0)
        }
    }

    init {
        this.avatar.apply {
            id = "chatAvatar"
            accessibleText = "chatAvatar"
            AnchorPane.setLeftAnchor(this, 16.0)
            AnchorPane.setTopAnchor(this, 8.0)
            AnchorPane.setBottomAnchor(this, 8.0)
        }

        this.title.apply {
            id = "labelContactName"
            accessibleText = "labelContactName"
            styleClass.addAll("size-14", "medium")
            VBox.setMargin(this, Insets(0.0, 0.0, 2.0, 0.0))
        }

        this.subTitle.apply {
            id = "labelSubHeader"
            accessibleText = "labelSubHeader"
            styleClass.addAll("size-14", "color-grey-80")
        }

        this.animatedTypingLabel.apply {
            setVisibleAndManaged(this, false)
            // Shifts the typing label's start position by one pixel on macOS only.
            this.startY = if (Platform.isMac()) 1.0 else 0.0
            // The animation runs only while the label is visible, so hiding it through any path
            // also stops the animation.
            visibleProperty().addListener { _, _, newValue: Boolean ->
                if (newValue) this.startAnimation()
                else this.stopAnimation()
            }
        }

        this.labelsPanel.apply {
            id = "labelsPanel"
            accessibleText = "labelsPanel"
            alignment = Pos.CENTER_LEFT
            // Leaves 76 px on the left for the avatar, which is anchored 16 px from the edge. The
            // right anchor set here is later replaced by fillActions to clear the action buttons.
            AnchorPane.setLeftAnchor(this, 76.0)
            AnchorPane.setRightAnchor(this, 0.0)
            AnchorPane.setTopAnchor(this, 0.0)
            AnchorPane.setBottomAnchor(this, 0.0)
            children.addAll(
                title,
                subTitle,
                animatedTypingLabel
            )
        }

        this.actionPanel.apply {
            id = "actionPanel"
            accessibleText = "actionPanel"
            maxWidth = 204.0
            alignment = Pos.CENTER_RIGHT
            AnchorPane.setRightAnchor(this, 12.0)
            AnchorPane.setTopAnchor(this, 0.0)
            AnchorPane.setBottomAnchor(this, 0.0)
        }

        // The style class list can hold duplicates, so it is checked before adding. Removing only
        // happens when the class is present, which keeps show and hide paired when called
        // repeatedly.
        this.pinCarouselPanel.apply {
            setOnShow {
                if (!infoAndCarouselPanel.styleClass.contains("pinned-messages-panel")) {
                    infoAndCarouselPanel.styleClass.add("pinned-messages-panel")
                }
            }
            setOnHide {
                if (infoAndCarouselPanel.styleClass.contains("pinned-messages-panel")) {
                    infoAndCarouselPanel.styleClass.remove("pinned-messages-panel")
                }
            }
            setOnUnpinMessage { fragment.unpinFromCarousel(it) }
            setOnCanManagePins { fragment.canManagePinsInTheChat() }
        }

        this.infoPanel.apply {
            id = "infoPanel"
        }

        this.bottomPanel.apply {
            id = "bottomPanel"
            styleClass.addAll("input-field-panel")
            maxHeight = 400.0
        }

        // infoPanel holds avatar, labels and actions; infoAndCarouselPanel stacks it over the
        // carousel and is the header node returned by getChatNodes.
        this.infoPanel.children.setAll(this.avatar, this.labelsPanel, this.actionPanel)
        this.infoAndCarouselPanel.children.setAll(this.infoPanel, this.pinCarouselPanel)

        // Fixed 36 px square in the bottom-right corner with an 8 px margin. It starts at opacity
        // 0 because the fade-in transition raises it to 1 when the button is first shown.
        this.buttonScrollDownPane.apply {
            maxHeight = 36.0
            minWidth = 36.0
            prefWidth = 36.0
            maxWidth = 36.0
            opacity = 0.0
            StackPane.setAlignment(this, Pos.BOTTOM_RIGHT)
            StackPane.setMargin(this, Insets(0.0, 8.0, 8.0, 0.0))
        }

        this.buttonScrollDown.apply {
            id = "buttonScrollDown"
            prefHeight = 36.0
            prefWidth = 36.0
            setIcon(Icons.get("arrow-scroll-down"))
            StackPane.setAlignment(this, Pos.BOTTOM_CENTER)
            // Asks the fragment to load the latest history, which takes the feed to its newest
            // messages.
            setOnMouseLeftClicked { fragment.checkAndLoadLastHistoryForScroll(true) }
        }

        this.buttonScrollDownPane.children.addAll(this.buttonScrollDown)
        this.chatFeedPane.apply {
            id = "chatFeedPane"
            children.addAll(chatFeed.view)
        }

        // The button pane is not added to chatFeedPane here. It enters the tree only when the
        // feed's show-button callback registered by showButtonScrollDown fires with true.
        this.buttonScrollDownPane.addEventHandler(ScrollEvent.SCROLL, mouseClickEventHandler)
        this.infoPanel.isVisible = false
        setVisibleAndManaged(this.bottomPanel, false)
        this.showButtonScrollDown()
    }

    /**
     * Idempotent toggle keyed on the indicator's CSS class. If one exists, show=true does nothing
     * and show=false fades it out and then removes it. If none exists, show=false does nothing and
     * show=true creates one.
     */
    fun showLoadingIndicator(show: Boolean) {
        val progressIndicatorClassSelector = ".progress-indicator-thickness-2"
        val currentIsEnableProgressIndicator = this.chatFeedPane.lookup(progressIndicatorClassSelector)
        if (currentIsEnableProgressIndicator != null) {
            if (!show) {
                currentIsEnableProgressIndicator.fadeOut(
                    animateDuration = 200.0,
                    doAfterAnimate = {
                        this.chatFeedPane.children.remove(currentIsEnableProgressIndicator)
                    }

                )
            }
            return
        }
        if (show) {
            this.chatFeedPane.children.add(
                ProgressIndicator().apply {
                    styleClass.add("progress-indicator-thickness-2")
                    minWidth = 15.0
                    minHeight = 15.0
                    prefWidth = 15.0
                    prefHeight = 15.0
                    maxWidth = 15.0
                    maxHeight = 15.0
                    opacity = 0.0

                    StackPane.setAlignment(this, Pos.TOP_RIGHT)
                    StackPane.setMargin(this, Insets(10.0, 10.0, 0.0, 0.0))
                    this.fadeIn(200.0)
                }
            )
        }
    }

    /**
     * Detaches this controller's listeners before destroying the feed and finally the base
     * controller.
     */
    override fun onDestroy() {
        this.unbindListeners()
        this.chatFeed.onDestroy()
        super.onDestroy()
    }

    abstract fun initMessagePanel()

    fun setChatPlaceHolder(placeHolder: Node?) {
        chatFeed.setPlaceholder(placeHolder)
    }

    abstract fun showActions()

    /**
     * The avatar letter is derived from text, so it can be shown alongside or instead of the image
     * at avatarUrl.
     */
    fun showAvatar(key: String, avatarUrl: String?, text: String) {
        avatar.setKey(key)
        avatar.setAvatar(avatarUrl)
        avatar.setAvatarLetter(text.getFirstLetterForAvatar())
    }

    //region Chat info
    fun showInfo(titleText: String, subTitleText: String) {
        title.text = titleText
        val tooltipTitle = LocalizedTooltip(
            text = title.computeTextWidthByScreenWidth(text = titleText, font = title.font),
            stringFormat = false
        )
        Tooltip.install(title, tooltipTitle)

        subTitle.text = subTitleText
        val tooltip = LocalizedTooltip(
            text = subTitle.computeTextWidthByScreenWidth(text = subTitleText, font = subTitle.font),
            stringFormat = false
        )
        Tooltip.install(subTitle, tooltip)
    }

    /**
     * Pin operations below only forward to the carousel. setPinnedMessages passes the whole list,
     * appendPinnedMessages passes more items, and the single-message calls add, remove or update
     * one entry.
     */
    fun setPinnedMessages(pinnedMessages: List<MessageEntity>) {
        this.pinCarouselPanel.setMessages(pinnedMessages)
    }

    fun appendPinnedMessages(pinnedMessages: List<MessageEntity>) {
        this.pinCarouselPanel.appendMessages(pinnedMessages)
    }

    fun addPinnedMessage(pinnedMessage: MessageEntity) {
        this.pinCarouselPanel.pinMessage(pinnedMessage)
    }

    fun removePinnedMessage(messageId: String) {
        this.pinCarouselPanel.unpinMessage(messageId)
    }

    fun hidePinCarousel() {
        this.pinCarouselPanel.hide()
    }

    fun onMessagePinPermissionChange() {
        this.pinCarouselPanel.onPermissionChange()
    }

    fun updatePinnedMessage(message: MessageEntity) {
        this.pinCarouselPanel.updateMessage(message)
    }
    //endregion

    //
    // Need load more items on scroll event handler
    //
    private fun feedNeedHistory(
        message: BaseMessageModel,
        queryDirection: QueryDirection
    ) {
        fragment.emitMoreChatHistory(message, queryDirection)
    }

    /**
     * Repopulates infoPanel because hideChat clears its children. showChat below does the same
     * steps but is open so subclasses can extend it.
     */
    fun showInfoAndBottomPanel() {
        this.infoPanel.children.setAll(this.avatar, this.labelsPanel, this.actionPanel)
        this.infoPanel.isVisible = true
        setVisibleAndManaged(this.bottomPanel, true)
    }

    fun setVisibleChat() {
        this.chatFeed.setVisible(true)
    }

    open fun showChat() {
        this.infoPanel.children.setAll(this.avatar, this.labelsPanel, this.actionPanel)
        this.infoPanel.isVisible = true
        setVisibleAndManaged(this.bottomPanel, true)
    }

    /**
     * Removes the scroll-down button from the tree, not just hiding it, so the next show request
     * from the feed re-adds it and fades it in.
     */
    open fun hideChat() {
        this.infoPanel.children.clear()
        this.infoPanel.isVisible = false
        this.chatFeed.setVisible(false)
        setVisibleAndManaged(this.bottomPanel, false)
        this.buttonScrollDownPane.isVisible = false
        this.chatFeedPane.children?.remove(this.buttonScrollDownPane)
    }

    fun scrollChatTo(model: BaseMessageModel) {
        this.chatFeed.scrollTo(model)
    }

    fun deselectItems() {
        this.chatFeed.deselect()
    }

    /**
     * The unread count goes to the feed's scroll. Only when it is 0 and the button is present is
     * the button faded out and removed; e.g. with 3 unread messages the button stays.
     */
    fun scrollDown() {
        val unreadMessage = this.unreadMessageCount
        this.chatFeed.scrollToBottom(unreadMessage)
        if (unreadMessage == 0 && this.chatFeedPane.children.contains(this.buttonScrollDownPane))
            animate(this.buttonScrollDownPane, defaultDuration, true, this.chatFeedPane)
    }

    fun scrollToBottomPosition() {
        this.chatFeed.scrollToBottomPosition()
    }

    fun clearAllHighlights() {
        this.chatFeed.clearAllHighlightsSearchWords()
    }

    fun highlightSearchWords() {
        this.chatFeed.highlightSearchWords()
    }

    /**
     * First value wins: a later id is ignored until the feed's field becomes null again.
     * setBottomPackOldestMessage below follows the same rule.
     */
    fun setTopPackNewestMessage(messageId: String) {
        if (this.chatFeed.topPackNewestMessage == null) {
            this.chatFeed.topPackNewestMessage = messageId
        }
    }

    fun setBottomPackOldestMessage(messageId: String) {
        if (this.chatFeed.bottomPackOldestMessage == null) {
            chatFeed.bottomPackOldestMessage = messageId
        }
    }

    fun setDeleteBadPackCallback(action: suspend (ScrollDirection, Int) -> Unit) {
        this.chatFeed.setDeleteBadPackCallback(action)
    }

    /**
     * Any running center-scroll animation is stopped before switching to the JavaFX thread. With
     * delayBeforeScroll the call waits 100 ms first. The result is Unit when doAfterScroll is
     * given and null when it is not.
     */
    suspend fun scrollToCenter(
        messageId: String,
        needLoadToTop: Boolean,
        needLoadToBottom: Boolean,
        delayBeforeScroll: Boolean,
        doAfterScroll: (suspend () -> Unit)? = null
    ): Unit? {
        stopCenterScrollAnimation()
        return withContext(Dispatchers.JavaFx) {
            if (delayBeforeScroll) {
                delayOnMain(this, 100L)
            }
            this@BaseChatController.chatFeed.showFoundResult(messageId, needLoadToTop, needLoadToBottom)
            doAfterScroll?.invoke()
        }
    }

    fun chatVisible(value: Boolean) {
        this.chatFeed.setVisible(value)
    }

    /**
     * Scrolls by model directly. The callback is launched in a new JavaFX coroutine and not
     * awaited, so this returns before it runs.
     */
    fun scrollToCenterWithoutAnimation(
        messageId: String,
        messageModel: BaseMessageModel,
        doAfterScroll: (suspend () -> Unit)? = null
    ) {
        this.chatFeed.scrollTo(messageModel)
        doAfterScroll?.let { action -> CoroutineScope(Dispatchers.JavaFx).launch { action() } }
    }

    /**
     * Both scroll-bar classes are removed (removeIf drops every duplicate) before one is added, so
     * exactly one of the pair remains. fadeInScrollBar below does the same with the visible class.
     */
    fun fadeOutScrollBar() {
        this.chatFeed.view.styleClass.apply {
            removeIf { it == "invisible-scroll-bar" }
            removeIf { it == "visible-scroll-bar" }
            add("invisible-scroll-bar")
        }
    }

    fun fadeInScrollBar() {
        this.chatFeed.view.styleClass.apply {
            removeIf { it == "invisible-scroll-bar" }
            removeIf { it == "visible-scroll-bar" }
            add("visible-scroll-bar")
        }
    }

    fun stopCenterScrollAnimation() {
        this.chatFeed.stopCenterScrollAnimation()
    }

    /**
     * Only when the feed reports a bottom position, nudges it by -2 pixels through scrollPixel.
     */
    fun scrollChatIsFull() {
        if (this.chatFeed.isPositionInBottom()) {
            this.chatFeed.scrollPixel(-2.0)
        }
    }

    fun chatAtTheBottom(): Boolean = this.chatFeed.isPositionInTop()

    open fun requestFocus() {
        this.chatFeed.requestFocus()
    }

    /**
     * Protected open so subclasses can add their own bindings; unbindListeners removes only the
     * two bottom-panel listeners, the scroll-down click handler and the typing animation.
     */
    protected open fun bindListeners() {
        title.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY)
                onTittleClick()
        }

        // The typing label spans the labels panel. Its height tracks the subtitle's height rounded
        // down (e.g. 17.6 becomes 17.0), so it fills the same space when it replaces the subtitle.
        this.animatedTypingLabel.widthProperty().bind(this.labelsPanel.widthProperty())
        this.subTitle.heightProperty().addListener { _, _, newValue ->
            this.animatedTypingLabel.setHeight(floor(newValue.toDouble()))
        }

        // With managed bound to visible, a hidden subtitle or typing label takes no layout space.
        // This is what lets setTypingIndicatorState swap one for the other.
        this.subTitle.managedProperty().bind(this.subTitle.visibleProperty())
        this.animatedTypingLabel.managedProperty().bind(this.animatedTypingLabel.visibleProperty())

        this.chatFeed.view.id = "chatFeed"
        this.chatFeed.setPlaceholder(AnchorPane())
        this.chatFeed.setEnableChatLoading {
            fragment.disableChatLoading(false, false)
        }
        this.chatFeed.setConnectionRequest {
            fragment.getConnectionState()
        }
        this.chatFeed.setOnMessageRightClick { source, localId, x, y ->
            fragment.messageRightClick(source, localId, x, y)
        }
        this.chatFeed.setSystemAreaClick { linkInfo ->
            fragment.systemAreaMessageClick(linkInfo)
        }
        this.chatFeed.setOnLinkClick { url ->
            fragment.openLinkFromChat(url)
        }
        this.chatFeed.setOnQuoteClick { message ->
            fragment.goToLinkedMessage(message)
        }
        this.chatFeed.setOnEmailClick { email ->
            fragment.onEmailClickFromChat(email)
        }
        this.chatFeed.setOnCommentsEvent { message ->
            fragment.browseComments(message.id, message.type, message.lastReadCommentsTime)
        }
        // Messages that link to a file transfer open that transfer's file; otherwise the message's
        // own id is used.
        this.chatFeed.setOnBrowseFileInDirectory { message ->
            val linkedId = message.linkInfo?.fileTransferId ?: message.id
            fragment.browseFile(linkedId)
        }
        this.chatFeed.setOnFileDownloadEvent { message ->
            fragment.downloadFile(message)
        }
        this.chatFeed.setOnFileSaveAsEvent { message ->
            fragment.fileSaveAs(message)
        }
        this.chatFeed.setAvailableChatForEdit { fragment.isAvailableChatForEdit() }
        this.chatFeed.setOnFileDragEvent { message -> fragment.onStartDragFile(message) }
        this.chatFeed.setOnGetSelectedMessagesEvent { fragment.getSelectedMessages() }
        this.chatFeed.setOnAvatarAndAuthorEvent { message -> fragment.showSideConferenceMember(message) }
        this.chatFeed.setCanManagePinsInTheChat { fragment.canManagePinsInTheChat() }
        // The feed starts hidden. setVisibleChat or chatVisible reveals it once content and
        // position are ready.
        this.chatFeed.setVisible(false)

        this.bottomPanel.heightProperty().addListener(bottomPanelHeightChangeListener)
        this.bottomPanel.visibleProperty().addListener(bottomPanelVisibleChangeListener)

        this.pinCarouselPanel.setCarouselMoveEvent { message ->
            fragment.goToPinnedMessage(message.messageID, message.messageTime)
        }
        this.pinCarouselPanel.setLoadMoreEvent { messageId ->
            fragment.loadMorePinned(messageId)
        }
        this.pinCarouselPanel.setCarouselMessageDialog {
            fragment.showCarouselMessageDialog()
        }
    }

    protected abstract fun onTittleClick()

    /**
     * Removes the listeners registered in bindListeners by the same instances, which is why those
     * listeners are held in fields rather than passed as lambdas.
     */
    private fun unbindListeners() {
        this.bottomPanel.heightProperty().removeListener(bottomPanelHeightChangeListener)
        this.bottomPanel.visibleProperty().removeListener(bottomPanelVisibleChangeListener)

        this.buttonScrollDown.onMouseClicked = null

        this.animatedTypingLabel.stopAnimation()
    }

    /**
     * Until this runs, the feed has no history callback from this controller, so no paging
     * requests reach the fragment.
     */
    fun firstChatLoaded() {
        this.chatFeed.setOnNeedHistory { message: BaseMessageModel, queryDirection: QueryDirection ->
            feedNeedHistory(message, queryDirection)
        }
    }

    /**
     * A call is skipped while the same transition is running, so a second request of the same kind
     * during a fade has no effect. The remove path fades from 1 to 0 and then takes the
     * transition's node out of parentPane. The add path fades from 0 to 1 and never changes the
     * tree.
     */
    private fun animate(
        animateNode: Node,
        animateDuration: Double,
        remove: Boolean,
        parentPane: StackPane? = null
    ) {
        if (remove) {
            transitionRemove.apply {
                if (status != Animation.Status.RUNNING) {
                    duration = Duration(animateDuration)
                    node = animateNode
                    setFromValue(1.0)
                    setToValue(0.0)
                    playFX(this)
                    setOnFinished {
                        parentPane?.children?.remove(node)
                    }
                }
            }
        } else {
            transitionAdd.apply {
                if (status != Animation.Status.RUNNING) {
                    duration = Duration(animateDuration)
                    node = animateNode
                    fromValue = 0.0
                    toValue = 1.0
                    playFX(this)
                }
            }
        }
    }

    fun setNewMessageInChatId(messageId: String) {
        this.chatFeed.setNewMessageInChatId(messageId)
    }

    /**
     * On true, a running fade-out is stopped and its pending removal done at once, so the button
     * can be re-added and faded in from 0. On false, the button fades out and is removed, and the
     * chat is marked as read on every false, even when the button was already gone.
     */
    private fun showButtonScrollDown() {
        this.chatFeed.setOnShowButtonScrollDown { value ->
            if (value) {
                if (
                    transitionRemove.status == Animation.Status.RUNNING &&
                    chatFeedPane.children.contains(buttonScrollDownPane)
                ) {
                    stopFX(transitionRemove)
                    chatFeedPane.children?.remove(buttonScrollDownPane)
                }

                if (!chatFeedPane.children.contains(buttonScrollDownPane)) {
                    buttonScrollDownPane.isVisible = true
                    chatFeedPane.children.add(buttonScrollDownPane)
                    animate(buttonScrollDownPane, defaultDuration, false)
                }
            } else {
                if (chatFeedPane.children.contains(buttonScrollDownPane)) {
                    animate(buttonScrollDownPane, defaultDuration, true, chatFeedPane)
                }
                fragment.markChatAsRead()
            }
        }
    }

    /**
     * Reserves room on the right of the labels for the buttons: (n-1)*40+16 for buttons, (n-1)*4
     * for gaps, and twice the 12 px right anchor for padding. With 3 actions that is 96 + 8 + 24 =
     * 128 px.
     */
    protected fun fillActions(vararg actions: Node) {
        actionPanel.children.setAll(*actions)
        val buttonsWidth = ((actions.count() - 1) * 40) + 16.0
        val spacesWidth = (actions.count() - 1) * 4.0
        // Padding
        val paddingWidth = AnchorPane.getRightAnchor(actionPanel) * 2

        // anchor for labels panel
        AnchorPane.setRightAnchor(labelsPanel, buttonsWidth + spacesWidth + paddingWidth)
    }

    /**
     * When there is no text and show is false, the label is hidden first. The label is updated
     * only if the text or the typing flag changed. The subtitle is shown exactly when the typing
     * label is not, e.g. show=true hides the subtitle and shows the typing text.
     */
    fun setTypingIndicatorState(show: Boolean, text: Pair<String, String>?) {
        if (text == null && !show) {
            animatedTypingLabel.visibleProperty().set(false)
            animatedTypingLabel.stopAnimation()
        }

        if ((animatedTypingLabel.typingText.get() != text) || (animatedTypingLabel.isTyping != show)) {
            animatedTypingLabel.typingText.set(text)
            animatedTypingLabel.isTyping = show
            animatedTypingLabel.visibleProperty().set(show)
            animatedTypingLabel.startAnimation()
        }

        subTitle.visibleProperty().set(!show)
    }

    /**
     * Redraws the feed so its cells pick up texts in the new locale.
     */
    override fun onLocaleChange() {
        this.refreshChatFeed()
    }

    fun refreshChatFeed() {
        this.chatFeed.refreshChatView()
    }

    fun closeContextMenu() {
        this.chatFeed.closeContextMenu()
    }

    fun disableChatFeed(isDisable: Boolean) {
        this.chatFeed.isDisable = isDisable
    }

    /**
     * Returns the header with the carousel, the feed with its overlay button, and the input panel,
     * in that order.
     */
    fun getChatNodes(): Triple<Node, Node, Node> {
        return Triple(this.infoAndCarouselPanel, this.chatFeedPane, this.bottomPanel)
    }

    fun updateFilePercentage(id: String, progress: Int) {
        this.chatFeed.updateFilePercentage(id, progress)
    }

    fun setChatViewPosition(newVvalue: Double, firstVisibleId: String, oldLastVisibleMinY: Double, showChat: () -> Unit) {
        this.chatFeed.setChatViewPosition(newVvalue, firstVisibleId, oldLastVisibleMinY, showChat)
    }

    fun getChatViewPosition() = this.chatFeed.listViewPosition

    fun getFirstVisibleMessageId() = this.chatFeed.getFirstVisibleMessageId()

    fun getFirstVisibleMinY() = this.chatFeed.getFirstVisibleMinY()

    /**
     * Clearing isTyping means a later setTypingIndicatorState(true, same text) counts as a change
     * and restarts the label.
     */
    fun stopTypingAnimation() {
        this.animatedTypingLabel.isTyping = false
        this.animatedTypingLabel.stopAnimation()
    }

}
