/*
 * Builds, sizes, paints and handles mouse input for a chat bubble that shows text, comment,
 * quality-system-text, system and system-text messages, including any quoted or forwarded linked
 * message. createParts turns the message model into an ordered list of chat parts: quote parts for
 * a linked message come first, then the parsed text. computeItemHeight measures those parts, and
 * deltaHeight then deltaWidth grow the bubble for the time/status block, the author name and the
 * comments button; buildReactionView and computeReactionsWidth add the reactions. paintBody places
 * the cloud shape, selection, parts, hint counter, comments pane and reaction pane from the
 * computed rects. The mouse handlers map screen points to local ones, write selection indexes back
 * into the message model, and fire events for avatar, comments, reactions, tickets and part
 * clicks.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview

import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageLinkAction
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.utils.MentionInfo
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
import com.fenteno.desktop.chat.chat.base.spans.MentionChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.chat.base.views.commentdialog.models.MessageCommentModel
import com.fenteno.desktop.chat.core.messages.interfaces.IReactionable
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.core.messages.models.QualitySystemTextMessageModel
import com.fenteno.desktop.chat.core.messages.models.SystemMessageModel
import com.fenteno.desktop.chat.core.messages.models.SystemTextMessageModel
import com.fenteno.desktop.chat.core.messages.models.TextMessageModel
import com.fenteno.desktop.chat.core.messages.models.TicketMessageModel
import com.fenteno.desktop.chat.core.models.ChatReactionViewModel
import com.fenteno.desktop.chat.events.AvatarAndAuthorClickEvent
import com.fenteno.desktop.chat.events.BrowseCommentsEvents
import com.fenteno.desktop.chat.events.ReactionClickEvent
import com.fenteno.desktop.chat.events.TicketClickEvent
import com.fenteno.desktop.chat.ui.components.controls.CommentsPane
import com.fenteno.desktop.chat.ui.components.controls.FileProgressArc
import com.fenteno.desktop.chat.ui.components.controls.HintCounter
import com.fenteno.desktop.chat.ui.components.controls.reactions.ReactionsPane
import com.fenteno.desktop.commonutils.clampMax
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.MessageSpanType
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.geometry.Insets
import javafx.geometry.Point2D
import javafx.scene.image.Image
import javafx.scene.layout.Pane
import javafx.scene.paint.Color
import javafx.scene.shape.Rectangle

import kotlin.math.max
import kotlin.math.round
import kotlin.math.roundToInt

/**
 * Assisted injection lets each cell get its own message model while the services come from the
 * graph; the class is open so subclasses such as PreviewCellMessage can override the padding,
 * delta and paint hooks.
 */
open class TextCellMessage @AssistedInject constructor(
    @Assisted messageModel: BaseMessageModel,
    protected val context: IApplicationContext,
    protected val localeService: ILocale,
    protected val logService: ILogService,
    dateTimeLocaleUtils: IDateTimeLocaleUtils,
    protected val chatFeedUtils: IChatFeedUtils,
    protected val imageLoader: IImageLoader,
    protected val emojiController: IEmojiController
) : BaseCellItem(messageModel, localeService, dateTimeLocaleUtils) {

    /**
     * Dagger generates the implementation, so callers pass only the message model and the
     * remaining constructor arguments are injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted messageModel: BaseMessageModel): TextCellMessage
    }

    private val tag = "TextCellMessage"

    /**
     * The rounded rectangle drawn behind the parts; it is mouse transparent so clicks reach the
     * cell's own handlers. The also block sets the superclass opaqueInsets to zero while this
     * field is initialized.
     */
    private val messageCloudShape = Rectangle().apply {
        id = "messageCloudShape"
        isMouseTransparent = true
    }.also {
        super.opaqueInsets = Insets(0.0, 0.0, 0.0, 0.0)
    }

    /**
     * Midpoint of the character indexes at the left and right text edges on the row where an
     * outside-text drag began; mouseDragged compares it with the current row's midpoint to tell
     * whether the cursor moved to an earlier or a later row.
     */
    private var startMidPoint = 0
    private val hintCounter = HintCounter(context).apply {
        // The handler is given a lambda rather than the model itself, so it reads messageModel
        // when the click happens.
        onMouseClicked = HintCounterClickHandler(this) { messageModel }
    }
    private val commentsPane = CommentsPane(localeService)
    protected var reactionsPane = ReactionsPane()
    /**
     * Hit area of the comments strip in local coordinates, set by setupRects and read by click and
     * getTypeContentFromCursor; null means there is no strip to hit.
     */
    var commentsRects: RectBounds? = null
    /**
     * Hit area of the reactions block, set by paintReactionPane and read by click and
     * getTypeContentFromCursor.
     */
    var reactionsRects: RectBounds? = null
    /**
     * Holds the content nodes of all parts; mouse transparent because hit testing is done against
     * part rects in the cell's own handlers.
     */
    protected val partsContainer: Pane = Pane().apply {
        id = "partsContainer"
        isMouseTransparent = true
    }

    /**
     * True when the time/status block was pushed onto its own row under the last text line (18 px
     * taller); set by deltaHeight and read by computeReactionsWidth and paintReactionPane to pick
     * their vertical offsets.
     */
    var islastLineAboveTime = false

    /**
     * Each part is laid out at maxAvailableWidthValue, and the value setWidth returns is folded
     * into maxContentItemWidth with clampMax while the part heights are summed. Example: parts 20
     * and 40 high give 60, plus the default 16 of vertical padding, so 76 is added to
     * computedHeight. deltaHeight must run before deltaWidth, because deltaWidth compares against
     * a computedWidth that deltaHeight may already have widened.
     */
    override fun computeItemHeight(width: Double) {
        var contentHeight = 0.0
        var maxContentItemWidth = 0.0
        parts.forEach { part ->
            maxContentItemWidth = maxContentItemWidth.clampMax(part.setWidth(maxAvailableWidthValue))
            contentHeight += part.boundsHeight
        }
        computedWidth += (maxContentItemWidth + getPaddingWidth()).roundToInt()
        computedHeight += (contentHeight + getPaddingHeight()).roundToInt()
        deltaHeight()
        deltaWidth()
    }

    /**
     * Default horizontal padding; the literal 24.0 used elsewhere in width checks matches this
     * default, not an override.
     */
    open fun getPaddingWidth(): Double {
        return 24.0
    }

    open fun getPaddingHeight(): Double {
        return 16.0
    }

    /**
     * A linked file with a known preview width caps the content at preview width plus 33, e.g. 300
     * gives 333; a preview width of zero or less falls back to the base limit.
     */
    override fun computedMaxAvailableWidthValue(): Double {
        return if (messageModel.linkedMessageModel is FileMessageModel) {
            val previewWidth = (messageModel.linkedMessageModel as FileMessageModel).previewWidth
            if (previewWidth > 0) {
                previewWidth + 33.0
            } else {
                super.computedMaxAvailableWidthValue()
            }
        } else {
            super.computedMaxAvailableWidthValue()
        }
    }

    protected open fun deltaHeight() {
        islastLineAboveTime = false
        if (lastLineWidth() + timeAndStatusBlockWidth() <= maxAvailableWidthValue) {
            // если линий в тексте более 1 то только перебиваем на новую строку
            // если одна линия остается определение нужно ли удлинять бабл или нет
            val isPreview = this is PreviewCellMessage
            if (linesCount() == 1 && !isImageForwardWithNoText && !isPreview) {
                islastLineAboveTime = false
                computedWidth += timeAndStatusBlockWidth()
            } else /* текст помещается в линию со временем */ {
                // computedWidth minus 24 is the inner text width under the default padding;
                // reaching it means the last line already fills the bubble.
                if (lastLineWidth() + timeAndStatusBlockWidth() >= computedWidth - 24.0) {
                    /**
                     * если строка текста уже расширена до краев баблла, то перебиваем время на новую строку
                     */
                    if (parts.size == 1 && parts[0] is SystemChatPart) {
                        islastLineAboveTime = false
                        computedWidth = timeAndStatusBlockWidth() + lastLineWidth() + 24.0
                    } else {
                        islastLineAboveTime = true
                        computedHeight += 18
                    }
                } else {
                    islastLineAboveTime = false
                }
            }
        } else /* текст не помещается в линию со временем */ {
            islastLineAboveTime = true
            computedHeight += 18
        }
        // Reserves the 32 px strip that paintCommentPane and setupRects later fill with the
        // comments button.
        if (messageModel.hasComments) {
            computedHeight += 32 // ПЛЕЙСХОЛДЕР для отступа под кнопку комментариев
        }
    }

    /**
     * An author name wider than the bubble sets the width to the clipped name plus padding.
     * Otherwise, a time block wider than the bubble hands off to longTimeAndStatusCorrect. The
     * comment icon space is then added on top.
     */
    open fun deltaWidth() {
        when {
            /** если имя автора шире чем баблл*/
            cellParams.isNameVisible && needDrawAuthor && authorLabelWidth + 24.0 > computedWidth -> {
                computedWidth = authorClippedWidth + 24.0
            }

            else -> {
                when {
                    timeAndStatusBlockWidth() + 24.0 > computedWidth -> {
                        longTimeAndStatusCorrect()
                    }
                }
            }
        }
        computedWidth += getCommentPlaceWidth()
        // A message with comments enabled but none posted yet is kept at least 220 px wide; e.g. a
        // computed 150 becomes 220.
        if (messageModel.hasComments && messageModel.commentsCount == 0 && computedWidth < 220.0) {
            computedWidth = 220.0
        }
    }

    /**
     * Runs only when the model allows reactions. Each entry of reactionsList is one reaction value
     * with its list of reactions; the list is sorted, and each reaction is turned into a view
     * model with an 18 px emoji background and colours picked from ownership. A reaction whose
     * unicode has no emoji in the emoji controller is dropped. An empty list, or a model that is
     * not IReactionable, clears the pane and unbinds its listeners; when canShowReaction is false
     * the pane is left untouched.
     */
    override fun createReactionsPane() {
        if(messageModel.canShowReaction()) {
            (messageModel as? IReactionable)?.let { model ->
                if (model.reactionsList.isNotEmpty()) {
                    // Key is the reaction value; the pair holds the group's animate flag and its
                    // ordered view models.
                    val mapReactions = mutableMapOf<String, Pair<Boolean, List<ChatReactionViewModel>>>()
                    model.reactionsList.forEach {
                        val hasOwnReaction = it.value.any { reaction -> reaction.isOwnReaction }
                        val sortedReactions = mutableListOf<ChatReactionViewModel>()
                        it.value.sortedWith(ReactionSortComparator()).forEach { reaction ->
                            val reactionsItem = emojiController.findEmojiByUnicode(reaction.reactionValue)?.let { emoji ->
                                ChatReactionViewModel(
                                    reaction.agentModel,
                                    reaction.reactionValue,
                                    emojiController.getBackgroundByEmojiView(emoji.shortCode, 18.0),
                                    if (reaction.needAnimate) {
                                        // With animation the colour pair runs between the hover
                                        // blue and the pale blue, in an order set by whether the
                                        // user reacted; without animation the first colour is null
                                        // and only the resting background is given.
                                        if (hasOwnReaction) {
                                            (if (messageModel.isOwn) Colors.BLUE_PALE_DARK else Colors.BLUE_PALE_HOVER) to Colors.BLUE_HOVER
                                        } else {
                                            Colors.BLUE_HOVER to if (messageModel.isOwn) Colors.BLUE_PALE_DARK else Colors.BLUE_PALE_HOVER
                                        }
                                    } else {
                                        null to if (hasOwnReaction) Colors.BLUE_HOVER else if (messageModel.isOwn) Colors.BLUE_PALE_DARK else Colors.BLUE_PALE_HOVER
                                    },
                                    if (messageModel.isOwn || hasOwnReaction) Colors.BLUE_DARK to Colors.WHITE else Colors.WHITE to Colors.BLUE_DARK
                                )
                            }
                            reactionsItem?.let { sortedReactions.add(it) }
                        }
                        // The animate flag comes from the first reaction of the unsorted list; an
                        // empty group yields false.
                        mapReactions[it.key] = (it.value.firstOrNull()?.needAnimate ?: false) to sortedReactions
                    }
                    // Building the view also resizes the bubble, through buildReactionView and
                    // computeReactionsWidth.
                    buildReactionView(mapReactions)
                } else {
                    reactionsPane.unbindListeners()
                    reactionsPane.children.clear()
                }
            } ?: run {
                reactionsPane.unbindListeners()
                reactionsPane.children.clear()
            }
        }
    }

    /**
     * Makes the bubble exactly the time/status block plus the default 24 px padding; open so
     * subclasses can lay this out differently.
     */
    open fun longTimeAndStatusCorrect() {
        computedWidth = timeAndStatusBlockWidth() + 24.0
    }

    fun getCommentPlaceWidth(): Double {
        // When the comment icon is not loaded only the 4 px padding is added; an icon 16 px wide
        // reserves 20 px.
        return if (messageModel.hasComments) (IChatFeedUtils.ICON_COMMENT?.width ?: 0.0) + COMMENT_PADDING else 0.0
    }

    /**
     * With no parts the last line counts as 0 wide, so the time block is tested against the width
     * on its own.
     */
    private fun lastLineWidth(): Double = parts.lastOrNull()?.lastLineWidth ?: 0.0

    /**
     * Контролировать вызов метода!
     * Зависит от наличия сожержимого у баблла
     * */
    protected fun linesCount(): Int =
        parts.sumOf { it.linesCount }

    /**
     * Sizes the container to the body, attaches it once, then clears it so nodes of parts
     * destroyed by a later createParts do not remain. Each part is moved to the position cached in
     * partsRectHash under its content's hashCode, or to its own partRectBounds when no entry
     * exists. Parts with null content are skipped.
     */
    protected open fun paintPartsContent() {
        partsContainer.prefWidth = bodyRectBounds.width
        partsContainer.prefHeight = bodyRectBounds.height
        if (!children.contains(partsContainer)) {
            children.add(partsContainer)
        }
        partsContainer.children.clear() // убираем части предыдущего рендера!
        parts.forEach { part ->
            part.content?.let { content ->
                partsRectHash[content.hashCode()]?.let { rects ->
                    part.setLocation(rects.x, rects.y)
                } ?: part.setLocation(part.partRectBounds.x, part.partRectBounds.y)
                // JavaFX rejects adding the same node twice to one parent, so a content node
                // shared by two parts is added only once.
                if (!partsContainer.children.contains(content)) {
                    partsContainer.children.add(content)
                }
            }
        }
    }

    /**
     * Appends the quote parts for a linked text or file message and returns the preview width the
     * following text parts must keep to, which is non-null only for a shown forwarded image. The
     * text may join a file part and a comment with a line of equals signs; the text after the last
     * separator counts as the message's own part. Example: "report====================hi" gives
     * true for hasOneOfMessageParts, "report====================" gives false.
     */
    private fun createQuoteParts(): Double? {
        val hasCommentAndFileTextUnion = messageModel.text.contains("====================")
        var staticPreviewWidth: Double? = null

        val hasOneOfMessageParts =
            if (hasCommentAndFileTextUnion)
                messageModel.text.split("====================").let { parts ->
                    parts.last().isNotEmpty()
                }
            else
                messageModel.text.isNotEmpty()

        // A linked text message becomes a title part plus a comment part; mentionList is that
        // linked message.
        if (messageModel.linkedMessageModel is TextMessageModel) {
            var displayMentions: List<MentionInfo>
            val mentionList = messageModel.linkedMessageModel as TextMessageModel
            val isForwarded = messageModel.linkInfo?.action == MessageLinkAction.FORWARD
            var isCommentForwardedToForward = false
            // A reply to part of a message shows no mentions. When the linked message has none of
            // its own but is itself a forward of a message that has mentions, those inner mentions
            // are shown and the forward-of-forward flag is set.
            displayMentions =
                if (messageModel.linkInfo?.action == MessageLinkAction.REPLY_PART) {
                    emptyList()
                } else {
                    if (mentionList.mentions.isEmpty() && mentionList.linkedMessageModel != null) {
                        if ((mentionList.linkedMessageModel as BaseMessageModel).mentions.isNotEmpty()) {
                            if (mentionList.linkInfo?.action == MessageLinkAction.FORWARD) {
                                isCommentForwardedToForward = true
                                (mentionList.linkedMessageModel as BaseMessageModel).mentions
                            } else {
                                mentionList.mentions
                            }
                        } else {
                            mentionList.mentions
                        }
                    } else {
                        mentionList.mentions
                    }
                }
            // Mentions of forwarded content are marked not clickable on the shared MentionInfo
            // objects, so getTypeContentFromCursor reports them as TEXT rather than MENTION.
            if (isForwarded || isCommentForwardedToForward) {
                displayMentions.forEach { mentionInfo ->
                    mentionInfo.clickable = false
                }
            }

            // Forwarded quotes prefix the author name with the translated forward placeholder.
            val authorName = if (isForwarded)
                "${localeService.tr("dialog.forward_message_placeholder")} ${mentionList.author.name}"
            else
                mentionList.author.name

            parts.add(
                QuoteTitleChatPart(
                    authorName,
                    mentionList.date.toString("dd.MM.yyyy HH:mm"),
                    isForwarded,
                    chatFeedUtils
                )
            )
            // A deleted, empty quote shows the localized deleted text. A combined quote shows the
            // trimmed text after its last separator, or the third item of quoteStringRecast when
            // that text is empty.
            val quoteText =
                if (mentionList.state == MessageState.DELETED && mentionList.text.isEmpty()) {
                    localeService.tr("messages.message_deleted")
                } else if (mentionList.text.contains("====================")) {
                    mentionList.text.split("====================").last().trim()
                        .let { partText ->
                            if (partText.isEmpty()) chatFeedUtils.quoteStringRecast(mentionList.text).third
                            else partText
                        }
                } else {
                    mentionList.text
                }
            val _text = if (messageModel.text.contains("====================")) messageModel.text.split("====================").last() else messageModel.text
            quoteText.let { text ->
                val quoteTooLarge = text.length + _text.length > 8500
                val shortedText = text.take(500 /* первые 500 символов */) + "..."
                parts.add(QuoteCommentChatPart(if(quoteTooLarge) shortedText else text,
                    isForwarded,
                    false,
                    null,
                    hasOneOfMessageParts,
                    chatFeedUtils,
                    mutableList = displayMentions
                ))
            }
        }
        // A linked file becomes either a forwarded image preview or a title plus file card,
        // followed by its comment if it has one.
        if (messageModel.linkedMessageModel is FileMessageModel) {
            val isForwarded = messageModel.linkInfo?.action == MessageLinkAction.FORWARD
            if (isForwarded) {
                (messageModel.linkedMessageModel as FileMessageModel).mentions.forEach { mentionInfo ->
                    mentionInfo.clickable = false
                }
            }
            // These flags live on the cell: isImageForwardWithNoText is read by deltaHeight, and
            // isImageForward by paintProgressArc.
            val isImageForward = isForwarded && (messageModel.linkedMessageModel as FileMessageModel).preview.isNotNullOrEmpty()
            this.isImageForward = isImageForward
            isImageForwardWithNoText = isImageForward && (messageModel.linkedMessageModel as FileMessageModel).comment.isEmpty()

            val authorNameTransfer = if (isForwarded)
                "${localeService.tr("dialog.forward_message_placeholder")} ${(messageModel.linkedMessageModel as FileMessageModel).author.name}"
            else
                (messageModel.linkedMessageModel as FileMessageModel).author.name

            // The preview is used only while neither the file status nor its transfer entity's
            // status is EXPIRE or DELETED; otherwise the file card path below is taken.
            if (isImageForward && (messageModel.linkedMessageModel as FileMessageModel).fileStatus != ChatFileStatus.EXPIRE && (messageModel.linkedMessageModel as FileMessageModel).fileStatus != ChatFileStatus.DELETED && (messageModel.linkedMessageModel as FileMessageModel).fileTransferEntity.fileStatus != ChatFileStatus.DELETED && (messageModel.linkedMessageModel as FileMessageModel).fileTransferEntity.fileStatus != ChatFileStatus.EXPIRE) {
                (messageModel.linkedMessageModel as FileMessageModel).computeAndSetPreviewSizes(0.0)
                val previewWidth = (messageModel.linkedMessageModel as FileMessageModel).previewWidth.toDouble()
                staticPreviewWidth = previewWidth
                parts.add(
                    QuoteTitleChatPart(
                        authorNameTransfer,
                        (messageModel.linkedMessageModel as FileMessageModel).date.toString("dd.MM.yyyy HH:mm"),
                        true,
                        chatFeedUtils,
                        previewWidth - 8
                    )
                )

                parts.add(
                    ForwardPreviewChatPart(
                        (messageModel.linkedMessageModel as FileMessageModel),
                        (messageModel.linkedMessageModel as FileMessageModel).comment.isNotNullOrEmpty(),
                        imageLoader
                    )
                )
                // The progress arc uses different colours and sizes for an image preview than for
                // the file card icon; paintProgressArc places it over the first part.
                fileProgressArc = FileProgressArc(this, Colors.GREY_90, 3.0, Colors.WHITE, 1.5)
            } else {
                fileProgressArc = FileProgressArc(
                    this,
                    if (messageModel.isOwn) Colors.BLUE_PALE_HOVER else Colors.WHITE,
                    4.0,
                    Colors.GREY_60,
                    1.5
                )
                parts.add(
                    QuoteTitleChatPart(
                        authorNameTransfer,
                        (messageModel.linkedMessageModel as FileMessageModel).date.toString("dd.MM.yyyy HH:mm"),
                        isForwarded,
                        chatFeedUtils
                    )
                )
                // A reply to part of a file shows only the title, without the file card.
                if (messageModel.linkInfo?.action != MessageLinkAction.REPLY_PART) {
                    parts.add(
                        QuoteFileChatPart(
                            (messageModel.linkedMessageModel as FileMessageModel).title,
                            (messageModel.linkedMessageModel as FileMessageModel).subTitle,
                            (messageModel.linkedMessageModel as FileMessageModel).preview,
                            (messageModel.linkedMessageModel as FileMessageModel).fileStatus,
                            (messageModel.linkedMessageModel as FileMessageModel).fileProcessStatus,
                            (messageModel.linkedMessageModel as FileMessageModel).comment.isNotNullOrEmpty(),
                            messageModel.isOwn,
                            imageLoader,
                            context.os
                        )
                    )
                }
            }

            // The file comment is drawn at the preview width when an image preview is shown, and
            // carries the file's mentions.
            if ((messageModel.linkedMessageModel as FileMessageModel).comment.isNotNullOrEmpty()) {
                parts.add(
                    QuoteCommentChatPart(
                        (messageModel.linkedMessageModel as FileMessageModel).comment,
                        isForwarded,
                        !isForwarded,
                        staticPreviewWidth,
                        hasOneOfMessageParts,
                        chatFeedUtils,
                        mutableList = (messageModel.linkedMessageModel as FileMessageModel).mentions
                    )
                )
            }

        }
        return staticPreviewWidth
    }

    /**
     * Old parts are destroyed and cleared before rebuilding, so calling this again replaces the
     * parts rather than adding to them. Model types other than the three branches below produce no
     * parts.
     */
    override fun createParts() {
        parts.forEach { it.destroy() }
        parts.clear()
        when (messageModel) {
            is TextMessageModel, is MessageCommentModel, is QualitySystemTextMessageModel -> {
                // A deleted message shows only the deleted placeholder, with no quote.
                if(messageModel.state == MessageState.DELETED) parts.add(
                    DeletedMessageChatPart(localeService)
                )
                else {
                    // Quote parts are added before the text parts so the text ends the list;
                    // calcOrigSelectIndex relies on the last part being the text part.
                    val staticPreviewWidth = createQuoteParts()
                    parts.addAll(
                        chatFeedUtils.stringToChatPart(
                            messageModel.text,
                            staticPreviewWidth,
                            messageModel.linkInfo == null,
                            messageModel.mentions
                        )
                    )
                }
            }
            is SystemMessageModel -> {
                parts.add(
                    SystemChatPart(
                        (messageModel as SystemMessageModel).title,
                        (messageModel as SystemMessageModel).subTitle,
                        messageModel.type,
                        messageModel.isOwn
                    )
                )
            }

            is SystemTextMessageModel -> {
                // System-text messages show parsed text only, with no quote and no preview width
                // limit.
                parts.addAll(
                    chatFeedUtils.stringToChatPart(
                        messageModel.text,
                        null,
                        messageModel.linkInfo == null,
                        (messageModel as SystemTextMessageModel).mentions
                    )
                )
            }
        }
    }

    /**
     * Sizes and snaps the cloud to the body rect with 16 px rounded corners. It is inserted at
     * child index 1, so children must already hold at least one node or add(1, …) throws.
     */
    private fun paintCloudRectMessage() {
        messageCloudShape.width = bodyRectBounds.width
        messageCloudShape.height = bodyRectBounds.height
        messageCloudShape.x = snapPositionX(bodyRectBounds.x)
        messageCloudShape.y = snapPositionY(bodyRectBounds.y)
        messageCloudShape.arcWidth = 16.0
        messageCloudShape.arcHeight = 16.0
        messageCloudShape.fill = getBodyColor()
        if (!children.contains(messageCloudShape)) {
            children.add(1, messageCloudShape)
        }
    }

    /**
     * The arc is anchored to the first part's top-left corner, offset by (1, 26) for an image
     * preview and (−9, 20) otherwise; a part at (12, 30) without a preview puts it at (3, 50).
     */
    override fun paintProgressArc() {
        val coordinateShiftXDifferent = if (isImageForward) 1.0 else -9.0
        val coordinateShiftYDifferent = if (isImageForward) 26.0 else 20.0
        parts.firstOrNull()?.let {
            fileProgressArc?.setArcCoords(
                it.partRectBounds.x + coordinateShiftXDifferent,
                it.partRectBounds.y + coordinateShiftYDifferent
            )
        }
    }

    override fun setProgress(currentRotateStartPosition: Double) {
        fileProgressArc?.setProgress(currentRotateStartPosition)
    }

    /**
     * super.paintBody runs first and the cloud goes in at index 1, so it sits behind the parts.
     * Nodes added for the first time later in this sequence stack above earlier ones.
     */
    override fun paintBody() {
        super.paintBody()
        paintCloudRectMessage()
        drawSelectionPath()
        paintPartsContent()
        paintHintCount()
        paintCommentPane()
        paintReactionPane()
    }

    /**
     * Only text messages with a positive hint count show the counter; every other case removes it.
     */
    private fun paintHintCount() {
       when (messageModel) {
            is TextMessageModel -> {
                if ((messageModel as TextMessageModel).hintCount > 0) {
                    hintCounter.count = (messageModel as TextMessageModel).hintCount

                    // Pinned to the body's top-right, 14 px past the right edge and 4 px above:
                    // body x 10, width 200 and counter width 20 give x = 204.
                    hintCounter.relocate(
                        bodyRectBounds.x + bodyRectBounds.width - hintCounter.prefWidth + 14.0,
                        bodyRectBounds.y - 4.0
                    )
                    if (!children.contains(hintCounter)) {
                        children.add(hintCounter)
                    }
                } else {
                    children.remove(hintCounter)
                }
            }
            else -> {
                children.remove(hintCounter)
            }
        }
    }

    /**
     * The 32 px strip matches the space reserved by deltaHeight and the hit rect set in
     * setupRects.
     */
    private fun paintCommentPane() {
        if (messageModel.hasComments) {
            commentsPane.buildCommentView(bodyRectBounds.width, 32.0, messageModel.type, messageModel.commentsCount, messageModel.unreadComments)
            commentsPane.relocate(bodyRectBounds.x, bodyRectBounds.maxY - 32)
            if (!children.contains(commentsPane)) {
                children.add(commentsPane)
            }
        } else {
            children.remove(commentsPane)
        }
    }

    /**
     * Grows the bubble for the reactions pane built just before. Each reaction row takes 32 px (24
     * plus an 8 px gap), so two rows give paneHeight 64; otherDetailsLength is padding plus time
     * block plus 8. Example: computedWidth 200, max width 400, padding 24, time 50 gives
     * otherDetailsLength 82. A pane 150 wide: 174 ≤ 400 but 232 > 200, and 232 ≤ 400, so the
     * bubble becomes 232 wide and gains 13 px, or 28 to 32 px when the time shares the text line.
     */
    override fun computeReactionsWidth(width: Double) {
        if (round(width) > 0.0) {
            (messageModel as? IReactionable)?.let { model ->
                if (model.reactionsList.isNotEmpty()) {
                    val defaultWidth = max(computedWidth, maxAvailableWidthValue).toDouble()
                    val paneMaxWidth = reactionsPane.reactionsPaneMaxWidth
                    val paneHeight = reactionsPane.rowCount * 24.0 + 8.0 * reactionsPane.rowCount
                    val otherDetailsLength = getPaddingWidth() + timeAndStatusBlockWidth() + 8.0

                    // rowsWidth.max() throws on an empty list, so the pane must have at least one
                    // row by this point.
                    reactionsPane.setSize(reactionsPane.rowsWidth.max(), paneHeight)

                    // Pane wider than the widest bubble allowed: the bubble takes the full width.
                    // The height grows by paneHeight, adjusted by a few pixels for whether the
                    // last reaction row collides with the time block and for the type of the last
                    // part.
                    if (paneMaxWidth + getPaddingWidth() > defaultWidth) {
                        computedWidth = defaultWidth
                        computedHeight += if ((reactionsPane.rowsWidth.lastOrNull() ?: 0.0) + otherDetailsLength > computedWidth
                        ) {
                            // если длинна последней строки + padding реакции + длинна отступа до края + длинна таймстемапа + длинна статуса + 8.0
                            if (parts.size == 1 && parts.first() is TextChatPart) {
                                if (islastLineAboveTime) paneHeight - 2 else paneHeight + 16
                            } else {
                                if(parts.last() is QuoteCommentChatPart) {
                                    if (islastLineAboveTime) paneHeight + 3 else paneHeight + 20
                                } else {
                                    if (islastLineAboveTime) paneHeight + 3 else paneHeight + 20
                                }
                            }
                        } else {
                            if (parts.size == 1 && parts.first() is TextChatPart) {
                                if (islastLineAboveTime) paneHeight - 20 else paneHeight - 3
                            } else {
                                if(parts.last() is QuoteCommentChatPart) {
                                    if (islastLineAboveTime) paneHeight - 16 else paneHeight - 1
                                } else {
                                    if (islastLineAboveTime) paneHeight - 15 else paneHeight + 2
                                }
                            }
                        }
                    } else /* реакции шире баббла */ if (paneMaxWidth + otherDetailsLength > computedWidth) {
                        if (paneMaxWidth + otherDetailsLength > defaultWidth) {
                            // если нет места на последней строке, то просто расширяем бабл с паддингом и отображением в N строк реакций
                            if (reactionsPane.rowCount > 1) {
                                if ((reactionsPane.rowsWidth.lastOrNull() ?: 0.0) + otherDetailsLength > computedWidth
                                ) {
                                    computedWidth = defaultWidth
                                    computedHeight += paneHeight - 6
                                } else {
                                    computedWidth =
                                        (reactionsPane.rowsWidth.max() + getPaddingWidth())
                                            .coerceAtLeast(computedWidth)
                                    computedHeight += paneHeight
                                }
                            } else {
                                // A single row that cannot fit beside the time block takes the
                                // full width and a fixed extra height picked by the last part's
                                // type.
                                computedWidth = defaultWidth
                                computedHeight += if (parts.size == 1 && parts.first() is TextChatPart) {
                                    if (islastLineAboveTime) 26 else 44
                                } else {
                                    if(parts.last() is QuoteCommentChatPart) {
                                        if (islastLineAboveTime) 30 else 48
                                    } else {
                                        if (islastLineAboveTime) 31 else 48
                                    }
                                }
                            }
                        } else {
                            // если есть место для расширения то расширяем до паддингов реакций и статуса плюс отступ
                            computedWidth = paneMaxWidth + otherDetailsLength
                            // The bubble widens to just fit the pane, the time block and an 8 px
                            // gap; the added height is smallest when the time block already has
                            // its own row.
                            computedHeight += if (islastLineAboveTime) {
                                13
                            } else {
                                if (parts.size == 1 && parts.first() is TextChatPart) {
                                    28
                                } else {
                                    if(parts.last() is QuoteCommentChatPart) {
                                        32
                                    } else {
                                        31
                                    }
                                }
                            }
                        }
                    } else /* реакции не шире бабла, то увеличиваем по высоте */ {
                        // The pane and time block fit the current width, so only the height grows.
                        computedHeight += if (parts.size == 1 && parts.first() is TextChatPart) {
                            if (islastLineAboveTime) 8 else 26
                        } else {
                            if(parts.last() is QuoteCommentChatPart) {
                                if (islastLineAboveTime) 12 else 28
                            } else {
                                if (islastLineAboveTime) 13 else 31
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Places the reactions block between body x+12 and maxX−12, with its bottom at maxY−10. For
     * several rows the top is maxY minus 32 px per row minus 22 when the last row runs into the
     * time block, or minus 4 or 3 otherwise; a single row starts at maxY−50 or maxY−34. The pane
     * is removed when there are no reactions or no rows.
     */
    open fun paintReactionPane() {
        (messageModel as? IReactionable)?.let { model ->
            if (model.reactionsList.isNotEmpty() && reactionsPane.rowCount > 0) {
                reactionsRects = if(reactionsPane.rowCount > 1) {
                    // The last row collides when it is wider than the bubble minus the time block,
                    // padding and an 8 px gap.
                    if ((reactionsPane.rowsWidth.lastOrNull() ?: 0.0) > computedWidth - timeAndStatusBlockWidth()
                            .toDouble() - getPaddingWidth() - 8.0) {
                        // перебиваем реакции и добавляем еще один отступ бабла
                        RectBounds(
                            bodyRectBounds.x + 12.0, bodyRectBounds.maxY - (reactionsPane.rowCount * 24.0) - (8.0 * reactionsPane.rowCount) - (10.0 + 12.0), bodyRectBounds.maxX - 12.0, bodyRectBounds.maxY - 10.0
                        )
                    } else {
                        // перебиваем реакции без дополнительного отступа бабла
                        if (islastLineAboveTime) {
                            RectBounds(
                                bodyRectBounds.x + 12.0,
                                bodyRectBounds.maxY - (reactionsPane.rowCount * 24.0) - (8.0 * reactionsPane.rowCount) - 4.0,
                                bodyRectBounds.maxX - 12.0,
                                bodyRectBounds.maxY - 10.0
                            )
                        } else {
                            RectBounds(
                                bodyRectBounds.x + 12.0,
                                bodyRectBounds.maxY - (reactionsPane.rowCount * 24.0) - (8.0 * reactionsPane.rowCount) - 3.0,
                                bodyRectBounds.maxX - 12.0,
                                bodyRectBounds.maxY - 10.0
                            )
                        }
                    }
                } else {
                    if ((reactionsPane.rowsWidth.lastOrNull() ?: 0.0) > computedWidth - timeAndStatusBlockWidth()
                            .toDouble() - getPaddingWidth() - 8.0
                    ) {
                        RectBounds(
                            bodyRectBounds.x + 12.0, bodyRectBounds.maxY - 50.0, bodyRectBounds.maxX - 12.0, bodyRectBounds.maxY - 10.0
                        )
                    } else {
                        RectBounds(
                            bodyRectBounds.x + 12.0, bodyRectBounds.maxY - 34.0, bodyRectBounds.maxX - 12.0, bodyRectBounds.maxY - 10.0
                        )
                    }
                }
                // The pane is moved to the rect's top-left, the same rect click uses for hit
                // testing.
                reactionsRects?.let { reactionsPane.relocate(it.x, it.y) }
                if (!children.contains(reactionsPane)) children.add(reactionsPane)
            } else {
                children.remove(reactionsPane)
            }
        } ?: run { children.remove(reactionsPane) }
    }

    /**
     * Support-line and conference system messages use the system body colour; all others use the
     * base colour.
     */
    override fun getBodyColor(): Color {
        return if (ChatMessageType.isSupportLineSystemMessage(messageModel.type) || ChatMessageType.isConferenceSystemMessage(messageModel.type)) {
            IChatFeedUtils.COLOR_BODY_SYSTEM_MESSAGE
        } else {
            super.getBodyColor()
        }
    }

    companion object {
        /**
         * Gap added after the comment icon width in getCommentPlaceWidth.
         */
        const val COMMENT_PADDING = 4.0
    }

    /**
     * The comments hit rect is the same 32 px strip at the bottom of the body that
     * paintCommentPane draws.
     */
    override fun setupRects() {
        super.setupRects()
        if (messageModel.hasComments) {
            commentsRects =
                RectBounds(bodyRectBounds.x, bodyRectBounds.maxY - 32, bodyRectBounds.maxX, bodyRectBounds.maxY)
        }
    }

    /**
     * Does nothing with no parts or in selection mode. indexStart is the cell index where the drag
     * began; comparing it with this cell's index tells whether the drag came from an earlier cell
     * (indexStart lower) or a later one. Above or below the text band, the cell's selection
     * becomes empty, whole or one-sided. Inside the band, the character under the cursor and the
     * indexes at the text's left and right edges on that row drive the selection. Orig indexes are
     * recomputed after every move.
     */
    override fun mouseDragged(x: Double, y: Double, indexStart: Int/* Старт индекс ДОЛЖЕН быть > -1 */) {
        val maxDistance = 7.0
        // A null selection-mode provider counts as not being in selection mode.
        if (parts.isEmpty() || getSelectionMode?.invoke() == true) return
        var textX: Int? = null
        var textStartX: Int? = null
        var textEndX: Int? = null
        val localCoords = screenToLocal(x, y) ?: return
        if (localCoords.y > textRectBounds.maxY || localCoords.y < textRectBounds.y) {
            // Cursor above the body: a drag from a later cell clears this cell, one from an
            // earlier cell selects all of it, and within this cell a start above 0 has its end
            // pulled to 0.
            if (localCoords.y < bodyRectBounds.y) {
                when {
                    indexStart > cellParams.index -> {
                        messageModel.selectIndexStart = -1
                        messageModel.selectIndexEnd = -1
                    }

                    indexStart < cellParams.index -> {
                        messageModel.selectIndexStart = 0
                        messageModel.selectIndexEnd = endCharIndex
                    }

                    indexStart == cellParams.index -> {
                        messageModel.selectIndexStart.takeIf { it > 0 }?.let {
                            messageModel.selectIndexEnd =
                                0
                        }
                    }
                }
            } else if (localCoords.y > bodyRectBounds.maxY) {
                // Cursor below the body mirrors the case above; within this cell the end runs to
                // endCharIndex once a start of 0 or more exists.
                when {
                    indexStart > cellParams.index -> {
                        messageModel.selectIndexStart = 0
                        messageModel.selectIndexEnd = endCharIndex
                    }

                    indexStart < cellParams.index -> {
                        messageModel.selectIndexStart = -1
                        messageModel.selectIndexEnd = -1
                    }

                    indexStart == cellParams.index -> {
                        messageModel.selectIndexStart.takeIf { it >= 0 }?.let {
                            messageModel.selectIndexEnd =
                                endCharIndex
                        }
                    }
                }
            }
            // Points inside the body but outside the text band change no indexes; only the
            // selection path is redrawn.
            drawSelectionPath()

        } else {
            // Within the text band the cursor still counts as inside the text up to 7 px beyond
            // its rect.
            val withinText = textRectBounds.contains(localCoords.x, localCoords.y, maxDistance)
            var partIndex = -1
            // Title and forward preview parts and empty parts are skipped; the first part that
            // returns a character index for the cursor ends the search.
            while (++partIndex < parts.size) {
                if (parts[partIndex] !is QuoteTitleChatPart && parts[partIndex] !is ForwardPreviewChatPart && parts[partIndex].text.isNotEmpty()) {
                    with(parts[partIndex]) {
                        textX = this.getCharIndexForSelection(localCoords.x, localCoords.y)
                        // координаты по левой границе баббла ПО ВЫЗАННОЙ ВЫСОТЕ ТЕКСТА
                        textStartX = this.getCharIndexForSelection(textRectBounds.x, localCoords.y)
                        // координаты по правой границе баббла ПО ВЫЗАННОЙ ВЫСОТЕ ТЕКСТА
                        textEndX = this.getCharIndexForSelection(textRectBounds.maxX, localCoords.y)
                    }
                    if (textX != null) break
                }
            }
            val charIndex = textX ?: return
            val startX = textStartX!!
            val endX = textEndX!!
            // The midpoint of the row's edge indexes identifies the row, so an equal midpoint
            // means the same row as the drag start.
            val currMidPoint = (startX + endX) / 2
            // A drag coming from an earlier cell runs from this cell's end back to the cursor, or
            // to the row start when the cursor is beside the text.
            if (indexStart < cellParams.index) {
                if (withinText) {
                    messageModel.selectIndexStart =
                        endCharIndex
                    messageModel.selectIndexEnd =
                        charIndex
                } else {
                    messageModel.selectIndexStart =
                        endCharIndex
                    messageModel.selectIndexEnd =
                        startX
                }
            } else if (indexStart > cellParams.index) {
                if (withinText) {
                    messageModel.selectIndexStart = 0
                    messageModel.selectIndexEnd =
                        charIndex
                } else {
                    messageModel.selectIndexStart = 0
                    messageModel.selectIndexEnd =
                        endX
                }
            } else if (withinText && messageModel.selectIndexStart < 0) {
                startMidPoint = (startX + endX) / 2
                messageModel.selectIndexStart =
                    charIndex
                messageModel.selectIndexEnd =
                    messageModel.selectIndexStart
            } else if (withinText) {
                messageModel.selectIndexEnd = charIndex
            } else if (messageModel.selectIndexStart < 0) {
                startMidPoint = (startX + endX) / 2
                messageModel.selectIndexStart = startX
                messageModel.selectIndexEnd = endX
            } else if (withinText.not()) {
                // Beside the text on the anchor row, the end is snapped to the row end; on another
                // row it snaps to the row start when moving to an earlier row and to the row end
                // when moving to a later one. A start sitting at the row end (endX or endX+1) is
                // swapped with the end first.
                if (startMidPoint == currMidPoint) {
                    when {
                        messageModel.selectIndexStart == endX && messageModel.selectIndexEnd < startX -> {
                            messageModel.selectIndexStart = startX
                            messageModel.selectIndexEnd =
                                endX
                        }

                        messageModel.selectIndexEnd < startX -> {
                            messageModel.selectIndexEnd =
                                endX
                        }

                        messageModel.selectIndexEnd > endX -> {
                            messageModel.selectIndexEnd =
                                endX
                        }
                    }
                } else if ((messageModel.selectIndexStart == endX || messageModel.selectIndexStart == endX + 1) && startMidPoint > currMidPoint) {
                    messageModel.selectIndexStart =
                        messageModel.selectIndexEnd
                    messageModel.selectIndexEnd =
                        startX
                } else if (startMidPoint > currMidPoint) messageModel.selectIndexEnd =
                    startX
                else if (startMidPoint < currMidPoint) messageModel.selectIndexEnd =
                    endX
            }
            drawSelectionPath()
        }
        calcOrigSelectIndex()
    }

    /**
     * Copies the selection into the orig indexes, then, when the last part is a text part,
     * subtracts that part's span start so the indexes count from the message's own text. Example:
     * quote spans take 40 characters and selection 45..50 gives orig 5..10. parts.last() throws
     * when there are no parts.
     */
    private fun calcOrigSelectIndex(){
        // если текст включает в себя комментарий и имя файла то достаем индекс начала и конца до которого включительно текст нельзя выделять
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

    /**
     * Pressing sets nothing; mouseDragged creates the anchor on the first move.
     */
    override fun mousePressed(x: Double, y: Double) {}

    /**
     * The base click runs first. Handling stops when a selection exists, meaning both indexes are
     * above 0 or they differ; equal indexes of 0 or −1 let the click through, while 3..3 stops it.
     * Targets are tried in order: avatar and author (conference only), comments strip, reactions,
     * ticket body, the quote title, then parts. Only the first event found is fired.
     */
    override fun click(x: Double, y: Double) {
        super.click(x, y)
        if (messageModel.selectIndexStart > 0
                    && messageModel.selectIndexEnd > 0
            || messageModel.selectIndexStart != messageModel.selectIndexEnd
        ) return
        screenToLocal(x, y)?.let { localCoords ->
            if (cellParams.isConferenceMessage && avatarRectBounds.contains(localCoords.x, localCoords.y)) {
                fireEvent(AvatarAndAuthorClickEvent(messageModel.author.id))
            } else if (cellParams.isConferenceMessage && authorRectBounds.contains(
                    localCoords.x,
                    localCoords.y
                )
            ) {
                fireEvent(AvatarAndAuthorClickEvent(messageModel.author.id))
            } else if (commentsRects?.contains(localCoords.x, localCoords.y) == true) {
                fireEvent(BrowseCommentsEvents(messageModel))
            } else if (reactionsRects?.contains(localCoords.x, localCoords.y) == true) {
                // Reaction panes hit-test in scene coordinates, so the local point is converted
                // back before asking which reaction lies under it.
                localToScene(localCoords)?.let {
                    reactionsPane.getReactionByMouseEvent(it.x, it.y)?.let { reaction ->
                        fireEvent(ReactionClickEvent(messageModel, reaction))
                    }
                }
            } else if (messageModel is TicketMessageModel && bodyRectBounds.contains(localCoords.x, localCoords.y)) {
                fireEvent(TicketClickEvent(messageModel as TicketMessageModel))
            } else {
                // The quote title is tested on a copy of its bounds with x lowered by 32, so the
                // part's own bounds stay unchanged.
                parts.firstOrNull { it is QuoteTitleChatPart }?.let { part ->
                    val expandedRect = part.partRectBounds.copy()
                    expandedRect.x -= 32.0
                    if (expandedRect.contains(localCoords.x, localCoords.y)) {
                        part.click(localCoords, messageModel)?.let { event ->
                            fireEvent(event)
                            return
                        }
                    }
                }
                // Quote file, quote comment and forward preview parts are asked even when the
                // point lies outside their rect, since their own click decides whether it hit
                // something.
                parts.filter {
                    it.partRectBounds.contains(localCoords.x, localCoords.y) || it is QuoteFileChatPart || it is QuoteCommentChatPart || it is ForwardPreviewChatPart
                }.forEach { part ->
                    part.click(localCoords, messageModel)?.let { event ->
                        fireEvent(event)
                        return
                    }
                }
            }
        }
    }


    /**
     * The first part under the cursor returns the word range around it, stored as the selection; a
     * point outside every part leaves the selection unchanged.
     */
    override fun doubleClick(x: Double, y: Double) {
        screenToLocal(x, y)?.let { localCoords ->
            for (index in parts.indices) {
                if (parts[index].partRectBounds.contains(localCoords.x, localCoords.y)) {
                    val (startIndex, endIndex) = parts[index].doubleClick(localCoords.x, localCoords.y)
                    messageModel.selectIndexStart = startIndex.toInt()
                    messageModel.selectIndexEnd = endIndex.toInt()
                    break
                }
            }
            drawSelectionPath()
        }
        calcOrigSelectIndex()
    }

    /**
     * Выделение всего сообщения целиком
     * */
    override fun tripleClick(x: Double, y: Double) {
        // Triple click selects the whole message wherever it lands.
        messageModel.selectIndexStart = 0
        messageModel.selectIndexEnd = endCharIndex
        drawSelectionPath()
        calcOrigSelectIndex()
    }


    /**
     * Only delegates to the base implementation.
     */
    override fun screenToLocal(screenPoint: Point2D?): Point2D? {
        return super.screenToLocal(screenPoint)
    }

    /**
     * Returns the cursor type for the point, checked in priority order. Author and avatar come
     * first. The comments strip, or the body of a ticket that may be opened, counts as a button.
     * The reactions block counts as a button only over an actual reaction and only when the
     * selection-mode provider exists and returns false. Otherwise the first part whose quote icon
     * or link area, or whose rect, holds the point decides. Nothing found clears the hover and
     * returns NONE.
     */
    override fun getTypeContentFromCursor(x: Double, y: Double): MessageSpanType {
        val authorAvatarType = getAuthorAndAvatarFromCursor(x, y)
        if (authorAvatarType != MessageSpanType.NONE) return authorAvatarType
        screenToLocal(x, y)?.let { localCoords ->
            val isTicketModelAvaliableButton = if (messageModel is TicketMessageModel) !(messageModel as TicketMessageModel).ticketOpenForbidden else false
            if (commentsRects?.contains(localCoords.x, localCoords.y) == true || isTicketModelAvaliableButton && bodyRectBounds.contains(localCoords.x, localCoords.y)) {
                return MessageSpanType.BUTTON
            } else if (reactionsRects?.contains(localCoords.x, localCoords.y) == true) {
                if(getSelectionMode?.invoke() == false) {
                    localToScene(localCoords)?.let {
                        if (reactionsPane.getReactionByMouseEvent(it.x, it.y) != null) {
                            return MessageSpanType.BUTTON
                        }
                    }
                }
            }
            parts.forEach {
                // Quote icons and link areas are checked before the part rect, so they count as
                // buttons even on text.
                if (it is QuoteTitleChatPart && (it.isOnQuoteIcon(localCoords))) {
                    return MessageSpanType.BUTTON
                } else if (it is QuoteFileChatPart && (it.isOnIconArea(localCoords.x, localCoords.y) || it.isOnQuoteLinkArea(localCoords.x, localCoords.y))) {
                    return MessageSpanType.BUTTON
                } else if (it is QuoteCommentChatPart && (it.isOnQuoteLinkArea(localCoords.x, localCoords.y))) {
                    return MessageSpanType.BUTTON
                } else if (it is ForwardPreviewChatPart && (it.isOnQuoteLinkArea(localCoords.x, localCoords.y))) {
                    return MessageSpanType.BUTTON
                } else if(it.partRectBounds.contains(localCoords.x, localCoords.y)) {
                    if(it is QuoteTitleChatPart) return MessageSpanType.BUTTON
                    val currentSpan = it.getSpanTypeFromCursor(localCoords.x, localCoords.y)
                    // The span under the cursor becomes the hovered one before its type is mapped.
                    changeHoveredSpan(currentSpan)
                    return when {
                        currentSpan is MentionChatItem -> if (currentSpan.info.clickable) MessageSpanType.MENTION else MessageSpanType.TEXT
                        currentSpan is EmailChatItem -> MessageSpanType.EMAIL
                        currentSpan is LinkChatItem -> MessageSpanType.WEB_URL
                        currentSpan is ImageChatItem -> MessageSpanType.IMAGE
                        currentSpan is TextChatItem || currentSpan is EmojiChatItem -> MessageSpanType.TEXT
                        currentSpan is IconsChatItem -> MessageSpanType.ICON
                        else -> { MessageSpanType.NONE}
                    }
                }
            }
        }
        changeHoveredSpan(null)
        return MessageSpanType.NONE
    }

    /**
     * Only the vertical position counts: a context menu is allowed anywhere within the body's
     * height.
     */
    override fun contextMenuRequestInArea(screenY: Double): Boolean =
        screenToLocal(0.0, screenY)?.let { localCoords ->
            bodyRectBounds.containsY(localCoords.y)
        } ?: false

    /**
     * Keeps at most one hovered span: the old one is unflagged before the new one is flagged, and
     * null clears the hover.
     */
    fun changeHoveredSpan(currentSpan: ChatSpan?){
        if(hoveredSpan == currentSpan) return
        hoveredSpan?.isHovered = false
        currentSpan?.isHovered = true
        hoveredSpan = currentSpan
    }

    /**
     * Same single-owner rule as the hover, applied to the active flag.
     */
    fun changeActiveSpan(currentSpan: ChatSpan?){
        if(activeSpan == currentSpan) return
        activeSpan?.isActive = false
        currentSpan?.isActive = true
        activeSpan = currentSpan
    }

    /**
     * Gives every span a running startPosition across all parts, so indexes cover the quote and
     * the text alike. It then collects highlight ranges for the search text inside links, for
     * matching emoji and for word-form prefixes elsewhere. When the total length changes, the
     * selection is shifted by the difference, and the path is redrawn.
     */
    override fun calculateHighlightRange() {
        highlightRanges.clear()
        var startIndexOfTextperPart = 0
        parts.forEach { chatSpans->
            chatSpans.textSpans.forEach { span->
                span.startPosition = startIndexOfTextperPart
                startIndexOfTextperPart += span.text.length
                var LastIndexOfHighlightedLink = 0
                if(span is LinkChatItem) {
                    // An empty search text is skipped because it would be found at the same index
                    // forever. Each match resumes the search after its end, so "aaaa" searched for
                    // "aa" yields 0..2 and 2..4.
                    if (messageModel.textForHighlight.isNotEmpty()) {
                        while (span.text.indexOf(
                                messageModel.textForHighlight,
                                LastIndexOfHighlightedLink,
                                true
                            ) != -1
                        ) {
                            val ind = span.text.indexOf(
                                messageModel.textForHighlight,
                                LastIndexOfHighlightedLink,
                                true
                            )
                            highlightRanges.add(
                                (span.startPosition + ind) to (span.startPosition + ind + messageModel.textForHighlight.length)
                            )
                            LastIndexOfHighlightedLink = ind + messageModel.textForHighlight.length
                        }
                    }
                }
                if(span is EmojiChatItem){
                    messageModel.wordFormsForHighlight.forEach {
                        if(span.shortCode.removePrefix(":").removeSuffix(":").contains(it, ignoreCase = true)){
                            // A matching emoji is marked as a one-character range at its position.
                            highlightRanges.add(span.startPosition to (span.startPosition + 1))
                        }
                    }
                }
            }
        }

        // The first pass records the total text length in dynamicTextLength. Later passes with a
        // selection shift all four indexes by the change, e.g. 100 growing to 112 moves them by
        // +12. This applies only to text messages.
        if(messageModel.selectIndexStart >= 0 && messageModel.selectIndexEnd >= 0 && messageModel.dynamicTextLength != startIndexOfTextperPart && messageModel is TextMessageModel) {
            if (messageModel.dynamicTextLength < 0) messageModel.dynamicTextLength = startIndexOfTextperPart
            else {
                val diff = startIndexOfTextperPart - messageModel.dynamicTextLength
                messageModel.selectIndexStart += diff
                messageModel.selectIndexEnd += diff
                messageModel.origSelectIndexStart += diff
                messageModel.origSelectIndexEnd += diff
                messageModel.dynamicTextLength = startIndexOfTextperPart
            }
        }


        // Pairs of span text and start position for every span except emails, links and emoji,
        // which are handled above.
        val listTextWithPositionInCell = parts.map { chatSpans->
            chatSpans.textSpans.filterNot { it is EmailChatItem || it is LinkChatItem || it is EmojiChatItem}.map { it.text to it.startPosition }
        }.flatten()
        messageModel.wordFormsForHighlight.forEach {
            listTextWithPositionInCell.forEach { textInCellWithPosition->
                val textInCell = textInCellWithPosition.first
                val indexTextInCell = textInCellWithPosition.second
                // Words are runs of plus signs, Latin or Cyrillic letters, digits and slashes;
                // everything else splits them.
                val regex = "[^+A-Za-zА-Яа-я0-9/]+".toRegex()
                var startIndex = 0
                regex.split(textInCell).forEach { word ->
                    val startW = textInCell.drop(startIndex).indexOf(word, 0, true)
                    if (word.startsWith(it, ignoreCase = true)) {
                        highlightRanges.add(
                            (indexTextInCell + startIndex + startW) to (indexTextInCell + startIndex + startW + word.length)
                        )
                    }
                    startIndex += startW + word.length
                }
            }
        }
        drawSelectionPath()
    }

    /**
     * Returns the loaded preview of a linked file with a non-empty preview, taken from the forward
     * preview part for forwards and from the file card otherwise; null when no such part exists.
     */
    fun getQuoteForwardPreviewImage(): Image? {
        if(messageModel.linkedMessageModel is FileMessageModel && (messageModel.linkedMessageModel as FileMessageModel).preview.isNotEmpty()) {
            return if(messageModel.linkInfo?.action == MessageLinkAction.FORWARD) {
                parts.firstOrNull { it is ForwardPreviewChatPart }?.let {
                    (it as ForwardPreviewChatPart).preview
                }
            } else {
                parts.firstOrNull { it is QuoteFileChatPart }?.let {
                    (it as QuoteFileChatPart).preview
                }
            }
        }
        return null
    }

    /**
     * For reactable messages, rebuilds the reactions, which also recomputes the size, then resizes
     * the node to the new computed size.
     */
    fun refreshReactionsPane() {
        (messageModel as? IReactionable)?.let {
            createReactionsPane()
            this.resize(computedWidth, computedHeight)
        }
    }

    open fun buildReactionView(reactionsList: Map<String, Pair<Boolean, List<ChatReactionViewModel>>>) {
        // The pane may use the wider of the current bubble and the allowed width, minus padding:
        // 200 and 400 with padding 24 gives 376.
        val maxAvailableWidth = max(computedWidth, maxAvailableWidthValue).toDouble() - getPaddingWidth()
        reactionsPane.buildReactionView(maxAvailableWidth, reactionsList)
        computeReactionsWidth(maxAvailableWidth)
    }

    /**
     * Reaction listeners are unbound before the base teardown.
     */
    override fun onDestroy() {
        reactionsPane.unbindListeners()
        super.onDestroy()
    }
}
