/*
 * Lays out and paints one chat message as a JavaFX Region, while subclasses supply the content
 * through createParts, computeItemHeight and paintProgressArc. bind copies the list flags into
 * cellParams, rebuilds the parts and forces a resize. resize and computePrefHeight run
 * computeItemHeightInner, which caches on the cellParams hash and width, sizes bodyRectBounds and
 * stacks part rectangles inside it. Painting then places placeholders, avatar, author, time,
 * status and pin relative to that body. A Timeline fades a highlight band to zero, and the model
 * keeps the progress so a rebound cell can resume it.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.toLocalizedString
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.QueueWeakHashMap
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.utils.getFirstLetterForAvatar
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.utils.stopFX
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessageLinkAction
import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.data.enums.MessageSpanType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.ui.custom.chat.part.IChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.BaseChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.FileChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.ImageChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.NotificationPartnerChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.QuoteChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.SystemChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.TextChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.TicketHistoryChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.quote.ForwardPreviewChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.quote.QuoteCommentChatPart
import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.ui.custom.controls.avatars.Avatar
import com.fenteno.desktop.ui.custom.controls.chat.PlaceHolderDate
import com.fenteno.desktop.ui.custom.controls.chat.PlaceHolderNewMessage
import com.fenteno.desktop.ui.models.RectBounds
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.FileProgressArc
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.FileMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.NotificationPartnerModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.TextMessageModel
import com.fenteno.desktop.utils.clampMax
import com.fenteno.desktop.utils.clampMin
import com.fenteno.desktop.utils.isNotNullOrEmpty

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
import javafx.scene.image.Image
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
 * The geometry fields below are recomputed from width and cellParams, and the rectangles are
 * changed in place with setBounds rather than replaced.
 */
abstract class BaseCellItem(override var messageModel: BaseMessageModel) : Region(),
    IBaseCellItem {

    /**
     * Flags set by bind. Its hashCode, together with the width, decides whether
     * computeItemHeightInner may reuse the cached height.
     */
    protected val cellParams = CellParams()

    override val parts: ArrayList<IChatPart> = arrayListOf()
    /**
     * Height of the whole cell in pixels. It is zeroed before computeItemHeight is called, and the
     * value left here is then grown by the avatar minimum, the author line, the top offset and the
     * bottom margin.
     */
    protected var computedHeight: Double = 0.0

    /**
     * Body content width that setupBodyRect reads to place the body. It is zeroed before
     * computeItemHeight, so only the value left by that call is used.
     */
    protected var computedWidth: Double = 0.0

    /**
     * cellParams hash from the last recompute. resize and computePrefHeight set it to 0 whenever
     * the width changes, so the next needRecomputeCellSize check sees a mismatch unless the hash
     * itself is 0.
     */
    private var cacheHashCellParams = 0

    /**
     * Full width of the author name in the medium 14 px font, measured in bind. authorClippedWidth
     * is this value capped at maxAvailableWidthValue, plus 35 when needCorrectAuthorWidth holds.
     */
    protected var authorLabelWidth: Double = 0.0

    protected var authorClippedWidth: Double = 0.0

    /**
     * Widest the body content may be, taken from computedMaxAvailableWidthValue but never narrower
     * than the time and status block.
     */
    protected var maxAvailableWidthValue: Double = 0.0

    /**
     * Bubble rectangle in cell coordinates, set by setupBodyRect. Every painted element and hit
     * test is positioned relative to it.
     */
    protected val bodyRectBounds = RectBounds(0.0, 0.0, 0.0, 0.0)
    /**
     * Part rectangles keyed by the hash of each part's content, refilled by setupRects.
     */
    protected val partsRectHash = QueueWeakHashMap<Int, RectBounds>(10)
    protected val textRectBounds = RectBounds(0.0, 0.0, 0.0, 0.0)
    /**
     * Hit areas recorded while painting and read by getAuthorAndAvatarFromCursor.
     */
    protected val authorRectBounds = RectBounds(0.0, 0.0, 0.0, 0.0)
    protected val avatarRectBounds = RectBounds(0.0, 0.0, 0.0, 0.0)

    /**
     * Span under the pointer. clearHoveredSpan resets its hovered flag before dropping the
     * reference.
     */
    protected var hoveredSpan: ChatSpan? = null
    protected var activeSpan: ChatSpan? = null
    protected var isImageForward: Boolean = false
    /**
     * When true, the time badge over an image sits 8 px higher: timeBoxHeight is 33 and the icon
     * offset is 13, instead of 25 and 5.
     */
    protected var isImageForwardWithNoText: Boolean = false
    /**
     * Extra index ranges that drawSquareBackground selects in each text-like part after the user
     * range. repaint(color) calls calculateHighlightRange before it paints anything.
     */
    override val highlightRanges: MutableList<Pair<Int, Int>> = mutableListOf()

    /**
     * Character offset just past the last span of the last part, taken from its end(). It is 0
     * when there are no parts or the last part has no spans. Offsets run on across parts because
     * bind numbers span starts cumulatively.
     */
    val endCharIndex: Int
        get() = parts.lastOrNull()?.textSpans?.lastOrNull()?.end() ?: 0

    /**
     * Animates animationPosition down to 0 over 2000 ms with ease-out. It is built in init so its
     * KeyValue targets the property created there.
     */
    private val timeLineBase: Timeline

    /**
     * Current highlight alpha, from 1.0 down to 0.0. init assigns this field before building the
     * Timeline, so the lazy getter creates a property from the model's percentage only if the
     * field is ever null again.
     */
    private var animationPosition: SimpleDoubleProperty? = null
        get() {
            if (field == null) field = SimpleDoubleProperty(messageModel.backgroundAnimationPercentage)
            return field
        }

    private val selectionIndexChangeListener = ChangeListener<Number> { observable, oldValue, newValue ->
        if (oldValue != newValue) {
            paintBackgroundSelected()
            drawSelectionPath()
        }
    }
    /**
     * Background band behind the message for selection and the search fade. It is mouse
     * transparent so clicks reach the cell.
     */
    private val selectedMessageShape = Region().apply {
        id = "selectedMessageShape"
        isMouseTransparent = true
    }
    /**
     * Rounded grey badge drawn under the time and status when they sit over an image.
     */
    private val timePlaceHolderBackground = Canvas().apply {
        id = "timePlaceHolderBackground"
        isMouseTransparent = true
    }
    protected val messagePin = Canvas().apply {
        id = "messagePin"
        isMouseTransparent = true
    }
    /**
     * Shared by the normal time row and the image badge, which set different fills and positioning
     * on it.
     */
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
     * Selection tick. It starts hidden, and its opacity is set from outside through
     * updateSelectionCheckOpacity.
     */
    private val selectionCheck = Canvas().apply {
        id = "selectionCheck"
        opacity = 0.0
    }

    /**
     * Built from the model given to the constructor. bind refreshes the letter, colour and image
     * for each new model.
     */
    protected val avatar = Avatar(messageModel.id).apply {
        id = "avatar"
        avatarLetter = messageModel.author.name.getFirstLetterForAvatar()
        emptyAvatarColor = Colors.generateAvatarColor(messageModel.author.id)
        font = FontUtils.FONT_18
        isMouseTransparent = true
        imageWidth = 32.0
        imageHeight = 32.0
    }

    /**
     * The font must match the one used to measure authorLabelWidth and the one passed to
     * computeClippedText. Otherwise the clipping would not match the drawn text.
     */
    private val authorLabel = Text().apply {
        id = "authorLabel"
        isMouseTransparent = true
        font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
        fontSmoothingType = FontSmoothingType.LCD
    }

    private val placeHolderDate = PlaceHolderDate()

    private val placeHolderNewMessage = PlaceHolderNewMessage()

    /**
     * Null unless assigned. bind hands it the model, cellParams and index.
     */
    open var fileProgressArc: FileProgressArc? = null

    abstract fun paintProgressArc()

    abstract fun setProgress(currentRotateStartPosition: Double = 0.0)

    /**
     * Stops the fade and keeps the stored percentage only if it is above 0.2, so a nearly finished
     * fade is not resumed on rebind. The band is then repainted in its default colour. Example:
     * stopped at 0.15, the percentage becomes 0 and the band has no fill unless the cell is
     * selected or hints are open.
     */
    private fun stopTimer() {
        timeLineBase?.stopFX()
        if ((messageModel?.backgroundAnimationPercentage ?: 0.0) <= 0.2) {
            messageModel?.backgroundAnimationPercentage = 0.0
        }
        paintBackgroundSelected()
    }

    /**
     * Paints one fade frame in a fixed RGB colour whose alpha is the animation position. It is
     * skipped while the cell is selected so the selection colour wins.
     */
    private fun setProgressBase(currentAnimationPosition: Double = 0.0) {
        if (!cellParams.selected) {
            paintBackgroundSelected(
                Color.rgb(
                    213, 241, 249,
                    currentAnimationPosition
                )
            )
        }
    }

    /**
     * Does nothing while the fade is running, so repeated search hits do not restart it. Otherwise
     * it seeds the property with the start alpha, and the Timeline animates from there to 0 over
     * the full 2 s. Example: resuming at 0.5 fades 0.5 to 0 in 2 s.
     */
    private fun startTimer(animPercentage: Double) {
        if (timeLineBase.status != Animation.Status.RUNNING) {
            animationPosition?.value = animPercentage
            timeLineBase.playFX()
        }
    }

    override fun stopBackgroundAnimation() {
        stopTimer()
    }

    /**
     * True only for the first message of an author run or a new message. Names must be enabled and
     * the message must be someone else's. It must also not be a partner notification, a
     * support-line system message or a conference system message.
     */
    protected val needDrawAuthor: Boolean
        get() = (!cellParams.matchingAuthor || cellParams.newMessage) &&
                messageModel !is NotificationPartnerModel &&
                cellParams.nameVisible &&
                !messageModel.isOwn &&
                !ChatMessageType.isSupportLineSystemMessage(messageModel.type) &&
                !ChatMessageType.isConferenceSystemMessage(messageModel.type)

    /**
     * Partner notifications always show the avatar. Otherwise the message must start a run or be
     * new. Then, because && binds tighter than ||, either avatarVisible holds for someone else's
     * message whose author id differs from the constant, or the cell is at least 840 px wide.
     * Example: a 900 px cell with an own message that starts a run draws the avatar.
     */
    private val needDrawAvatar: Boolean
        get() = messageModel is NotificationPartnerModel ||
                ((!cellParams.matchingAuthor || cellParams.newMessage) &&
                        (cellParams.avatarVisible &&
                                !messageModel.isOwn &&
                                messageModel.author.id != "00000000-0000-0000-0000-000000000000" ||
                                this.width >= 840.0))

    init {
        animationPosition = SimpleDoubleProperty(1.0)
        timeLineBase =
            Timeline(
                KeyFrame(
                    Duration.millis(2000.0),
                    KeyValue(animationPosition, 0.0, Interpolator.EASE_OUT)
                )
            )



        // -1 is Region.USE_COMPUTED_SIZE, so the parent sizes the cell through the compute
        // overrides below.
        prefHeight = -1.0
        prefWidth = -1.0
        // Mirrors the cell vertically, and every child is flipped along with it.
        scaleY = -1.0

        // Runs before the listener is attached. It only resets the model percentage if it is at
        // most 0.2, then paints the default background.
        stopTimer()
        // Drives each fade frame, but only while the cell has a parent and the value is non-zero.
        // Reaching 0 or being detached stops the timer through the else branch. While the fade
        // runs on an unselected cell, each frame is painted and stored in the model so a rebound
        // cell can resume.
        animationPosition!!.addListener { observable, oldValue, newValue ->
            if (this.parent != null && newValue != 0.0) {
                if (cellParams.selected) {
                    //Если таймер запустился но ячейка единовременно оказалась
                    // в состоянии selected то снимаем таймер и сбрасываем
                    // процент анимации
                    messageModel.backgroundAnimationPercentage = 0.0
                    stopTimer()
                } else if (timeLineBase.status == Animation.Status.RUNNING) {
                    setProgressBase(newValue.toDouble())
                    messageModel.backgroundAnimationPercentage = newValue.toDouble()
                }
            } else stopTimer()
        }
    }

    /**
     * Parent.getChildren is protected, so these three wrappers let other classes test, add and
     * remove the cell's child nodes.
     */
    fun childrenContains(item: Node): Boolean{
        return this.children.contains(item)
    }

    fun childrenRemove(item: Node): Boolean{
        return this.children.remove(item)
    }

    fun childrenAdd(item: Node): Boolean{
        return this.children.add(item)
    }

    /**
     * Mouse handling and span detection do nothing at this level. As overrides they stay open for
     * subclasses.
     */
    override fun mouseDragged(x: Double, y: Double, indexStart: Int) {}

    override fun mouseReleased(x: Double, y: Double) {}

    override fun mousePressed(x: Double, y: Double) {}

    override fun click(x: Double, y: Double) {}

    override fun getTypeContentFromCursor(x: Double, y: Double): MessageSpanType {
        return MessageSpanType.NONE
    }

    /**
     * Converts screen coordinates to local ones. It reports AVATAR or AUTHOR only for conference
     * messages where that element is drawn, testing the avatar first. It returns NONE when
     * screenToLocal gives null.
     */
    fun getAuthorAndAvatarFromCursor(x: Double, y: Double): MessageSpanType {
        val coordinates = this.screenToLocal(x, y) ?: return MessageSpanType.NONE
        return when {
            (cellParams.conferenceMessage && needDrawAvatar && avatarRectBounds.contains(coordinates.x, coordinates.y)) -> {
                MessageSpanType.AVATAR
            }
            (cellParams.conferenceMessage && needDrawAuthor && authorRectBounds.contains(coordinates.x, coordinates.y)) -> {
                MessageSpanType.AUTHOR
            }
            else -> MessageSpanType.NONE
        }
    }

    /**
     * Callback supplied through setOnGetSelectionMode, and null until then.
     */
    var getSelectionMode: (() -> Boolean)? = null

    override fun setOnGetSelectionMode(value: () -> Boolean) {
        getSelectionMode = value
    }

    override fun updateSelectionCheckOpacity(value: Double) {
        selectionCheck.opacity = value
    }

    override fun updateSelectionCheckPosition(value: Double) {
        paintSelectionCheck(value)
    }

    /**
     * Time text in HH:mm. An edited message gets the translated edited prefix, a space and the
     * time. A file message whose file is deleted shows only the time, even when edited.
     */
    protected val stringMessageTime: String
        get() {
            //Проверяем случай на удаленную с момента редачинга сообщ)
            if (messageModel is FileMessageModel &&
                (messageModel as FileMessageModel).fileStatus == ChatFileStatus.DELETED &&
                messageModel.state == MessageState.EDITED
            ) {
                return messageModel.date.toString("HH:mm") ?: ""
            }
            return if (messageModel.state == MessageState.EDITED) {
                "${"messages.message_edited".tr()} ${messageModel.date.toString("HH:mm")}"
            } else messageModel.date.toString("HH:mm") ?: ""
        }

    /**
     * Wraps the handler so the cell always has a non-null onMouseExited. Passing null leaves a
     * handler that does nothing.
     */
    override fun setOnItemMouseExited(value: EventHandler<in MouseEvent>?) {
        onMouseExited = EventHandler { value?.handle(it) }
    }

    override fun clearHoveredSpan() {
        hoveredSpan?.hovered = false
        hoveredSpan = null
    }

    /**
     * Starts a fade at full alpha for a search hit. It fades to 0 over 2 s unless the cell is
     * selected first.
     */
    override fun playSearchAnimation() {
        startTimer(1.0)
    }

    override fun select() {
        cellParams.selected = true
        paintBackgroundSelected()
    }

    override fun unselect() {
        cellParams.selected = false
        paintBackgroundSelected()
    }

    /**
     * Only the vertical coordinate is tested, so any x inside the body's vertical span counts. It
     * returns false when the point cannot be converted.
     */
    override fun contextMenuRequestInArea(screenY: Double): Boolean {
        return this.screenToLocal(0.0, screenY)?.let {
            bodyRectBounds.containsY(it.y)
        } ?: false
    }

    /**
     * calculateHighlightRange runs first so highlightRanges is current for this pass. The
     * background band ends up at index 0, behind everything painted after it.
     */
    override fun repaint(color: Color) {
        calculateHighlightRange()
        paintBackgroundSelected()
        paintDateAndNewMessage()
        paintBody()
        paintAvatar()
        paintAuthorLabel()
        drawTimeAndStatusWithImage()
        // Draws the tick at offset 0 inside its canvas. updateSelectionCheckPosition redraws it
        // shifted.
        paintSelectionCheck(0.0)

    }

    /**
     * Skipped for messages that are not selectable. The canvas sits 2 px from the right edge for
     * an own message in a cell narrower than 840 px, otherwise 39 px. Its y is height/2 + 12 when
     * the date shows, else height/2 - 12. The canvas is 37 px wider than the icon so the icon can
     * be drawn at checkXPosition inside that extra room.
     */
    fun paintSelectionCheck(checkXPosition: Double) {
        if (!messageModel.selectable) return
        val canvasXPosition = if (messageModel.isOwn && this.width < 840.0) 2.0 else 39.0
        selectionCheck.relocate(
            this.width - canvasXPosition, (this.height / 2) + if (cellParams.dateVisible) 12 else -12
        )
        val icon =
            if (cellParams.selected) Icons.get("select-message-checked")
            else Icons.get("select-message-unchecked")
        icon?.regular?.also {
            selectionCheck.height = it.height
            selectionCheck.width = it.width + 37.0
            selectionCheck.graphicsContext2D.clearRect(
                0.0, 0.0, selectionCheck.width, selectionCheck.height
            )
            selectionCheck.graphicsContext2D.drawImage(it, checkXPosition, 0.0)
        }
        if (!children.contains(selectionCheck)) children.add(selectionCheck)
    }

    /**
     * Base body painting only draws the progress arc, and the method is open for subclasses.
     */
    open fun paintBody() {
        paintProgressArc()
    }

    /**
     * The band spans the cell width plus 40 and the body height plus 4 px above and below. A text
     * model with open hints always gets the pale fill. A selected or fading cell gets color, and
     * any other cell gets no fill. The else branch removes the shape, but the check below adds it
     * back, so after any call it is a child at index 0.
     */
    private fun paintBackgroundSelected(color: Color = Colors.BLUE_PALE_HOVER_TRANSPARENT) {
        selectedMessageShape.prefWidth = this.width + 40
        selectedMessageShape.prefHeight = bodyRectBounds.height + 8
        selectedMessageShape.relocate(0.0, selectedMessageShape.snapPositionY(bodyRectBounds.y - 4))
        selectedMessageShape.background =
            if (messageModel is TextMessageModel && (messageModel as TextMessageModel).hintsOpened)
                Background(
                    BackgroundFill(
                        Colors.BLUE_PALE_HOVER_TRANSPARENT,
                        CornerRadii.EMPTY,
                        Insets(0.0)
                    )
                )
            else if (cellParams.selected || messageModel.backgroundAnimationPercentage != 0.0) {
                Background(
                    BackgroundFill(
                        color,
                        CornerRadii.EMPTY,
                        Insets(0.0)
                    )
                )
            } else {
                children.remove(selectedMessageShape)
                null
            }
        if (!children.contains(selectedMessageShape)) {
            children.add(0, selectedMessageShape)
        }
    }

    /**
     * Starts 8 px from the top when either placeholder shows, else 4. The date is centred by its
     * text width and shifted 13 px left. The new-message bar goes 33 px lower, plus 12 more when
     * the date also shows. Example: with both shown, the date is at y 8 and the bar at y 53.
     */
    private fun paintDateAndNewMessage() {
        var paintY =
            if (cellParams.dateVisible || cellParams.newMessage) 8.0 else 4.0

        if (cellParams.dateVisible) {
            placeHolderDate.text =
                messageModel.date.toLocalizedString("d MMMM yyyy")
            placeHolderDate.relocate(
                this.width / 2 - round(placeHolderDate.getTextWidth() / 2) - 13, paintY
            )
            if (!children.contains(placeHolderDate)) children.add(placeHolderDate)
            //dateHeight + indent
            paintY += 33
        } else {
            children.remove(placeHolderDate)
        }
        if (cellParams.newMessage) {
            if (cellParams.dateVisible) paintY += 12
            placeHolderNewMessage.relocate(
                0.0, paintY
            )
            if (!children.contains(placeHolderNewMessage)) {
                children.add(placeHolderNewMessage)
            }

            //newMessageHeight + indent
            paintY += 45
        } else {
            children.remove(placeHolderNewMessage)
        }
    }

    /**
     * The avatar is a fixed 32 px square at x 16, aligned with the body top, and its hit rectangle
     * is recorded here.
     */
    private fun paintAvatar() {
        //Avatar
        if (needDrawAvatar) {
            avatar.relocate(16.0, bodyRectBounds.y)
            avatarRectBounds.setBounds(16.0, bodyRectBounds.y, 16 + 32.0, 32.0 + bodyRectBounds.y)
            if (!children.contains(avatar)) {
                children.add(avatar)
            }

        } else {
            children.remove(avatar)
        }
    }

    /**
     * Decides whether the author label gets 35 px more room. It is false without linkInfo or a
     * linked model. In the linked case it is false only for a forward of a file message that has a
     * preview. Any other action, a non-file linked model, or a file without a preview gives true.
     */
    private fun needCorrectAuthorWidth(messageModel: BaseMessageModel): Boolean {
        messageModel.linkInfo?.also { messagePart ->
            messageModel.linkedMessageModel?.also entity@{ model ->

                if (messagePart.action != MessageLinkAction.FORWARD) {
                    return true
                }

                val linkedFileMessage = if (model is FileMessageModel) {
                    model
                } else return true
                if (linkedFileMessage.preview.isNotNullOrEmpty()) {
                    return false
                }
                return true
            }
        }
        return false
    }


    /**
     * Recomputes the clipped width the same way computeItemHeightInner does, starting from the
     * capped value each time so the 35 px is never added twice. The name is cut with an ellipsis
     * to that width and drawn 12 px right of and 7 px below the body's top-left corner. The hit
     * area is that width by 18 px.
     */
    private fun paintAuthorLabel() {
        if (needDrawAuthor) {
            authorClippedWidth =
                if (authorLabelWidth > maxAvailableWidthValue) maxAvailableWidthValue
                else authorLabelWidth

            if (needCorrectAuthorWidth(messageModel)) {
                authorClippedWidth += 35.0
            }
            authorLabel.fill = Colors.generateLabelColor(messageModel.author.id)
            authorLabel.text = computeClippedText(
                FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
                messageModel.author.name,
                OverrunStyle.ELLIPSIS,
                "...",
                authorClippedWidth
            )
            authorLabel.relocate(
                bodyRectBounds.x + 12.0,
                bodyRectBounds.y + 8 - 1.0
            )
            authorRectBounds.setBounds(
                bodyRectBounds.x + 12.0,
                bodyRectBounds.y + 8 - 1.0,
                (bodyRectBounds.x + 12.0) + authorClippedWidth,
                (bodyRectBounds.y + 8 - 1.0) + 18.0
            )
            if (!children.contains(authorLabel)) {
                children.add(authorLabel)
            }
        } else {
            children.remove(authorLabel)
        }
    }

    /**
     * The pin is removed first so it is never added twice, and it stays removed for pin types
     * without an image. It sits 13 px above the y of timeAndStatusPlace.
     */
    fun paintPin() {
        children.remove(messagePin)
        val pinImage = when (messageModel.pinType) {
            MessagePinType.FOR_ALL -> ChatFeedUtils.MESSAGE_PIN_DOUBLE
            MessagePinType.ONLY_ME -> ChatFeedUtils.MESSAGE_PIN
            else -> null
        }
        pinImage?.let {
            messagePin.relocate(
                snapPositionX(timeAndStatusPlace.first),
                snapPositionY(timeAndStatusPlace.second - 13.0)
            )
            messagePin.height = pinImage.height
            messagePin.width = pinImage.width
            messagePin.graphicsContext2D.clearRect(0.0, 0.0, messagePin.width, messagePin.height)
            messagePin.graphicsContext2D.drawImage(pinImage, 0.0, 0.0)
            children.add(messagePin)
        }
    }

    /**
     * Translation is reset because the image badge path positions the same Text with translateX/Y.
     * Here only layoutX/Y place it, shifted 22 px right when pinned to leave room for the pin.
     */
    open fun paintMessageTime() {
        children.remove(messageTime)
        messageTime.fill = ChatFeedUtils.COLOR_GREY_TEXT
        messageTime.font = FontUtils.FONT_14
        messageTime.text = stringMessageTime
        val pinImageWidth = if (messageModel.pinType == MessagePinType.NONE) 0.0 else 22.0
        messageTime.translateX = 0.0
        messageTime.translateY = 0.0
        messageTime.layoutX =
            snapPositionX(timeAndStatusPlace.first + pinImageWidth)
        messageTime.layoutY = snapPositionY(timeAndStatusPlace.second)

        children.add(messageTime)
    }

    /**
     * Only own messages with status values 1 to 4 get an icon: sending, sent, read or error. The
     * icon sits 34 px left of the body's right edge and 13 px above the time's y. The canvas is
     * removed first so it is never added twice.
     */
    open fun paintStatus() {
        children.remove(messageStatus)
        var statusImage: Image? = null
        if (messageModel.isOwn) {
            if (messageModel.status.value in 1..4) {
                statusImage = when (messageModel.status.value) {
                    1 -> {
                        ChatFeedUtils.STATUS_ICON_SENDING
                    }
                    2 -> {
                        ChatFeedUtils.STATUS_ICON_SENDED
                    }
                    3 -> {
                        ChatFeedUtils.STATUS_ICON_READED
                    }
                    4 -> {
                        ChatFeedUtils.STATUS_ICON_ERROR
                    }
                    else -> {
                        ChatFeedUtils.STATUS_ICON_SENDED
                    }
                }
                statusImage?.let {
                    messageStatus.relocate(
                        snapPositionX(bodyRectBounds.maxX - 12.0 - 22.0),
                        snapPositionY(timeAndStatusPlace.second - 16.0 + 3.0)
                    )
                    messageStatus.height = it.height
                    messageStatus.width = it.width
                    messageStatus.graphicsContext2D.clearRect(
                        0.0,
                        0.0,
                        messageStatus.width,
                        messageStatus.height
                    )
                    messageStatus.graphicsContext2D.drawImage(it, 0.0, 0.0)
                }
                children.add(messageStatus)
            }
        }
    }

    /**
     * Chooses between the normal time row and a badge over an image. The image rectangle comes
     * from the first ImageChatPart, else from the first ForwardPreviewChatPart. The normal row is
     * used when there is more than one part and a non-blank text part, or when no image rectangle
     * exists. A lone image or forward preview, or one with only blank text, gets the badge.
     */
    protected fun drawTimeAndStatusWithImage() {
        val imagePartRectBounds = parts.firstOrNull { it is ImageChatPart }
            ?.partRectBounds ?: parts.firstOrNull { it is ForwardPreviewChatPart }?.partRectBounds
        val stringPart = parts.firstOrNull { it is TextChatPart && it.text.isNotBlank() }
        children.remove(timePlaceHolderBackground)

        val hasTextParts = parts.size > 1 && stringPart != null
        val noTextPartWithImage = imagePartRectBounds == null

        if (hasTextParts || noTextPartWithImage) {
            paintMessageTime()
            paintStatus()
            paintPin()
        } else {
            // Offsets of the badge from the image's bottom edge. A forward with no text raises the
            // badge and icons by 8 px.
            var timeBoxHeight = 25.0
            var imageStatBottomOffset = 5.0
            if (isImageForwardWithNoText) {
                timeBoxHeight = 33.0
                imageStatBottomOffset = 13.0
            }

            val gc = timePlaceHolderBackground.graphicsContext2D
            // The badge is the time block width plus 5, right-aligned to the image through
            // translation. Example: image maxX 400 and block 60 give width 65 and translateX 335.
            timePlaceHolderBackground.width = timeAndStatusBlockWidth() + 5
            timePlaceHolderBackground.height = 25.0
            timePlaceHolderBackground.translateX =
                    imagePartRectBounds!!.maxX - timeAndStatusBlockWidth() - 5
            timePlaceHolderBackground.translateY = imagePartRectBounds.maxY - timeBoxHeight
            gc.clearRect(
                0.0, 0.0, timePlaceHolderBackground.width, timePlaceHolderBackground.height
            )
            gc.fill = Colors.GREY_90
            timePlaceHolderBackground.opacity = 0.85
            gc.fillRoundRect(
                0.0,
                0.0,
                timePlaceHolderBackground.width,
                timePlaceHolderBackground.height,
                16.0,
                16.0
            )

            children.add(timePlaceHolderBackground)
            children.remove(messageTime)

            messageTime.fill = Color.WHITE
            messageTime.font = FontUtils.FONT_14
            messageTime.text = stringMessageTime
            val pinImageWidth = if (messageModel.pinType == MessagePinType.NONE) 0.0 else 22.0
            messageTime.translateX =
                imagePartRectBounds.maxX - timeAndStatusBlockWidth() + pinImageWidth
            // Text is positioned from its baseline by default, so adding the font size plus 4
            // moves the text down into the badge.
            messageTime.translateY = imagePartRectBounds.maxY - timeBoxHeight +
                    FontUtils.FONT_14.size + 4.0

            children.add(messageTime)
            children.remove(messageStatus)
            // Uses the same status mapping as paintStatus, but with light icons for the dark
            // badge; error keeps the regular icon. The icon sits 28 px left of the image's right
            // edge.
            if (messageModel.isOwn) {
                if (messageModel.status.value in 1..4) {
                    val statusImage = when (messageModel.status.value) {
                        1 -> {
                            ChatFeedUtils.STATUS_ICON_SENDING_LIGHT
                        }
                        2 -> {
                            ChatFeedUtils.STATUS_ICON_SENDED_LIGHT
                        }
                        3 -> {
                            ChatFeedUtils.STATUS_ICON_READED_LIGHT
                        }
                        4 -> {
                            ChatFeedUtils.STATUS_ICON_ERROR
                        }
                        else -> {
                            ChatFeedUtils.STATUS_ICON_SENDED_LIGHT
                        }
                    }
                    statusImage?.let {
                        messageStatus.height = statusImage.height
                        messageStatus.width = statusImage.width
                        messageStatus.graphicsContext2D.clearRect(
                            0.0,
                            0.0,
                            statusImage.width,
                            statusImage.height
                        )
                        messageStatus.graphicsContext2D.drawImage(statusImage, 0.0, 0.0)
                    }
                    messageStatus.relocate(
                        imagePartRectBounds.maxX - 22.0 - 6.0,
                        imagePartRectBounds.maxY - 16.0 - imageStatBottomOffset
                    )
                    children.add(messageStatus)
                }
            }
            // The pin uses white icons and sits at the left end of the time block over the image.
            children.remove(messagePin)
            val pinImage = when (messageModel.pinType) {
                MessagePinType.FOR_ALL -> {
                    ChatFeedUtils.MESSAGE_PIN_DOUBLE_WHITE
                }
                MessagePinType.ONLY_ME -> {
                    ChatFeedUtils.MESSAGE_PIN_WHITE
                }
                else -> null
            }
            pinImage?.let {
                messagePin.relocate(
                    imagePartRectBounds.maxX - timeAndStatusBlockWidth(),
                    imagePartRectBounds.maxY - 16.0 - imageStatBottomOffset
                )
                messagePin.height = pinImage.height
                messagePin.width = pinImage.width
                messagePin.graphicsContext2D.clearRect(
                    0.0,
                    0.0,
                    messagePin.width,
                    messagePin.height
                )
                messagePin.graphicsContext2D.drawImage(pinImage, 0.0, 0.0)
                children.add(messagePin)
            }
        }
    }

    /**
     * Passes the two model select indices through clampMin and clampMax as start and end, then
     * redraws the selection in the text-like parts.
     */
    protected open fun drawSelectionPath() {
        drawSquareBackground(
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
     * Only text, system, ticket history, quote and partner notification parts take selection;
     * other parts are skipped. Each one is cleared and given the user range, then every highlight
     * range, so highlights add to the selection.
     */
    private fun drawSquareBackground(startIndex: Int, endIndex: Int) {
        if (parts.isEmpty()) return
        for (chatPart in parts) {
            if (chatPart !is TextChatPart &&
                chatPart !is SystemChatPart &&
                chatPart !is TicketHistoryChatPart &&
                chatPart !is QuoteChatPart &&
                chatPart !is NotificationPartnerChatPart
            ) continue
            (chatPart as BaseChatPart).clearSelection()
            chatPart.select(startIndex, endIndex)

            if (highlightRanges.isNotEmpty()) {
                highlightRanges.forEach {
                    chatPart.select(it.first, it.second)
                }
            }
        }
    }

    /**
     * Fills cellParams and swaps in the model before any sizing. It ends with resize(width, -1.0),
     * which forces a recompute and repaint.
     */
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
        cellParams.index = index

        cellParams.lastMessage = isLastMessage

        cellParams.avatarVisible = isAvatarVisible
        cellParams.nameVisible = isNameVisible
        cellParams.matchingAuthor = isSameAuthor
        // A date header is shown only when the day changes, and never for failed or in-progress
        // messages.
        cellParams.dateVisible =
            !isSameDay && model.status != MessageStatus.ERROR && model.status != MessageStatus.IN_PROGRESS

        cellParams.newMessage = isNewMessage
        cellParams.selected = model.selected

        cellParams.messageID = model.id
        cellParams.messageHash = model.hashCode()

        cellParams.conferenceMessage = isConferenceMessage

        // stopTimer runs while messageModel still holds the previous model, so any reset of a
        // small percentage applies to that model. A new model whose fade stopped strictly between
        // 0 and 1 resumes from its stored alpha.
        stopTimer()
        val animPercentage = model.backgroundAnimationPercentage
        if (animPercentage > 0.0 && animPercentage < 1.0) {
            startTimer(animPercentage)
        }
        messageModel = model

        authorLabelWidth = computeTextWidth(
            FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
            model.author.name,
            0.0
        )
        authorClippedWidth = authorLabelWidth

        avatar.avatarLetter = messageModel.author.name.getFirstLetterForAvatar()
        avatar.emptyAvatarColor = Colors.generateAvatarColor(messageModel.author.id)
        // Sets the image when there is a small avatar and the message is someone else's or starts
        // a run. Clears the image when there is none. An own message in the same run that has an
        // avatar keeps whatever image the avatar already holds.
        if (messageModel.author.avatarSmall.isNotNullOrEmpty() &&
                ((!messageModel.isOwn || !cellParams.matchingAuthor))
        ) {
            avatar.key = messageModel.id
            avatar.avatar = messageModel.author.avatarSmall
        } else if (!messageModel.author.avatarSmall.isNotNullOrEmpty()) {
            avatar.key = messageModel.id
            avatar.avatar = null
        }

        // Numbers span start positions cumulatively across all parts, so selection indices cover
        // the whole message. Example: spans of length 2 and 6 in the first part start at 0 and 2,
        // and the next part's first span starts at 8.
        createParts()
        var i = 0
        parts.forEach {
            it.textSpans.forEach { span ->
                span.startPosition = i
                i += span.text.length
            }
        }

        resize(width, -1.0)

        fileProgressArc?.bindModel(model, cellParams, index)
    }

    /**
     * Reuses the cached height only when the cellParams hash is unchanged and the cell already has
     * a non-zero size. Otherwise it records the new hash and reports that a recompute is needed.
     */
    private fun needRecomputeCellSize(): Boolean {
        val cashCellParamsMatch = cellParams.hashCode() == cacheHashCellParams
        val validSize = this.width != 0.0 && this.height != 0.0
        if (cashCellParamsMatch && validSize) {
            return false
        }
        cacheHashCellParams = cellParams.hashCode()
        return true
    }

    /**
     * Because && binds tighter than ||, a height of -1.0 always enters, even at width 0. Otherwise
     * the rounded width must be positive and either the width or the requested height must differ.
     * A width change or -1.0 clears the cache hash so the height is recomputed. Example: width
     * 599.6 rounds to 600.
     */
    override fun resize(width: Double, height: Double) {
        val roundedWidth = round(width)
        if (roundedWidth > 0 && (this.width != roundedWidth || this.height != height) || height == -1.0) {
            if (this.width != roundedWidth || height == -1.0) {
                cacheHashCellParams = 0
            }
            this.width = roundedWidth
            this.height = round(computeItemHeightInner(width))
            repaint()
        }
    }

    /**
     * Every layout pass repaints the whole cell.
     */
    override fun layoutChildren() {
        super.layoutChildren()
        repaint()
    }

    /**
     * Does the same sizing as resize but without repainting. For a non-positive width it returns
     * the last computed height unchanged.
     */
    override fun computePrefHeight(width: Double): Double {
        val roundedWidth = round(width)
        if (roundedWidth > 0) {
            if (this.width != roundedWidth) {
                cacheHashCellParams = 0
            }
            this.width = roundedWidth
            this.height = round(computeItemHeightInner(width))
        }
        return computedHeight
    }

    /**
     * The width is set by resize and computePrefHeight, so the preferred and maximum widths are
     * the current width. The minimum is fixed at 32.
     */
    override fun computePrefWidth(height: Double): Double {
        return width
    }

    override fun computeMaxHeight(width: Double): Double {
        return computedHeight
    }

    override fun computeMinHeight(width: Double): Double {
        return computedHeight
    }

    override fun computeMaxWidth(height: Double): Double {
        return width
    }

    override fun computeMinWidth(height: Double): Double {
        return 32.0
    }

    abstract fun computeItemHeight(width: Double)

    abstract fun createParts()

    /**
     * Example: width 800 with avatars visible gives 800 × 0.75 − 92 = 508 available. A 20 px
     * subclass body with avatar and author grows to 32, then 54. With no placeholders and a new
     * author run the body starts at y 8, so the cell is 54 + 8 + 4 = 66 px, or 70 for the last
     * message.
     */
    private fun computeItemHeightInner(width: Double): Double {
        if (!needRecomputeCellSize()) {
            return computedHeight
        }
        computedHeight = 0.0
        computedWidth = 0.0

        maxAvailableWidthValue = computedMaxAvailableWidthValue()
        val timeAndStatusBlockWidth = timeAndStatusBlockWidth()
        // Raises the limit to exactly the time block width so the time row fits.
        if (maxAvailableWidthValue < timeAndStatusBlockWidth) {
            maxAvailableWidthValue += (timeAndStatusBlockWidth - maxAvailableWidthValue)
        }

        authorClippedWidth =
            if (authorLabelWidth > maxAvailableWidthValue) maxAvailableWidthValue
            else authorLabelWidth

        if (needCorrectAuthorWidth(messageModel)) {
            authorClippedWidth += 35.0
        }

        computeItemHeight(width)

        if (needDrawAvatar) {
            if (computedHeight < 32.0) computedHeight = 32.0
        }

        // Author line of 18 px plus a 4 px gap, matching the 22 px start offset in setupRects.
        if (needDrawAuthor) {
            computedHeight += 18 + 4.0
        }

        // PreviewCellMessage cells get 8 px more.
        if (this is PreviewCellMessage) {
            computedHeight += 8.0
        }
        // Runs after every body height addition, because the body bottom is bodyRectY plus the
        // height so far. The top offset is added only afterwards.
        setupBodyRect()
        // y top offset
        computedHeight += bodyRectBounds.y

        computedHeight += if (cellParams.lastMessage) 8.0 else 4.0

        // Parts are laid out last because they need the final body rectangle.
        setupRects()

        return computedHeight
    }

    /**
     * x is 58 on cells 840 px or wider. Otherwise own messages align right with a 12 px margin,
     * and others start at 16, plus 42 with avatars. y adds each shown placeholder's height plus
     * 12, then 8, or 4 for a continuation with no placeholders. Example: width 600, own, body 300
     * wide gives x from 288 to 588.
     */
    private fun setupBodyRect() {
        val bodyRectX =
            if (this.width >= 840.0) 58.0
            else if (messageModel.isOwn)
                this.width - computedWidth - 12.0
            else {
                16.0 + if (cellParams.avatarVisible) 42.0 else 0.0
            }
        val bodyRectMaxX = (bodyRectX + round(computedWidth))
        var bodyRectY = 0.0
        if (cellParams.newMessage) {
            bodyRectY += placeHolderNewMessage.prefHeight + 12.0
        }

        if (cellParams.dateVisible) {
            bodyRectY += placeHolderDate.prefHeight + 12.0
        }

        bodyRectY += if (!cellParams.dateVisible && !cellParams.newMessage) {
            if (cellParams.matchingAuthor) 4.0
            else 8.0
        } else {
            8.0
        }

        val bodyRectMaxY = bodyRectY + computedHeight.roundToInt()

        bodyRectBounds.setBounds(bodyRectX, bodyRectY, bodyRectMaxX, bodyRectMaxY)
    }

    /**
     * Parts stack top to bottom, each offset by the heights before it, starting 22 px down when
     * the author label is drawn. textRectBounds runs from the inner top-left corner to the last
     * part's bottom, or to 0 with no parts.
     */
    protected open fun setupRects() {
        var y = if (needDrawAuthor) 18 + 4.0 else 0.0
        for (chatPart in parts) {
            val partHeight = onPartsRectCreate(part = chatPart, positionY = y)
            y += partHeight
            partsRectHash[chatPart.getContent().hashCode()] = chatPart.partRectBounds
        }

        textRectBounds.setBounds(
            bodyRectBounds.x + 12.0,
            bodyRectBounds.y + 8.0,
            this.snapPositionX(bodyRectBounds.maxX - 12.0),
            this.snapPositionY(
                parts.lastOrNull()?.partRectBounds?.maxY ?: 0.0
            )
        )
    }

    /**
     * Insets the part 12 px on both sides and 8 px below the body top. Example: body at (58, 8)
     * with positionY 22 puts the part top at 38.
     */
    open fun onPartsRectCreate(part: IChatPart, positionY: Double): Double {
        part.setRect(
            (bodyRectBounds.x + 12.0),
            (bodyRectBounds.y + 8.0 + positionY),
            (bodyRectBounds.maxX - 12.0),
            (bodyRectBounds.y + 8.0 + positionY + part.boundsHeight)
        )
        return part.partRectBounds.height
    }

    /**
     * Three quarters of the cell width minus 50, and minus 42 more with avatars. Example: width
     * 600 without avatars gives 400.
     */
    open fun computedMaxAvailableWidthValue(): Double {
        return this.width * 0.75 - (50.0 + if (cellParams.avatarVisible) 42.0 else 0.0)
    }

    /**
     * Reads messageTime's current bounds, so the result reflects the text last set on it. It adds
     * 32 for own messages with a status, else 6, and 22 for a pin. Example: 40 px of text on an
     * own, sent, pinned message gives 94.
     */
    protected open fun timeAndStatusBlockWidth(): Double {
        return messageTime.boundsInLocal.width + (
                if (messageModel.isOwn && messageModel.status != MessageStatus.NONE) 32.0
                else 6.0
                ) + if (messageModel.pinType == MessagePinType.NONE) 0.0 else 22.0
    }

    /**
     * x is where the time block starts, right-aligned 12 px inside the body with 6 px added back.
     * y is 10 px above the body's bottom. Example: maxX 588 and block 94 give x 488.
     */
    private val timeAndStatusPlace: Pair<Double, Double>
        get() = Pair(
            bodyRectBounds.maxX - 12.0 - timeAndStatusBlockWidth() + 6.0,
            if (messageModel.hasComments) { //Для коммента требуется другалз позиция
                bodyRectBounds.maxY - 10.0 - 32.0
            } else bodyRectBounds.maxY - 10.0
        )

    open fun getBodyColor(): Color {
        return if (messageModel.isOwn) ChatFeedUtils.COLOR_BODY_OWN_MESSAGE
        else ChatFeedUtils.COLOR_BODY_NOT_OWN_MESSAGE
    }

    /**
     * Clears the rectangle cache, the parts and every child node.
     */
    override fun onDestroy() {
        partsRectHash.clear()
        parts.clear()
        children.clear()
    }

    override fun getNodeContent(): Region {
        return this
    }

    /**
     * Reads parts[0], so at least one part is required. A leading image with both indices 0
     * returns the image's own selection text. Otherwise the result is null when both indices are
     * negative or equal. In the remaining case each part's selection is joined, with image and
     * file text followed by a space and newline when there are several parts.
     */
    fun getSelectionText(isForQuote: Boolean = false): String? {
        if ((parts[0] is ImageChatPart) && messageModel.selectIndexStart == 0 && messageModel.selectIndexEnd == 0) {
            return parts[0].getSelectionText(
                messageModel.selectIndexStart,
                messageModel.selectIndexEnd, isForQuote
            )
        }
        if (
            messageModel.selectIndexStart < 0 &&
            messageModel.selectIndexEnd < 0 ||
            messageModel.selectIndexStart == messageModel.selectIndexEnd
        ) return null

        var text = ""
        for (chatPart in parts) {
            chatPart.getSelectionText(
                clampMin(messageModel.selectIndexStart, messageModel.selectIndexEnd),
                clampMax(messageModel.selectIndexStart, messageModel.selectIndexEnd),
                isForQuote
            )?.also {
                val isPartFileChatPart = chatPart is ImageChatPart || chatPart is FileChatPart

                text += if (isPartFileChatPart && parts.size > 1 && it.isNotEmpty()) (it + " \n") else it
            }
        }
        return text
    }

    /**
     * With needAuthorDateTitle the text starts with the author name and the date-time in brackets.
     * Each part's copy text then follows in order.
     */
    fun getPartsText(needAuthorDateTitle: Boolean = true): String {
        var text = ""

        if (needAuthorDateTitle) {
            text = messageModel.run {
                "${author.name} [${date.toString("dd.MM.yyyy HH:mm")}]\n"
            }
        }

        // With more than two parts and a non-empty text part, the author title is repeated before the last part
        val needMarkCarAsBot = parts.size > 2 && parts.findLast {
            it is TextChatPart && it !is QuoteCommentChatPart && it.text.isNotEmpty()
        } != null
        parts.forEachIndexed { index, part ->
            if (needMarkCarAsBot && index == parts.lastIndex) {
                text +=
                    "${messageModel.author.name} [${messageModel.date.toString("dd.MM.yyyy HH:mm")}]\n"
            }
            text += part.textForCopy
        }

        return text
    }
}
