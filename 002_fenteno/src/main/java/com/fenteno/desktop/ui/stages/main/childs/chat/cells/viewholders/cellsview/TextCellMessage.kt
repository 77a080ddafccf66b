/*
 * Lays out, paints and handles mouse input for a chat cell that shows text-like messages: plain
 * text, deleted text, system entries, and text that quotes or forwards another text or file
 * message. createParts turns the message model into a list of chat parts, with any quote parts for
 * the linked message first and the parts parsed from the message's own text after them.
 * computeItemHeight then sizes those parts and adjusts computedWidth and computedHeight for the
 * time and status block, the author label and the comments bar. paintBody stacks the cloud, the
 * selection, the parts, the hint counter and the comments pane, while drag, click and multi-click
 * handlers write selection indices into the shared message model and calculateHighlightRange
 * numbers every span and gathers search-highlight ranges.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview

import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessageLinkAction
import com.fenteno.desktop.data.enums.MessageSpanType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.ui.custom.chat.part.IChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.DeletedMessageChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.SystemChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.TextChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.quote.ForwardPreviewChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.quote.QuoteCommentChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.quote.QuoteFileChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.quote.QuoteTitleChatPart
import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.ui.custom.chat.spans.EmailChatItem
import com.fenteno.desktop.ui.custom.chat.spans.EmojiChatItem
import com.fenteno.desktop.ui.custom.chat.spans.IconsChatItem
import com.fenteno.desktop.ui.custom.chat.spans.ImageChatItem
import com.fenteno.desktop.ui.custom.chat.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.ui.custom.controls.chat.CommentsPane
import com.fenteno.desktop.ui.custom.controls.chat.HintCounter
import com.fenteno.desktop.ui.custom.events.AvatarAndAuthorClickEvent
import com.fenteno.desktop.ui.custom.events.BrowseCommentsEvents
import com.fenteno.desktop.ui.custom.events.HintsClickEvent
import com.fenteno.desktop.ui.custom.events.TicketClickEvent
import com.fenteno.desktop.ui.models.RectBounds
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.FileProgressArc
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.FileMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.QualitySystemTextMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.SystemMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.SystemTextMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.TextMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.TicketMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.commentdialog.models.MessageCommentModel
import com.fenteno.desktop.utils.clampMax
import com.fenteno.desktop.utils.isNotNullOrEmpty

import javafx.geometry.Insets
import javafx.geometry.Point2D
import javafx.scene.image.Image
import javafx.scene.layout.Pane
import javafx.scene.paint.Color
import javafx.scene.shape.Rectangle

import kotlin.math.roundToInt

/**
 * Open cell that subclasses can reshape through the open padding, delta and correction hooks; the
 * same messageModel instance is read for layout and also written by the selection handlers.
 */
open class TextCellMessage(messageModel: BaseMessageModel) : BaseCellItem(messageModel) {

    /**
     * Used only as the LogUtils tag when reply coordinates cannot be applied.
     */
    private val tag = TextCellMessage::class.java.simpleName
    /**
     * Midpoint of the character indices at the left and right edges of the text row where a
     * same-cell drag first left the text horizontally; e.g. row edges 40 and 80 give 60. Later
     * drags compare it with the current row's midpoint to tell whether the pointer moved up, down
     * or stayed on that row.
     */
    private var startMidPoint = 0
    /**
     * Bottom strip of the body that holds the comments bar; setupRects assigns it only when the
     * model has comments, and click and cursor lookup treat a null value as no hit.
     */
    var commentsRects: RectBounds? = null
    /**
     * Mouse transparent, so pointer events fall through to the cell, which does its own hit
     * testing against rectangles.
     */
    private val messageCloudShape : Rectangle = Rectangle().apply {
        id = "messageCloudShape"
        isMouseTransparent = true
    }
    /**
     * The click handler fires HintsClickEvent with the model passed to the constructor.
     */
    private val hintCounter : HintCounter = HintCounter().apply {
        setOnMouseClicked {
            this.fireEvent(HintsClickEvent(messageModel))
        }
    }
    private val commentsPane : CommentsPane = CommentsPane()

    /**
     * Runs in declaration order, after the fields above and before partsContainer is created.
     */
    init {
        setOpaqueInsets(Insets(0.0, 0.0, 0.0, 0.0))
    }
    /**
     * Mouse transparent like the cloud; parts are hit-tested through their partRectBounds rather
     * than through JavaFX picking.
     */
    protected val partsContainer: Pane = Pane().apply {
        id = "partsContainer"
        isMouseTransparent = true
    }

    /**
     * Lays out every part at maxAvailableWidthValue, folds each returned width through clampMax
     * and sums the part heights. The results are added to what computedWidth and computedHeight
     * already hold; e.g. heights 20 and 40 plus 16 of padding add 76. deltaHeight must run before
     * deltaWidth because it reads the width set here, and deltaWidth may then replace it.
     */
    override fun computeItemHeight(baseWidth: Double){
        var tempHeight = 0.0
        var maxItemWidth = 0.0
        parts.forEach {
            maxItemWidth = maxItemWidth.clampMax(it.setWidth(maxAvailableWidthValue))
            tempHeight += it.getBoundsHeight()
        }
        computedWidth += (maxItemWidth + getPaddingWidth()).roundToInt()
        computedHeight += (tempHeight + getPaddingHeight()).roundToInt()
        deltaHeight()
        deltaWidth()
    }

    /**
     * The 24 of horizontal padding matches the 24.0 constants used by deltaHeight and deltaWidth.
     */
    open fun getPaddingWidth() = 24.0
    open fun getPaddingHeight() = 16.0

    /**
     * A linked file with a known preview width caps the cell at that width plus 33, e.g. 300 gives
     * 333; a preview width of 0 or less falls back to the base value.
     */
    override fun computedMaxAvailableWidthValue(): Double {
        return if (messageModel.linkedMessageModel is FileMessageModel) {
            val forwardPreviewImage = messageModel.linkedMessageModel as FileMessageModel
            if (forwardPreviewImage.previewWidth > 0) {
                forwardPreviewImage.previewWidth.toDouble() + 33.0
            } else super.computedMaxAvailableWidthValue()
        } else super.computedMaxAvailableWidthValue()
    }

    protected open fun deltaHeight() {
        if (lastLineWidth() + timeAndStatusBlockWidth() <= maxAvailableWidthValue) {
            if (linesCount() == 1 && !isImageForwardWithNoText && this !is PreviewCellMessage) {
                computedWidth += timeAndStatusBlockWidth()
            } else {
                if ((lastLineWidth() + timeAndStatusBlockWidth()) >= computedWidth - 24.0) {
                    if (parts.size == 1 && parts[0] is SystemChatPart) {
                        computedWidth = timeAndStatusBlockWidth() + lastLineWidth() + 24.0
                    } else {
                        computedHeight += 18.0

                    }
                }
            }
        } else {
            computedHeight += 18.0
        }
        // The 32 px matches the comments strip used in setupRects and paintCommentPane.
        if (messageModel.hasComments) {
            computedHeight += 32.0
        }
    }

    /**
     * Widens the cell so that a visible author label (plus 24) or the time and status block (plus
     * 24) is not cut off, with the author check taking priority. It then adds room for the comment
     * icon, and a cell with comments enabled but none posted is given a minimum width of 220.
     */
    open fun deltaWidth() {
        if (cellParams.isNameVisible && needDrawAuthor && authorLabelWidth + 24.0 > computedWidth) {
            computedWidth = authorClippedWidth + 24.0

        } else if (timeAndStatusBlockWidth() + 24.0 > computedWidth) {
            longTimeAndStatusCorrect()
        }
        computedWidth += getCommentPlaceWidth()
        if (messageModel.hasComments && messageModel.commentsCount == 0 && computedWidth < 220.0) {
            computedWidth = 220.0
        }
    }

    /**
     * Open so subclasses can size a cell whose time and status block is wider than its content
     * differently.
     */
    open fun longTimeAndStatusCorrect() {
        computedWidth = timeAndStatusBlockWidth() + 24.0
    }

    /**
     * Icon width plus COMMENT_PADDING, with 0 used for the icon while ChatFeedUtils has none; the
     * whole value is 0 without comments.
     */
    fun getCommentPlaceWidth (): Double = if (messageModel.hasComments) (ChatFeedUtils.ICON_COMMENT?.width ?: 0.0) +
        COMMENT_PADDING else 0.0


    /**
     * Width of the last line of the last part, 0 when there are no parts.
     */
    private fun lastLineWidth(): Double {
        return parts.lastOrNull()?.lastLineWidth ?: 0.0
    }

    /**
     * Sums the line counts of all parts.
     */
    protected fun linesCount(): Int {
        var count = 0
        parts.forEach { count += it.linesCount }
        return count
    }


    /**
     * Rebuilds the container's children on every paint. Each part is placed at the position cached
     * in partsRectHash under its content's hashCode when one exists, otherwise at its own bounds.
     * Parts without content are skipped.
     */
    protected open fun paintPartsContent() {
        partsContainer.prefWidth = bodyRectBounds.width
        partsContainer.prefHeight = bodyRectBounds.height
        if (!children.contains(partsContainer)) {
            children.add(partsContainer)
        }
        partsContainer.children.clear()
        parts.forEach { part ->
            part.content?.let {
                if (partsRectHash[it.hashCode()] != null) {
                    part.setLocation(partsRectHash[it.hashCode()]!!.x, partsRectHash[it.hashCode()]!!.y)
                } else {
                    part.setLocation(part.partRectBounds.x, part.partRectBounds.y)
                }
                // Guards against adding one node twice when two parts share the same content node.
                if (!partsContainer.children.contains(it)) {
                    partsContainer.children.add(it)
                }
            }
        }
    }

    /**
     * Appends the quote parts for the linked message and returns the forwarded preview width, or
     * null when no image preview is shown. textOnDerivedMessage records whether this message has
     * its own text after the last separator run, and it is handed to each quote comment part.
     */
    private fun createQuoteParts(): Double? {
        var textOnDerivedMessage = messageModel.text.let {
            if (it.contains("====================")) {
                it.split("====================").last().isNotEmpty()
            } else it.isNotEmpty()
        }
        // A quoted text message adds a title row, built from the forward placeholder plus the
        // author for forwards or the bare author for replies, and then a comment row with the
        // quoted text.
        if (messageModel.linkedMessageModel is TextMessageModel) {
            val derivedMessage = messageModel.linkedMessageModel as TextMessageModel
            val isForwardAction = messageModel.linkInfo?.action == MessageLinkAction.FORWARD
            val title = if (isForwardAction) tr("dialog.forward_message_placeholder") + " ${derivedMessage.author.name}"
            else  derivedMessage.author.name
            val date = derivedMessage.date.toString("dd.MM.yyyy HH:mm")
            parts.add(QuoteTitleChatPart(title, date, isForwardAction))
            // A deleted quote with no text shows the translated placeholder; otherwise only the
            // text after the last separator line is kept.
            var derivedText = if (derivedMessage.state == MessageState.DELETED && derivedMessage.text.isEmpty()) {
                tr("messages.message_deleted")
            } else if (derivedMessage.text.contains("====================\n")){
                derivedMessage.text.split("====================\n").last()
            }  else{
                derivedMessage.text
            }
            // replyCoords must be "start;end" and selects that substring of the raw quoted text;
            // e.g. "5;12" takes characters 5 to 11. A parse or range failure is logged and leaves
            // the text chosen above.
            if (messageModel.linkInfo?.replyCoords != null) {
                val coords = messageModel.linkInfo?.replyCoords?.split(";")
                if (coords != null && coords.size == 2) {
                    derivedText = try {
                        derivedMessage.text.substring(coords[0].toInt(), coords[1].toInt())
                    } catch (err: Exception) {
                        LogUtils.error(
                            tag,
                            "Failed to cast reply coords ${coords} with text ${derivedMessage.text}: $err"
                        )
                        derivedText
                    }
                }
            }
            val derivedModelText = if (messageModel.text.contains("====================")) {
                 messageModel.text.split("====================").last()
            } else {
                messageModel.text
            }
            // When this message and the quote together exceed 8500 characters, the quote is cut to
            // 500 characters plus "...".
            if ((derivedModelText.length + derivedText.length) > 8500) {
                val maxDerivedTextLength = 500
                derivedText = derivedText.take(maxDerivedTextLength) + "..."
            }
            parts.add(QuoteCommentChatPart(derivedText, isForwardAction, false, null, textOnDerivedMessage))
        }

        var forwardPreviewImageWidth: Double? = null
        // isImageForward requires a forward action and a non-empty preview;
        // isImageForwardWithNoText also feeds deltaHeight.
        if (messageModel.linkedMessageModel is FileMessageModel) {
            val derivedMessage = messageModel.linkedMessageModel as FileMessageModel
            val isForwardAction = messageModel.linkInfo?.action == MessageLinkAction.FORWARD
            isImageForward = isForwardAction && isNotNullOrEmpty((messageModel.linkedMessageModel as FileMessageModel).preview)
            isImageForwardWithNoText = isImageForward && derivedMessage.comment.isEmpty()
            val title = if (isForwardAction) tr("dialog.forward_message_placeholder") + " ${derivedMessage.author.name}"
            else  derivedMessage.author.name
            // The image preview is shown only when neither the model nor its transfer entity is
            // EXPIRE or DELETED; otherwise a file quote row is used and the returned width stays
            // null.
            if (isImageForward
                && derivedMessage.fileStatus != ChatFileStatus.EXPIRE
                && derivedMessage.fileStatus != ChatFileStatus.DELETED
                && derivedMessage.fileTransferEntity.fileStatus != ChatFileStatus.DELETED
                && derivedMessage.fileTransferEntity.fileStatus != ChatFileStatus.EXPIRE
            ) {
                // Preview sizes are computed before previewWidth is read, so the title and comment
                // rows can match the image width.
                derivedMessage.computeAndSetPreviewSizes(0.0)
                forwardPreviewImageWidth = derivedMessage.previewWidth.toDouble()
                val date = derivedMessage.date.toString("dd.MM.yyyy HH:mm")
                parts.add(QuoteTitleChatPart(title, date, true, forwardPreviewImageWidth))
                parts.add(ForwardPreviewChatPart(derivedMessage, isNotNullOrEmpty(derivedMessage.comment)))
                // The progress arc styling differs between the image preview and the file row;
                // paintProgressArc shifts it with matching offsets.
                fileProgressArc = FileProgressArc(
                    this,
                    Colors.GREY_90,
                    3.0,
                    Colors.WHITE,
                    1.5,
                )
            } else {
                fileProgressArc = FileProgressArc(
                    this,
                    if (messageModel.isOwn) Colors.BLUE_PALE_HOVER else Colors.WHITE,
                    4.0,
                    Colors.GREY_60,
                    1.5,
                )
                val date = derivedMessage.date.toString("dd.MM.yyyy HH:mm")
                parts.add(QuoteTitleChatPart(title, date, isForwardAction))
                parts.add(
                    QuoteFileChatPart(
                        derivedMessage.title, derivedMessage.subTitle,
                        derivedMessage.preview, derivedMessage.fileStatus,
                        derivedMessage.fileProcessStatus, isNotNullOrEmpty(derivedMessage.comment),
                        messageModel.isOwn
                    )
                )
            }
            // A file's comment becomes a quote comment row, sized to the preview width when there
            // is one.
            if (isNotNullOrEmpty(derivedMessage.comment)) {
                parts.add(
                    QuoteCommentChatPart(
                        derivedMessage.comment,
                        isForwardAction,
                        !isForwardAction,
                        forwardPreviewImageWidth,
                        textOnDerivedMessage
                    )
                )
            }
        }
        return forwardPreviewImageWidth
    }

    /**
     * Destroys and drops the old parts before rebuilding them from the current model. A deleted
     * text-like message gets only the deleted placeholder, with no quote. Any other text-like
     * message gets its quote parts first, then parts parsed from its text, with the preview width
     * and whether a link exists passed along. Models matching no branch end up with no parts.
     */
    override fun createParts() {
        parts.forEach { it.destroy() }
        parts.clear()
        when (messageModel) {
            is TextMessageModel, is MessageCommentModel, is QualitySystemTextMessageModel -> {
                if (messageModel.state == MessageState.DELETED) parts.addAll(
                    arrayListOf(
                        DeletedMessageChatPart()
                    )
                )
                else {
                    val forwardedImageWidth = createQuoteParts()
                    parts.addAll(
                        ChatFeedUtils.stringToChatPart(
                            messageModel.text, forwardedImageWidth, messageModel.linkInfo == null
                        )
                    )
                }

            }
            is SystemMessageModel -> {
                // A system message becomes exactly one SystemChatPart built from its title,
                // subtitle, type and ownership.
                with(messageModel as SystemMessageModel) {
                    parts.add(
                        SystemChatPart(
                            title, subTitle, type, isOwn
                        )
                    )
                }
            }
            is SystemTextMessageModel -> {
                 parts.addAll(
                     ChatFeedUtils.stringToChatPart(
                         messageModel.text, null, messageModel.linkInfo == null
                     )
                 )
            }
        }
    }

    /**
     * Draws the rounded body at pixel-snapped coordinates using bodyColor.
     */
    private fun paintCloudRectMessage() {
        messageCloudShape.apply {
            width = bodyRectBounds.width
            height = bodyRectBounds.height
            x = snapPositionX(bodyRectBounds.x)
            y = snapPositionY(bodyRectBounds.y)
            arcWidth = 16.0
            arcHeight = 16.0
            fill = bodyColor
        }
        // Inserted at index 1, so it sits above the first child and below the parts, hint counter
        // and comments pane that are added later.
        if (!children.contains(messageCloudShape)) {
            children.add(1, messageCloudShape)
        }
    }

    /**
     * Anchors the progress arc to the first part, the title row whenever a quote exists, with
     * different offsets for image previews.
     */
    override fun paintProgressArc() {
        val xShift = if (isImageForward) 6.0 else -4.0
        val yShift = if (isImageForward) 26.0 else 21.0
        parts.firstOrNull()?.let {
            fileProgressArc?.setArcCoords(
                it.partRectBounds.x + xShift,
                it.partRectBounds.y + yShift
            )
        }
    }

    override fun setProgress(currentRotateStartPosition: Double){
        fileProgressArc?.setProgress(currentRotateStartPosition)
    }

    /**
     * The order sets the z-order: items added later paint over the cloud and the selection.
     */
    override fun paintBody() {
        super.paintBody()
        paintCloudRectMessage()
        drawSelectionPath()
        paintPartsContent()
        paintHintCount()
        paintCommentPane()
    }
    /**
     * Shown only for a TextMessageModel with a positive hint count, placed 14 px past the body's
     * right edge and 4 px above its top; in every other case it is removed.
     */
    private fun paintHintCount() {
        if (messageModel is TextMessageModel) {
            if ((messageModel as TextMessageModel).hintCount > 0) {
                hintCounter.apply {
                    count = (messageModel as TextMessageModel).hintCount
                    relocate(
                        bodyRectBounds.x + bodyRectBounds.width - prefWidth + 14.0,
                        bodyRectBounds.y - 4.0
                    )
                }

                if (!children.contains(hintCounter)) {
                    children.add(hintCounter)
                }
            } else {
                children.remove(hintCounter)
            }
        }
        else children.remove(hintCounter)
    }

    /**
     * The pane covers the body width and the bottom 32 px, the same strip that setupRects stores
     * in commentsRects.
     */
    private fun paintCommentPane() {
        if (messageModel.hasComments) {
            commentsPane.buildCommentView(bodyRectBounds.width, 32.0, messageModel.type, messageModel.commentsCount, messageModel.unreadComments)
            commentsPane.relocate(bodyRectBounds.x, bodyRectBounds.maxY - 32.0)
            if (!children.contains(commentsPane)) {
                children.add(commentsPane)
            }
        } else {
            children.remove(commentsPane)
        }
    }
    /**
     * Support-line and conference system messages use the system body color; everything else uses
     * the base color.
     */
    override val bodyColor : Color
        get() {
            return if (ChatMessageType.isSupportLineSystemMessage(messageModel.type) || ChatMessageType.isConferenceSystemMessage(messageModel.type)) {
                ChatFeedUtils.COLOR_BODY_SYSTEM_MESSAGE
            } else super.bodyColor
        }

    /**
     * Must run after the base has set bodyRectBounds, since the comments strip is derived from its
     * bottom edge.
     */
    override fun setupRects() {
        super.setupRects()
        if (messageModel.hasComments) {
            commentsRects = RectBounds(bodyRectBounds.x, bodyRectBounds.maxY - 32.0, bodyRectBounds.maxX, bodyRectBounds.maxY)
        }
    }

    /**
     * Updates the model's selection while a drag passes over this cell, ignoring cells with no
     * parts or an active selection mode. indexStart is the cell index where the drag began,
     * compared with this cell's index. Inside the text's vertical band, the first selectable part
     * that returns a character index supplies the pointer index and the indices at the row's left
     * and right edges.
     */
    override fun mouseDragged(screenX: Double, screenY: Double, indexStart: Int) {
        if (parts.isEmpty() || getSelectionMode?.invoke() == true) return
        val local = screenToLocal(screenX, screenY)

        local?.let {
            if (local.y in textRectBounds.y..textRectBounds.maxY) {

                var location: Int? = null
                var startMid: Int? = null
                var endMid: Int? = null

                // True when the pointer is inside the text rectangle, using a 7 px tolerance.
                val dialogX = textRectBounds.contains(local.x, local.y, 7.0)
                for(i in parts.indices) {
                    if (parts[i] !is QuoteTitleChatPart &&
                        parts[i] !is ForwardPreviewChatPart &&
                        parts[i].text.isNotEmpty()) {
                        location = parts[i].getCharIndexForSelection(local.x, local.y)
                        startMid = parts[i].getCharIndexForSelection(textRectBounds.x, local.y)
                        endMid = parts[i].getCharIndexForSelection(textRectBounds.maxX, local.y)
                        if (location != null) {
                            break
                        }
                    }
                }
                // No part under the pointer: leave the selection, including the orig indices,
                // untouched.
                if (location == null) return
                val currMidPoint = (startMid!! + endMid!!) / 2

                // A drag that began in an earlier cell keeps its anchor at endCharIndex and
                // follows the pointer, or the row's left edge when the pointer is outside the text
                // horizontally.
                if (indexStart < cellParams.index) { //min cell
                    if (dialogX) {
                        messageModel.selectIndexStart = endCharIndex
                        messageModel.selectIndexEnd = location
                    } else {
                        messageModel.selectIndexStart = endCharIndex
                        messageModel.selectIndexEnd = startMid
                    }
                } else if (indexStart > cellParams.index) { //max cell
                    if (dialogX) {
                        messageModel.selectIndexStart = 0
                        messageModel.selectIndexEnd = location
                    } else {
                        messageModel.selectIndexStart = 0
                        messageModel.selectIndexEnd = endMid
                    }
                }

                else if (dialogX && messageModel.selectIndexStart < 0) {
                    // A first press inside the text gives an empty selection at the pointer and
                    // remembers the row midpoint.
                    startMidPoint = (startMid + endMid) / 2
                    messageModel.selectIndexStart = location
                    messageModel.selectIndexEnd = messageModel.selectIndexStart
                } else if (dialogX) {
                    //если в границах и есть стартовый индекс
                    messageModel.selectIndexEnd = location
                } else if (messageModel.selectIndexStart < 0) { //если стартового индекса еще нет
                    // Outside the text horizontally, a new selection covers the whole current row.
                    startMidPoint = (startMid + endMid) / 2
                    messageModel.selectIndexStart = startMid
                    messageModel.selectIndexEnd = endMid
                } else if (startMidPoint == currMidPoint) {
                    if (messageModel.selectIndexStart == endMid && messageModel.selectIndexEnd < startMid) {
                        messageModel.selectIndexStart = startMid
                        messageModel.selectIndexEnd = endMid
                    } else if (messageModel.selectIndexEnd < startMid) {
                        messageModel.selectIndexEnd = endMid
                    } else if (messageModel.selectIndexEnd > endMid) {
                        messageModel.selectIndexEnd = endMid
                    }
                } else if ((messageModel.selectIndexStart == endMid || messageModel.selectIndexStart == endMid+1) && startMidPoint > currMidPoint) {
                    messageModel.selectIndexStart = messageModel.selectIndexEnd
                    messageModel.selectIndexEnd = startMid
                } else if (startMidPoint > currMidPoint) {
                    messageModel.selectIndexEnd = startMid
                } else if (startMidPoint < currMidPoint) {
                    messageModel.selectIndexEnd = endMid
                }
                drawSelectionPath()
            } else {
                // Above or below the text band, the cell is fully selected, cleared to -1, or
                // extended to its start or end, depending on which side of the start cell it lies.
                if (local.y < bodyRectBounds.y) {
                    if (indexStart > cellParams.index) {
                        messageModel.selectIndexStart = -1
                        messageModel.selectIndexEnd = -1
                    } else if (indexStart < cellParams.index) {
                        messageModel.selectIndexStart = 0
                        messageModel.selectIndexEnd = endCharIndex
                    } else if (messageModel.selectIndexStart >= 0) {
                        messageModel.selectIndexEnd = 0
                    }
                } else if (local.y > bodyRectBounds.maxY) {
                    if (indexStart > cellParams.index) {
                        messageModel.selectIndexStart = 0
                        messageModel.selectIndexEnd = endCharIndex
                    } else if (indexStart < cellParams.index) {
                        messageModel.selectIndexStart = -1
                        messageModel.selectIndexEnd = -1
                    } else if (messageModel.selectIndexStart >= 0) {
                        messageModel.selectIndexEnd = endCharIndex
                    }
                }
                drawSelectionPath()
            }
            // The orig indices copy the selection, then, when the last part is a TextChatPart,
            // become offsets into that part's text; e.g. 30..45 with a span start of 20 gives
            // 10..25.
            messageModel.origSelectIndexStart = messageModel.selectIndexStart
            messageModel.origSelectIndexEnd = messageModel.selectIndexEnd

            // ищем смещение, которое надо вычесть из startIndex/endIndex
            val text = parts.last() as? TextChatPart
            text?.let {
                messageModel.origSelectIndexStart = messageModel.selectIndexStart - it.textSpansStartPosition
                messageModel.origSelectIndexEnd = messageModel.selectIndexEnd - it.textSpansStartPosition
            }

        }
    }

    override fun mouseReleased(screenX: Double, screenY: Double) {
        drawSelectionPath()
    }

    override fun mousePressed(screenX: Double, screenY: Double) {

    }

    /**
     * Returns without handling when start and end differ or both are above zero. Otherwise the hit
     * order is avatar, then author (conference only), then comments bar, then ticket body, then
     * the quote title with its rectangle widened 32 px to the left. Next come parts under the
     * point plus every quote file, quote comment and preview part wherever the click lands; the
     * first non-null event is fired and ends handling.
     */
    override fun click(screenX: Double, screenY: Double) {
        super.click(screenX, screenY)
        if (messageModel.selectIndexStart > 0 && messageModel.selectIndexEnd > 0 || messageModel.selectIndexStart != messageModel.selectIndexEnd) return
        screenToLocal(screenX, screenY)?.let { localPoint ->
            if (cellParams.isConferenceMessage && avatarRectBounds.contains(localPoint.x, localPoint.y)) {
                fireEvent(AvatarAndAuthorClickEvent(messageModel.author.id))
            } else if (cellParams.isConferenceMessage && authorRectBounds.contains(localPoint.x, localPoint.y)) {
                fireEvent(AvatarAndAuthorClickEvent(messageModel.author.id))
            } else if (commentsRects?.contains(localPoint.x, localPoint.y) == true) {
                fireEvent(BrowseCommentsEvents(messageModel))
            } else {
                if (messageModel is TicketMessageModel && bodyRectBounds.contains(localPoint.x, localPoint.y)) {
                    fireEvent(TicketClickEvent((messageModel as TicketMessageModel)))
                    return
                }
                parts.firstOrNull { it is QuoteTitleChatPart }?.let { quotePart ->
                    val quoteRect = quotePart.partRectBounds.copy().apply {
                        x -= 32.0
                    }
                    if (quoteRect.contains(localPoint.x, localPoint.y)) {
                        val event = quotePart.click(localPoint, messageModel)
                        event?.let {
                            fireEvent(event)
                            return
                        }
                    }
                }

                parts.filter {
                    it.partRectBounds.contains(
                        localPoint.x,
                        localPoint.y
                    ) || it is QuoteFileChatPart || it is QuoteCommentChatPart || it is ForwardPreviewChatPart
                }.forEach {
                    val event = it.click(localPoint, messageModel)
                    event?.let {
                        fireEvent(event)
                        return
                    }
                }

            }
        }
    }

    /**
     * The first part containing the point returns the word range as a pair, which becomes the
     * selection; if no part is hit, the old selection is simply redrawn.
     */
    override fun doubleClick(screenX: Double, screenY: Double) {
        screenToLocal(screenX, screenY)?.let { localPoint ->
            for(i in parts.indices) {
                if (parts[i].partRectBounds.contains(localPoint.x, localPoint.y)) {
                    val mid = parts[i].doubleClick(
                        localPoint.x,
                        localPoint.y
                    )
                    messageModel.selectIndexStart = mid.first.toInt()
                    messageModel.selectIndexEnd = mid.second.toInt()

                    break
                }
            }
            drawSelectionPath()
        }
    }

    /**
     * Selects from 0 to endCharIndex.
     */
    override fun tripleClick(screenX: Double, screenY: Double) {
        messageModel.selectIndexStart = 0
        messageModel.selectIndexEnd = endCharIndex
        drawSelectionPath()
    }

    override fun screenToLocal(screenPoint: Point2D?): Point2D? {
        return super.screenToLocal(screenPoint)
    }

    /**
     * Author and avatar hits take priority. Next, the comments bar or the body of a ticket that
     * may be opened counts as a BUTTON. Parts are then checked in order: quote icons and link
     * areas give BUTTON, and the first part containing the point maps its span under the cursor to
     * a type and marks it hovered. With no hit, the hover is cleared.
     */
    override fun getTypeContentFromCursor(screenX: Double, screenY: Double): MessageSpanType {
        val authorAvatarType = getAuthorAndAvatarFromCursor(screenX, screenY)
        if (authorAvatarType == MessageSpanType.NONE) {
            screenToLocal(screenX, screenY)?.let { localPoint ->
                val isTicketModelWithButtonCursor = messageModel is TicketMessageModel && !(messageModel as TicketMessageModel).ticketOpenForbidden
                if (commentsRects?.contains(localPoint.x, localPoint.y) == true
                    || isTicketModelWithButtonCursor && bodyRectBounds.contains(localPoint.x, localPoint.y)) return MessageSpanType.BUTTON
                val xCoord = localPoint.x
                val yCoord = localPoint.y
                for (part in parts) {
                    if (part is QuoteTitleChatPart && part.isOnQuoteIcon(localPoint)) {
                        return MessageSpanType.BUTTON
                    } else if (part is QuoteFileChatPart && (part.isOnIconArea(xCoord , yCoord) || part.isOnQuoteLinkArea(xCoord, yCoord))) {
                        return MessageSpanType.BUTTON
                    } else if (part is QuoteCommentChatPart && part.isOnQuoteLinkArea(xCoord, yCoord)) {
                        return MessageSpanType.BUTTON
                    }
                    else if (part is ForwardPreviewChatPart) {
                        if (part.isOnQuoteLinkArea(xCoord, yCoord)) return MessageSpanType.BUTTON
                    }
                    if (part.partRectBounds.contains(localPoint.x, localPoint.y)) {
                        if (part is QuoteTitleChatPart) return MessageSpanType.BUTTON
                        val cellPart = part.getSpanTypeFromCursor(localPoint.x, localPoint.y)

                        changeHoveredSpan(cellPart)

                        return when (cellPart) {
                            is EmailChatItem -> MessageSpanType.EMAIL
                            is LinkChatItem -> MessageSpanType.WEB_URL
                            is ImageChatItem -> MessageSpanType.IMAGE
                            is TextChatItem, is EmojiChatItem  -> MessageSpanType.TEXT
                            is IconsChatItem -> MessageSpanType.ICON
                            else -> MessageSpanType.NONE
                        }
                    }
                }
            }
            changeHoveredSpan(null)
            return MessageSpanType.NONE
        } else {
            return authorAvatarType

        }
    }

    /**
     * Only the vertical position matters; x is fixed at 0 and the test is whether that row falls
     * within the body's vertical range.
     */
    override fun contextMenuRequestInArea(screenY: Double): Boolean {
        screenToLocal(0.0, screenY)?.let {
            return bodyRectBounds.containsY(it.y)
        }
        return false
    }

    /**
     * Keeps at most one span hovered: the previous one is unflagged before the new one is flagged,
     * passing the same span does nothing, and null clears the hover.
     */
    fun changeHoveredSpan(currentSpan : ChatSpan?) {
        if (hoveredSpan != currentSpan) {
            hoveredSpan?.let {
                it.isHovered = false
            }
            currentSpan?.let {
                it.isHovered = true
            }
            hoveredSpan = currentSpan
        }
    }

    /**
     * Same single-owner rule for the active flag.
     */
    fun changeActiveSpan(currentSpan: ChatSpan?) {
        if (activeSpan != currentSpan) {
            activeSpan?.let {
                it.isActive = false
            }
            currentSpan?.let {
                it.isActive = true
            }
            activeSpan = currentSpan
        }
    }

    /**
     * First numbers every span across all parts in order; e.g. spans "Hi " and a link give the
     * link start 3. Link spans get every non-overlapping, case-insensitive match of
     * textForHighlight. An emoji whose shortcode, without its colons, contains a word form gets a
     * one-character range.
     */
    override fun calculateHighlightRange() {
        highlightRanges.clear()

        var finalLength = 0

        parts.forEach {
            it.textSpans.forEach {  textSpan ->
                textSpan.startPosition = finalLength
                finalLength += textSpan.text.length

                if (textSpan is LinkChatItem && messageModel.textForHighlight.isNotEmpty()) {
                    var indexWords = 0
                    while (textSpan.text.indexOf(messageModel.textForHighlight, indexWords, true) != -1) {
                        val index = textSpan.text.indexOf(messageModel.textForHighlight, indexWords, true)
                        val wordStartIndex = textSpan.startPosition + index
                        val wordEndIndex = wordStartIndex + messageModel.textForHighlight.length
                        highlightRanges.add(Pair(wordStartIndex, wordEndIndex))
                        indexWords = index + messageModel.textForHighlight.length
                    }
                }

                if (textSpan is EmojiChatItem) {
                    messageModel.wordFormsForHighlight.forEach { wordForm ->
                        val shortName = textSpan.shortCode.removePrefix(":").removeSuffix(":")
                        if (shortName.contains(wordForm, ignoreCase = true)) {
                            highlightRanges.add(Pair(textSpan.startPosition, textSpan.startPosition + 1))
                        }
                    }
                }
            }
        }

        // With a selection present, the first pass only records the total length. Later, a change
        // in length moves all four selection indices by the difference; e.g. 100 to 104 shifts
        // each by 4.
        if (messageModel.selectIndexStart >= 0 && messageModel.selectIndexEnd >= 0 && messageModel.dynamicTextLength != finalLength && messageModel is TextMessageModel) {
            if (messageModel.dynamicTextLength < 0) {
                messageModel.dynamicTextLength = finalLength
            } else {
                val delta = finalLength - messageModel.dynamicTextLength
                messageModel.selectIndexStart += delta
                messageModel.selectIndexEnd += delta
                messageModel.origSelectIndexStart += delta
                messageModel.origSelectIndexEnd += delta
                messageModel.dynamicTextLength = finalLength
            }
        }

        // Plain text spans paired with their start positions; links, emails and emoji were handled
        // above.
        val listTextWithPositionInCell =
            parts.flatMap { chatPart ->
                chatPart.textSpans
                    .filter { it !is LinkChatItem && it !is EmailChatItem && it !is EmojiChatItem }
                    .map { Pair(it.text, it.startPosition) }
            }

        messageModel.wordFormsForHighlight.forEach { wordForm ->
            listTextWithPositionInCell.forEach { textInCellWithPosition ->
                val textInCell = textInCellWithPosition.first
                val indexTextInCell = textInCellWithPosition.second

                var indexWords = 0

                // Splits on runs of characters outside ASCII letters, digits, '+', '/' and the
                // escaped letter ranges, then finds each word by searching past the previous word.
                // Any word that starts with a word form, ignoring case, is highlighted whole.
                // Example: "see cats" with form "cat" gives a start of 3 + 1 = 4 and an end of 8.
                textInCell.split(Regex("[^+A-Za-z\u0410-\u042f\u0430-\u044f0-9/]+")).forEach { word ->
                    val index = textInCell.drop(indexWords).indexOf(word, ignoreCase = true)
                    if (word.startsWith(wordForm, ignoreCase = true)) {
                        val wordStartIndex = indexTextInCell + indexWords + index
                        val wordEndIndex = wordStartIndex + word.length
                        highlightRanges.add(Pair(wordStartIndex, wordEndIndex))
                    }
                    // смещаем индекс slice за одну итерацию
                    indexWords += (index + word.length)
                }
            }
        }
        // Redrawn here because both the highlights and the shifted selection may have changed.
        drawSelectionPath()
    }
    /**
     * Returns the image from the forward preview part for forwards and from the quote file part
     * otherwise. It returns null when the linked message is not a file with a preview, or when no
     * such part exists.
     */
    fun getQuoteForwardPreviewImage(): Image? {
        return if (messageModel.linkedMessageModel is FileMessageModel && (messageModel.linkedMessageModel as FileMessageModel).preview.isNotEmpty()) {
            when (messageModel.linkInfo?.action) {
                MessageLinkAction.FORWARD -> parts.firstOrNull { it is ForwardPreviewChatPart }?.let { (it as ForwardPreviewChatPart).preview }
                else -> parts.firstOrNull { it is QuoteFileChatPart }?.let { (it as QuoteFileChatPart).preview }
            }
        } else null
    }

    companion object {
        /**
         * Gap added after the comment icon width in getCommentPlaceWidth.
         */
        const val COMMENT_PADDING = 4.0
    }
}
