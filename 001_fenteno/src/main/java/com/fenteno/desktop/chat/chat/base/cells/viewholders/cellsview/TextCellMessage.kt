/*
 * Draws one chat message bubble for text-like messages. It builds a list of chat parts from the
 * message model: quote title, quoted text or file, forward preview, then the message text, or a
 * single deleted or system part. It measures those parts to grow the cell's computed width and
 * height, then paints a rounded cloud, the part nodes, a hint counter and a comments pane. Mouse
 * handlers turn screen points into local coordinates and write selectIndexStart/selectIndexEnd on
 * the message model, then redraw the selection and recompute the indices relative to the last text
 * part. Measuring, painting, hit-testing and highlighting all read the parts list that createParts
 * fills, so they see no content until it has run.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview

import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageLinkAction
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.chat.chat.base.part.IChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.DeletedMessageChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.SystemChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.TextChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.quote.ForwardPreviewChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.quote.QuoteCommentChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.quote.QuoteFileChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.quote.QuoteTitleChatPart
import com.fenteno.desktop.chat.chat.base.spans.ChatSpan
import com.fenteno.desktop.chat.chat.base.spans.EmailChatItem
import com.fenteno.desktop.chat.chat.base.spans.EmojiChatItem
import com.fenteno.desktop.chat.chat.base.spans.IconsChatItem
import com.fenteno.desktop.chat.chat.base.spans.ImageChatItem
import com.fenteno.desktop.chat.chat.base.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.chat.base.views.commentdialog.models.MessageCommentModel
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.core.messages.models.QualitySystemTextMessageModel
import com.fenteno.desktop.chat.core.messages.models.SystemMessageModel
import com.fenteno.desktop.chat.core.messages.models.SystemTextMessageModel
import com.fenteno.desktop.chat.core.messages.models.TextMessageModel
import com.fenteno.desktop.chat.core.messages.models.TicketMessageModel
import com.fenteno.desktop.chat.events.AvatarAndAuthorClickEvent
import com.fenteno.desktop.chat.events.BrowseCommentsEvents
import com.fenteno.desktop.chat.events.HintsClickEvent
import com.fenteno.desktop.chat.events.TicketClickEvent
import com.fenteno.desktop.chat.ui.components.controls.CommentsPane
import com.fenteno.desktop.chat.ui.components.controls.FileProgressArc
import com.fenteno.desktop.chat.ui.components.controls.HintCounter
import com.fenteno.desktop.commonutils.clampMax
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.MessageSpanType
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Point2D
import javafx.scene.image.Image
import javafx.scene.layout.Pane
import javafx.scene.paint.Color
import javafx.scene.shape.Rectangle

import kotlin.math.roundToInt

/**
 * Created through Factory, which supplies the message model at runtime while Dagger injects the
 * services. The message model and locale and date utilities are also handed to BaseCellItem.
 */
open class TextCellMessage @AssistedInject constructor(
    @Assisted messageModel: BaseMessageModel,
    protected val context: IApplicationContext,
    protected val localeService: ILocale,
    protected val logService: ILogService,
    dateTimeLocaleUtils: IDateTimeLocaleUtils,
    protected val chatFeedUtils: IChatFeedUtils,
    protected val imageLoader: IImageLoader
) : BaseCellItem(messageModel, localeService, dateTimeLocaleUtils) {

    private val tag: String = "TextCellMessage"

    /**
     * Rounded background shape of the bubble. It is mouse transparent so events pass through it
     * and the cell does its own hit-testing by coordinates.
     */
    private val messageCloudShape = Rectangle().apply {
        id = "messageCloudShape"
        isMouseTransparent = true
    }
    private val hintCounter: HintCounter

    init {
        // Zero opaque insets declare no opaque border region for this cell.
        opaqueInsets = Insets(0.0, 0.0, 0.0, 0.0)
        // Built in init because it needs the injected context. Its click handler fires
        // HintsClickEvent with the model passed to the constructor.
        hintCounter = HintCounter(context).apply {
            onMouseClicked = EventHandler {
                fireEvent(HintsClickEvent(messageModel))
            }
        }
    }

    private val commentsPane = CommentsPane(localeService)
    /**
     * Holds the JavaFX nodes of every part. It is mouse transparent, so clicks and hover are
     * resolved by click and getTypeContentFromCursor using part bounds, not by the nodes.
     */
    protected val partsContainer = Pane().apply {
        id = "partsContainer"
        isMouseTransparent = true
    }

    /**
     * Bottom strip of the body that opens the comments. setupRects sets it only when the message
     * has comments and clears it to null otherwise, so click and cursor checks then skip the
     * strip.
     */
    var commentsRects: RectBounds? = null
    /**
     * Middle character index of the line where a drag inside this same cell began. mouseDragged
     * compares it with the current line's midpoint to tell whether the pointer has moved to an
     * earlier or a later line.
     */
    private var startMidPoint = 0

    /**
     * Extra width reserved for the comment icon: icon width plus COMMENT_PADDING, e.g. a 16-wide
     * icon gives 20.0. It is 0.0 without comments, and the icon part counts as 0.0 when
     * ICON_COMMENT is null.
     */
    val commentPlaceWidth: Double
        get() = if (messageModel.hasComments)
            ((IChatFeedUtils.ICON_COMMENT?.width ?: 0.0) + COMMENT_PADDING)
        else 0.0


    /**
     * Lays out each part at maxAvailableWidthValue and sums the part heights. The results are
     * added to computedWidth and computedHeight rather than assigned, so any value they hold on
     * entry is kept. deltaHeight runs before deltaWidth because deltaWidth's checks read the width
     * deltaHeight may have changed.
     */
    override fun computeItemHeight(width: Double) {
        var partsWidth = 0.0
        var partsHeight = 0.0
        parts.forEach {
            val partWidth = it.setWidth(maxAvailableWidthValue)
            // Each part's measured width is folded into partsWidth through clampMax.
            partsWidth = partsWidth.clampMax(partWidth)
            partsHeight += it.boundsHeight
        }
        computedWidth += (partsWidth + getPaddingWidth()).roundToInt()
        // Example: parts 40 and 20 high with the default 16 padding add 76 to computedHeight.
        computedHeight += (partsHeight + getPaddingHeight()).roundToInt()
        deltaHeight()
        deltaWidth()
    }

    open fun getPaddingWidth(): Double = 24.0
    open fun getPaddingHeight(): Double = 16.0

    /**
     * When quoting a file that has a preview, the width limit follows the preview so the quote
     * fits the image, e.g. previewWidth 240 gives 273.0. A preview width of zero or less falls
     * back to the base value.
     */
    override fun computedMaxAvailableWidthValue(): Double {
        return when (val linkedMessage = messageModel.linkedMessageModel) {
            is FileMessageModel -> {
                if (linkedMessage.previewWidth > 0) {
                    linkedMessage.previewWidth + 33.0
                } else {
                    super.computedMaxAvailableWidthValue()
                }
            }
            else -> super.computedMaxAvailableWidthValue()
        }
    }

    protected open fun deltaHeight() {
        if (lastLineWidth() + timeAndStatusBlockWidth() <= maxAvailableWidthValue) {
            val previewMessageItem = this is PreviewCellMessage
            if (
                linesCount() == 1
                && !isImageForwardWithNoText
                && !previewMessageItem
            ) {
                computedWidth += timeAndStatusBlockWidth()
            } else if (lastLineWidth() + timeAndStatusBlockWidth() >= computedWidth - 24) {
                if (parts.size == 1 && parts[0] is SystemChatPart) {
                    computedWidth = timeAndStatusBlockWidth() + lastLineWidth() + 24.0
                } else {
                    computedHeight += 18
                }
            }
        } else {
            computedHeight += 18
        }
        // The 32 pixels match the height of the comments pane that paintCommentPane places at the
        // bottom of the body.
        if (messageModel.hasComments) {
            computedHeight += 32
        }
    }

    /**
     * Makes the bubble wide enough for the visible author label, or failing that for the time and
     * status block, each with 24 of padding. The author check wins when both apply. The comment
     * icon space is added afterwards. A message flagged as having comments but with a count of 0
     * is widened to at least 220.
     */
    open fun deltaWidth() {
        if (cellParams.isNameVisible &&
            needDrawAuthor &&
            authorLabelWidth + 24 > computedWidth) {
            computedWidth = authorClippedWidth + 24
        } else if (timeAndStatusBlockWidth() + 24 > computedWidth) {
            longTimeAndStatusCorrect()
        }
        computedWidth += commentPlaceWidth
        if (messageModel.hasComments &&
            messageModel.commentsCount == 0 &&
            computedWidth < 220.0
        ) {
            computedWidth = 220.0
        }
    }

    /**
     * Hook for subclasses. By default the width becomes exactly the time and status block plus 24.
     */
    open fun longTimeAndStatusCorrect() {
        computedWidth = timeAndStatusBlockWidth() + 24
    }

    /**
     * Width of the last line of the last part, or 0.0 when there are no parts.
     */
    private fun lastLineWidth() = parts.lastOrNull()?.lastLineWidth ?: 0.0

    /**
     * Total line count over all parts; 0 for an empty list.
     */
    protected fun linesCount() = parts.fold(0) { acc, i -> acc + i.linesCount }

    /**
     * Sizes the container to the body and adds it to the cell once. It then clears and re-adds
     * part nodes on every paint so the container matches the current parts. Each node is placed at
     * the position stored in partsRectHash under its hashCode, or at the part's own bounds if none
     * is stored. Parts whose getContent returns null are skipped.
     */
    protected open fun paintPartsContent() {
        partsContainer.prefWidth = bodyRectBounds.width
        partsContainer.prefHeight = bodyRectBounds.height
        if (!children.contains(partsContainer)) {
            children.add(partsContainer)
        }
        partsContainer.children.clear()
        parts.forEach { part ->
            part.getContent()?.let { content ->
                val position = partsRectHash[content.hashCode()]
                if (position != null) {
                    part.setLocation(position.x, position.y)
                } else {
                    part.setLocation(part.partRectBounds.x, part.partRectBounds.y)
                }
                if (!partsContainer.children.contains(content)) {
                    partsContainer.children.add(content)
                }
            }
        }
    }

    /**
     * Appends the quote parts for a linked message ahead of the text parts. It returns a width
     * only on the image-forward path, where it equals the linked preview width. Otherwise it
     * returns null, and createParts passes that on as the width for the text parts.
     */
    private fun createQuoteParts(): Double? {
        val message = messageModel.text
        var quoteWidth: Double? = null
        // After a separator, only the text following the last separator counts. "abc" + separator
        // + "" gives false, "abc" + separator + "x" gives true. Without a separator, any non-empty
        // text counts.
        val hasAnswerTextOnOriginalMessage = if (message.contains("====================")) {
            message.split("====================").last().isNotEmpty()
        } else {
            message.isNotEmpty()
        }
        when (val linkedMessage = messageModel.linkedMessageModel) {
            is TextMessageModel -> {
                val isForward = messageModel.linkInfo?.action == MessageLinkAction.FORWARD
                val name = if (isForward) {
                    "${localeService.tr("dialog.forward_message_placeholder")} ${linkedMessage.author.name}"
                } else {
                    linkedMessage.author.name
                }
                val date = linkedMessage.date.toString("dd.MM.yyyy HH:mm")
                parts.add(QuoteTitleChatPart(name, date, isForward, chatFeedUtils))
                // A deleted quote with no text shows the localized placeholder. Quoted text with a
                // separator shows the trimmed text after the last separator, or the third value
                // from quoteStringRecast when that text is empty. Otherwise the full text is
                // shown.
                val text = if (linkedMessage.state == MessageState.DELETED && linkedMessage.text.isEmpty()) {
                    localeService.tr("messages.message_deleted")
                } else {
                    if (linkedMessage.text.contains("====================")) {
                        val secondAnswerPart = linkedMessage.text
                            .split("====================").last().trim()
                        if (secondAnswerPart.isEmpty()) {
                            chatFeedUtils.quoteStringRecast(linkedMessage.text).third
                        } else secondAnswerPart
                    } else
                        linkedMessage.text
                }
                // answerText is used only for the length check below, not displayed here.
                val answerText = if (messageModel.text.contains("====================")) {
                    messageModel.text.split("====================").last()
                } else {
                    messageModel.text
                }
                // Only the quoted text is cut, never the answer. If both together exceed 8500
                // characters, the quote becomes its first 500 characters plus "...". Example: 8000
                // + 600 = 8600 gives a 503-character quote.
                val socketTextLimit = 8500
                val answerTextLimited = if (text.length + answerText.length > socketTextLimit) {
                    text.take(500) + "..."
                } else {
                    text
                }
                parts.add(
                    QuoteCommentChatPart(
                        answerTextLimited,
                        isForward,
                        oneLineMode = false,
                        staticWidth = null,
                        textOnDerivedMessage = hasAnswerTextOnOriginalMessage,
                        chatFeedUtils = chatFeedUtils
                    )
                )
            }
        }
        when (val linkedMessage = messageModel.linkedMessageModel) {
            is FileMessageModel -> {
                val isForward = messageModel.linkInfo?.action == MessageLinkAction.FORWARD
                // A file counts as an image forward only when it is forwarded and has a non-empty
                // preview. The no-text variant also needs an empty comment and changes the time
                // placement in deltaHeight.
                isImageForward = if (isForward)
                    (messageModel.linkedMessageModel as FileMessageModel).preview.isNotNullOrEmpty() else false
                isImageForwardWithNoText = isImageForward && linkedMessage.comment.isEmpty()
                val name = if (isForward) {
                    "${localeService.tr("dialog.forward_message_placeholder")} ${linkedMessage.author.name}"
                } else {
                    linkedMessage.author.name
                }
                // The preview is drawn only while neither the file nor its transfer entity is
                // EXPIRE or DELETED. Its title is given a static width 8 pixels narrower than the
                // preview, and the progress arc uses the grey-on-white style. Otherwise a regular
                // quote title is used, the arc colour depends on ownership, and a file part is
                // added unless the link is REPLY_PART.
                if (isImageForward && (
                    linkedMessage.fileStatus != ChatFileStatus.EXPIRE
                    && linkedMessage.fileStatus != ChatFileStatus.DELETED
                    && linkedMessage.fileTransferEntity.fileStatus != ChatFileStatus.DELETED
                    && linkedMessage.fileTransferEntity.fileStatus != ChatFileStatus.EXPIRE
                )) {
                    // Preview sizes must be computed before previewWidth is read for quoteWidth.
                    linkedMessage.computeAndSetPreviewSizes(0.0)
                    quoteWidth = linkedMessage.previewWidth.toDouble()
                    val date = linkedMessage.date.toString("dd.MM.yyyy HH:mm")
                    parts.add(QuoteTitleChatPart(
                        name,
                        date,
                        true,
                        chatFeedUtils = chatFeedUtils,
                        staticWidth = (quoteWidth - 8)))
                    parts.add(ForwardPreviewChatPart(
                        linkedMessage,
                        withComment = linkedMessage.comment.isNotNullOrEmpty(),
                        imageLoader = imageLoader))
                    fileProgressArc = FileProgressArc(
                        this,
                        activeStrokeColor = Colors.GREY_90,
                        activeStrokeWidth = 3.0,
                        backgroundStrokeColor = Colors.WHITE,
                        backgroundStrokeWidth = 1.5)
                } else {
                    fileProgressArc = FileProgressArc(
                        this,
                        activeStrokeColor = if (messageModel.isOwn) Colors.BLUE_PALE_HOVER else Colors.WHITE,
                        activeStrokeWidth = 4.0,
                        backgroundStrokeColor = Colors.GREY_60,
                        backgroundStrokeWidth = 1.5)
                    val date = linkedMessage.date.toString("dd.MM.yyyy HH:mm")
                    parts.add(QuoteTitleChatPart(
                        name,
                        date,
                        isForward,
                        chatFeedUtils = chatFeedUtils))
                    if (messageModel.linkInfo?.action != MessageLinkAction.REPLY_PART) {
                        parts.add(QuoteFileChatPart(
                            linkedMessage.title,
                            linkedMessage.subTitle,
                            linkedMessage.preview,
                            linkedMessage.fileStatus,
                            linkedMessage.fileProcessStatus,
                            linkedMessage.comment.isNotNullOrEmpty(),
                            messageModel.isOwn,
                            imageLoader,
                            context.os
                        ))
                    }
                }
                // The file comment is added in both branches. It gets one-line mode when not
                // forwarded and a static width only on the image-preview path, where quoteWidth is
                // non-null.
                if (linkedMessage.comment.isNotNullOrEmpty()) {
                    parts.add(QuoteCommentChatPart(
                        linkedMessage.comment,
                        isForward,
                        !isForward,
                        quoteWidth,
                        hasAnswerTextOnOriginalMessage,
                        chatFeedUtils = chatFeedUtils))
                }
            }
        }
        return quoteWidth
    }

    /**
     * Rebuilds the parts from scratch, calling destroy on each old part before the list is
     * cleared. A deleted message gets only a deleted placeholder and no quote. Other text-like
     * messages get their quote parts first, then text parts laid out with the returned quote
     * width. A system message gets one system part. Model types not matched here leave the list
     * empty.
     */
    override fun createParts() {
        parts.forEach(IChatPart::destroy)
        parts.clear()
        when (messageModel) {
            is TextMessageModel,
            is MessageCommentModel,
            is QualitySystemTextMessageModel -> {
                when {
                    messageModel.state == MessageState.DELETED -> {
                        parts.addAll(
                            arrayListOf(
                                DeletedMessageChatPart(
                                    localeService
                                )
                            )
                        )
                    }
                    else -> {
                        val width = createQuoteParts()
                        parts.addAll(chatFeedUtils.stringToChatPart(
                            messageModel.text,
                            width,
                            noLinkedMessage = messageModel.linkInfo == null))
                    }
                }
            }
            is SystemMessageModel -> {
                (messageModel as SystemMessageModel).let {
                    parts.add(
                        SystemChatPart(it.title, it.subTitle, it.type, it.isOwn))
                }
            }
            is SystemTextMessageModel -> {
                parts.addAll(chatFeedUtils.stringToChatPart(
                    messageModel.text,
                    noLinkedMessage = messageModel.linkInfo == null))
            }
        }
    }

    /**
     * Positions are snapped to the pixel grid and corners rounded with 16-pixel arcs. Inserting at
     * index 1 keeps the cloud above the first child and below nodes added later. That insert needs
     * at least one child already present, or the list throws IndexOutOfBoundsException.
     */
    private fun paintCloudRectMessage() {
        messageCloudShape.width = bodyRectBounds.width
        messageCloudShape.height = bodyRectBounds.height
        messageCloudShape.x = snapPositionX(bodyRectBounds.x)
        messageCloudShape.y = snapPositionY(bodyRectBounds.y)
        messageCloudShape.arcWidth = 16.0
        messageCloudShape.arcHeight = 16.0
        messageCloudShape.fill = bodyColor
        if (!children.contains(messageCloudShape)) {
            children.add(1, messageCloudShape)
        }
    }

    /**
     * Places the file progress arc relative to the first part's top-left corner. The offset is (6,
     * 26) over an image forward and (-4, 21) otherwise. Nothing happens when there are no parts or
     * no arc.
     */
    override fun paintProgressArc() {
        val shiftedX = if (isImageForward) 6.0 else -4.0
        val shiftedY = if (isImageForward) 26.0 else 21.0
        val firstPart = parts.firstOrNull()
        firstPart?.let {
            fileProgressArc?.setArcCoords(
                x = firstPart.partRectBounds.x + shiftedX,
                y = firstPart.partRectBounds.y + shiftedY
            )
        }
    }

    override fun setProgress(currentRotateStartPosition: Double) {
        fileProgressArc?.setProgress(currentRotateStartPosition)
    }

    /**
     * Call order sets stacking: the cloud and selection path come first, then the part nodes. The
     * hint counter and comments pane are added last, so they sit on top.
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
     * Shadowing messageModel in the when lets the smart cast to TextMessageModel reach hintCount.
     * The counter appears only for a positive count, anchored to the body's top-right corner and
     * pushed 14 pixels right and 4 up. Any other case removes it.
     */
    private fun paintHintCount() {
        when(val messageModel = messageModel) {
            is TextMessageModel -> {
                if (messageModel.hintCount > 0) {
                    hintCounter.count = messageModel.hintCount
                    hintCounter.relocate(
                        bodyRectBounds.x + bodyRectBounds.width - hintCounter.prefWidth + 14,
                        bodyRectBounds.y - 4
                    )
                    if (!children.contains(hintCounter)) {
                        children.add(hintCounter)
                    }
                } else {
                    children.remove(hintCounter)
                }
            }
            else ->
                children.remove(hintCounter)
        }
    }

    /**
     * Rebuilds the 32-pixel comments bar at the bottom of the body, the same strip that
     * deltaHeight reserves and setupRects makes clickable. It is removed when the message has no
     * comments.
     */
    private fun paintCommentPane() {
        if (messageModel.hasComments) {
            commentsPane.buildCommentView(
                bodyRectBounds.width,
                32.0,
                messageModel.type,
                messageModel.commentsCount,
                messageModel.unreadComments
            )
            commentsPane.relocate(bodyRectBounds.x, bodyRectBounds.maxY - 32.0)
            if (!children.contains(commentsPane)) {
                children.add(commentsPane)
            }
        } else {
            children.remove(commentsPane)
        }
    }

    /**
     * Support-line and conference system message types use the system body colour; all others use
     * the base colour.
     */
    override val bodyColor: Color get() = if (ChatMessageType.isSupportLineSystemMessage(messageModel.type) ||
        ChatMessageType.isConferenceSystemMessage(messageModel.type))
    {
        IChatFeedUtils.COLOR_BODY_SYSTEM_MESSAGE
    } else
        super.bodyColor

    /**
     * Comment hit area built from the body's x, its maxY minus 32, its maxX and its maxY. This
     * matches where paintCommentPane places the pane.
     */
    override fun setupRects() {
        super.setupRects()
        if (messageModel.hasComments) {
            commentsRects = RectBounds(bodyRectBounds.x,
                bodyRectBounds.maxY - 32.0,
                bodyRectBounds.maxX,
                bodyRectBounds.maxY
            )
        } else {
            commentsRects = null
        }
    }

    /**
     * indexStart is the index of the cell where the drag began, compared with this cell's index.
     * Nothing happens with no parts or while getSelectionMode returns true. Inside the text's
     * vertical range, the first part with text (skipping quote titles and forward previews) that
     * yields a character index supplies the index under the pointer. It also supplies the indices
     * at the text rect's left and right edges on that row, which are the line's start and end.
     */
    override fun mouseDragged(x: Double, y: Double, indexStart: Int) {
        if (parts.isNotEmpty() && getSelectionMode?.invoke() != true) {
            val point = screenToLocal(x, y) ?: return
            messageModel.let { messageModel ->
                if (point.y <= textRectBounds.maxY && point.y >= textRectBounds.y) {
                    var currCharIndex: Int? = null
                    var currMinCharIndex: Int? = null
                    var currMaxCharIndex: Int? = null
                    // The 7.0 argument is passed to contains as an extra margin around
                    // textRectBounds when testing the point.
                    val inTextArea = textRectBounds.contains(point.x, point.y, 7.0)
                    for (i in 0 until parts.size) {
                        val part = parts[i]
                        if (part !is QuoteTitleChatPart &&
                            part !is ForwardPreviewChatPart &&
                            part.text.isNotEmpty()
                        ) {
                            currCharIndex = part.getCharIndexForSelection(point.x, point.y)
                            currMinCharIndex =
                                part.getCharIndexForSelection(textRectBounds.x, point.y)
                            currMaxCharIndex =
                                part.getCharIndexForSelection(textRectBounds.maxX, point.y)
                            if (currCharIndex != null) break
                        }
                    }
                    // The !! below assumes that when the point yields an index, both edge lookups
                    // on the same row do too.
                    if (currCharIndex == null) return
                    // Example: a line spanning characters 40 to 80 gives a midpoint of 60.
                    val currentMidPoint = (currMinCharIndex!! + currMaxCharIndex!!) / 2

                    when {
                        // Drag started in an earlier cell: the selection starts at endCharIndex
                        // and ends at the pointer, or at the line start when the pointer is
                        // outside the text area.
                        indexStart < cellParams.index -> {
                            when {
                                inTextArea -> {
                                    messageModel.selectIndexStart = endCharIndex
                                    messageModel.selectIndexEnd = currCharIndex!!
                                }
                                else -> {
                                    messageModel.selectIndexStart = endCharIndex
                                    messageModel.selectIndexEnd = currMinCharIndex
                                }
                            }
                        }
                        // Drag started in a later cell: the selection runs from 0 to the pointer,
                        // or to the line end outside the text area.
                        indexStart > cellParams.index -> {
                            when {
                                inTextArea -> {
                                    messageModel.selectIndexStart = 0
                                    messageModel.selectIndexEnd = currCharIndex!!
                                }
                                else -> {
                                    messageModel.selectIndexStart = 0
                                    messageModel.selectIndexEnd = currMaxCharIndex
                                }
                            }
                        }
                        else -> {
                            when {
                                // A negative start means no selection yet. The first hit records
                                // the start line's midpoint and collapses the selection at the
                                // pointer.
                                inTextArea && messageModel.selectIndexStart < 0 -> {
                                    startMidPoint = (currMinCharIndex + currMaxCharIndex) / 2
                                    messageModel.selectIndexStart = currCharIndex!!
                                    messageModel.selectIndexEnd = messageModel.selectIndexStart
                                }
                                inTextArea -> {
                                    messageModel.selectIndexEnd = currCharIndex!!
                                }
                                // First hit outside the text area selects the whole line.
                                messageModel.selectIndexStart < 0 -> {
                                    startMidPoint = (currMinCharIndex + currMaxCharIndex) / 2
                                    messageModel.selectIndexStart = currMinCharIndex
                                    messageModel.selectIndexEnd = currMaxCharIndex
                                }
                                // Still on the start line: the end is kept within this line. A
                                // start at line end with the end before the line reselects the
                                // whole line.
                                startMidPoint == currentMidPoint -> {
                                    when {
                                        (messageModel.selectIndexStart == currMaxCharIndex &&
                                            messageModel.selectIndexEnd < currMinCharIndex) -> {
                                            messageModel.selectIndexStart = currMinCharIndex
                                            messageModel.selectIndexEnd = currMaxCharIndex
                                        }
                                        messageModel.selectIndexEnd < currMinCharIndex -> {
                                            messageModel.selectIndexEnd = currMaxCharIndex
                                        }
                                        messageModel.selectIndexEnd > currMaxCharIndex -> {
                                            messageModel.selectIndexEnd = currMaxCharIndex
                                        }
                                    }
                                }
                                (messageModel.selectIndexStart == currMaxCharIndex ||
                                 messageModel.selectIndexStart == currMaxCharIndex + 1) &&
                                        startMidPoint > currentMidPoint -> {
                                    messageModel.selectIndexStart = messageModel.selectIndexEnd
                                    messageModel.selectIndexEnd = currMinCharIndex
                                }
                                // Lines above the start line extend to their start, lines below to
                                // their end.
                                startMidPoint > currentMidPoint -> {
                                    messageModel.selectIndexEnd = currMinCharIndex
                                }
                                startMidPoint < currentMidPoint -> {
                                    messageModel.selectIndexEnd = currMaxCharIndex
                                }
                            }
                        }
                    }
                    drawSelectionPath()
                } else {
                    // Outside the text rows: above the body, a drag from a later cell clears the
                    // selection to -1 and one from an earlier cell selects everything. Below the
                    // body, the same two cases are mirrored. A drag within this cell pins the end
                    // to 0 above or to endCharIndex below. Points inside the body but outside the
                    // text rows change nothing and only redraw.
                    when {
                        point.y < (bodyRectBounds.y) -> {
                            when {
                                indexStart > cellParams.index -> {
                                    messageModel.selectIndexStart = -1
                                    messageModel.selectIndexEnd = -1
                                }
                                indexStart < cellParams.index -> {
                                    messageModel.selectIndexStart = 0
                                    messageModel.selectIndexEnd = endCharIndex
                                }
                                messageModel.selectIndexStart >= 0 -> {
                                    messageModel.selectIndexEnd = 0
                                }
                            }
                        }
                        point.y > (bodyRectBounds.maxY) -> {
                            when {
                                indexStart > cellParams.index -> {
                                    messageModel.selectIndexStart = 0
                                    messageModel.selectIndexEnd = endCharIndex
                                }
                                indexStart < cellParams.index -> {
                                    messageModel.selectIndexStart = -1
                                    messageModel.selectIndexEnd = -1
                                }
                                messageModel.selectIndexStart >= 0 -> {
                                    messageModel.selectIndexEnd = endCharIndex
                                }
                            }
                        }
                    }
                    drawSelectionPath()
                }
                calcOrigSelectIndex()
            }
        }
    }

    /**
     * Original indices are the selection minus the last part's textSpansStartPosition when that
     * part is a TextChatPart. Example: a 30-character quote before the text turns 35..40 into
     * 5..10. Otherwise they equal the selection. parts.last() throws on an empty list, so at least
     * one part is expected.
     */
    private fun calcOrigSelectIndex() {
        messageModel.origSelectIndexStart = messageModel.selectIndexStart
        messageModel.origSelectIndexEnd = messageModel.selectIndexEnd
        (parts.last() as? TextChatPart)?.let {
            messageModel.origSelectIndexStart = messageModel.selectIndexStart - it.textSpansStartPosition
            messageModel.origSelectIndexEnd = messageModel.selectIndexEnd - it.textSpansStartPosition
        }
    }

    override fun mouseReleased(x: Double, y: Double) {
        drawSelectionPath()
    }

    override fun mousePressed(x: Double, y: Double) {}

    /**
     * Any selection blocks click actions: both indices above 0, or indices that differ. Example: 0
     * and 0 proceed, 3 and 3 return. Checks then run in priority order: conference avatar,
     * conference author, comments strip, ticket body, the quote title, then the remaining parts.
     * Only the first event produced is fired.
     */
    override fun click(x: Double, y: Double) {
        super.click(x, y)
        if ((messageModel.selectIndexStart > 0 && messageModel.selectIndexEnd > 0) ||
            (messageModel.selectIndexStart != messageModel.selectIndexEnd)
        ) {
            return
        }
        val point = screenToLocal(x, y)
        if (point != null) {
            when {
                cellParams.isConferenceMessage &&
                    avatarRectBounds.contains(point.x, point.y) ->
                {
                    fireEvent(AvatarAndAuthorClickEvent(messageModel.author.id))
                }
                cellParams.isConferenceMessage &&
                    authorRectBounds.contains(point.x, point.y) ->
                {
                    fireEvent(AvatarAndAuthorClickEvent(messageModel.author.id))
                }
                commentsRects?.contains(point.x, point.y) == true -> {
                    fireEvent(BrowseCommentsEvents(messageModel))
                }
                messageModel is TicketMessageModel &&
                    bodyRectBounds.contains(point.x, point.y) -> {
                    fireEvent(TicketClickEvent(messageModel as TicketMessageModel))
                }
                else -> {
                    val linkedPart = parts.firstOrNull { it is QuoteTitleChatPart }
                    if (linkedPart != null) {
                        // wideRect comes from partRectBounds.copy(), with x reduced by 32 before
                        // the hit test.
                        val wideRect = linkedPart.partRectBounds.copy()
                        wideRect.x -= 32
                        if (wideRect.contains(point.x, point.y)) {
                            linkedPart.click(point, messageModel)?.also {
                                fireEvent(it)
                                return
                            }
                        }
                    }
                    // Quote file, quote comment and forward preview parts are asked regardless of
                    // the point because they test it themselves. Other parts are asked only when
                    // the point is inside their bounds. The return exits click after the first
                    // event.
                    parts.filter { isNewFormatLink ->
                        when (isNewFormatLink) {
                            is QuoteFileChatPart -> true
                            is QuoteCommentChatPart -> true
                            is ForwardPreviewChatPart -> true
                            else -> isNewFormatLink.partRectBounds.contains(point.x, point.y)
                        }
                    }.onEach { part ->
                        part.click(point, messageModel)?.also {
                            fireEvent(it)
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Selects the word range returned by the first part containing the point. A null end of the
     * pair becomes -1. calcOrigSelectIndex runs even when the point cannot be converted.
     */
    override fun doubleClick(x: Double, y: Double) {
        screenToLocal(x, y)?.let { local ->
            for (index in 0 until parts.size) {
                if (parts[index].partRectBounds.contains(local.x, local.y)) {
                    val startToEnd = parts[index].doubleClick(local.x, local.y)
                    messageModel.selectIndexStart = startToEnd.first ?: -1
                    messageModel.selectIndexEnd = startToEnd.second ?: -1
                    break
                }
            }
            drawSelectionPath()
        }
        calcOrigSelectIndex()
    }

    /**
     * Selects the whole cell text, from 0 to endCharIndex.
     */
    override fun tripleClick(x: Double, y: Double) {
        messageModel.selectIndexStart = 0
        messageModel.selectIndexEnd = endCharIndex
        drawSelectionPath()
        calcOrigSelectIndex()
    }

    override fun screenToLocal(screenPoint: Point2D?): Point2D? {
        return super.screenToLocal(screenPoint)
    }

    /**
     * Picks the cursor kind in priority order: author or avatar, then the comments strip or an
     * openable ticket body as BUTTON. Next come quote link zones and quote titles as BUTTON, and
     * finally the span under the cursor in the first part containing the point. Returns inside
     * forEach leave the whole function because forEach is inline. Reaching the end clears the
     * hovered span.
     */
    override fun getTypeContentFromCursor(x: Double, y: Double): MessageSpanType {
        val authorAvatarType = getAuthorAndAvatarFromCursor(x, y)

        when(authorAvatarType) {
            MessageSpanType.NONE -> {}
            else -> return authorAvatarType
        }
        screenToLocal(x, y)?.let { local ->
            val buttonCursor = messageModel is TicketMessageModel &&
                !(messageModel as TicketMessageModel).ticketOpenForbidden
            if (commentsRects?.contains(local.x, local.y) == true || (
                buttonCursor && bodyRectBounds.contains(local.x, local.y))) {
                return MessageSpanType.BUTTON
            }
            parts.forEach { part ->
                val quoteLinkCursor = when (part) {
                    is QuoteTitleChatPart -> {
                        part.isOnQuoteIcon(local)
                    }
                    is QuoteFileChatPart -> {
                        part.isOnIconArea(local.x, local.y) || part.isOnQuoteLinkArea(local.x, local.y)
                    }
                    is QuoteCommentChatPart -> part.isOnQuoteLinkArea(local.x, local.y)
                    is ForwardPreviewChatPart -> part.isOnQuoteLinkArea(local.x, local.y)
                    else -> false
                }
                if (quoteLinkCursor) {
                    return MessageSpanType.BUTTON
                }
                if (part.partRectBounds.contains(local.x, local.y)) {
                    if (part is QuoteTitleChatPart) {
                        return MessageSpanType.BUTTON
                    } else {
                        // The hovered span is updated before it is mapped; emoji spans count as
                        // TEXT, and unknown spans as NONE.
                        return part.getSpanTypeFromCursor(local.x, local.y).also {
                            changeHoveredSpan(it)
                        }.let {
                            when (it) {
                                is EmailChatItem -> MessageSpanType.EMAIL
                                is LinkChatItem -> MessageSpanType.WEB_URL
                                is ImageChatItem -> MessageSpanType.IMAGE
                                is TextChatItem -> MessageSpanType.TEXT
                                is EmojiChatItem -> MessageSpanType.TEXT
                                is IconsChatItem -> MessageSpanType.ICON
                                else -> MessageSpanType.NONE
                            }
                        }
                    }
                }
            }
        }

        changeHoveredSpan(null)
        return MessageSpanType.NONE
    }

    /**
     * Only the vertical position matters: x is fixed at 0.0 and the result is whether that y falls
     * within the body. A point that cannot be converted gives false.
     */
    override fun contextMenuRequestInArea(screenY: Double): Boolean {
        return screenToLocal(0.0, screenY)?.let { local ->
            bodyRectBounds.containsY(local.y)
        } ?: false
    }

    /**
     * Keeps at most one span flagged hovered by clearing the old flag before setting the new one.
     * Passing the current span does nothing; null clears the hover.
     */
    fun changeHoveredSpan(currentSpan: ChatSpan?) {
        if (hoveredSpan == currentSpan) return
        hoveredSpan?.hovered = false
        currentSpan?.hovered = true
        hoveredSpan = currentSpan
    }

    /**
     * Same single-owner rule for the active flag.
     */
    fun changeActiveSpan(currentSpan: ChatSpan?) {
        if (activeSpan == currentSpan) return
        activeSpan?.active = false
        currentSpan?.active = true
        activeSpan = currentSpan
    }

    /**
     * Gives every span a running start position across all parts, so positions index the
     * concatenated cell text. Spans "Hi " and "there" get 0 and 3. Ranges are stored as start to
     * end, with the end exclusive.
     */
    override fun calculateHighlightRange() {
        highlightRanges.clear()
        var startPosition = 0
        parts.onEach { part ->
            part.textSpans.onEach { span ->
                span.startPosition = startPosition
                startPosition += span.text.length

                // The non-empty check matters: an empty search string matches at every index
                // without advancing indexStart, so the while loop would never end. Matches are
                // case-insensitive, and each search resumes after the previous match.
                if(span is LinkChatItem && messageModel.textForHighlight.isNotEmpty()) {
                    var indexStart = 0
                    while (span.text.indexOf(messageModel.textForHighlight, indexStart, true) != -1) {
                        val ind = span.text.indexOf(messageModel.textForHighlight, indexStart, true)
                        val highlightStartIndex = span.startPosition + ind
                        val highlightEndIndex =
                            highlightStartIndex + messageModel.textForHighlight.length
                        highlightRanges.add(highlightStartIndex to highlightEndIndex)
                        indexStart = ind + messageModel.textForHighlight.length
                    }
                }

                // An emoji whose short code, without its colons, contains a word form gets a
                // one-character range. It is added once per matching word form.
                if (span is EmojiChatItem) {
                    messageModel.wordFormsForHighlight.forEach { wordForm ->
                        if (span.shortCode
                                .removePrefix(":")
                                .removeSuffix(":").contains(wordForm, true)) {
                            highlightRanges.add(span.startPosition to span.startPosition + 1)
                        }
                    }
                }
            }
        }


        //Сдвигаем выделение, если длина отображаемого текста изменилась
        if (messageModel.selectIndexStart >= 0 && messageModel.selectIndexEnd >= 0 &&
            (messageModel.dynamicTextLength != startPosition && messageModel is TextMessageModel)) {
            if (messageModel.dynamicTextLength < 0) {
                messageModel.dynamicTextLength = startPosition
            } else {
                val delta = startPosition - messageModel.dynamicTextLength
                messageModel.selectIndexStart += delta
                messageModel.selectIndexEnd += delta
                messageModel.origSelectIndexStart += delta
                messageModel.origSelectIndexEnd += delta
                messageModel.dynamicTextLength = startPosition
            }
        }

        // Plain text spans only; link and emoji matches were handled above, and email spans are
        // not highlighted.
        val listTextWithPositionInCell = parts.flatMap { part ->
            part.textSpans
                .filter {
                    it !is EmailChatItem && it !is LinkChatItem && it !is EmojiChatItem
                }
                .map {
                    it.text to it.startPosition
                }
        }

        messageModel.wordFormsForHighlight.forEach { wordForm ->
            listTextWithPositionInCell.onEach { (textInCell, indexTextInCell) ->
                var startFrom = 0
                // Tokens are runs of plus signs, Latin and Cyrillic letters, digits and slashes.
                // Each token is located after startFrom, and a token starting with the word form
                // is highlighted whole. Example: "Hello, world" at position 10 with form "wor":
                // "world" is found at offset 2 after startFrom 5, giving range 17 to 22.
                textInCell.split(Regex("[^+A-Za-zА-Яа-я0-9/]+")).onEach {
                    val startW = textInCell.drop(startFrom).indexOf(it, ignoreCase = true)
                    if (it.startsWith(wordForm, true)) {
                        val highlightStartIndex = indexTextInCell + startFrom + startW
                        val highlightEndIndex =
                            highlightStartIndex + it.length
                        highlightRanges.add(highlightStartIndex to highlightEndIndex)
                    }
                    startFrom += startW + it.length
                }
            }
        }

        drawSelectionPath()
    }

    /**
     * Returns the quoted file's preview image from the part that shows it: the forward preview
     * part when forwarded, otherwise the quote file part. A forwarded file with status EXPIRE or
     * DELETED got a quote file part instead, and a REPLY_PART link got none, so both return null
     * here. So does an empty preview.
     */
    fun getQuoteForwardPreviewImage(): Image? {
        when (val linkedMessage = messageModel.linkedMessageModel) {
            is FileMessageModel -> {
                if (linkedMessage.preview.isEmpty())
                    return null
                when {
                    messageModel.linkInfo?.action == MessageLinkAction.FORWARD -> {
                        return parts.firstOrNull { it is ForwardPreviewChatPart }?.let {
                            (it as ForwardPreviewChatPart).getPreview()
                        }
                    }
                    else -> {
                        return parts.firstOrNull { it is QuoteFileChatPart }?.let {
                            (it as QuoteFileChatPart).previewImage
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Dagger assisted factory: callers pass only the message model, and the remaining constructor
     * parameters come from the graph.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted messageModel: BaseMessageModel,
                   ): TextCellMessage
    }

    companion object {
        /**
         * Gap added after the comment icon width in commentPlaceWidth.
         */
        const val COMMENT_PADDING = 4.0
    }
}
