package com.fenteno.desktop.ui.custom.controls.chat

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils

import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundImage
import javafx.scene.layout.BackgroundSize
import javafx.scene.layout.Region
import javafx.scene.paint.Color
import javafx.scene.shape.Circle
import javafx.scene.shape.Line
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.Text

import kotlin.math.ceil

/**
 * Mouse-transparent, so clicks pass through. Its size comes only from buildCommentView, because
 * resize() is a no-op.
 */
class CommentsPane : Region() {

    /**
     * Only setIcon changes this. Its else branch leaves the last value in place across rebuilds.
     */
    private var unreadDotColor: Color = Colors.GREY_80
    private val line: Line
    private val iconComment: Region
    private val commentText: Text
    private val unreadDot: Circle

    init {
        this.line = Line().apply {
            stroke = Colors.GREY_50
            strokeWidth = 1.0
        }
        this.iconComment = Region().apply {
            id = "iconComment"
        }
        this.commentText = Text().apply {
            id = "commentText"
            fill = Colors.GREY_80
            font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
            fontSmoothingType = FontSmoothingType.LCD
        }
        this.unreadDot = Circle().apply {
            id = "unreadDot"
            radius = 4.0
        }
        isMouseTransparent = true
        children.addAll(line, iconComment, commentText, unreadDot)
    }

    /**
     * setIcon must run before setUnreadDot, since setIcon chooses the dot color that setUnreadDot
     * applies.
     */
    fun buildCommentView(w: Double, h: Double, messageType: ChatMessageType, commentsCount: Int, unreadComments: Int) {
        setSize(w, h)
        setIcon(messageType)
        setCommentText(commentsCount)
        setUnreadDot(unreadComments)
    }

    private fun setUnreadDot(unreadComments: Int) {
        unreadDot.fill = unreadDotColor
        // Zero or negative counts hide the dot.
        unreadDot.isVisible = unreadComments > 0
    }

    private fun setSize(w: Double, h: Double) {
        width = w
        height = h

        line.apply {
            startX = 1.0
            endX = w
            startY = 1.0
            endY = 1.0
        }
        // The icon's top edge sits 24 px above the bottom edge.
        iconComment.relocate(12.0, h - 24.0)
        // The text's bottom sits 1 px above the icon's rounded bottom edge. For example, with icon
        // maxY 52 and text height 16.4: 52 - 17 - 1 = 34.
        commentText.relocate(
            36.0,
            Math.rint(iconComment.boundsInParent.maxY) - ceil(commentText.layoutBounds.height) - 1.0
        )
        // The dot's top-left corner is 20 px in from the bottom-right corner.
        unreadDot.relocate(width - 20, height - 20)
    }

    override fun resize(width: Double, height: Double) {
        // Ignore resize, only "builder" can set size
    }

    private fun setIcon(messageType: ChatMessageType) {
        val iconCommentCall = when (messageType) {
            // apply is used only to set the dot color; the image itself is returned.
            ChatMessageType.CALL_FINISH -> ChatFeedUtils.ICON_COMMENT_CALL.apply {
                unreadDotColor = Colors.GREEN_PALE_DARK
            }
            ChatMessageType.RA_FINISH_WITH_FILES,
            ChatMessageType.RA_FINISH_WITHOUT_FILES -> ChatFeedUtils.ICON_COMMENT_RDA.apply {
                unreadDotColor = Colors.BLUE_PALE_DARK
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED,
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY,
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER,
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE,
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION,
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE -> ChatFeedUtils.ICON_COMMENT_QUALITY.apply {
                unreadDotColor = Colors.ORANGE_PALE_DARK
            }
            else -> ChatFeedUtils.ICON_COMMENT
        }
        // A null image leaves the previous background and size on the icon region.
        iconCommentCall?.let { image ->
            iconComment.apply {
                prefWidth = image.width
                prefHeight = image.height
                // Absolute size equal to the image, so it draws at natural size in a region sized
                // to match.
                background = Background(
                    BackgroundImage(
                        image,
                        null,
                        null,
                        null,
                        BackgroundSize(image.width, image.height, false, false, false, false)
                    )
                )
            }
        }
    }

    private fun setCommentText(commentsCount: Int) {
        // Zero or negative counts show the invitation text instead of a number.
        val s = if (commentsCount > 0) {
            tr("chat.comments_count", commentsCount)
        } else {
            tr("chat.leave_comment")
        }
        commentText.text = s
    }
}
