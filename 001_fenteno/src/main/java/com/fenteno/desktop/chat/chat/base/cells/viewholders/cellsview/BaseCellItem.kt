/*
 * Renders one chat message as a JavaFX Region whose children are placed by hand rather than by a
 * layout pane. bind copies the display flags into cellParams, has the subclass build its parts,
 * numbers their text spans and forces a resize. The resize runs computeItemHeightInner: it finds
 * the usable width, lets the subclass measure its content, then places the bubble rectangle and
 * stacks the part rectangles inside it. repaint then positions the date and new-message
 * placeholders, avatar, author label, time, status, pin and selection check, adding or removing
 * each child as the flags require. A Timeline fades a highlight tint and writes its progress back
 * into the model.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageLinkAction
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.base.ui.controls.avatar.Avatar
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.ui.utils.stopFX
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.chat.chat.base.part.IChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.BaseChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.FileChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.ImageChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.NotificationPartnerChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.QuoteChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.SystemChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.TextChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.TicketHistoryChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.quote.ForwardPreviewChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.quote.QuoteCommentChatPart
import com.fenteno.desktop.chat.chat.base.spans.ChatSpan
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.core.messages.models.NotificationPartnerModel
import com.fenteno.desktop.chat.core.messages.models.TextMessageModel
import com.fenteno.desktop.chat.ui.components.controls.FileProgressArc
import com.fenteno.desktop.chat.ui.components.controls.PlaceHolderDate
import com.fenteno.desktop.chat.ui.components.controls.PlaceHolderNewMessage
import com.fenteno.desktop.commonutils.QueueWeakHashMap
import com.fenteno.desktop.commonutils.clampMax
import com.fenteno.desktop.commonutils.clampMin
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.MessageSpanType
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import javafx.animation.Animation
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.beans.property.SimpleDoubleProperty
import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle
import javafx.scene.input.MouseEvent
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundFill
import javafx.scene.layout.CornerRadii
import javafx.scene.layout.Region
import javafx.scene.paint.Color
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.Text
import javafx.util.Duration
import kotlin.math.round
import kotlin.math.roundToInt

/**
 * Abstract base for message cells. Subclasses supply createParts and computeItemHeight, and may
 * override the paint and rect hooks. All geometry is in cell coordinates and is derived from
 * bodyRectBounds.
 */
abstract class BaseCellItem(
    override var messageModel: BaseMessageModel,
    private val localeService: ILocale,
    private val dateTimeLocaleUtils: IDateTimeLocaleUtils
) : Region(), IBaseCellItem {

    /**
     * Layout flags set in bind. Its hashCode is the cache key that needRecomputeCellSize compares,
     * so a change to any flag forces a new size computation.
     */
    protected val cellParams = CellParams()
    /**
     * Filled by createParts in top-to-bottom order. setupRects stacks the parts in this order, and
     * the span offsets assigned in bind run across the parts in the same order.
     */
    override val parts: ArrayList<IChatPart> = ArrayList()

    //params
    protected var computedHeight = 0.0
    /**
     * Bubble width, set by the subclass inside computeItemHeight. setupBodyRect uses it to
     * right-align own messages and to find the bubble's right edge.
     */
    protected var computedWidth = 0.0
    /**
     * Hash of cellParams from the last size computation. A value of 0 forces recomputation, and
     * resize and computePrefHeight reset it to 0 whenever the width changes.
     */
    private var cacheHashCellParams = 0
    /**
     * Full width of the author name at medium 14pt, measured once per bind. authorClippedWidth is
     * this value capped at maxAvailableWidthValue, plus 35 when needCorrectAuthorWidth holds.
     */
    protected var authorLabelWidth = 0.0
    protected var authorClippedWidth = 0.0
    /**
     * Result of computedMaxAvailableWidthValue, raised when needed so it is never narrower than
     * the time and status block.
     */
    protected var maxAvailableWidthValue = 0.0
    /**
     * The message bubble in cell coordinates. Parts, label, avatar, time and the selection shape
     * are all placed relative to it.
     */
    protected val bodyRectBounds = RectBounds(0.0, 0.0, 0.0, 0.0)
    /**
     * Part rectangles keyed by the content's hashCode. This class only writes it in setupRects and
     * clears it in onDestroy.
     */
    protected val partsRectHash = QueueWeakHashMap<Int, RectBounds>(10)
    /**
     * The inner text area: 12 px inside the bubble horizontally, 8 px below its top, down to the
     * last part's bottom edge.
     */
    protected val textRectBounds = RectBounds(0.0, 0.0, 0.0, 0.0)
    /**
     * Set by paintAuthorLabel and paintAvatar. getAuthorAndAvatarFromCursor hit-tests against
     * these two rectangles.
     */
    protected val authorRectBounds = RectBounds(0.0, 0.0, 0.0, 0.0)
    protected val avatarRectBounds = RectBounds(0.0, 0.0, 0.0, 0.0)
    /**
     * The first matching case wins. A run of messages from the same author hides the name unless
     * the new-message divider starts a new group. The name is never drawn for own messages,
     * partner notifications, or support-line and conference system messages.
     */
    protected val needDrawAuthor: Boolean
        get() = when {
            cellParams.isMatchingAuthor && !cellParams.isNewMessage -> false
            messageModel is NotificationPartnerModel -> false
            !cellParams.isNameVisible -> false
            messageModel.isOwn -> false
            ChatMessageType.isSupportLineSystemMessage(messageModel.type) -> false
            ChatMessageType.isConferenceSystemMessage(messageModel.type) -> false
            else -> true
        }

    /**
     * The case order matters. The partner-notification check comes before the grouping check, so
     * those notifications keep their avatar even inside a run. A hidden avatar, an own message or
     * the listed author id shows the avatar only in the wide layout (width 840 or more), where
     * setupBodyRect left-aligns every bubble.
     */
    private val needDrawAvatar: Boolean
        get() = when {
            messageModel is NotificationPartnerModel -> true
            cellParams.isMatchingAuthor && !cellParams.isNewMessage -> false
            !cellParams.isAvatarVisible -> width >= 840
            messageModel.isOwn -> width >= 840
            messageModel.author.id == "00000000-0000-0000-0000-000000000000" -> width >= 840
            else -> true
        }

    /**
     * The end() of the last span in the last part, or 0 when there are no parts or that part has
     * no spans.
     */
    val endCharIndex: Int
        get() = parts.lastOrNull()?.textSpans?.lastOrNull()?.end() ?: 0

    /**
     * Reset by clearHoveredSpan, which also clears the span's own hovered flag, so no span is left
     * drawn as hovered.
     */
    protected var hoveredSpan: ChatSpan? = null
    protected var activeSpan: ChatSpan? = null
    protected var isImageForward = false
    protected var isImageForwardWithNoText = false
    /**
     * Pairs of character offsets that are filled during repaint. drawSquareBackground applies them
     * to text parts after the user's selection.
     */
    override val highlightRanges: MutableList<Pair<Int, Int>> = ArrayList()

    private var repaintCounter = 0

    //common other nodes
    private val selectedMessageShape = Region().apply {
        id = "selectedMessageShape"
        isMouseTransparent = true
    }
    /**
     * Rounded pill drawn only when the time is overlaid on an image.
     */
    private val timePlaceHolderBackground = Canvas().apply {
        id = "timePlaceHolderBackground"
        isMouseTransparent = true
    }
    protected val messagePin = Canvas().apply {
        id = "messagePin"
        isMouseTransparent = true
    }
    protected val messageTime = Text().apply {
        id = "messageTime"
        isMouseTransparent = true
        fontSmoothingType = FontSmoothingType.LCD
    }
    protected val messageStatus = Canvas().apply {
        id = "messageStatus"
        isMouseTransparent = true
    }
    /**
     * Starts fully transparent and, unlike the other decorations, is not mouse-transparent. Its
     * visibility is driven from outside through updateSelectionCheckOpacity.
     */
    private val selectionCheck = Canvas().apply {
        id = "selectionCheck"
        opacity = 0.0
    }
    /**
     * The initial letter and fallback color come from the constructor's model. bind later changes
     * only the key and the image, not the letter or the color.
     */
    protected val avatar = Avatar(messageModel.id).apply {
        id = "avatar"
        avatarLetter = messageModel.author.name.getFirstLetterForAvatar()
        emptyAvatarColor = Colors.generateAvatarColor(messageModel.author.id)
        setFont(FontUtils.FONT_18)
        isMouseTransparent = true
        imageWidth = 32.0
        imageHeight = 32.0
    }
    /**
     * Uses the same font that bind measures with and that paintAuthorLabel clips with. All three
     * must change together, or the clipping will not fit the text.
     */
    private val authorLabel = Text().apply {
        id = "authorLabel"
        isMouseTransparent = true
        font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
        fontSmoothingType = FontSmoothingType.LCD
    }
    private val placeHolderDate = PlaceHolderDate()
    private val placeHolderNewMessage = PlaceHolderNewMessage(localeService)
    /**
     * Optional. When it is set, bind rebinds it to each new model.
     */
    open var fileProgressArc: FileProgressArc? = null

    /**
     * Parent.getChildren is protected in JavaFX, so these wrappers let outside code edit this
     * cell's children.
     */
    fun childrenContains(item: Node): Boolean = children.contains(item)

    fun childrenRemove(item: Node): Boolean = children.remove(item)

    fun childrenAdd(item: Node): Boolean = children.add(item)

    /**
     * Called from the base paintBody.
     */
    abstract fun paintProgressArc()

    abstract fun setProgress(currentRotateStartPosition: Double = 0.0)

    //back animation timer
    private var animationPosition: SimpleDoubleProperty? = SimpleDoubleProperty(1.0)
    /**
     * Built during construction. animationPosition must stay declared above this, so the KeyValue
     * targets the same property that the init listener observes. Otherwise getAnimationPosition
     * would create a separate property that the later initializer then replaces. The fade runs for
     * 2 s with ease-out.
     */
    private val timeLineBase = Timeline(
        KeyFrame(Duration.millis(2000.0), KeyValue(getAnimationPosition(), 0.0, Interpolator.EASE_OUT))
    )


    /**
     * Stacks the parts vertically from the bubble's top. Example: with the author shown and parts
     * 20 and 100 tall, they start at body.y+8+22 and body.y+8+42.
     */
    protected open fun setupRects() {
        var yPosition = 0.0
        if (needDrawAuthor)
            // Leaves room for the author label, which is 18 px tall and drawn at body.y+7.
            yPosition += 22.0
        parts.forEach {
            yPosition += onPartsRectCreate(it, yPosition)
            partsRectHash[it.getContent().hashCode()] = it.partRectBounds
        }
        // The bottom edge is the last part's maxY, or 0 when there are no parts.
        textRectBounds.setBounds(
            bodyRectBounds.x + 12,
            bodyRectBounds.y + 8,
            snapPositionX(bodyRectBounds.maxX - 12),
            snapPositionY(parts.lastOrNull()?.partRectBounds?.maxY ?: 0.0)
        )
    }

    /**
     * Gives the part the bubble width minus 12 px padding on each side, starting at the running y.
     * It returns the height of the rectangle the part ends with, which setupRects adds to its
     * running y.
     */
    open fun onPartsRectCreate(part: IChatPart, positionY: Double): Double {
        part.setRect(
            bodyRectBounds.x + 12,
            bodyRectBounds.y + 8 + positionY,
            bodyRectBounds.maxX - 12,
            bodyRectBounds.y + 8 + positionY + part.boundsHeight
        )
        return part.partRectBounds.height
    }

    /**
     * Three quarters of the cell width minus 50, and minus a further 42 when avatars are shown.
     * Example: width 800 with avatars gives 600 - 92 = 508.
     */
    open fun computedMaxAvailableWidthValue(): Double {
        return width * 0.75 - (50 + if (cellParams.isAvatarVisible) 42.0 else 0.0)
    }

    /**
     * Time text width, plus 32 for an own message with a status icon (6 otherwise), plus 22 when
     * pinned. Example: time 40 wide, own, sent and pinned gives 40 + 32 + 22 = 94.
     */
    protected open fun timeAndStatusBlockWidth(): Double {
        return messageTime.boundsInLocal.width +
                (if (messageModel.isOwn && messageModel.status != MessageStatus.NONE) 32 else 6) +
                if (messageModel.pinType != MessagePinType.NONE) 22.0 else 0.0
    }

    /**
     * Anchor shared by paintPin, paintMessageTime and paintStatus. x puts the block against the
     * inner right edge. y sits 10 px above the bubble bottom, or 32 px higher when the message has
     * comments.
     */
    private val timeAndStatusPlace: Pair<Double, Double>
        get() {
            val x = bodyRectBounds.maxX - 12 - timeAndStatusBlockWidth() + 6
            val y = if (messageModel.hasComments)
                bodyRectBounds.maxY - 10 - 32 else bodyRectBounds.maxY - 10
            return x to y
        }

    open val bodyColor: Color
        get() = if (messageModel.isOwn) IChatFeedUtils.COLOR_BODY_OWN_MESSAGE else IChatFeedUtils.COLOR_BODY_NOT_OWN_MESSAGE

    //animation
    private fun getAnimationPosition(): SimpleDoubleProperty {
        return animationPosition ?: run {
            animationPosition = SimpleDoubleProperty(messageModel.backgroundAnimationPercentage)
            animationPosition!!
        }
    }

    /**
     * After stopping, a residual tint of 0.2 or less is zeroed, so a nearly finished fade does not
     * linger. The background is then repainted.
     */
    private fun stopTimer() {
        timeLineBase.stopFX()
        if (messageModel.backgroundAnimationPercentage <= 0.2)
            messageModel.backgroundAnimationPercentage = 0.0
        paintBackgroundSelected()
    }

    /**
     * A selected cell keeps its selection background and is not repainted with the fade.
     */
    private fun setProgressBase() {
        if (!cellParams.selected)
            paintBackgroundSelected()
    }


    /**
     * A running fade is not restarted. Otherwise the start value is set and the Timeline plays
     * from there toward 0.
     */
    private fun startTimer(animPercentage: Double) {
        if (timeLineBase.status != Animation.Status.RUNNING) {
            getAnimationPosition()?.set(animPercentage)
            playFX(timeLineBase)
        }
    }

    override fun stopBackgroundAnimation() {
        stopTimer()
    }

    /**
     * -1.0 is Region.USE_COMPUTED_SIZE. scaleY -1 mirrors the whole cell vertically about its
     * center.
     */
    init {
        this.prefHeight = -1.0
        this.prefWidth = -1.0
        scaleY = -1.0
        stopTimer()
        // The fade only continues while the cell has a parent and the value is non-zero. A
        // selected cell drops the fade, and the model's percentage is cleared. Otherwise each
        // frame is stored in the model and painted.
        getAnimationPosition().addListener { _, _, newValue ->
            if (this.parent != null && newValue != 0.0) {
                if (cellParams.selected) {
                    messageModel.backgroundAnimationPercentage = 0.0
                    stopTimer()
                } else {
                    if (timeLineBase.status == Animation.Status.RUNNING) {
                        messageModel.backgroundAnimationPercentage = newValue.toDouble()
                        setProgressBase()
                    }
                }
            } else {
                stopTimer()
            }
        }
    }

    override fun setOnGetSelectionMode(value: () -> Boolean) {
        getSelectionMode = value
    }

    var getSelectionMode: (() -> Boolean)? = null
    private val selectionIndexChangeListener = ChangeListener<Number> { _, oldValue, newValue ->
        if (oldValue != newValue) {
            paintBackgroundSelected()
            drawSelectionPath()
        }
    }

    /**
     * Receives a label naming the method at the start of repaint(Color).
     */
    var registerFunctionCallEvent: ((String) -> Unit)? = null

    override fun setRegisterFunctionCall(value: (String) -> Unit) {
        registerFunctionCallEvent = value
    }

    override fun updateSelectionCheckOpacity(value: Double) {
        selectionCheck.opacity = value
    }

    override fun updateSelectionCheckPosition(value: Double) {
        paintSelectionCheck(value)
    }

    /**
     * An edited deleted-file message shows only the time. Any other edited message gets the
     * localized edited label before the time. A null date gives an empty string in the non-edited
     * branches.
     */
    protected val stringMessageTime: String
        get() {
            return if (messageModel is FileMessageModel && (messageModel as FileMessageModel).fileStatus == ChatFileStatus.DELETED && messageModel.state == MessageState.EDITED)
                messageModel.date?.toString("HH:mm") ?: ""
            else if (messageModel.state == MessageState.EDITED) {
                localeService.tr("messages.message_edited") + " " + messageModel.date?.toString("HH:mm")
            } else messageModel.date?.toString("HH:mm") ?: ""
        }

    //events
    override fun mouseDragged(x: Double, y: Double, indexStart: Int) {
    }

    override fun mouseReleased(x: Double, y: Double) {
    }

    override fun mousePressed(x: Double, y: Double) {
    }

    override fun click(x: Double, y: Double) {
    }

    override fun getTypeContentFromCursor(x: Double, y: Double): MessageSpanType {
        return MessageSpanType.NONE
    }

    /**
     * Converts screen coordinates to cell coordinates. Only conference messages report a hit, and
     * the avatar is tested before the author label. NONE is returned when the conversion yields
     * null or nothing is hit.
     */
    fun getAuthorAndAvatarFromCursor(x: Double, y: Double): MessageSpanType {
        return screenToLocal(x, y)?.let {
            if (cellParams.isConferenceMessage && needDrawAvatar && avatarRectBounds.contains(
                    it.x,
                    it.y
                )
            ) MessageSpanType.AVATAR
            else if (cellParams.isConferenceMessage && needDrawAuthor && authorRectBounds.contains(
                    it.x,
                    it.y
                )
            ) MessageSpanType.AUTHOR
            else MessageSpanType.NONE
        } ?: MessageSpanType.NONE
    }

    override fun setOnItemMouseExited(value: EventHandler<in MouseEvent>?) {
        this.onMouseExited = value
    }

    override fun clearHoveredSpan() {
        hoveredSpan?.hovered = false
        hoveredSpan = null
    }

    /**
     * Starts the highlight fade from full strength.
     */
    override fun playSearchAnimation() {
        startTimer(1.0)
    }

    /**
     * Repaints only the background. The check icon keeps its old image until paintSelectionCheck
     * runs again.
     */
    override fun select() {
        cellParams.selected = true
        paintBackgroundSelected()
    }

    override fun deselect() {
        cellParams.selected = false
        paintBackgroundSelected()
    }

    /**
     * Tests only the vertical position against the bubble. Returns false when the screen point
     * cannot be converted.
     */
    override fun contextMenuRequestInArea(screenY: Double): Boolean {
        screenToLocal(0.0, screenY)?.let {
            return bodyRectBounds.containsY(it.y)
        }
        return false
    }

    /**
     * The paint order sets the stacking order, since each paint step appends its node when it is
     * missing. Highlight ranges are computed before drawing, and the selection check is drawn last
     * with its icon at x 0.
     */
    override fun repaint(color: Color) {
        registerFunctionCallEvent?.invoke("BaseCellItem.repaint(Color)")
        calculateHighlightRange()
        paintBackgroundSelected()
        paintDateAndNewMessage()
        paintBody()
        paintAvatar()
        paintAuthorLabel()
        drawTimeAndStatusWithImage()
        paintSelectionCheck(0.0)
    }

    /**
     * Non-selectable messages get no check. The canvas sits 2 px from the right edge for own
     * messages in the narrow layout, and 39 px otherwise. Its y is height/2 + 36 with both the
     * date and the divider, -12 with neither, and +12 with one of them. Example: height 100 with
     * neither gives 38.
     */
    fun paintSelectionCheck(checkXPosition: Double) {
        if (!messageModel.selectable) {
            return
        }
        repaintCounter = 0
        val canvasXPosition = if (messageModel.isOwn && this.width < 840) {
            2.0
        } else {
            39.0
        }
        selectionCheck.relocate(
            this.width - canvasXPosition,
            height / 2 + when {
                cellParams.isDateVisible && cellParams.isNewMessage -> 36.0
                !cellParams.isDateVisible && !cellParams.isNewMessage -> -12.0
                else -> 12.0
            }
        )
        val icon = if (cellParams.selected) Icons["select-message-checked"] else Icons["select-message-unchecked"]
        icon?.regular?.let {
            selectionCheck.height = it.height
            // The extra 37 px lets checkXPosition slide the icon sideways inside the canvas.
            selectionCheck.width = it.width + 37
            selectionCheck.graphicsContext2D.clearRect(
                0.0,
                0.0,
                selectionCheck.width,
                selectionCheck.height
            )
            selectionCheck.graphicsContext2D.drawImage(
                it,
                checkXPosition,
                0.0
            )
        }
        if (selectionCheck !in children) {
            children += selectionCheck
        }
    }


    //other
    open fun paintBody() {
        paintProgressArc()
    }

    /**
     * The shape is 40 px wider than the cell and extends 4 px above and below the bubble. The
     * priority is: open hints, then selected, then the fading tint with alpha equal to the model's
     * percentage, then no background.
     */
    private fun paintBackgroundSelected() {
        selectedMessageShape.setPrefSize(this.width + 40, bodyRectBounds.height + 2 * 4)
        selectedMessageShape.relocate(
            0.0,
            selectedMessageShape.snapPositionY(bodyRectBounds.y - 4)
        )
        val background: Background? = when {
            messageModel is TextMessageModel && (messageModel as TextMessageModel).hintsOpened -> Background(
                BackgroundFill(
                    Colors.BLUE_PALE_HOVER_TRANSPARENT,
                    CornerRadii.EMPTY,
                    Insets.EMPTY
                )
            )
            cellParams.selected -> Background(
                BackgroundFill(
                    Colors.BLUE_PALE_HOVER_TRANSPARENT,
                    CornerRadii.EMPTY, Insets.EMPTY
                )
            )
            messageModel.backgroundAnimationPercentage != 0.0 -> {
                val color = Color.rgb((213), (241), (249), messageModel.backgroundAnimationPercentage)
                Background(
                    BackgroundFill(
                        color,
                        CornerRadii.EMPTY, Insets.EMPTY
                    )
                )
            }
            else -> {
                children.remove(selectedMessageShape)
                null
            }
        }
        selectedMessageShape.background = background
        if (selectedMessageShape !in children) {
            children.add(0, selectedMessageShape)
        }
    }

    /**
     * The first placeholder starts at y 4 when neither the date nor the divider shows, and at 8
     * otherwise. The date is centered and shifted left 13 px. Example with both: the date is at 8
     * and the divider at 8 + 33 + 12 = 53.
     */
    private fun paintDateAndNewMessage() {
        var paintY: Double = if (!cellParams.isDateVisible && !cellParams.isNewMessage) 4.0 else 8.0
        if (cellParams.isDateVisible) {
            placeHolderDate.text = dateTimeLocaleUtils.dateTimeToLocalizedString(
                messageModel.date, "d MMMM yyyy"
            ) ?: ""
            placeHolderDate.relocate(
                this.width / 2 - round(placeHolderDate.textWidth / 2) - 13,
                paintY
            )
            if (placeHolderDate !in children) {
                children += placeHolderDate
            }
            paintY += 33.0
        } else children.remove(placeHolderDate)
        if (cellParams.isNewMessage) {
            if (cellParams.isDateVisible)
                paintY += 12.0
            placeHolderNewMessage.relocate(
                0.0,
                paintY
            )
            if (placeHolderNewMessage !in children)
                children += placeHolderNewMessage
            paintY += 45.0
        } else children.remove(placeHolderNewMessage)
    }

    /**
     * A 32x32 avatar at x 16, level with the bubble top. Its bounds are kept for hit testing.
     */
    private fun paintAvatar() {
        if (needDrawAvatar) {
            avatar.relocate(
                16.0,
                bodyRectBounds.y
            )
            avatarRectBounds.setBounds(
                16.0,
                bodyRectBounds.y,
                16.0 + 32.0,
                bodyRectBounds.y + 32
            )
            if (avatar !in children)
                children += avatar
        } else children.remove(avatar)
    }

    /**
     * False when there is no link info or no linked model, or for a forward of a file that has a
     * preview. Every other linked message gets the extra 35 px on its author width.
     */
    private fun needCorrectAuthorWidth(model: BaseMessageModel): Boolean {
        val linkInfo = model.linkInfo ?: return false
        val linkedModel = model.linkedMessageModel ?: return false
        if (linkInfo.action == MessageLinkAction.FORWARD) {
            if (linkedModel is FileMessageModel) {
                if (linkedModel.preview.isNotNullOrEmpty()) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Repeats the clipping done in computeItemHeightInner, because maxAvailableWidthValue may have
     * changed since bind. The name is ellipsized to authorClippedWidth.
     */
    private fun paintAuthorLabel() {
        if (needDrawAuthor) {
            authorClippedWidth = if (authorLabelWidth > maxAvailableWidthValue) maxAvailableWidthValue else authorLabelWidth
            if (needCorrectAuthorWidth(messageModel)) {
                authorClippedWidth += (36 - 1.0)
            }
            authorLabel.fill = Colors.generateLabelColor(messageModel.author.id)
            authorLabel.text = computeClippedText(
                FontUtils.getFont(
                    FontUtils.Style.MEDIUM,
                    14.0
                ),
                messageModel.author.name,
                OverrunStyle.ELLIPSIS,
                "...",
                authorClippedWidth
            )
            authorLabel.relocate(
                bodyRectBounds.x + 12,
                bodyRectBounds.y + 8 - 1
            )
            authorRectBounds.setBounds(
                bodyRectBounds.x + 12,
                bodyRectBounds.y + 8 - 1,
                bodyRectBounds.x + 12 + authorClippedWidth,
                bodyRectBounds.y + 8 - 1 + 18
            )
            if (authorLabel !in children) {
                children += authorLabel
            }
        } else children.remove(authorLabel)
    }

    /**
     * Removed first so the pin is never added twice. It is drawn 13 px above the time's y and only
     * for pinned messages.
     */
    fun paintPin() {
        children -= messagePin
        val imageMessagePin = when (messageModel.pinType) {
            MessagePinType.FOR_ALL -> IChatFeedUtils.MESSAGE_PIN_DOUBLE
            MessagePinType.ONLY_ME -> IChatFeedUtils.MESSAGE_PIN
            else -> null
        }
        imageMessagePin?.let {
            val (x, y) = this.timeAndStatusPlace
            messagePin.relocate(
                snapPositionX(x),
                snapPositionY(y - 13)
            )
            messagePin.height = it.height
            messagePin.width = it.width
            messagePin.apply {
                graphicsContext2D.clearRect(0.0, 0.0, width, height)
                graphicsContext2D.drawImage(it, 0.0, 0.0)
            }
            children += messagePin
        }
    }

    /**
     * When the message is pinned, the time moves 22 px right so the pin sits to its left.
     */
    open fun paintMessageTime() {
        children -= messageTime
        messageTime.fill = IChatFeedUtils.COLOR_GREY_TEXT
        messageTime.font = FontUtils.FONT_14
        messageTime.text = stringMessageTime
        val pinDx: Double = if (messageModel.pinType != MessagePinType.NONE) 22.0 else 0.0
        val (x, y) = this.timeAndStatusPlace
        messageTime.layoutX = snapPositionX(x + pinDx)
        messageTime.layoutY = snapPositionY(y)
        children += messageTime
    }

    open fun paintStatus() {
        children -= messageStatus
        // Status values 1 to 4 map to the sending, sent, read and error icons. The icon is placed
        // 22 px inside the bubble's right padding.
        if (messageModel.isOwn && (1..4).contains(messageModel.status.value)) {
            val statusIcon = when (messageModel.status.value) {
                1 -> IChatFeedUtils.STATUS_ICON_SENDING
                2 -> IChatFeedUtils.STATUS_ICON_SENDED
                3 -> IChatFeedUtils.STATUS_ICON_READED
                4 -> IChatFeedUtils.STATUS_ICON_ERROR
                else -> IChatFeedUtils.STATUS_ICON_SENDED
            }
            statusIcon?.let { statusImage ->
                messageStatus.relocate(
                    snapPositionX(bodyRectBounds.maxX - 12 - 22),
                    snapPositionY(timeAndStatusPlace.second - 16 + 3)
                )
                messageStatus.height = statusImage.height
                messageStatus.width = statusImage.width
                messageStatus.apply {
                    graphicsContext2D.clearRect(0.0, 0.0, width, height)
                    graphicsContext2D.drawImage(statusImage, 0.0, 0.0)
                }
            }
            children += messageStatus
        }
    }

    /**
     * Chooses between drawing the time under the text and overlaying it on an image. The normal
     * placement is used when there is no image or forward-preview part, or when there is more than
     * one part and one of them has non-blank text.
     */
    protected open fun drawTimeAndStatusWithImage() {
        val firstPartImageRect = parts.firstOrNull { it is ImageChatPart }?.partRectBounds
            ?: parts.firstOrNull { it is ForwardPreviewChatPart }?.partRectBounds
        // Holds the first TextChatPart with non-blank text.
        val lastTextPart = parts.firstOrNull { it is TextChatPart && it.text.isNotBlank() }
        this.children -= timePlaceHolderBackground
        if ((parts.size > 1 && lastTextPart != null) || firstPartImageRect == null) {
            paintMessageTime()
            paintStatus()
            paintPin()
        } else {
            // Overlay: a translucent rounded pill 25 px tall at the image's bottom-right corner.
            // Example: image maxX 300 and block width 70 put the pill at x 225 with width 75.
            val height = 25.0
            val yFix = 5.0
            // backgroundColor
            val graphicsContext = timePlaceHolderBackground.graphicsContext2D
            timePlaceHolderBackground.width = timeAndStatusBlockWidth() + 5
            timePlaceHolderBackground.height = height
            timePlaceHolderBackground.translateX = (firstPartImageRect.maxX - timeAndStatusBlockWidth() - 5)
            timePlaceHolderBackground.translateY = firstPartImageRect.maxY - height
            graphicsContext.clearRect(0.0, 0.0, timePlaceHolderBackground.width, timePlaceHolderBackground.height)
            graphicsContext.fill = Colors.GREY_90
            timePlaceHolderBackground.opacity = 0.85
            graphicsContext.fillRoundRect(
                0.0,
                0.0,
                timePlaceHolderBackground.width,
                timePlaceHolderBackground.height,
                16.0,
                16.0
            )
            this.children += timePlaceHolderBackground

            //time
            this.children -= messageTime
            // Light variants of the time color and the icons keep them readable on the dark pill.
            messageTime.fill = Color.WHITE
            messageTime.font = FontUtils.FONT_14
            messageTime.text = stringMessageTime
            val pinDx = if (messageModel.pinType != MessagePinType.NONE) 22.0 else 0.0
            messageTime.translateX = (firstPartImageRect.maxX) - timeAndStatusBlockWidth() + pinDx
            messageTime.translateY = (firstPartImageRect.maxY) - height + FontUtils.FONT_14.size + 4
            this.children += messageTime

            //status
            this.children -= messageStatus
            if (messageModel.isOwn && (1..4).contains(messageModel.status.value)) {
                val statusIcon = when (messageModel.status.value) {
                    1 -> IChatFeedUtils.STATUS_ICON_SENDING_LIGHT
                    2 -> IChatFeedUtils.STATUS_ICON_SENDED_LIGHT
                    3 -> IChatFeedUtils.STATUS_ICON_READED_LIGHT
                    4 -> IChatFeedUtils.STATUS_ICON_ERROR
                    else -> IChatFeedUtils.STATUS_ICON_SENDED_LIGHT
                }
                statusIcon?.let {
                    messageStatus.height = it.height
                    messageStatus.width = it.width
                    messageStatus.apply {
                        graphicsContext2D.clearRect(0.0, 0.0, it.width, it.height)
                        graphicsContext2D.drawImage(it, 0.0, 0.0)
                    }
                }
                messageStatus.relocate(
                    firstPartImageRect.maxX - 22 - 6,
                    firstPartImageRect.maxY - 16 - yFix
                )
                this.children += messageStatus
            }

            //pin
            this.children -= messagePin
            val imageMessagePin = when (messageModel.pinType) {
                MessagePinType.FOR_ALL -> IChatFeedUtils.MESSAGE_PIN_DOUBLE_WHITE
                MessagePinType.ONLY_ME -> IChatFeedUtils.MESSAGE_PIN_WHITE
                else -> null
            }
            imageMessagePin?.let { image ->
                messagePin.relocate(
                    firstPartImageRect.maxX - timeAndStatusBlockWidth(),
                    firstPartImageRect.maxY - 16 - yFix
                )
                messagePin.height = image.height
                messagePin.width = image.width
                messagePin.apply {
                    graphicsContext2D.clearRect(0.0, 0.0, this.width, this.height)
                    graphicsContext2D.drawImage(image, 0.0, 0.0)
                }
                this.children += messagePin
            }
        }
    }


    //selection drawing
    protected open fun drawSelectionPath() {
        this.drawSquareBackground(
            clampMin(
                messageModel.selectIndexStart,
                messageModel.selectIndexEnd
            ),
            clampMax(
                messageModel.selectIndexStart,
                messageModel.selectIndexEnd
            )
        )
    }

    /**
     * Only text-like parts take a selection, while image and file parts are left untouched. Each
     * part is cleared, then gets the user's range, then each highlight range on top.
     */
    private fun drawSquareBackground(
        startIndex: Int,
        endIndex: Int
    ) {
        if (parts.isEmpty()) return
        for (part in parts) {
            when (part) {
                is TextChatPart,
                is SystemChatPart,
                is TicketHistoryChatPart,
                is QuoteChatPart,
                is NotificationPartnerChatPart -> {
                    part as BaseChatPart
                    part.clearSelection()
                    part.select(startIndex, endIndex)
                    if (highlightRanges.isNotEmpty()) {
                        highlightRanges.forEach {
                            part.select(it.first, it.second)
                        }
                    }
                }
            }
        }
    }

    //update
    override fun bind(
        index: Int,
        model: BaseMessageModel,
        isLastMessage: Boolean,
        isAvatarVisible: Boolean,
        isNameVisible: Boolean,
        isSameDay: Boolean,
        isSameAuthor: Boolean,
        isNewMessage: Boolean,
        isConferenceMessage: Boolean
    ) {
        // Fills cellParams before any size work, because the size cache keys on these flags.
        cellParams.index = index
        cellParams.isLastMessage = isLastMessage
        cellParams.isAvatarVisible = isAvatarVisible
        cellParams.isNameVisible = isNameVisible
        cellParams.isMatchingAuthor = isSameAuthor
        // The date header shows only on a day change, and not for failed or in-progress messages.
        cellParams.isDateVisible =
            !isSameDay && model.status != MessageStatus.ERROR && model.status != MessageStatus.IN_PROGRESS
        cellParams.isNewMessage = isNewMessage
        cellParams.selected = model.selected
        cellParams.messageID = model.id
        cellParams.messageHash = model.hashCode()
        cellParams.isConferenceMessage = isConferenceMessage
        // A recycled cell stops any fade, then resumes the new model's fade when it is mid-way
        // (strictly between 0 and 1).
        stopTimer()
        val percentAnim = model.backgroundAnimationPercentage
        if (percentAnim > 0.0 && percentAnim < 1.0)
            startTimer(percentAnim)
        messageModel = model
        authorLabelWidth = computeTextWidth(
            FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
            model.author.name,
            0.0
        )
        authorClippedWidth = authorLabelWidth
        // The avatar image is replaced only when one exists, and only for a message that is not
        // both own and grouped with the previous one.
        if (messageModel.author.avatarSmall.isNotNullOrEmpty() && (messageModel.isOwn.not() || cellParams.isMatchingAuthor.not())) {
            avatar.key = messageModel.id
            avatar.avatar = messageModel.author.avatarSmall
        }
        createParts()
        // Gives every span a running character offset across all parts. Example: spans "Hi" and
        // "there" in one part and "ok" in the next start at 0, 2 and 7.
        var startIndex = 0
        parts.forEach { part ->
            part.textSpans.forEach { textSpan ->
                textSpan.startPosition = startIndex
                startIndex += textSpan.text.length
            }
        }
        // A height of -1 always passes resize's guard and clears the cache, so the layout is fully
        // recomputed.
        resize(this.width, -1.0) // to recompute all of heights.
        fileProgressArc?.bindModel(model, cellParams, index)
    }

    /**
     * Returns false only when the flags are unchanged and the cell already has a non-zero width
     * and height. Otherwise it stores the new hash and returns true.
     */
    private fun needRecomputeCellSize(): Boolean {
        return if (cellParams.hashCode() == cacheHashCellParams && this.width != 0.toDouble() && this.height != 0.toDouble()) {
            false
        } else {
            cacheHashCellParams = cellParams.hashCode()
            true
        }
    }

    /**
     * The height argument is only a trigger; the real height comes from the content. The method
     * acts when the rounded width is positive and the size differs, or always when height is -1. A
     * width change or a forced call clears the cache.
     */
    override fun resize(width: Double, height: Double) {
        val roundedWidth = round(width)
        if ((roundedWidth > 0 && (this.width != roundedWidth || this.height != height)) || height == -1.0) {
            if (this.width != roundedWidth || height == -1.0) {
                cacheHashCellParams = 0
            }
            this.width = roundedWidth
            this.height = round(computeItemHeightInner(width))
            repaint()
            repaintCounter = 0
        }
    }

    /**
     * Every layout pass repaints the cell.
     */
    override fun layoutChildren() {
        super.layoutChildren()
        this.repaint()
    }

    /**
     * Same sizing as resize but without repainting. A non-positive width returns the last computed
     * height.
     */
    override fun computePrefHeight(width: Double): Double {
        val roundedWidth = round(width)
        if (roundedWidth > 0) {
            if (this.width != roundedWidth)
                cacheHashCellParams = 0
            if (this.width != roundedWidth)
                this.repaintCounter = 0
            this.width = roundedWidth
            this.height = round(computeItemHeightInner(width))
        }
        return computedHeight
    }

    /**
     * These constraints pin the cell to its current width and computed height; its minimum width
     * is 32.
     */
    override fun computePrefWidth(height: Double): Double = this.width

    override fun computeMaxHeight(width: Double): Double = computedHeight

    override fun computeMinHeight(width: Double): Double = computedHeight

    override fun computeMaxWidth(height: Double): Double = this.width

    override fun computeMinWidth(height: Double): Double = 32.0

    /**
     * The subclass must set computedHeight to its content height and computedWidth to its bubble
     * width. Both are 0 on entry.
     */
    abstract fun computeItemHeight(width: Double)

    abstract fun createParts()

    /**
     * Order matters: widths first, then content, then the bubble, then the parts. Example: content
     * 20 with an avatar is raised to 32, and the author adds 22 for 54. The bubble is then built
     * 54 tall. With body y 8 and the last message's 8 px margin, the total is 70.
     */
    private fun computeItemHeightInner(width: Double): Double {
        if (!needRecomputeCellSize())
            return computedHeight
        computedHeight = 0.0
        computedWidth = 0.0
        maxAvailableWidthValue = computedMaxAvailableWidthValue()
        val timeAndStatusWidth = this.timeAndStatusBlockWidth()
        // Widens the limit up to the time block's width.
        if (maxAvailableWidthValue < timeAndStatusWidth) {
            maxAvailableWidthValue += timeAndStatusWidth - maxAvailableWidthValue
        }
        authorClippedWidth = if (authorLabelWidth > maxAvailableWidthValue) maxAvailableWidthValue else authorLabelWidth
        if (needCorrectAuthorWidth(messageModel))
            authorClippedWidth += (36 - 1.0)
        computeItemHeight(width)
        if (needDrawAvatar && computedHeight < 32.0)
            computedHeight = 32.0
        if (needDrawAuthor)
            computedHeight += 22.0
        setupBodyRect()
        computedHeight += bodyRectBounds.y
        computedHeight += if (cellParams.isLastMessage) 8 else 4
        setupRects()
        return computedHeight
    }

    /**
     * In the wide layout (840 or more) every bubble starts at x 58. In the narrow layout an own
     * bubble is right-aligned 12 px from the edge, and other bubbles start at 16, or 58 with
     * avatars. Example: width 600 and bubble width 200 give x 388 and maxX 588.
     */
    private fun setupBodyRect() {
        val bodyRectX: Double
        var bodyRectY = 0.0
        var bodyRectYMax: Double
        if (width >= 840) {
            bodyRectX = 48.0 + 10
        } else if (messageModel.isOwn) {
            bodyRectX = width - computedWidth - 12
        } else {
            bodyRectX = 16.0 + if (cellParams.isAvatarVisible) 42.0 else 0.0
        }
        val bodyRectXMax = bodyRectX + round(computedWidth)
        if (cellParams.isNewMessage) {
            //newMessage
            bodyRectY += (placeHolderNewMessage.prefHeight + 12)
        }
        if (cellParams.isDateVisible) {
            //date
            bodyRectY += (placeHolderDate.prefHeight + 12)
        }
        // A bubble grouped with the previous message starts only 4 px down. Any other case uses 8.
        bodyRectY += if (!cellParams.isDateVisible && !cellParams.isNewMessage) {
            if (cellParams.isMatchingAuthor) {
                4;
            } else {
                8;
            }
        } else {
            8;
        }
        bodyRectYMax = bodyRectY + computedHeight.roundToInt()
        bodyRectBounds.setBounds(
            bodyRectX, bodyRectY,
            bodyRectXMax, bodyRectYMax
        )
    }

    /**
     * Drops the part rectangles, the parts and all child nodes.
     */
    override fun onDestroy() {
        partsRectHash.clear()
        parts.clear()
        children.clear()
    }

    override val nodeContent: Region
        get() = this

    /**
     * Expects at least one part, since parts[0] is read directly. An image first part with a 0..0
     * selection returns that image's own text. Otherwise the result is null when both indices are
     * negative or equal. Image and file parts get " \n" after their text when there are several
     * parts.
     */
    fun getSelectionText(isForQuote: Boolean = false): String? {
        if (parts[0] is ImageChatPart && messageModel.selectIndexStart == 0 && messageModel.selectIndexEnd == 0) {
            return parts[0].getSelectionText(messageModel.selectIndexStart, messageModel.selectIndexEnd, isForQuote)
        }
        if ((messageModel.selectIndexStart < 0 && messageModel.selectIndexEnd < 0)
            || messageModel.selectIndexStart == messageModel.selectIndexEnd
        ) return null
        var resultText = ""
        parts.forEach {
            it.getSelectionText(
                clampMin(
                    messageModel.selectIndexStart,
                    messageModel.selectIndexEnd
                ),
                clampMax(
                    messageModel.selectIndexStart,
                    messageModel.selectIndexEnd
                ),
                isForQuote
            )?.let { text ->
                resultText += if ((it !is ImageChatPart && it !is FileChatPart) || parts.size <= 1 || text.isEmpty()) text else "$text \n"
            }
        }
        return resultText
    }

    /**
     * Concatenates each part's copy text, optionally under an "author [dd.MM.yyyy HH:mm]" header.
     * When there are more than two parts and one is a non-empty plain TextChatPart, the header is
     * repeated before the last part.
     */
    fun getPartsText(needAuthorDateTitle: Boolean = true): String {
        var text = ""
        if (needAuthorDateTitle) {
            text = "${messageModel.author.name} [${messageModel.date?.toString("dd.MM.yyyy HH:mm")}]" + "\n"
        }
        val isTextInQuote =
            parts.size > 2 && (parts.lastOrNull { it is TextChatPart && it !is QuoteCommentChatPart && it.text.isNotEmpty() } != null)
        parts.forEachIndexed { index, part ->
            if (isTextInQuote && parts.size - 1 == index) {
                text += "${messageModel.author.name} [${messageModel.date?.toString("dd.MM.yyyy HH:mm")}]" + "\n"
            }
            text += part.getTextForCopy()
        }
        return text
    }
}
