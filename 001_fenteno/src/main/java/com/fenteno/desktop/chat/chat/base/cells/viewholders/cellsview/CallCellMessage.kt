/*
 * Draws a call message as one CallChatPart and decides how the pointer acts on it. Press and
 * release only mark the call icon as the active span when the record can be reached. A click goes
 * first to the icon, then to the avatar or author area in conference chats, then to the comments
 * area, and fires the matching event. Hover checks choose the cursor type and show a "not
 * available" tooltip for ended calls that have no record access. All icon handling reads
 * parts.first(), so it relies on createParts having put the CallChatPart first.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview

import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltipText
import com.fenteno.desktop.chat.chat.base.part.textflow.CallChatPart
import com.fenteno.desktop.chat.chat.base.spans.IconsChatItem
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.core.messages.interfaces.IDownloadable
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.CallMessageModel
import com.fenteno.desktop.chat.events.AvatarAndAuthorClickEvent
import com.fenteno.desktop.chat.events.BrowseCommentsEvents
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.chat.ui.components.controls.FileProgressArc
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.data.enums.MessageSpanType
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.scene.Node
import javafx.scene.control.Tooltip

class CallCellMessage @AssistedInject constructor(
    @Assisted messageModel: BaseMessageModel,
    context: IApplicationContext,
    localeService: ILocale,
    dateTimeLocaleUtils: IDateTimeLocaleUtils,
    chatFeedUtils: IChatFeedUtils,
    logService: ILogService,
    imageLoader: IImageLoader
) : FileCellMessage(messageModel, context, localeService, dateTimeLocaleUtils, chatFeedUtils, logService, imageLoader) {
    /**
     * Dagger supplies every constructor argument except messageModel, which each create call
     * passes in.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted messageModel: BaseMessageModel): CallCellMessage
    }

    /**
     * One instance is kept so that Tooltip.uninstall removes the same tooltip that Tooltip.install
     * added.
     */
    private val tooltip =
        LocalizedTooltip(listOf(LocalizedTooltipText("messages.tooltip.function_not_available")))

    /**
     * Releasing the mouse anywhere clears the active span, whatever press set it.
     */
    override fun mouseReleased(x: Double, y: Double) {
        changeActiveSpan(null)
    }

    override fun mousePressed(x: Double, y: Double) {
        val c = screenToLocal(x, y)
        if (c != null) {
            // The safe cast gives null when createParts fell back to super for a non-call model,
            // so the icon branch is skipped.
            val part = parts.first() as? CallChatPart
            if (part != null && part.isOnIconArea(c.x, c.y) && accessToRecord()) {
                val item = part.textSpans.firstOrNull { it is IconsChatItem }
                changeActiveSpan(item)
            } else {
                changeActiveSpan(null)
            }
        }
    }

    override fun click(x: Double, y: Double) {
        val c = screenToLocal(x, y)
        if (c != null) {
            val part = parts.first() as? CallChatPart
            if (part != null && part.isOnIconArea(c.x, c.y) && accessToRecord()) {
                // Only a non-null result from the part's click is fired as an event.
                val interactedSpan = part.click(c, messageModel)
                interactedSpan?.also { fireEvent(it) }
            } else if (cellParams.isConferenceMessage && avatarRectBounds.contains(c.x, c.y))
                fireEvent(AvatarAndAuthorClickEvent(messageModel.author.id))
            else if (cellParams.isConferenceMessage && authorRectBounds.contains(c.x, c.y))
                fireEvent(AvatarAndAuthorClickEvent(messageModel.author.id))
            else if (commentsRects?.contains(c.x, c.y) == true) {
                fireEvent(BrowseCommentsEvents(messageModel = messageModel))
            }
        }
    }


    /**
     * The author/avatar type takes priority, then the comments button, then the icon. Example: an
     * icon hover on a LOADED record with full access gives BUTTON. A CALL_FINISH whose
     * accessToRecord flag is false shows the tooltip and gives NONE.
     */
    override fun getTypeContentFromCursor(x: Double, y: Double): MessageSpanType {
        val authorAndAvatar = getAuthorAndAvatarFromCursor(x, y)
        if (authorAndAvatar == MessageSpanType.NONE) {
            val c = screenToLocal(x, y)
            if (c != null) {
                val part = parts.first() as? CallChatPart
                if (commentsRects?.contains(c.x, c.y) == true)
                    return MessageSpanType.BUTTON

                return if (part != null && part.isOnIconArea(c.x, c.y)) {
                    val msgModel = messageModel as CallMessageModel
                    // The hover highlight needs only the model flag, but BUTTON also needs
                    // downloadSource and fileExistOnServer. So a record missing on the server is
                    // highlighted but still gives NONE.
                    if (msgModel.accessToRecord) changeHoveredSpan(part.iconSpan)
                    // The status is null when the model is not IDownloadable, and then the else
                    // branch returns NONE.
                    when ((this.messageModel as? IDownloadable)?.fileProcessStatus) {
                        FileProcessStatus.LOADED, FileProcessStatus.LOADING, FileProcessStatus.READY, FileProcessStatus.FAILED ->{
                            if (accessToRecord()) {
                                MessageSpanType.BUTTON
                            }else {
                                if (!msgModel.accessToRecord) {
                                    if (msgModel.type == ChatMessageType.CALL_FINISH ||
                                        msgModel.type == ChatMessageType.CALL_CONFERENCE_END) {
                                        showTooltip(TicketsTooltipEvent.State.SHOW, this)
                                    }
                                }
                                MessageSpanType.NONE
                            }
                        }
                        else -> MessageSpanType.NONE
                    }
                } else {
                    // Leaving the icon area removes the tooltip and the hover, so neither stays on
                    // after the pointer moves away.
                    showTooltip(TicketsTooltipEvent.State.HIDE, this)
                    changeHoveredSpan(null)
                    MessageSpanType.NONE
                }
            } else {
                // When the point can't be mapped to local coordinates, only the hover is cleared
                // and the method falls through to NONE.
                changeHoveredSpan(null)
            }
        } else {
            return authorAndAvatar
        }
        return MessageSpanType.NONE
    }


    /**
     * All three must hold: a download source exists, the model grants access and the file exists
     * on the server.
     */
    private fun accessToRecord(): Boolean {
        val model = (messageModel as CallMessageModel)
        return model.downloadSource != null && model.accessToRecord && model.fileExistOnServer
    }


    private fun showTooltip(state: TicketsTooltipEvent.State, target: Node) {
        when (state) {
            TicketsTooltipEvent.State.SHOW -> Tooltip.install(target, tooltip)
            TicketsTooltipEvent.State.HIDE -> Tooltip.uninstall(target, tooltip)
        }
    }

    /**
     * Each old part is destroyed and the list is cleared first, so a second call leaves exactly
     * one CallChatPart.
     */
    override fun createParts() {
        val model = messageModel
        if (model is CallMessageModel) {
            this.parts.forEach { it.destroy() }
            this.parts.clear()
            val part = CallChatPart(
                model.fileProcessStatus,
                model.record,
                model.fileExistOnServer,
                model.accessToRecord,
                model.title,
                model.subTitle,
                model.type,
                model.isOwn
            )

            this.parts.add(part)
        } else {
            super.createParts()
        }
    }

    /**
     * Own messages draw the arc with the pale blue hover colour and other messages use white.
     */
    override var fileProgressArc: FileProgressArc? = FileProgressArc(
        this,
        if (messageModel.isOwn) Colors.BLUE_PALE_HOVER else Colors.WHITE,
        4.0,
        Colors.GREEN,
        1.5
    )
}
