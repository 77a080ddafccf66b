package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.base.ui.utils.delayOnMain
import com.fenteno.desktop.base.ui.utils.stopFX
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.enums.ScrollDirection
import com.fenteno.desktop.logger.ILogService
import javafx.animation.Animation
import javafx.animation.Timeline
import javafx.collections.ObservableList
import javafx.scene.layout.Region
import kotlinx.coroutines.CoroutineScope
import org.fxmisc.flowlessconnect.VirtualFlow
import kotlin.coroutines.CoroutineContext

class FlowlessView(private val logService: ILogService) : CoroutineScope {

    override lateinit var coroutineContext: CoroutineContext
    private var scrollToCenterAnimation: Timeline? = null
    private var animationScrollDirection = ScrollDirection.UP
    private var newestMessageInChatId: String? = null
    internal lateinit var flowlessView: VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>
    private lateinit var messages: ObservableList<BaseMessageModel>
    private var stopScroll = false

    // Scrolls the feed to the message with the given id, centers it and plays the search highlight.
    suspend fun showFoundResult(messageId: String, doAfterScroll: (suspend () -> Unit)? = null) {
        try {
            // Returns without scrolling or invoking doAfterScroll when the id is not in the list.
            val newestMessage = messages.firstOrNull { it.id == messageId } ?: return
            stopScroll = false

            // Stops a running centering animation so the new scroll does not compete with it.
            if (scrollToCenterAnimation?.status == Animation.Status.RUNNING) {
                scrollToCenterAnimation?.stopFX()
                scrollToCenterAnimation = null
            }

            val messageIndex = messages.indexOf(newestMessage)
            // Jumps the flow so the target has a cell. layout() must run right after, so getCell
            // and the scene bounds below see the new position.
            if (flowlessView.visibleCells().none { it.item.id == newestMessage.id }) {
                if (messageIndex <= flowlessView.firstVisibleIndex) {
                    flowlessView.showAsFirst(messageIndex)
                    flowlessView.layout()
                } else if (messageIndex >= flowlessView.lastVisibleIndex) {
                    flowlessView.showAsLast(messageIndex)
                    flowlessView.layout()
                }
            }

            val viewPort = flowlessView.localToScene(flowlessView.boundsInLocal)
            val formerlyNode = (flowlessView.getCell(messages.indexOf(newestMessage)).node as Region)

            val formerlyNodeBounds = formerlyNode.localToScene(formerlyNode.boundsInLocal)

            val positionCenterOfView = viewPort.minY + viewPort.height / 2

            val isMessageHigh = formerlyNodeBounds.height > viewPort.height

            // A message taller than the view is aligned by its top edge, otherwise by its center
            val isMessageAligned = if (isMessageHigh)
                // The 5 px tolerance applies on both sides. For example, a viewport with minY 100
                // and height 400 has its center at 300, so a message centered at 297 already
                // counts as aligned and is not scrolled.
                formerlyNodeBounds.minY in (viewPort.minY - 5)..(viewPort.minY + 5)
            else (formerlyNodeBounds.minY + formerlyNodeBounds.height / 2) in (positionCenterOfView - 5)..(positionCenterOfView + 5)

            if (isMessageAligned) {
                playSearchAnimation(messageIndex)
                doAfterScroll?.invoke()
                return
            }

            if (isMessageHigh) {
                val messageCell = flowlessView.visibleCells().firstOrNull { it.item.id == newestMessage.id }
                if (messageCell != null) {
                    val messageBounds = messageCell.node.localToScene(messageCell.node.boundsInLocal)
                    when {
                        // This `when` has no else branch, so a tall cell that is neither first nor
                        // last keeps the previous direction.
                        flowlessView.visibleCells().size == 1 && flowlessView.visibleCells().firstOrNull()?.item?.id == messageId -> {
                            animationScrollDirection = ScrollDirection.DOWN
                        }
                        flowlessView.visibleCells().firstOrNull()?.item?.id == messageId -> {
                            animationScrollDirection = ScrollDirection.UP
                        }
                        flowlessView.visibleCells().lastOrNull()?.item?.id == messageId -> {
                            animationScrollDirection = ScrollDirection.DOWN
                        }
                    }

                    // A tall message is scrolled so that its top edge lands on the viewport top.
                    playScrollToCenterAnimation(
                        startY = messageBounds.minY,
                        endY = viewPort.minY
                    ) {
                        forceShowAsLastMessage(messageId, messageIndex)
                        clearAllBackgroundSelection()
                        playSearchAnimation(messageIndex)
                        doAfterScroll?.invoke()
                    }
                } else {
                    forceShowAsLastMessage(messageId, messageIndex)
                    playSearchAnimation(messageIndex)
                    doAfterScroll?.invoke()
                }
                return
            }

            val centerOfMessage = formerlyNodeBounds.minY + formerlyNodeBounds.height / 2
            when {
                messageIndex <= flowlessView.firstVisibleIndex -> {
                    // When the newest chat message is already visible, the flow is not jumped,
                    // only animated.
                    if (flowlessView.visibleCells().none { it.item.id == newestMessageInChatId }) {
                        if (flowlessView.visibleCells().none { it.item.id == newestMessage.id }) {
                            flowlessView.showAsFirst(messageIndex)
                            flowlessView.layout()
                        }
                    }

                    animationScrollDirection = ScrollDirection.UP
                }
                messageIndex >= flowlessView.lastVisibleIndex -> {
                    if (flowlessView.visibleCells().none { it.item.id == newestMessage.id }) {
                        flowlessView.showAsLast(messageIndex)
                        flowlessView.layout()
                    }

                    animationScrollDirection = ScrollDirection.DOWN
                }
                else -> {
                    // A message centered below the view center gets UP, and one above it gets
                    // DOWN.
                    animationScrollDirection = if (centerOfMessage > positionCenterOfView) {
                        ScrollDirection.UP
                    } else ScrollDirection.DOWN
                }
            }

            // Pauses 100 ms before re-reading the cell's bounds, because the
            // showAsFirst/showAsLast jumps above may have moved it.
            delayOnMain(100)

            val node =
                (flowlessView.getCell(messages.indexOf(newestMessage)).node as Region).let { it.localToScene(it.boundsInLocal) }

            playScrollToCenterAnimation(
                startY = node.minY + node.height / 2,
                endY = positionCenterOfView
            ) {
                clearAllBackgroundSelection()
                playSearchAnimation(messageIndex)
                doAfterScroll?.invoke()
            }
        } catch (e: Exception) {
            // Any failure is only logged at debug level, and doAfterScroll is then not called.
            logService.debug("ChatFeed", "Can't show found result: ${e.message}")
        }
    }
}
