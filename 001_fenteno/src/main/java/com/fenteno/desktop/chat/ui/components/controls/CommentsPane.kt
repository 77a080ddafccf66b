package com.fenteno.desktop.chat.ui.components.controls

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors

import javafx.scene.image.Image
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundImage
import javafx.scene.layout.BackgroundSize
import javafx.scene.layout.Region
import javafx.scene.shape.Circle
import javafx.scene.shape.Line
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.Text

import kotlin.math.ceil
import kotlin.math.round

class CommentsPane(private val localeService: ILocale) : Region() {
    private var unreadDotColor = Colors.GREY_80
    private val line: Line
    private val iconComment: Region
    private val commentText: Text
    private val unreadDot: Circle

    init {
        line = Line().apply {
            stroke = Colors.GREY_50
            strokeWidth = 1.0
        }

        iconComment = Region().apply {
            id = "iconComment"
        }

        commentText = Text().apply {
            id = "commentText"
            fill = Colors.GREY_80
            font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
            fontSmoothingType = FontSmoothingType.LCD
        }

        unreadDot = Circle().apply {
            id = "unreadDot"
            radius = 4.0
        }

        // Mouse events pass through to whatever lies beneath the pane.
        isMouseTransparent = true
        children.addAll(line, iconComment, commentText, unreadDot)
    }

    fun buildCommentView(
        w: Double,
        h: Double,
        messageType: ChatMessageType,
        commentsCount: Int,
        unreadComments: Int
    ) {
        setSize(w, h)
        // This must run before setUnreadDot, which reads the unreadDotColor chosen here.
        setIcon(messageType)
        setCommentText(commentsCount)
        setUnreadDot(unreadComments)
    }

    private fun setUnreadDot(unreadComments: Int) {
        unreadDot.fill = unreadDotColor
        unreadDot.isVisible = unreadComments > 0
    }

    /**
     * A parent layout cannot change the size; only buildCommentView sets it.
     */
    override fun resize(width: Double, height: Double) {}

    private fun setSize(w: Double, h: Double) {
        width = w
        height = h
        line.startX = 1.0
        line.endX = w
        line.startY = 1.0
        line.endY = 1.0
        // The text bottom sits 1 px above the icon bottom. Example: h = 60 puts the icon at y 36;
        // a 16 px icon ends at 52, and a 17 px text gives y = 52 - 17 - 1 = 34.
        iconComment.relocate(12.0, h - 24.0)
        commentText.relocate(
            36.0,
            round(iconComment.boundsInParent.maxY) - ceil(commentText.layoutBounds.height) - 1.0
        )
        // relocate places the circle's top-left, so a radius of 4 leaves its edge 12 px from the
        // right and bottom.
        unreadDot.relocate(width - 20.0, height - 20.0)
    }

    private fun setIcon(messageType: ChatMessageType) {
        // The else branch leaves unreadDotColor unchanged, so a reused pane keeps the color of the
        // last special type.
        val icon: Image? = when (messageType) {
            ChatMessageType.RA_FINISH_WITHOUT_FILES,
            ChatMessageType.RA_FINISH_WITH_FILES -> {
                unreadDotColor = Colors.BLUE_PALE_DARK
                IChatFeedUtils.ICON_COMMENT_RDA
            }

            ChatMessageType.CALL_FINISH -> {
                unreadDotColor = Colors.GREEN_PALE_DARK
                IChatFeedUtils.ICON_COMMENT_CALL
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED,
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY,
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER,
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE,
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION,
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE -> {
                unreadDotColor = Colors.ORANGE_PALE_DARK
                IChatFeedUtils.ICON_COMMENT_QUALITY
            }

            else -> IChatFeedUtils.ICON_COMMENT
        }

        // A null icon keeps the previous size and background.
        icon?.let {
            iconComment.prefWidth = it.width
            iconComment.prefHeight = it.height
            iconComment.background = Background(
                BackgroundImage(
                    it,
                    null,
                    null,
                    null,
                    BackgroundSize(it.width, it.height, false, false, false, false)
                )
            )
        }
    }

    private fun setCommentText(commentsCount: Int) {
        // Zero or a negative count shows the invitation text instead of a number.
        commentText.text = if (commentsCount > 0) {
            localeService.tr("chat.comments_count", commentsCount)
        } else {
            localeService.tr("chat.leave_comment")
        }
    }
}
