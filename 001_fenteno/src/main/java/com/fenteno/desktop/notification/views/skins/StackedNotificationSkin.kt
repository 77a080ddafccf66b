/*
 * Lays out notification popups as one vertical stack near a screen edge: a permanent
 * unread-messages pane, chat message popups, a ticket pane and ticket popups, with chat-side items
 * kept ahead of ticket-side items in stackMessages. New popups wait in scheduledShow and are
 * animated in one at a time by startShowAnimation. Removals go through animatedHideElement, which
 * defers to scheduledHide while another show, hide or drag is active; each finished transition
 * calls startShowAnimation again to drain both queues. Every message or ticket popup gets a
 * ten-second hide timer, paused while a popup is hovered. Dragging any handle moves the whole
 * stack through cursor properties shared with every popup.
 */
package com.fenteno.desktop.notification.views.skins

import com.fenteno.desktop.app.enums.EntityType
import com.fenteno.desktop.base.ui.animator.SoftInterpolator
import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.base.ui.utils.pauseFX
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.ui.utils.stopFX
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.SoundTrack
import com.fenteno.desktop.core.utils.ISoundUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.notification.events.NotifyMovingEvent
import com.fenteno.desktop.notification.events.NotifyNewMessageClickEvent
import com.fenteno.desktop.notification.events.NotifyNewMessagePanelCloseClickEvent
import com.fenteno.desktop.notification.events.NotifyNewTicketMessageClickEvent
import com.fenteno.desktop.notification.events.NotifyNewTicketMessagePanelCloseClickEvent
import com.fenteno.desktop.notification.models.NotificationModel
import com.fenteno.desktop.notification.models.TicketNotificationModel
import com.fenteno.desktop.notification.views.NotificationControl
import com.fenteno.desktop.notification.views.skins.skinviews.MovablePopup
import com.fenteno.desktop.notification.views.skins.skinviews.NewMessagePane
import com.fenteno.desktop.notification.views.skins.skinviews.NewTicketEventPane
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.BaseMessageContent
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentClient
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentGroup
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentP2P
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentSupportLine
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.TicketEventContent
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.listeners.IHoverListener
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.interfaces.Localizable
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.animation.Animation
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.ParallelTransition
import javafx.animation.PauseTransition
import javafx.animation.SequentialTransition
import javafx.animation.Timeline
import javafx.animation.Transition
import javafx.beans.InvalidationListener
import javafx.beans.property.DoubleProperty
import javafx.beans.property.SimpleDoubleProperty
import javafx.event.ActionEvent
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.input.MouseButton
import javafx.stage.Screen
import javafx.stage.Stage
import javafx.util.Duration
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Created through the assisted Factory with the control and a stage; the stage is shown during
 * init and passed to every popup's show call.
 */
class StackedNotificationSkin @AssistedInject constructor(
    @Assisted control: NotificationControl,
    @Assisted private val rootStage: Stage,
    private val context: IApplicationContext,
    private val localeService: ILocale,
    internal val logService: ILogService,
    private val soundUtils: ISoundUtils,
    private val messageContentClientFactory: MessageContentClient.Factory,
    private val messageContentSupportLineFactory: MessageContentSupportLine.Factory,
    private val messageContentGroupFactory: MessageContentGroup.Factory,
    private val messageContentP2PFactory: MessageContentP2P.Factory,
    private val ticketEventContentFactory: TicketEventContent.Factory,
) : BaseNotificationSkin(control), CoroutineScope, IHoverListener, Localizable {

    /**
     * Coroutines launched through this scope dispatch on Dispatchers.Main.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main

    /**
     * BEGIN after a plain primary press on a handle, DRAG once the cursor leaves the click area,
     * COMPLETE otherwise. Any state but COMPLETE defers show and hide animations and makes hover
     * changes be ignored.
     */
    enum class StackMovingStatus { BEGIN, DRAG, COMPLETE }

    enum class AnimationCommand { PLAY, PAUSE }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted control: NotificationControl, @Assisted rootStage: Stage): StackedNotificationSkin
    }

    /**
     * Kept in a field so that destroy can remove the same listener instance.
     */
    private val localeListener: InvalidationListener = InvalidationListener { onLocaleChange() }
    /**
     * Popups on screen in stack order: the unread pane (added at creation) and chat popups come
     * first, then the ticket pane and ticket popups. The show and hide animations and the size
     * limit all depend on this order.
     */
    private val stackMessages = mutableListOf<MovablePopup>()
    /**
     * FIFO queue of popups waiting for startShowAnimation; isDuplicateID also searches it, so an
     * ID that is already queued is not accepted again.
     */
    private val scheduledShow = mutableListOf<MovablePopup>()
    /**
     * Popups whose hide was requested while a transition or drag was running; startShowAnimation
     * serves this list before scheduledShow.
     */
    private val scheduledHide = mutableListOf<MovablePopup>()
    /**
     * IDs accepted by createNotifyPane. Insertion order matters because clearNotificationIdsList
     * drops the entries that were added first.
     */
    private var notificationSet = mutableSetOf<String>()
    /**
     * Position of the unread pane: set by initialPosition, when a drag ends and when the pane is
     * hidden.
     */
    private var posX: Double = 0.0
    private var posY: Double = 0.0
    /**
     * Shared cursor positions. Every popup registers its own listeners on these four properties,
     * so a single drag updates all popups together. The start pair holds the press point and the
     * current pair holds the drag point.
     */
    private val cursorPosX: DoubleProperty = SimpleDoubleProperty(0.0)
    private val cursorPosY: DoubleProperty = SimpleDoubleProperty(0.0)
    private val startCursorX: DoubleProperty = SimpleDoubleProperty(0.0)
    private val startCursorY: DoubleProperty = SimpleDoubleProperty(0.0)
    /**
     * Set back to COMPLETE by the panes' click and hidden handlers.
     */
    internal var stackMoving: StackMovingStatus = StackMovingStatus.COMPLETE

    /**
     * Last model accepted by createNotifyPane; a model equal to it is rejected.
     */
    private var previousMessageModel: NotificationModel = NotificationModel()

    private lateinit var newMessagesPane: NewMessagePane
    private lateinit var newTicketEventPane: NewTicketEventPane

    /**
     * Runs one queued show at a time. onFinished empties its children and calls
     * startShowAnimation, so the queues advance by one step for each finished transition.
     */
    private val sequentialShowTransition =
        SequentialTransition().apply {
            onFinished =
                EventHandler<ActionEvent> {
                    children.clear()
                    startShowAnimation()
                }
        }

    /**
     * Holds the fade-out and the closing-up move of one hide; when it finishes it also clears
     * itself and resumes queue processing.
     */
    private val hideTransition =
        SequentialTransition().apply {
            onFinished =
                EventHandler<ActionEvent> {
                    children.clear()
                    startShowAnimation()
                }
        }

    /**
     * initialPosition must run first because both panes are placed from posX and posY.
     */
    init {
        initialPosition()
        localeService.addLanguageListener(localeListener)
        rootStage.show()
        createUnreadPanel()
        createTicketsUnreadPanel()
    }

    /**
     * Returns the first screen whose visual bounds span posX horizontally, or the primary screen
     * if none does. Only the X coordinate is tested.
     */
    private fun screenShowingStack(): Screen {
        Screen.getScreens().firstOrNull { screen -> screen.visualBounds.minX <= posX && posX <= screen.visualBounds.maxX }?.let { screen ->
            return screen
        }
        return Screen.getPrimary()
    }

    /**
     * Creates the unread pane at posX/posY, connects it to the shared drag properties and to hover
     * tracking, and makes it the first element of stackMessages.
     */
    private fun createUnreadPanel() {
        newMessagesPane =
            NewMessagePane(localeService).apply {
                setPosition(posX, posY)
                cursorPosX.addListener(actualPosXListener)
                cursorPosY.addListener(actualPosYListener)
                startCursorX.addListener(startDragXListener)
                startCursorY.addListener(startDragYListener)
                hoverListener = this@StackedNotificationSkin
                // Hover flag read by isHovered; it starts false.
                properties["HOVERED_EVENT"] = false
                setOnCloseButtonClick = {
                    logService.info(this@StackedNotificationSkin.javaClass.getShortClassName(), "On unread panel close")
                    (skinnable as NotificationControl).fireEvent(NotifyNewMessagePanelCloseClickEvent())
                }
                // A click that ends a drag is swallowed here, because the event is fired only
                // outside DRAG. The state is reset to COMPLETE in every case, and
                // startShowAnimation is called so that deferred work can run.
                setOnMessagePanelClicked = {
                    if (stackMoving != StackMovingStatus.DRAG) {
                        logService.info(this@StackedNotificationSkin.javaClass.getShortClassName(), "On message panel click")
                        (skinnable as NotificationControl).fireEvent(NotifyNewMessageClickEvent())
                    }
                    stackMoving = StackMovingStatus.COMPLETE
                    startShowAnimation()
                }

                // Hiding the pane clears any drag state and its hover flag, which may resume hide
                // timers, and stores its last position as the stack position.
                setOnHidden {
                    stackMoving = StackMovingStatus.COMPLETE
                    this@StackedNotificationSkin.onHoverOff(this)
                    posX = anchorX
                    posY = anchorY
                }
            }
        // Only the unread pane enters stackMessages at this point; the ticket pane joins later
        // through showTicketPanel and the show animation.
        stackMessages.add(newMessagesPane)
        // The first node of listNode serves as the drag handle.
        installMovingBehaviour(newMessagesPane.listNode.first())
    }

    private fun createTicketsUnreadPanel() {
        newTicketEventPane =
            NewTicketEventPane(localeService).apply {
                // One slot below the unread pane: 30 is the height startShowAnimation uses for
                // this pane and 4 is the gap used between popups. For example, posY 1000 gives
                // 1034.
                setPosition(posX, posY + 30.0 + 4.0)
                cursorPosX.addListener(actualPosXListener)
                cursorPosY.addListener(actualPosYListener)
                startCursorX.addListener(startDragXListener)
                startCursorY.addListener(startDragYListener)
                hoverListener = this@StackedNotificationSkin
                properties["HOVERED_EVENT"] = false
                setOnCloseButtonClick = {
                    logService.info(this@StackedNotificationSkin.javaClass.getShortClassName(), "On tickets unread panel close")
                    (skinnable as NotificationControl).fireEvent(NotifyNewTicketMessagePanelCloseClickEvent())
                }
                setOnMessagePanelClicked = {
                    if (stackMoving != StackMovingStatus.DRAG) {
                        logService.info(this@StackedNotificationSkin.javaClass.getShortClassName(), "On tickets events panel click")
                        (skinnable as NotificationControl).fireEvent(NotifyNewTicketMessageClickEvent())
                    }
                    stackMoving = StackMovingStatus.COMPLETE
                    startShowAnimation()
                }

                setOnHidden {
                    stackMoving = StackMovingStatus.COMPLETE
                    this@StackedNotificationSkin.onHoverOff(this)
                }
            }
        // This pane is not added to stackMessages here; showTicketPanel queues it when needed.
        installMovingBehaviour(newTicketEventPane.listNode.first())
    }

    /**
     * Removes all message popups at once while keeping both pane objects, then moves the unread
     * pane back to the default corner. Hide timers are paused before the teardown and resumed at
     * the end.
     */
    override fun resetUI() {
        newMessagesPane.hide()
        // Invoking the close callback directly fires NotifyNewMessagePanelCloseClickEvent, the
        // same event a user close fires.
        newMessagesPane.setOnCloseButtonClick?.invoke()
        changeHideAnimationState(AnimationCommand.PAUSE)

        // filterIsInstance works on a copy, so removing from stackMessages inside the loop does
        // not disturb the iteration; these popups disappear without an animation.
        stackMessages.filterIsInstance<BaseMessageContent>().forEach {
            it.hide()
            (it.properties["HIDE_TRANSITION"] as? Transition)?.stopFX()
            stackMessages.remove(it)
            releasePopup(it)
        }
        // Queued popups were never shown and are destroyed. The ticket pane is the exception
        // because it is a long-lived object that showTicketPanel queues again.
        scheduledShow.filter { it !is NewTicketEventPane }.forEach { releasePopup(it) }
        scheduledShow.clear()
        stackMessages.filterIsInstance<BaseMessageContent>().forEach {
            it.hide()
            (it.properties["HIDE_TRANSITION"] as? Transition)?.stopFX()
            animatedHideElement(it)
        }

        // Recomputed because a drag may have moved the stack away from the default corner.
        initialPosition()
        newMessagesPane.setPosition(posX, posY)
        changeHideAnimationState(AnimationCommand.PLAY)
    }

    /**
     * Computes the default position from the screen that holds posX. On Windows, 40 px is taken
     * off when the visual bounds reach the full bottom edge. Example: visual maxX 1920 and maxY
     * 1040 give posX 1920 - 13 - 311 = 1596 and posY 1040 - 10 - 30 = 1000.
     */
    private fun initialPosition() {
        val screen = screenShowingStack()
        val bottomY =
            (if (screen.visualBounds.maxY == screen.bounds.maxY && context.os == IApplicationContext.OS.WINDOWS) screen.visualBounds.maxY - 40 else screen.visualBounds.maxY)
        posX = screen.visualBounds.maxX - 13.0 - 311.0
        posY = bottomY - 10.0 - 30.0
    }

    /**
     * Queued popups are relabeled as well, so they appear in the current language.
     */
    override fun onLocaleChange() {
        stackMessages.forEach {
            it.setupLabels()
        }
        scheduledShow.forEach {
            it.setupLabels()
        }
    }

    /**
     * @return true when was rejected of first element
     */
    private fun checkNeedHideFirstContent(): Boolean {
        // The limit is 5 entries, or 6 while the ticket pane is in the stack, and the unread pane
        // counts toward it. With the unread pane plus five chat popups, 6 > 5, so the first popup
        // that is neither pane is hidden and true tells the caller to wait. That hide's onFinished
        // later calls startShowAnimation to retry.
        val isTicketPaneShow = stackMessages.contains(newTicketEventPane)
        val countNotify = (if (isTicketPaneShow) 5 + 1 else 5)
        if (stackMessages.size > countNotify) {
            stackMessages.firstOrNull { it !is NewMessagePane && it !is NewTicketEventPane }?.let {
                animatedHideElement(it)
                return true
            }
            // Over the limit but nothing except panes can be removed, so the show goes ahead.
            return false
        }
        return false
    }

    /**
     * Chooses the growth direction. When the first element's anchorY is 164 or less, the stack
     * grows downward; otherwise items shift upward. For hides, down is also chosen when the stack
     * already runs past the screen bottom, provided anchorY > 0. Example: anchorY 500, stack
     * height 300 and visual maxY 768 give 800 > 768, so the hide goes down.
     */
    private fun isNeedDownDirection(toHide: Boolean = false): Boolean {
        val addedNewHeight = 164.0
        var actualHeight = 0.0
        // Heights are summed with a 4 px gap after every element except the last.
        stackMessages.forEach {
            actualHeight += it.contentHeight + if (stackMessages.indexOf(it) != stackMessages.lastIndex) 4 else 0
        }
        // Relies on a non-empty stack; the unread pane sits at index 0 from init until destroy.
        val outOfBounds = stackMessages.first().anchorY + actualHeight > screenShowingStack().visualBounds.maxY
        return if (toHide) {
            (outOfBounds || stackMessages.first().anchorY <= addedNewHeight) && stackMessages.first().anchorY > 0
        } else {
            stackMessages.first().anchorY <= addedNewHeight
        }
    }

    /**
     * Does at most one step per call: a deferred hide first, otherwise the head of scheduledShow.
     * Nothing happens while either transition runs or a drag is in progress; finished transitions
     * and the panes' click handlers call back here.
     */
    internal fun startShowAnimation() {
        val stackSublist: List<MovablePopup>
        if (
            sequentialShowTransition.status != Animation.Status.RUNNING &&
            hideTransition.status != Animation.Status.RUNNING &&
            stackMoving == StackMovingStatus.COMPLETE
        ) {
            when {
                // Deferred hides are served before queued shows.
                scheduledHide.size > 0 -> animatedHideElement(scheduledHide.first())
                scheduledShow.isNotEmpty() -> {
                    val messageContent = scheduledShow.first()
                    // Over the limit, a hide was started or queued instead; its completion calls
                    // back here to retry this same show.
                    if (checkNeedHideFirstContent()) {
                        return
                    }
                    // Timers of the shown popups stay paused during the shift; the fade-in's
                    // onFinished resumes them unless a popup is hovered.
                    changeHideAnimationState(AnimationCommand.PAUSE, messageContent)
                    sequentialShowTransition.children.clear()
                    val isTicketContent = messageContent is TicketEventContent
                    // Height of the new slot: 30 for the ticket pane and 84 for any other popup,
                    // with the 4 px gap added where it is used.
                    val messageContentHeight = if (messageContent is NewTicketEventPane) 30.0 else 84.0
                    when {
                        // Upward growth: affected items rise by height + 4. A chat popup lifts
                        // only the chat-side items and leaves ticket items in place, while a
                        // ticket popup lifts the whole stack. Example: a chat popup moves an item
                        // at anchorY 1000 to 912.
                        !isNeedDownDirection() -> {
                            stackSublist =
                                if (isTicketContent) {
                                    stackMessages
                                } else {
                                    stackMessages.filter { it !is NewTicketEventPane && it !is TicketEventContent }
                                }

                            sequentialShowTransition.children.add(
                                ParallelTransition().apply {
                                    stackSublist.forEach { content ->
                                        this.children.add(
                                            Timeline().apply {
                                                keyFrames.setAll(
                                                    KeyFrame(
                                                        Duration(200.0),
                                                        KeyValue(
                                                            content.layoutYProperty,
                                                            content.anchorY - messageContentHeight - 4.0,
                                                            SoftInterpolator.EASE,
                                                        ),
                                                    ),
                                                )
                                            },
                                        )
                                    }
                                    onFinished =
                                        EventHandler<ActionEvent> {
                                            messageContent.anchorX = newMessagesPane.anchorX
                                            // Computed after the move has finished: below the last
                                            // member of the new popup's group, or below the
                                            // stack's last element if the group is empty. Example:
                                            // a group end at layoutY 912 with height 84 gives
                                            // 1000.
                                            messageContent.layoutYProperty.set(
                                                if (stackMessages.isEmpty()) {
                                                    posY
                                                } else {
                                                    (if (isTicketContent) stackMessages.filter { it is NewTicketEventPane || it is TicketEventContent } else stackMessages.filter { it !is NewTicketEventPane && it !is TicketEventContent })
                                                        .let { if (it.isEmpty()) stackMessages.last() else it.last() }
                                                        .let { it.layoutYProperty.get() + it.contentHeight + 4 }
                                                },
                                            )
                                        }
                                },
                            )
                        }
                        // Downward ticket popup: nothing moves. A zero-length pause only places
                        // the popup below everything, at the unread pane's anchorY plus each
                        // item's height + 4.
                        isTicketContent -> {
                            sequentialShowTransition.children.add(
                                PauseTransition(Duration(0.0)).apply {
                                    onFinished =
                                        EventHandler<ActionEvent> {
                                            var totalHeightVisibleContent = 0.0
                                            stackMessages.forEach {
                                                totalHeightVisibleContent += (it.contentHeight + 4)
                                            }
                                            (messageContent as TicketEventContent).anchorX = newMessagesPane.anchorX
                                            messageContent.layoutYProperty.set(newMessagesPane.anchorY + totalHeightVisibleContent)
                                        }
                                },
                            )
                        }
                        else -> {
                            // Downward chat or pane popup: ticket-side items move down by height +
                            // 4 to open a gap. The new popup goes after the chat-side items,
                            // measured from the unread pane's anchorY.
                            sequentialShowTransition.children.add(
                                ParallelTransition().apply {
                                    stackMessages.filter { it is NewTicketEventPane || it is TicketEventContent }.forEach { content ->
                                        this.children.add(
                                            Timeline().apply {
                                                keyFrames.setAll(
                                                    KeyFrame(
                                                        Duration(200.0),
                                                        KeyValue(
                                                            content.layoutYProperty,
                                                            content.anchorY + messageContentHeight + 4.0,
                                                            SoftInterpolator.EASE,
                                                        ),
                                                    ),
                                                )
                                            },
                                        )
                                    }

                                    onFinished =
                                        EventHandler<ActionEvent> {
                                            var totalHeightVisibleContent = 0.0
                                            (stackMessages.filter { it !is NewTicketEventPane && it !is TicketEventContent }).forEach {
                                                totalHeightVisibleContent += (it.contentHeight + 4)
                                            }
                                            messageContent.anchorX = newMessagesPane.anchorX
                                            messageContent.layoutYProperty.set(newMessagesPane.anchorY + totalHeightVisibleContent)
                                        }
                                },
                            )
                        }
                    }
                    // Second step of the show: at time 0 the popup is shown, then its opacity
                    // rises to 1 over 200 ms.
                    sequentialShowTransition.children.add(
                        Timeline().apply {
                            keyFrames.setAll(
                                KeyFrame(
                                    Duration(0.0),
                                    EventHandler {
                                        messageContent.show(rootStage)
                                    },
                                ),
                                KeyFrame(Duration(200.0), KeyValue(messageContent.opacityProperty(), 1.0, SoftInterpolator.EASE)),
                            )
                            setOnFinished {
                                // The popup joins stackMessages only once it is visible, at an
                                // index that keeps the order. Ticket popups go last, the ticket
                                // pane goes right after the last chat-side item, and chat popups
                                // go just before the first ticket-side item.
                                if (!stackMessages.contains(messageContent)) {
                                    when (messageContent) {
                                        is TicketEventContent -> stackMessages.add(messageContent)
                                        is NewTicketEventPane -> {
                                            (stackMessages.lastOrNull { it !is NewTicketEventPane && it !is TicketEventContent }).let {
                                                if (it == null) {
                                                    stackMessages.add(1, messageContent)
                                                } else {
                                                    stackMessages.add(stackMessages.indexOf(it) + 1, messageContent)
                                                }
                                            }
                                        }
                                        else -> {
                                            (stackMessages.firstOrNull { it is TicketEventContent || it is NewTicketEventPane }).let {
                                                if (it == null) {
                                                    stackMessages.add(messageContent)
                                                } else {
                                                    stackMessages.add(stackMessages.indexOf(it), messageContent)
                                                }
                                            }
                                        }
                                    }
                                }
                                // The paused timers resume only if no popup is hovered.
                                if (!this@StackedNotificationSkin.isHovered()) {
                                    changeHideAnimationState(AnimationCommand.PLAY, messageContent)
                                }
                            }
                        },
                    )
                    // The popup leaves the queue as soon as its animation starts; the running
                    // transition, not the queue, holds back the next item until onFinished.
                    scheduledShow.remove(messageContent)
                    sequentialShowTransition.playFX()
                    // A sound plays for message and ticket popups when the control asks for it,
                    // but not for the ticket pane.
                    if ((skinnable as NotificationControl).needSoundPlay && messageContent !is NewTicketEventPane) {
                        soundUtils.notifySound(SoundTrack.NEW_MESSAGE.file)
                    }
                    // Every popup except the ticket pane gets its own 10-second timer, which hides
                    // it. The timer starts at once unless something is hovered, and
                    // changeHideAnimationState later pauses or plays it.
                    if (messageContent !is NewTicketEventPane) {
                        messageContent.properties.put(
                            "HIDE_TRANSITION",
                            PauseTransition(Duration(10_000.0)).apply {
                                setOnFinished { animatedHideElement(messageContent) }
                                if (!this@StackedNotificationSkin.isHovered()) {
                                    this.playFX()
                                }
                            },
                        )
                    }
                }
            }
        }
    }

    /**
     * Hides one popup: it fades out over 200 ms, then its neighbours slide by its height + 4 to
     * close the gap. A hide runs only when both transitions are STOPPED and no drag is active; a
     * paused transition therefore also sends the request to scheduledHide for later.
     */
    internal fun animatedHideElement(content: MovablePopup) {
        if (
            hideTransition.status == Animation.Status.STOPPED &&
            sequentialShowTransition.status == Animation.Status.STOPPED &&
            stackMoving == StackMovingStatus.COMPLETE
        ) {
            val index = stackMessages.indexOf(content)
            // The popup is not in the stack (never shown, or already removed), so the request is
            // dropped and the next queued work is started.
            if (index < 0) {
                scheduledHide.remove(content)
                startShowAnimation()
                return
            }
            val transitionMove = ParallelTransition()
            changeHideAnimationState(AnimationCommand.PAUSE, content)
            // In the down direction the popup and everything after it move up; otherwise
            // everything before it moves down. Hiding an 84 px popup moves each affected item by
            // 88 px.
            val isDownDirection = isNeedDownDirection(true)
            (if (isDownDirection) stackMessages.subList(stackMessages.indexOf(content), stackMessages.size) else stackMessages.subList(0, stackMessages.indexOf(content))).let { stackIndex ->
                stackIndex.forEach { moveElement ->
                    if ((!isDownDirection && (content !is TicketEventContent && moveElement !is NewTicketEventPane || content is TicketEventContent)) || isDownDirection) {
                        transitionMove.children.add(
                            Timeline().apply {
                                keyFrames.setAll(
                                    KeyFrame(
                                        Duration(100.0),
                                        KeyValue(moveElement.layoutYProperty, if (isDownDirection) moveElement.layoutYProperty.get() - (content.contentHeight + 4) else moveElement.layoutYProperty.get() + content.contentHeight + 4, SoftInterpolator.EASE),
                                    ),
                                )
                            },
                        )
                    }
                }
            }
            hideTransition.children.clear()
            // The fade runs before the move because SequentialTransition plays its children in
            // order.
            hideTransition.children.addAll(
                Timeline(
                    KeyFrame(
                        Duration(200.0),
                        EventHandler {
                            // A message or ticket popup is fully released: its listeners are
                            // removed, it is destroyed, its timer is stopped and it is removed
                            // from both lists. The ticket pane is only taken out of the stack so
                            // it can be queued again.
                            if (content !is NewTicketEventPane) {
                                cursorPosX.removeListener(content.actualPosXListener)
                                cursorPosY.removeListener(content.actualPosYListener)
                                startCursorX.removeListener(content.startDragXListener)
                                startCursorY.removeListener(content.startDragYListener)
                                content.destroy()
                                (content.properties["HIDE_TRANSITION"] as Transition?)?.stopFX()
                                content.properties.put("HIDE_TRANSITION", null)
                                stackMessages.remove(content)
                                scheduledHide.remove(content)
                                if (!isHovered()) {
                                    changeHideAnimationState(AnimationCommand.PLAY, content)
                                }
                            } else {
                                stackMessages.remove(content)
                            }
                            (content).hide()
                        },
                        KeyValue(content.opacityProperty(), 0.0, SoftInterpolator.EASE),
                    ),
                ),
                transitionMove,
            )
            hideTransition.playFX()
        } else {
            // Requests are not checked for duplicates here; a repeated request later finds the
            // popup missing from the stack and is dropped at the index check.
            scheduledHide.add(content)
        }
    }

    /**
     * Pauses or plays every hide timer of the popups in stackMessages except exclude's. A popup
     * between leaving the queue and joining the stack is not affected.
     */
    private fun changeHideAnimationState(
        state: AnimationCommand,
        exclude: MovablePopup? = null,
    ) {
        stackMessages.filter { it.properties.containsKey("HIDE_TRANSITION") && it != exclude }.forEach {
            when (state) {
                AnimationCommand.PAUSE -> (it.properties["HIDE_TRANSITION"] as PauseTransition).pauseFX()
                AnimationCommand.PLAY -> (it.properties["HIDE_TRANSITION"] as PauseTransition).playFX()
            }
        }
    }

    /**
     * Shifts part of the stack by offset after a popup changes height; installPaneBehaviour wires
     * this as onHeightChanged. Items move by -offset in the down direction and by +offset
     * otherwise, linearly over 100 ms.
     */
    private fun translatePositionStack(
        popup: MovablePopup,
        offset: Double,
    ) {
        ParallelTransition().apply {
            val popupIsTicket = popup is TicketEventContent
            val filtered = if (popupIsTicket) stackMessages.filter { it is TicketEventContent } else stackMessages.filter { it !is NewTicketEventPane && it !is TicketEventContent }
            // Down: a ticket popup moves the ticket popups after it, and a chat popup moves
            // everything except the chat-side items up to and including itself. Up: a ticket popup
            // moves everything except the ticket popups after it, and a chat popup moves the
            // chat-side items up to and including itself.
            val sublist =
                if (isNeedDownDirection()) {
                    if (popupIsTicket) {
                        filtered.subList(filtered.indexOf(popup) + 1, filtered.size).toMutableList()
                    } else {
                        stackMessages.subtract(filtered.subList(0, filtered.indexOf(popup) + 1).toMutableList())
                    }
                } else {
                    if (popupIsTicket) {
                        stackMessages.subtract(filtered.subList(filtered.indexOf(popup) + 1, filtered.size)).toMutableList()
                    } else {
                        filtered.subList(0, filtered.indexOf(popup) + 1).toMutableList()
                    }
                }
            sublist.forEach { content ->
                children.add(
                    Timeline(
                        KeyFrame(Duration(100.0), KeyValue(content.layoutYProperty, if (isNeedDownDirection()) content.layoutYProperty.get() - offset else content.layoutYProperty.get() + offset, Interpolator.LINEAR)),
                    ),
                )
            }
        }.playFX()
    }

    /**
     * Both shown and queued popups are searched by contentID.
     */
    private fun isDuplicateID(id: String): Boolean = (stackMessages + scheduledShow).any { it.contentID == id }

    /**
     * Press records the start point, dragging past the click area switches to DRAG and feeds the
     * shared cursor properties, and a primary release after a drag saves the new stack position
     * and fires NotifyMovingEvent. None of the three acts while a show or hide transition is
     * running.
     */
    private fun installMovingBehaviour(content: Node) {
        content.apply {
            setOnMousePressed { ev ->
                ev.consume()
                if (sequentialShowTransition.status != Animation.Status.RUNNING && hideTransition.status != Animation.Status.RUNNING) {
                    // Only a plain single primary click can start a drag; any modifier or extra
                    // button leaves the state unchanged.
                    if (ev.isPrimaryButtonDown && !ev.isShiftDown && !ev.isControlDown && !ev.isAltDown && !ev.isMetaDown && !ev.isSecondaryButtonDown && !ev.isMiddleButtonDown && ev.clickCount == 1) {
                        stackMoving = StackMovingStatus.BEGIN
                        this@StackedNotificationSkin.startCursorX.set(ev.screenX)
                        this@StackedNotificationSkin.startCursorY.set(ev.screenY)
                    }
                }
            }

            setOnMouseDragged { ev ->
                ev.consume()
                if (sequentialShowTransition.status != Animation.Status.RUNNING && hideTransition.status != Animation.Status.RUNNING) {
                    // A cursor still within 2 px of the press point counts as a click, so small
                    // jitter does not start a drag.
                    if (
                        !cursorInClickAreaBounds(
                            this@StackedNotificationSkin.startCursorX.get(),
                            this@StackedNotificationSkin.startCursorY.get(),
                            ev.screenX,
                            ev.screenY,
                        )
                    ) {
                        if (
                            ev.isPrimaryButtonDown && !ev.isShiftDown && !ev.isControlDown && !ev.isAltDown && !ev.isMetaDown && !ev.isSecondaryButtonDown && !ev.isMiddleButtonDown
                        ) {
                            // A drag continues only from BEGIN or DRAG, so a gesture whose press
                            // was rejected stays COMPLETE and moves nothing.
                            if (stackMoving != StackMovingStatus.COMPLETE) {
                                stackMoving = StackMovingStatus.DRAG
                                this@StackedNotificationSkin.cursorPosX.set(ev.screenX)
                                this@StackedNotificationSkin.cursorPosY.set(ev.screenY)
                            }
                        }
                    }
                }
            }

            setOnMouseReleased { ev ->
                if (sequentialShowTransition.status != Animation.Status.RUNNING && hideTransition.status != Animation.Status.RUNNING) {
                    if (ev.button == MouseButton.PRIMARY && stackMoving == StackMovingStatus.DRAG) {
                        ev.consume()
                        // The unread pane's position stands for the position of the whole stack.
                        posX = newMessagesPane.anchorX
                        posY = newMessagesPane.anchorY
                        (skinnable as NotificationControl).fireEvent(NotifyMovingEvent(posX, posY))
                    }
                }
            }
        }
    }

    /**
     * Builds a box from the press point ± 2 px. For a press at (100, 100), a cursor at (101, 101)
     * is still a click and one at (110, 100) is a drag.
     */
    private fun cursorInClickAreaBounds(
        initialX: Double,
        initialY: Double,
        currentX: Double,
        currentY: Double,
    ): Boolean {
        val clickRectBounds = RectBounds(initialX - 2, initialY - 2, initialX + 2, initialY + 2)
        return clickRectBounds.contains(currentX, currentY)
    }

    /**
     * A click that did not end a drag hides the popup and opens what it tells of (ContentClickHandler).
     * These listeners are removed again in animatedHideElement.
     */
    private fun installPaneBehaviour(content: MovablePopup) {
        // The same registrations the two panes receive, so this popup follows stack drags and
        // reports hover.
        cursorPosX.addListener(content.actualPosXListener)
        cursorPosY.addListener(content.actualPosYListener)
        startCursorX.addListener(content.startDragXListener)
        startCursorY.addListener(content.startDragYListener)
        content.hoverListener = this

        content.properties["HOVERED_EVENT"] = false
        val node = content.listNode.first()
        node.onMouseClicked = ContentClickHandler(this, content, node)
        installMovingBehaviour(node)
        // A change in height moves neighbouring popups through translatePositionStack.
        content.onHeightChanged = { popup, offset -> translatePositionStack(popup, offset) }
    }

    /**
     * Detaches a popup without animation: it is removed from the shared cursor properties and
     * destroyed. Callers take it out of their own lists.
     */
    private fun releasePopup(content: MovablePopup) {
        cursorPosX.removeListener(content.actualPosXListener)
        cursorPosY.removeListener(content.actualPosYListener)
        startCursorX.removeListener(content.startDragXListener)
        startCursorY.removeListener(content.startDragYListener)
        content.destroy()
    }

    private fun clearNotificationIdsList() {
        // keeps only the newer ids, dropping the six oldest
        val mutableList = notificationSet.mapIndexedNotNull { index, s -> if (index > 5) s else null }
        notificationSet = mutableList.toMutableSet()
    }

    private fun createNotifyPane(contentModel: NotificationModel) {
        // Three checks, in order: the ID is not shown or queued, the model differs from the last
        // accepted one, and the ID was not seen before. Because of short-circuiting, add runs only
        // when the first two checks pass, and it records the ID.
        if (!isDuplicateID(contentModel.messageId) && previousMessageModel != contentModel && notificationSet.add(contentModel.messageId)) {
            previousMessageModel = contentModel
            // At 20 stored IDs the six oldest are dropped, leaving 14; a dropped ID can be
            // accepted again.
            if (notificationSet.size >= 20) {
                clearNotificationIdsList()
            }
            val content =
                when (contentModel.chatType) {
                    EntityType.CLIENT_USER, EntityType.CLOUD_CLIENT_USER, EntityType.PROVIDED_SUPPORT_LINE -> messageContentClientFactory.create(contentModel)
                    EntityType.RECEIVED_SUPPORT_LINE, EntityType.CLOUD_RECEIVED_SUPPORT_LINE, EntityType.ADVERTISING_SUPPORT_LINE, EntityType.NOT_CONNECTED_SUPPORT_LINE -> messageContentSupportLineFactory.create(contentModel)
                    EntityType.CONFERENCE -> messageContentGroupFactory.create(contentModel)
                    EntityType.COLLEAGUE, EntityType.BUSINESS_CONTACT, EntityType.CLOUD_COLLEAGUE, EntityType.CLOUD_BUSINESS_CONTACT, EntityType.INDEFINITE -> messageContentP2PFactory.create(contentModel)
                    EntityType.TICKET -> ticketEventContentFactory.create(contentModel as TicketNotificationModel)
                }

            // The popup's own close control uses the animated hide.
            content.setOnClosePanel = {
                animatedHideElement(content)
            }
            installPaneBehaviour(content)
            scheduledShow.add(content)
            startShowAnimation()
        }
    }

    /**
     * Shown directly, without the queue, because it has been in stackMessages since init.
     */
    override fun showUnreadPanel() {
        if (!newMessagesPane.isShowing) {
            newMessagesPane.show(rootStage)
        }
    }

    /**
     * Hiding the unread pane also clears every chat popup, while ticket popups stay.
     */
    override fun hideUnreadPanel() {
        newMessagesPane.hide()
        clearAllChatNotifications()
    }

    override fun updateUnreadPanelInfo(
        messageCount: Int,
        chatCount: Int,
    ) {
        newMessagesPane.updateTitle(messageCount, chatCount)
    }

    /**
     * Queued rather than shown directly so it enters with the stack animation; both checks stop it
     * from being queued twice.
     */
    override fun showTicketPanel() {
        if (!newTicketEventPane.isShowing && !scheduledShow.contains(newTicketEventPane)) {
            scheduledShow.add(newTicketEventPane)
            startShowAnimation()
        }
    }

    override fun hideTicketPanel() {
        animatedHideElement(newTicketEventPane)
        clearAllTicketNotifications()
    }

    override fun updateTicketPanelInfo(ticketsCount: Int) {
        newTicketEventPane.updateTitle(ticketsCount)
    }

    override fun showNotify(contentEntity: NotificationModel) {
        createNotifyPane(contentEntity)
    }

    /**
     * Shown popups of this chat are animated out, possibly after a wait in scheduledHide. Queued
     * ones are destroyed and dropped before they appear.
     */
    override fun clearNotifyFromChat(chatID: String) {
        stackMessages.filter { it is BaseMessageContent && it.contentModel.chatId == chatID }.forEach {
            (it.properties["HIDE_TRANSITION"] as? Transition)?.stopFX()
            animatedHideElement(it)
        }
        scheduledShow.filter { it is BaseMessageContent && it.contentModel.chatId == chatID }.forEach { releasePopup(it) }
        scheduledShow.removeIf { it is BaseMessageContent && it.contentModel.chatId == chatID }
    }

    /**
     * Shown popups are hidden at once and then passed to animatedHideElement, which closes the gap
     * and releases them.
     */
    override fun clearAllNotifications() {
        stackMessages.filterIsInstance<BaseMessageContent>().forEach {
            it.hide()
            (it.properties["HIDE_TRANSITION"] as? Transition)?.stopFX()
            animatedHideElement(it)
        }
        scheduledShow.filter { it is BaseMessageContent }.forEach { releasePopup(it) }
        scheduledShow.removeIf { it is BaseMessageContent }
    }

    override fun clearAllTicketNotifications() {
        stackMessages.filterIsInstance<TicketEventContent>().forEach {
            (it.properties["HIDE_TRANSITION"] as? Transition)?.stopFX()
            animatedHideElement(it)
        }
        scheduledShow.filter { it is TicketEventContent }.forEach { releasePopup(it) }
        scheduledShow.removeIf { it is TicketEventContent }
    }

    /**
     * Ticket popups are excluded explicitly from both the shown and the queued lists.
     */
    override fun clearAllChatNotifications() {
        stackMessages.filterIsInstance<BaseMessageContent>().forEach {
            if (it !is TicketEventContent) {
                (it.properties["HIDE_TRANSITION"] as? Transition)?.stopFX()
                animatedHideElement(it)
            }
        }
        scheduledShow.filter { it is BaseMessageContent && it !is TicketEventContent }.forEach { releasePopup(it) }
        scheduledShow.removeIf { it is BaseMessageContent && it !is TicketEventContent }
    }

    /**
     * Hides and removes only the two panes and unregisters the locale listener; afterwards the
     * unread pane is no longer at index 0 of the stack.
     */
    override fun destroy() {
        newMessagesPane.hide()
        newTicketEventPane.hide()
        stackMessages.remove(newMessagesPane)
        stackMessages.remove(newTicketEventPane)
        localeService.removeLanguageListener(localeListener)
    }

    /**
     * Pauses every hide timer while a popup is under the cursor; ignored unless the drag state is
     * COMPLETE.
     */
    override fun onHoverOn(content: MovablePopup) {
        if (stackMoving != StackMovingStatus.COMPLETE) return
        content.properties["HOVERED_EVENT"] = true
        changeHideAnimationState(AnimationCommand.PAUSE)
    }

    /**
     * Timers resume only after no popup in the stack still carries the hover flag.
     */
    override fun onHoverOff(content: MovablePopup) {
        if (stackMoving != StackMovingStatus.COMPLETE) return
        content.properties["HOVERED_EVENT"] = false
        if (!isHovered()) {
            changeHideAnimationState(AnimationCommand.PLAY)
        }
    }

    /**
     * Only popups in stackMessages count, so a queued or hidden popup never keeps timers paused.
     */
    override fun isHovered(): Boolean {
        return stackMessages.any { it.properties["HOVERED_EVENT"] == true }
    }

    /**
     * Only the unread pane is re-themed here.
     */
    fun onChangeTheme() {
        newMessagesPane.changeTheme()
    }
}
