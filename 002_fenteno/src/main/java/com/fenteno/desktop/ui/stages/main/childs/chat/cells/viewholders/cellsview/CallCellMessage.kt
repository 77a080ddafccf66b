/*
 * Draws a call message cell and routes pointer input over it. Presses, clicks and hover positions
 * are converted to local coordinates and tested against the single CallChatPart built by
 * createParts, then against the avatar, author and comments areas. The record icon reacts only
 * when accessToRecord() passes, which needs the model's download source, its access flag and its
 * server-file flag. Hovering the icon of a finished call without the access flag installs a
 * localized tooltip on the cell, and moving elsewhere removes it. createParts must run before
 * input arrives, because every handler reads parts.first().
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview

import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.data.enums.MessageSpanType
import com.fenteno.desktop.ui.custom.chat.part.textflow.CallChatPart
import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.ui.custom.chat.spans.IconsChatItem
import com.fenteno.desktop.ui.custom.events.AvatarAndAuthorClickEvent
import com.fenteno.desktop.ui.custom.events.BrowseCommentsEvents
import com.fenteno.desktop.ui.stages.main.childs.chat.FileProgressArc
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.CallMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.IDownloadable
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent

import javafx.scene.Node
import javafx.scene.control.Tooltip

class CallCellMessage(messageModel: BaseMessageModel) : FileCellMessage(messageModel) {

    /**
     * Arc colour follows ownership: own messages get the pale blue hover colour, others get white.
     */
    override var fileProgressArc: FileProgressArc? = FileProgressArc(this, if (messageModel.isOwn) Colors.BLUE_PALE_HOVER else Colors.WHITE, 4.0, Colors.GREEN, 1.5)

    /**
     * There is one tooltip instance per cell, and showTooltip installs it on the cell node itself
     * and uninstalls it from there.
     */
    private val tooltip = LocalizedTooltip("messages.tooltip.function_not_available")

    /**
     * Release always clears the active span set in mousePressed, so that span stays active only
     * between press and release.
     */
    override fun mouseReleased(x: Double, y: Double) {
        this.changeActiveSpan(null)
    }

    override fun mousePressed(x: Double, y: Double) {
        screenToLocal(x, y)?.let { coordinates ->
            val display = parts.first() as? CallChatPart
            // The icons span becomes active only for a press on the icon area with full record
            // access; any other press clears it.
            if (display?.isOnIconArea(coordinates.x, coordinates.y) == true && accessToRecord()) {
                val span = display.textSpans.firstOrNull { it is IconsChatItem }
                changeActiveSpan(span as ChatSpan?)
            } else changeActiveSpan(null)
        }
    }

    /**
     * Checks run in priority order: icon first, then avatar and author (both only for conference
     * messages, and both fire the same author event), then the comments area; a point matching
     * none of them does nothing.
     */
    override fun click(x: Double, y: Double) {

        screenToLocal(x, y)?.let { coordinates ->
            val display = parts.first() as? CallChatPart
            if (display?.isOnIconArea(coordinates.x, coordinates.y) == true && accessToRecord()) {
                // The part decides which event, if any, an icon click produces, and a null result
                // fires nothing.
                display.click(coordinates, messageModel)?.let {
                    fireEvent(it)
                }
            } else if (cellParams.isConferenceMessage && avatarRectBounds.contains(coordinates.x, coordinates.y)) {
                fireEvent(AvatarAndAuthorClickEvent(messageModel.author.id))
            } else if (cellParams.isConferenceMessage && authorRectBounds.contains(coordinates.x, coordinates.y)) {
                fireEvent(AvatarAndAuthorClickEvent(messageModel.author.id))
            } else if (commentsRects?.contains(coordinates.x, coordinates.y) == true) {
                fireEvent(BrowseCommentsEvents(messageModel))
            }
        }
    }

    /**
     * Author and avatar hits win, and the call-specific areas are tested only when that lookup
     * returns NONE.
     */
    override fun getTypeContentFromCursor(x: Double, y: Double): MessageSpanType {
        var selectType = getAuthorAndAvatarFromCursor(x, y)

        if (selectType == MessageSpanType.NONE) {
            screenToLocal(x, y)?.let { coordinates ->
                val display = parts.first() as? CallChatPart
                if (commentsRects?.contains(coordinates.x, coordinates.y) == true) {
                    return MessageSpanType.BUTTON
                } else if (display?.isOnIconArea(coordinates.x, coordinates.y) == true) {
                    // The hover highlight uses the raw access flag, not the stricter
                    // accessToRecord(), so the icon can highlight even when the file is not on the
                    // server.
                    if ((messageModel as CallMessageModel).accessToRecord) {
                        changeHoveredSpan(display.iconSpan)
                    }
                    // Statuses outside these four, or a model that is not IDownloadable, give
                    // NONE. Example: LOADED with the access flag, a download source and the file
                    // on the server gives BUTTON; LOADED on a CALL_FINISH message without the
                    // access flag shows the tooltip and gives NONE.
                    when ((messageModel as? IDownloadable)?.fileProcessStatus) {
                        FileProcessStatus.READY,
                        FileProcessStatus.LOADING,
                        FileProcessStatus.LOADED,
                        FileProcessStatus.FAILED -> {
                            return if (accessToRecord()) {
                                MessageSpanType.BUTTON
                            } else {
                                val model = (messageModel as CallMessageModel)
                                if (!model.accessToRecord && (model.type == ChatMessageType.CALL_FINISH || model.type == ChatMessageType.CALL_CONFERENCE_END))
                                    showTooltip(TicketsTooltipEvent.State.SHOW, this as Node)
                                MessageSpanType.NONE
                            }
                        }
                        else -> return MessageSpanType.NONE
                    }
                } else {
                    // Leaving the icon area removes the tooltip, and execution then falls through
                    // to clear the hovered span.
                    showTooltip(TicketsTooltipEvent.State.HIDE, this as Node)
                }
            }
            // Reached when the cursor is off both the icon and the comments area, or when
            // screenToLocal returns null.
            changeHoveredSpan(null)
            return MessageSpanType.NONE
        }
        return selectType
    }

    /**
     * All three conditions must hold: a non-null download source, the access flag and
     * fileExistOnServer.
     */
    private fun accessToRecord() = (messageModel as CallMessageModel).let { it.downloadSource != null && (it.accessToRecord && it.fileExistOnServer) }

    private fun showTooltip(state: TicketsTooltipEvent.State, target: Node) {
        when (state) {
            TicketsTooltipEvent.State.SHOW -> Tooltip.install(target, tooltip)
            TicketsTooltipEvent.State.HIDE -> Tooltip.uninstall(target, tooltip)
        }
    }

    /**
     * Old parts get destroy() before the list is cleared. The new part copies the model's current
     * values, so later model changes show only after another createParts call.
     */
    override fun createParts() {
        if (messageModel is CallMessageModel) {
            parts.forEach { it.destroy() }
            parts.clear()

            (messageModel as CallMessageModel).let {
                parts.add(
                    CallChatPart(
                        it.fileProcessStatus,
                        it.record,
                        it.fileExistOnServer,
                        it.accessToRecord,
                        it.title,
                        it.subTitle,
                        it.type,
                        it.isOwn
                    )
                )
            }
        } else super.createParts()
    }

}
