/*
 * Lays out notification popups as a vertical stack near the bottom-right corner of a screen,
 * animating each one in, timing it out and sliding its neighbours to close gaps. New popups wait
 * in scheduledShow and removals wait in scheduledHide. startShowAnimation and animatedHideElement
 * each play one step, and the onFinished handlers of the two shared SequentialTransitions call
 * startShowAnimation again, so queued work drains one step at a time and nothing new starts while
 * a transition runs or the stack is dragged. stackMessages keeps the shown popups in order: the
 * unread-chat panel first, then chat popups, then the ticket panel and ticket popups. Most popups
 * carry their own auto-hide PauseTransition in their properties map, paused while any popup is
 * hovered or the stack animates. Dragging a popup publishes cursor positions through shared
 * DoubleProperty objects that every popup listens to, so the whole stack moves together.
 */
package com.fenteno.desktop.ui.stages.notification.views.skins

import com.fenteno.desktop.LocaleInstance
import com.fenteno.desktop.base.ui.interfaces.Localizable
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.pauseFX
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.utils.stopFX
import com.fenteno.desktop.data.enums.EntityType
import com.fenteno.desktop.services.locale.LocaleService
import com.fenteno.desktop.base.ui.animator.SoftInterpolator
import com.fenteno.desktop.ui.custom.events.NotifyMovingEvent
import com.fenteno.desktop.ui.custom.events.NotifyNewMessageClickEvent
import com.fenteno.desktop.ui.custom.events.NotifyNewMessagePanelCloseClickEvent
import com.fenteno.desktop.ui.custom.events.NotifyNewTicketMessageClickEvent
import com.fenteno.desktop.ui.custom.events.NotifyNewTicketMessagePanelCloseClickEvent
import com.fenteno.desktop.ui.models.RectBounds
import com.fenteno.desktop.ui.stages.notification.models.NotificationModel
import com.fenteno.desktop.ui.stages.notification.models.TicketNotificationModel
import com.fenteno.desktop.ui.stages.notification.views.NotificationControl
import com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.MovablePopup
import com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.NewMessagePane
import com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.NewTicketEventPane
import com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.contentpanes.BaseMessageContent
import com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.contentpanes.MessageContentClient
import com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.contentpanes.MessageContentGroup
import com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.contentpanes.MessageContentP2P
import com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.contentpanes.MessageContentSupportLine
import com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.contentpanes.TicketEventContent
import com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.contentpanes.listeners.IHoverListener
import com.fenteno.desktop.utils.SoundUtils
import com.fenteno.desktop.utils.getShortClassName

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
 * Carries out the control's show, hide and clear requests on the stack; the control is reached
 * through skinnable and gets click, close and move events fired back to it.
 */
class StackedNotificationSkin(
    control: NotificationControl,
    private val rootStage: Stage,
    private val os: OSContext.OS
) :
    BaseNotificationSkin(control), CoroutineScope, IHoverListener, Localizable {

    /**
     * Makes the skin a CoroutineScope whose coroutines run on Dispatchers.Main.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main
    /**
     * Kept in a field so destroy can remove the same listener instance that init registered; a
     * language change relabels every shown and queued popup.
     */
    private val localeListener: InvalidationListener =
        InvalidationListener { onLocaleChange() }

    /**
     * Popups on screen in vertical order. Index 0 is the unread-chat panel added by
     * createUnreadPanel; isNeedDownDirection treats it as the top of the stack, and the ticket
     * panel falls back to index 1.
     */
    private var stackMessages = ArrayList<MovablePopup>()
    /**
     * Popups waiting to be animated in; each startShowAnimation pass takes only the first one.
     */
    private var scheduledShow = ArrayList<MovablePopup>()
    /**
     * Recently accepted message ids in insertion order, so the oldest can be dropped; a repeated
     * id is rejected even after its popup is gone.
     */
    private var notificationSet = mutableSetOf<String>()

    /**
     * Top-left anchor of the stack, set by initialPosition and refreshed from the unread panel's
     * anchor after a drag or when that panel is hidden.
     */
    private var posX = 0.0
    private var posY = 0.0

    /**
     * Cursor screen position during a drag; every popup adds listeners here, so setting these
     * moves all of them at once.
     */
    private val cursorPosX: DoubleProperty = SimpleDoubleProperty(0.0)
    private val cursorPosY: DoubleProperty = SimpleDoubleProperty(0.0)

    /**
     * Screen position of the press that may start a drag, shared with each popup's drag-start
     * listeners and used to tell a click from a drag.
     */
    private val startCursorX: DoubleProperty = SimpleDoubleProperty(0.0)
    private val startCursorY: DoubleProperty = SimpleDoubleProperty(0.0)

    /**
     * BEGIN after a qualifying press, DRAG once the cursor leaves the click box, and back to
     * COMPLETE only in the click and hidden handlers. While it is not COMPLETE, show steps, hide
     * steps and hover handling are held back.
     */
    private var stackMoving = StackMovingStatus.COMPLETE

    /**
     * Last model accepted by createNotifyPane; an equal model arriving next is ignored.
     */
    private var previousMessageModel = NotificationModel()

    /**
     * Picks the first screen whose visual horizontal range contains posX, otherwise the primary
     * screen, so layout follows the stack after it is dragged to another monitor.
     */
    private val screenShowingStack: Screen
        get() = Screen.getScreens().firstOrNull { it.visualBounds.minX <= posX && posX <= it.visualBounds.maxX }
            ?: Screen.getPrimary()

    /**
     * Assigned in init, so every method that reads these needs init to have finished.
     */
    private lateinit var newMessagesPane: NewMessagePane
    private lateinit var newTicketEventPane: NewTicketEventPane

    /**
     * Popups whose hide was requested while an animation or drag was in progress;
     * startShowAnimation runs these before any pending show.
     */
    private var scheduledHide = ArrayList<MovablePopup>()

    /**
     * One show step at a time; clearing its children on finish lets the next step rebuild it, and
     * calling startShowAnimation keeps the queues draining.
     */
    private val sequentialShowTransition = SequentialTransition().apply {
        onFinished = EventHandler {
            this.children.clear()
            startShowAnimation()
        }
    }

    /**
     * One hide step at a time, reset and chained on finish the same way as the show transition.
     */
    private val hideTransition = SequentialTransition().apply {
        onFinished = EventHandler {
            this.children.clear()
            startShowAnimation()
        }
    }

    /**
     * Order matters: posX and posY must be computed before the panels are positioned from them,
     * and the stage is shown before any popup is shown on it.
     */
    init {
        initialPosition()
        locale.addLanguageListener(localeListener)

        rootStage.show()
        createUnreadPanel()
        createTicketsUnreadPanel()
    }

    /**
     * Builds the unread-chat panel, wires it to the shared drag properties and hover tracking, and
     * puts it at index 0 of stackMessages.
     */
    private fun createUnreadPanel() {
        val pane = NewMessagePane()
        pane.setPosition(posX, posY)
        cursorPosX.addListener(pane.actualPosXListener)
        cursorPosY.addListener(pane.actualPosYListener)

        startCursorX.addListener(pane.startDragXListener)
        startCursorY.addListener(pane.startDragYListener)

        pane.setHoverListener(this)
        // Every popup starts unhovered, so isHovered finds a Boolean flag on each one.
        pane.properties["HOVERED_EVENT"] = false

        pane.setOnCloseButtonClick = {
            LogUtils.info(getShortClassName(this::class.java), "On unread panel close")

            (skinnable as NotificationControl).fireEvent(NotifyNewMessagePanelCloseClickEvent())

        }

        // A click that ends a drag is not forwarded as a panel click; either way the drag state is
        // reset and the queues resume, since they were held during the drag.
        pane.setOnMessagePanelClicked = {
            if (stackMoving != StackMovingStatus.DRAG) {
                LogUtils.info(getShortClassName(this::class.java), "On message panel click")

                (skinnable as NotificationControl).fireEvent(NotifyNewMessageClickEvent())
            }
            stackMoving = StackMovingStatus.COMPLETE
            startShowAnimation()
        }

        // Hiding the panel clears its hover flag so timers can resume, and saves its anchor as the
        // stack position for later layout.
        pane.setOnHidden {
            stackMoving = StackMovingStatus.COMPLETE
            onHoverOff(pane)
            posX = newMessagesPane.anchorX
            posY = newMessagesPane.anchorY
        }

        newMessagesPane = pane
        stackMessages.add(newMessagesPane)

        // Only the panel's first node starts drags.
        installMovingBehaviour(newMessagesPane.listNode.first())
    }

    /**
     * Builds the ticket panel like the unread panel but leaves it out of stackMessages;
     * showTicketPanel queues it so it animates into place.
     */
    private fun createTicketsUnreadPanel() {
        val pane = NewTicketEventPane()
        // One panel height (30) plus the 4-pixel gap below the stack anchor.
        pane.setPosition(posX, posY + 30.0 + 4.0)

        cursorPosX.addListener(pane.actualPosXListener)
        cursorPosY.addListener(pane.actualPosYListener)

        startCursorX.addListener(pane.startDragXListener)
        startCursorY.addListener(pane.startDragYListener)

        pane.setHoverListener(this)
        pane.properties["HOVERED_EVENT"] = false

        pane.setOnCloseButtonClick = {
            LogUtils.info(getShortClassName(this::class.java), "On tickets unread panel close")

            (skinnable as NotificationControl).fireEvent(NotifyNewTicketMessagePanelCloseClickEvent())

        }

        pane.setOnMessagePanelClicked = {
            if (stackMoving != StackMovingStatus.DRAG) {
                LogUtils.info(getShortClassName(this::class.java), "On tickets events panel click")

                (skinnable as NotificationControl).fireEvent(NotifyNewTicketMessageClickEvent())
            }

            stackMoving = StackMovingStatus.COMPLETE
            startShowAnimation()
        }

        // Unlike the unread panel, hiding this one leaves posX and posY unchanged.
        pane.setOnHidden {
            stackMoving = StackMovingStatus.COMPLETE
            onHoverOff(pane)
        }

        newTicketEventPane = pane

        installMovingBehaviour(newTicketEventPane.listNode.first())
    }

    /**
     * Clears all popups without animation and moves the unread panel back to the default corner of
     * the current screen.
     */
    override fun resetUI() {
        newMessagesPane.hide()
        // Running the close callback fires the close event to the control, as if the user had
        // closed the panel.
        newMessagesPane.setOnCloseButtonClick?.invoke()
        // Timers are paused during teardown and resumed at the end for whatever remains in the
        // stack.
        changeHideAnimationState(AnimationCommand.PAUSE)

        // filterIsInstance returns a new list, so removing from stackMessages inside the loop does
        // not disturb iteration; each popup is detached from the drag properties, destroyed and
        // dropped without a fade.
        stackMessages.filterIsInstance<BaseMessageContent>().forEach {
            it.hide()
            (it.properties["HIDE_TRANSITION"] as? Transition)?.stopFX()

            cursorPosX.removeListener(it.actualPosXListener)
            cursorPosY.removeListener(it.actualPosYListener)
            startCursorX.removeListener(it.startDragXListener)
            startCursorY.removeListener(it.startDragYListener)
            it.destroy()
            it.properties["HIDE_TRANSITION"] = null

            stackMessages.remove(it)
        }

        // Queued popups are discarded without being shown.
        scheduledShow.clear()

        stackMessages.filterIsInstance<BaseMessageContent>().forEach {
            it.hide()
            (it.properties["HIDE_TRANSITION"] as? Transition)?.stopFX()

            animatedHideElement(it)
        }

        initialPosition()
        newMessagesPane.setPosition(posX, posY)

        changeHideAnimationState(AnimationCommand.PLAY)
    }

    /**
     * Puts the anchor 13 pixels from the right edge for a 311-wide popup and 10 pixels above the
     * bottom for a 30-high panel; on Windows, when the visual height reaches the full screen
     * bottom, 40 more pixels are reserved. Example: a 1920x1080 screen whose visual bounds cover
     * all of it gives posX = 1920 - 324 = 1596 and posY = 0 + 1040 - 40 = 1000.
     */
    private fun initialPosition() {
        val stackScreen = screenShowingStack
        val fullHeightStack = if (stackScreen.visualBounds.height == stackScreen.bounds.maxY && os == OSContext.OS.WINDOWS) {
            stackScreen.visualBounds.height - 40
        }else {
            stackScreen.visualBounds.height
        }

        posX = stackScreen.visualBounds.maxX - 13 - 311
        posY = stackScreen.visualBounds.minY + fullHeightStack - 10 - 30
    }

    /**
     * Reapplies labels to shown and queued popups; runs through localeListener on a language
     * change.
     */
    fun onLocaleChange() {
        stackMessages.forEach {
            it.setupLabels()
        }
        scheduledShow.forEach { it.setupLabels() }
    }

    /**
     * Enforces the size limit of more than 5 popups, or 6 while the ticket panel is shown,
     * counting the panels. Example: unread panel plus five chat popups is 6 > 5, so the oldest
     * popup that is not a panel is hidden, and true makes startShowAnimation stop until the hide
     * finishes and calls it again.
     */
    private fun checkNeedHideFirstContent(): Boolean {
        val isTicketPaneShow = stackMessages.contains(newTicketEventPane)
        val countNotify = if (isTicketPaneShow) 6 else 5
        if (stackMessages.size > countNotify) {
            val popup = stackMessages.firstOrNull { !(it is NewMessagePane) && !(it is NewTicketEventPane) }

            return if (popup != null) {
                animatedHideElement(popup)
                true
            } else {
                false
            }
        }
        return false
    }

    /**
     * Decides whether the stack grows downward: without toHide, true when the top popup's anchorY
     * is at most 164 (40 + 4 + 40 + 80). Example: anchorY 100 gives true, anchorY 500 gives false.
     */
    private fun isNeedDownDirection(toHide: Boolean = false): Boolean {
        val addedNewHeight = 40 + 4 + 40 + 80

        // Total stack height with a 4-pixel gap between neighbours but none after the last.
        var actualHeight = 0.0
        stackMessages.forEach {
            actualHeight += it.contentHeight + if (stackMessages.indexOf(it) != stackMessages.lastIndex) 4.0 else 0.0
        }
        // True when the stack, measured from its top popup, runs past the bottom of the visible
        // screen area.
        val outOfBounds = stackMessages[0].anchorY + actualHeight > screenShowingStack.visualBounds.maxY

        // For a hide, overflow at the bottom also selects down, but never while the top popup sits
        // at or above y = 0.
        return if (toHide) {
            (outOfBounds || stackMessages[0].anchorY <= addedNewHeight) && stackMessages[0].anchorY > 0
        } else stackMessages[0].anchorY <= addedNewHeight
    }

    /**
     * Plays one show step for the first queued popup: slides the right group of popups to make
     * room, places the new one, fades it in, inserts it into stackMessages and starts its
     * 10-second timer. Does nothing while either transition runs or a drag is in progress; the
     * finish handlers call it again later.
     */
    internal fun startShowAnimation() {
        if (sequentialShowTransition.status != Animation.Status.RUNNING && hideTransition.status != Animation.Status.RUNNING
            && stackMoving == StackMovingStatus.COMPLETE
        ) {
            // Pending hides come first, one per pass; the hide's finish calls back here.
            if (scheduledHide.size > 0) {
                animatedHideElement(scheduledHide[0])
                return
            }

            val messageContent = scheduledShow.firstOrNull() ?: return

            val isNeedHideFirstPanel = checkNeedHideFirstContent()
            if (isNeedHideFirstPanel) {
                return
            }

            // Timers of shown popups stop while the stack moves and resume when the fade-in ends,
            // unless a popup is hovered.
            changeHideAnimationState(AnimationCommand.PAUSE, messageContent)

            sequentialShowTransition.children.clear()

            val isTicketContent = messageContent is TicketEventContent
            // Space to clear: 30 for the ticket panel, 84 for any other popup, plus a 4-pixel gap
            // added where it is used.
            val messageContentHeight = if (messageContent is NewTicketEventPane) 30.0 else 84.0

            // Upward growth: existing popups slide up by the new height plus the gap and the new
            // popup takes the freed slot at the bottom of its group.
            if (!isNeedDownDirection()) {
                // A ticket popup lifts the whole stack; a chat popup lifts only the non-ticket
                // popups, so ticket items below stay where they are.
                val stackSublist =
                    if (isTicketContent) {
                        stackMessages
                    } else stackMessages.filter {
                        !(it is NewTicketEventPane) && !(it is TicketEventContent)
                    }

                sequentialShowTransition.children.add(
                    ParallelTransition().apply {
                        stackSublist.forEach { popup ->
                            children.add(Timeline().apply {
                                keyFrames.setAll(
                                    KeyFrame(
                                        Duration(200.0),
                                        KeyValue(
                                            popup.layoutYProperty,
                                            popup.anchorY - messageContentHeight - 4,
                                            SoftInterpolator.EASE
                                        )
                                    )
                                )
                            }
                            )
                        }
                        // Places the new popup just under the last popup of its own group after
                        // that popup has moved. Example: the last chat popup at y = 500 with
                        // height 84 rises to 412, so the new one is set to 412 + 84 + 4 = 500, the
                        // slot it left.
                        onFinished = EventHandler {
                            messageContent.anchorX = newMessagesPane.anchorX

                            // An empty stack places the popup at posY.
                            messageContent.layoutYProperty.set(
                                if (stackMessages.isEmpty()) posY else {
                                    val filtered = if (isTicketContent) stackMessages.filter {
                                        it is NewTicketEventPane || it is TicketEventContent
                                    } else stackMessages.filter {
                                        !(it is NewTicketEventPane) && !(it is TicketEventContent)
                                    }
                                    // With no popup of the same group, the last popup of the whole
                                    // stack is the reference.
                                    val last = if (filtered.isEmpty()) stackMessages.last() else filtered.last()
                                    last.layoutYProperty.get() + last.contentHeight + 4
                                }
                            )
                        }
                    }
                )
            } else {
                // Downward growth: the new popup goes under the stack instead; a ticket popup is
                // placed below every shown popup without moving anything.
                sequentialShowTransition.children.add(
                    if (isTicketContent) {
                        PauseTransition(Duration(0.0)).apply {
                            onFinished = EventHandler {
                                // Sum of each popup's height plus a 4-pixel gap, measured from the
                                // unread panel's anchor, so the new popup lands below the last
                                // one.
                                var totalHeightVisibleContent = 0.0
                                stackMessages.forEach {
                                    totalHeightVisibleContent += it.contentHeight + 4.0
                                }

                                (messageContent as TicketEventContent).anchorX = newMessagesPane.anchorX
                                messageContent.layoutYProperty.set(newMessagesPane.anchorY + totalHeightVisibleContent)
                            }
                        }
                    } else ParallelTransition().apply {
                        // A chat popup pushes the ticket group down by its height plus the gap and
                        // then goes under the last non-ticket popup.
                        stackMessages.filter {
                            it is NewTicketEventPane || it is TicketEventContent
                        }.forEach { popup ->
                            children.add(Timeline().apply {
                                keyFrames.setAll(
                                    KeyFrame(
                                        Duration(200.0),
                                        KeyValue(
                                            popup.layoutYProperty,
                                            popup.anchorY + messageContentHeight + 4.0,
                                            SoftInterpolator.EASE
                                        )
                                    )
                                )
                            })
                        }
                        onFinished = EventHandler {
                            // Height of the unread panel and chat popups with their gaps; the
                            // ticket group has just moved below this point.
                            var totalHeightVisibleContent = 0.0
                            stackMessages.filter {
                                !(it is NewTicketEventPane) && !(it is TicketEventContent)
                            }.forEach {
                                totalHeightVisibleContent += it.contentHeight + 4.0
                            }
                            messageContent.anchorX = newMessagesPane.anchorX
                            messageContent.layoutYProperty.set(newMessagesPane.anchorY + totalHeightVisibleContent)
                        }
                    })
            }

            // Last phase of every show step: the popup is shown on rootStage at time 0 and faded
            // to full opacity over 200 ms.
            sequentialShowTransition.children.add(
                Timeline().apply {
                    keyFrames.setAll(
                        KeyFrame(
                            Duration(0.0),
                            {
                                messageContent.show(rootStage)
                            }
                        ),
                        KeyFrame(
                            Duration(200.0),
                            KeyValue(messageContent.opacityProperty(), 1.0, SoftInterpolator.EASE)
                        )
                    )

                    // Inserts the popup so stackMessages keeps the order unread panel, chat
                    // popups, ticket panel, ticket popups: ticket popups go at the end, the ticket
                    // panel right after the last popup outside the ticket group or at index 1 when
                    // none is found, and chat popups before the first ticket item or at the end.
                    onFinished = EventHandler {
                        // Skipped when the popup is already in the stack, so it is never added
                        // twice.
                        if (!stackMessages.contains(messageContent)) {
                            if (messageContent !is TicketEventContent) {
                                if (messageContent is NewTicketEventPane) {
                                    val lastMessageContent = stackMessages.lastOrNull {
                                        !(it is NewTicketEventPane) && !(it is TicketEventContent)
                                    }

                                    if (lastMessageContent == null) {
                                        stackMessages.add(1, messageContent)
                                    } else {
                                        stackMessages.add(stackMessages.indexOf(lastMessageContent) + 1, messageContent)
                                    }
                                } else {
                                    val firstTicketEvent = stackMessages.firstOrNull {
                                        it is TicketEventContent || it is NewTicketEventPane
                                    }

                                    if (firstTicketEvent == null) {
                                        stackMessages.add(messageContent)
                                    } else {
                                        stackMessages.add(
                                            stackMessages.indexOf(firstTicketEvent),
                                            messageContent
                                        )
                                    }
                                }
                            } else stackMessages.add(messageContent)
                        }

                        // Timers resume only when no popup is hovered.
                        if (!isHovered) {
                            changeHideAnimationState(AnimationCommand.PLAY, messageContent)
                        }
                    }
                }
            )

            // Dequeued as soon as the step is built, so the next pass takes the following popup.
            scheduledShow.remove(messageContent)
            sequentialShowTransition.playFX()
            // No sound for the ticket panel or when the control turns sound off.
            if ((skinnable as NotificationControl).needSoundPlay && messageContent !is NewTicketEventPane) {
                SoundUtils.notifySound(SoundUtils.SoundTrack.NEW_MESSAGE.file)
            }

            // Every popup except the ticket panel gets a 10-second timer that starts the animated
            // hide; it lives in the properties map so pause, resume and teardown code can reach
            // it. It starts at once only when nothing is hovered; otherwise it waits for a later
            // resume of the timers.
            if (messageContent !is NewTicketEventPane) {
                messageContent.properties["HIDE_TRANSITION"] = PauseTransition(Duration(10000.0)).apply {
                    onFinished = EventHandler { animatedHideElement(messageContent) }
                    if (!isHovered) {
                        playFX()
                    }
                }
            }
        }
    }

    /**
     * Plays one hide step: fades the popup out over 200 ms, cleans it up, then slides its
     * neighbours over the freed space in 100 ms. If a transition is not stopped or a drag is
     * active, the popup is queued in scheduledHide instead.
     */
    internal fun animatedHideElement(content: MovablePopup) {
        if (hideTransition.status == Animation.Status.STOPPED && sequentialShowTransition.status == Animation.Status.STOPPED && stackMoving == StackMovingStatus.COMPLETE) {
            val index = stackMessages.indexOf(content)
            // A popup no longer in the stack, such as one already hidden, is dropped from the
            // queue and the show loop continues.
            if (index < 0) {
                scheduledHide.remove(content)
                startShowAnimation()
                return
            }
            val parallelTransition = ParallelTransition()
            changeHideAnimationState(AnimationCommand.PAUSE, content)

            // Down direction moves the popups from the hidden one to the end up by its height plus
            // the gap; otherwise the popups above it move down by that amount, so the top or
            // bottom edge of the stack stays fixed.
            val isDownDirection = isNeedDownDirection(true)

            val sublist = if (isDownDirection) {
                stackMessages.subList(stackMessages.indexOf(content), stackMessages.size)
            } else {
                stackMessages.subList(0, stackMessages.indexOf(content))
            }

            sublist.forEach { popup ->
                if ((!isDownDirection && ((!(content is TicketEventContent) && !(popup is NewTicketEventPane)) || content is TicketEventContent)) || isDownDirection) {
                    parallelTransition.children.add(Timeline().apply {
                        keyFrames.setAll(
                            KeyFrame(
                                Duration(100.0),
                                KeyValue(
                                    popup.layoutYProperty,
                                    if (isDownDirection) popup.layoutYProperty.get() - (content.contentHeight + 4)
                                    else popup.layoutYProperty.get() + content.contentHeight + 4,
                                    SoftInterpolator.EASE
                                )
                            )
                        )
                    })
                }
            }

            // The fade runs first and the shift second, because the transition is sequential.
            hideTransition.children.clear()
            hideTransition.children.addAll(
                Timeline().apply {
                    keyFrames.setAll(
                        KeyFrame(
                            Duration(200.0),
                            {
                                // Cleanup runs at the end of the fade. Ordinary popups are
                                // detached from the drag properties, destroyed and lose their
                                // timer; the ticket panel is only taken out of the stack, keeping
                                // its listeners for the next time it is queued.
                                if (content !is NewTicketEventPane) {
                                    cursorPosX.removeListener(content.actualPosXListener)
                                    cursorPosY.removeListener(content.actualPosYListener)

                                    startCursorX.removeListener(content.startDragXListener)
                                    startCursorY.removeListener(content.startDragYListener)

                                    content.destroy()
                                    (content.properties["HIDE_TRANSITION"] as Transition?)?.stopFX()
                                    content.properties["HIDE_TRANSITION"] = null

                                    stackMessages.remove(content)
                                    scheduledHide.remove(content)

                                    // Remaining timers resume unless a popup is hovered.
                                    if (!isHovered) {
                                        changeHideAnimationState(AnimationCommand.PLAY, content)
                                    }
                                } else {
                                    stackMessages.remove(content)
                                }
                                content.hide()
                            },
                            KeyValue(content.opacityProperty(), 0.0, SoftInterpolator.EASE)
                        )
                    )
                },
                parallelTransition
            )

            hideTransition.playFX()
        } else scheduledHide.add(content)
    }

    /**
     * Pauses or resumes the auto-hide timers of shown popups, skipping exclude; popups without a
     * timer key are left alone.
     */
    private fun changeHideAnimationState(state: AnimationCommand, exclude: MovablePopup? = null) {
        val filtered = stackMessages.filter { it.properties.containsKey("HIDE_TRANSITION") && it != exclude }
        filtered.forEach {
            when (state) {
                AnimationCommand.PAUSE -> (it.properties["HIDE_TRANSITION"] as PauseTransition).pauseFX()
                AnimationCommand.PLAY -> (it.properties["HIDE_TRANSITION"] as PauseTransition).playFX()
            }
        }
    }

    /**
     * Moves neighbours after a popup's height changes by offset. Downward, a ticket popup moves
     * the ticket popups after it, and any other popup moves everything except the non-ticket
     * popups up to and including itself. Upward, a ticket popup moves all but the ticket popups
     * after it, and any other popup moves the non-ticket popups up to and including itself. Down
     * subtracts offset, up adds it, over 100 ms.
     */
    private fun translatePositionStack(popup: MovablePopup, offset: Double) {
        val parallelTransition = ParallelTransition()

        val popupIsTicket = popup is TicketEventContent
        val filtered: List<MovablePopup> = if (popupIsTicket) {
            stackMessages.filter { it is TicketEventContent }
        } else stackMessages.filter { !(it is NewTicketEventPane) && !(it is TicketEventContent) }

        val sublist: Collection<MovablePopup> = if (isNeedDownDirection()) {
            if (popupIsTicket) {
                filtered.subList(filtered.indexOf(popup) + 1, filtered.size)
            } else stackMessages.subtract(filtered.subList(0, filtered.indexOf(popup) + 1).toSet())
        } else {
            if (popupIsTicket) stackMessages.subtract(
                filtered.subList(filtered.indexOf(popup) + 1, filtered.size).toSet()
            ) else filtered.subList(0, filtered.indexOf(popup) + 1)
        }

        sublist.forEach { content ->
            parallelTransition.children.add(Timeline().apply {
                keyFrames.setAll(
                    KeyFrame(
                        Duration(100.0),
                        KeyValue(
                            content.layoutYProperty,
                            if (isNeedDownDirection()) content.layoutYProperty.get() - offset
                            else content.layoutYProperty.get() + offset,
                            Interpolator.LINEAR
                        )
                    )
                )
            })
        }

        parallelTransition.playFX()
    }

    /**
     * An id counts as a duplicate when a shown or queued popup already carries it.
     */
    private fun isDuplicateID(id: String): Boolean {
        return (stackMessages + scheduledShow).any { it.contentID == id }
    }

    /**
     * Turns presses and drags on a node into stack moves; all three handlers do nothing while a
     * show or hide transition runs.
     */
    private fun installMovingBehaviour(content: Node) {
        content.onMousePressed = EventHandler { event ->
            event.consume()

            if (sequentialShowTransition.status != Animation.Status.RUNNING && hideTransition.status != Animation.Status.RUNNING) {
                // Only a plain single primary press, with no modifier or other button held, can
                // start a drag.
                if (event.isPrimaryButtonDown &&
                    !event.isShiftDown &&
                    !event.isControlDown &&
                    !event.isAltDown &&
                    !event.isMetaDown &&
                    !event.isSecondaryButtonDown &&
                    !event.isMiddleButtonDown &&
                    event.clickCount == 1
                ) {
                    stackMoving = StackMovingStatus.BEGIN

                    startCursorX.set(event.screenX)
                    startCursorY.set(event.screenY)
                }
            }
        }

        content.onMouseDragged = EventHandler { event ->
            event.consume()

            if (sequentialShowTransition.status != Animation.Status.RUNNING && hideTransition.status != Animation.Status.RUNNING) {
                // Movement within the small box around the press point still counts as a click.
                val inClickArea = cursorInClickAreaBounds(
                    startCursorX.get(),
                    startCursorY.get(),
                    event.screenX,
                    event.screenY
                )
                // Needs an earlier qualifying press (state not COMPLETE); setting the cursor
                // properties makes every popup follow.
                if (!inClickArea && event.isPrimaryButtonDown &&
                    !event.isShiftDown &&
                    !event.isControlDown &&
                    !event.isAltDown &&
                    !event.isMetaDown &&
                    !event.isSecondaryButtonDown &&
                    !event.isMiddleButtonDown &&
                    stackMoving != StackMovingStatus.COMPLETE
                ) {
                    stackMoving = StackMovingStatus.DRAG

                    cursorPosX.set(event.screenX)
                    cursorPosY.set(event.screenY)
                }
            }
        }

        // The release leaves the state at DRAG; the click and hidden handlers set it back to
        // COMPLETE.
        content.onMouseReleased = EventHandler { event ->
            if (sequentialShowTransition.status != Animation.Status.RUNNING && hideTransition.status != Animation.Status.RUNNING) {
                if (event.button == MouseButton.PRIMARY && stackMoving == StackMovingStatus.DRAG) {
                    event.consume()
                    // The unread panel's anchor becomes the stack position and is reported to the
                    // control in NotifyMovingEvent.
                    posX = newMessagesPane.anchorX
                    posY = newMessagesPane.anchorY
                    (skinnable as NotificationControl).fireEvent(
                        NotifyMovingEvent(posX, posY)
                    )
                }
            }
        }
    }

    /**
     * Tests whether the cursor is still within 2 pixels of the press point on each axis. Example:
     * a press at (100, 100) with the cursor at (101, 102) is still a click; at (105, 100) it is a
     * drag.
     */
    private fun cursorInClickAreaBounds(initialX: Double, initialY: Double, currentX: Double, currentY: Double) :Boolean {
        val clickRectBounds = RectBounds(initialX - 2, initialY - 2, initialX + 2, initialY + 2)
        return clickRectBounds.contains(currentX, currentY)
    }

    /**
     * Wires a new popup into the stack: shared drag properties, hover tracking, click handling on
     * its first node, and moving neighbours when its height changes.
     */
    private fun installPaneBehaviour(content: MovablePopup) {
        cursorPosX.addListener(content.actualPosXListener)
        cursorPosY.addListener(content.actualPosYListener)

        startCursorX.addListener(content.startDragXListener)
        startCursorY.addListener(content.startDragYListener)

        content.setHoverListener(this)
        content.properties["HOVERED_EVENT"] = false

        val node = content.listNode.first()
        // A click ends any drag state and resumes queued shows and hides.
        node.onMouseClicked = EventHandler {
            stackMoving = StackMovingStatus.COMPLETE
            startShowAnimation()
        }

        installMovingBehaviour(node)

        content.setOnHeightChanged { popup, offset ->
            translatePositionStack(popup, offset)
        }
    }

    // Keeps only the newer ids, dropping the six oldest ones
    private fun clearNotificationIdsList() {
        // mutableSetOf keeps insertion order, so index order here is arrival order.
        notificationSet = notificationSet.filterIndexed { index, _ -> index > 5 }.toMutableSet()
    }

    /**
     * Builds and queues a popup only after three filters: no shown or queued popup with the same
     * id, not equal to the last accepted model, and an id not among the recent ones, since add
     * returns false for an id already present.
     */
    private fun createNotifyPane(contentModel: NotificationModel) {
        if (!isDuplicateID(contentModel.messageId) && previousMessageModel != contentModel && notificationSet.add(contentModel.messageId)) {
            previousMessageModel = contentModel

            // Once the recent-id set reaches 20 entries it is cut back to 14.
            if (notificationSet.size >= 20) {
                clearNotificationIdsList()
            }

            // The chat type picks the content class; the ticket case requires the model to be a
            // TicketNotificationModel.
            val content: BaseMessageContent = when (contentModel.chatType) {
                EntityType.CLIENT_USER, EntityType.CLOUD_CLIENT_USER, EntityType.PROVIDED_SUPPORT_LINE ->
                    MessageContentClient(contentModel)
                EntityType.RECEIVED_SUPPORT_LINE, EntityType.CLOUD_RECEIVED_SUPPORT_LINE, EntityType.ADVERTISING_SUPPORT_LINE, EntityType.NOT_CONNECTED_SUPPORT_LINE ->
                    MessageContentSupportLine(contentModel)

                EntityType.CONFERENCE -> {
                    MessageContentGroup(contentModel)
                }
                EntityType.COLLEAGUE, EntityType.BUSINESS_CONTACT, EntityType.CLOUD_COLLEAGUE, EntityType.CLOUD_BUSINESS_CONTACT, EntityType.INDEFINITE -> {
                    MessageContentP2P(contentModel)
                }

                EntityType.TICKET -> TicketEventContent(contentModel as TicketNotificationModel)
            }

            // Closing the popup runs the animated hide, which queues it if an animation is busy.
            content.setOnClosePanel = {
                animatedHideElement(content)
            }

            installPaneBehaviour(content)
            scheduledShow.add(content)
            startShowAnimation()
        }
    }

    /**
     * Shows the unread panel directly, outside the animated queue; it was added at index 0 of
     * stackMessages on creation.
     */
    override fun showUnreadPanel() {
        if (!newMessagesPane.isShowing) {
            newMessagesPane.show(rootStage)
        }
    }

    /**
     * Hiding the unread panel also clears all chat popups, leaving ticket popups.
     */
    override fun hideUnreadPanel() {
        newMessagesPane.hide()
        clearAllChatNotifications()
    }

    override fun updateUnreadPanelInfo(messageCount: Int, chatCount: Int) {
        newMessagesPane.updateTitle(messageCount, chatCount)
    }

    /**
     * The ticket panel goes through the queue so the stack makes room for it like any popup.
     */
    override fun showTicketPanel() {
        if (!newTicketEventPane.isShowing) {
            scheduledShow.add(newTicketEventPane)
            startShowAnimation()
        }
    }

    /**
     * Removes the ticket panel with the animated hide and clears ticket popups with it.
     */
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
     * Each timer is stopped before the hide so it cannot request a second hide later; queued
     * popups of the chat are dropped before they show.
     */
    override fun clearNotifyFromChat(chatID: String) {
        val toHide =
            stackMessages.filter { it is BaseMessageContent && it.contentModel.chatId == chatID }

        toHide.forEach {
            (it.properties["HIDE_TRANSITION"] as? Transition)?.stopFX()
            animatedHideElement(it)
        }

        scheduledShow.removeIf { it is BaseMessageContent && it.contentModel.chatId == chatID }
    }

    /**
     * Also covers ticket popups, since TicketEventContent is a BaseMessageContent here; each popup
     * disappears at once and the animated hide then closes the gap and cleans up.
     */
    override fun clearAllNotifications() {
        stackMessages.filterIsInstance<BaseMessageContent>().forEach {
            it.hide()
            (it.properties["HIDE_TRANSITION"] as? Transition)?.stopFX()

            animatedHideElement(it)
        }

        scheduledShow.removeIf { it is BaseMessageContent }
    }

    override fun clearAllTicketNotifications() {
        stackMessages.filterIsInstance<TicketEventContent>().forEach {
            (it.properties["HIDE_TRANSITION"] as? Transition)?.stopFX()

            animatedHideElement(it)
        }

        scheduledShow.removeIf { it is TicketEventContent }
    }

    /**
     * Same as clearing all, but ticket popups stay.
     */
    override fun clearAllChatNotifications() {
        stackMessages.filterIsInstance<BaseMessageContent>().forEach {
            if (it !is TicketEventContent) {
                (it.properties["HIDE_TRANSITION"] as? Transition)?.stopFX()

                animatedHideElement(it)
            }
        }

        scheduledShow.removeIf { it is BaseMessageContent && it !is TicketEventContent }
    }

    /**
     * Takes the unread panel out of the stack and stops listening for language changes; other
     * popups are not touched.
     */
    override fun destroy() {
        newMessagesPane.hide()
        stackMessages.remove(newMessagesPane)
        locale.removeLanguageListener(localeListener)
    }

    /**
     * Hover changes are ignored during a drag; hovering any popup pauses every timer.
     */
    override fun onHoverOn(content: MovablePopup) {
        if (stackMoving != StackMovingStatus.COMPLETE) return
        content.properties["HOVERED_EVENT"] = true
        changeHideAnimationState(AnimationCommand.PAUSE)
    }

    /**
     * Timers resume only after the last hovered popup loses hover.
     */
    override fun onHoverOff(content: MovablePopup) {
        if (stackMoving != StackMovingStatus.COMPLETE) return
        content.properties["HOVERED_EVENT"] = false
        if (!isHovered) {
            changeHideAnimationState(AnimationCommand.PLAY)
        }
    }

    override val locale: LocaleService
        get() = LocaleInstance.localeService

    /**
     * True when any shown popup has its hover flag set.
     */
    override val isHovered: Boolean
        get() = stackMessages.any { it.properties["HOVERED_EVENT"] == true }

    /**
     * Only the unread panel receives the theme change.
     */
    fun onChangeTheme() {
        newMessagesPane.changeTheme()
    }

    /**
     * Drag state of the stack, held in stackMoving.
     */
    enum class StackMovingStatus {
        BEGIN,
        DRAG,
        COMPLETE
    }

    /**
     * Commands for changeHideAnimationState.
     */
    enum class AnimationCommand {
        PLAY,
        PAUSE
    }
}
