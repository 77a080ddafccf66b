/*
 * Draws one member row on an Avatar canvas. The avatar sits at (16, 8), the name and post are
 * ellipsized lines starting at x 76, and admins get a crown at the right edge. setModel fills the
 * fields from a ConferenceSelectionMemberModel, and both the text setters and resize repaint. The
 * class and its two line painters are open, so a subclass can change how the text lines are drawn
 * while draw keeps the order avatar, first line, second line, crown.
 */
package com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.conferencesettingspage.cells.viewholder

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.enums.ConferencePermissionLevel
import com.fenteno.desktop.base.ui.controls.avatar.Avatar
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.models.ConferenceSelectionMemberModel
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import javafx.geometry.VPos
import javafx.scene.control.OverrunStyle
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.TextAlignment

open class ConferenceMemberViewHolder : Avatar() {
    companion object {
        private const val RIGHT_PADDING = 12.0

        private const val AVATAR_LEFT_POSITION = 16.0
        private const val AVATAR_TOP_POSITION = 8.0
        private const val TEXT_LEFT_POSITION = 76.0
        private const val TEXT_FIRST_LINE_TOP_POSITION = 13.0
        private const val TEXT_SECOND_LINE_TOP_POSITION = 34.0
        private const val CROWN_RIGHT_POSITION = 40.0
        private const val CROWN_TOP_POSITION = 19.0
        private const val CROWN_ICON_SIZE = 24.0
    }

    var headerText = ""
        set(value) {
            field = value
            draw()
        }
    var subHeaderText: String? = ""
        set(value) {
            field = value
            draw()
        }
    /**
     * Has no repainting setter and only takes effect on the next draw, which is why setModel
     * assigns it before the texts.
     */
    private var memberIsAdmin = false

    init {
        this.avatarX = AVATAR_LEFT_POSITION
        this.avatarY = AVATAR_TOP_POSITION

        graphicsContext2D.fontSmoothingType = FontSmoothingType.GRAY
        graphicsContext2D.save()
    }

    override fun resize(
        width: Double,
        height: Double,
    ) {
        this.width = width
        this.height = height

        draw()
    }

    fun setAvatar(
        key: String,
        avatar: String?,
        text: String,
    ) {
        this.key = key
        this.avatar = avatar

        avatarLetter = text.getFirstLetterForAvatar()
    }

    /**
     * super.draw runs before save, so the left alignment and top baseline set here are undone by
     * restore and never reach the Avatar drawing.
     */
    override fun draw() {
        super.draw()
        graphicsContext2D.save()
        graphicsContext2D.textAlign = TextAlignment.LEFT
        graphicsContext2D.textBaseline = VPos.TOP

        drawFirstLine()
        drawSecondLine()
        paintCrown()

        graphicsContext2D.restore()
    }

    protected open fun drawFirstLine() {
        graphicsContext2D.fill = Colors.GREY_90
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)

        // The extra 41 pixels are held back only for admins, the case in which the crown is
        // painted at the right. At width 300 the name gets 300 - 76 - 12 - 41 = 171 pixels for an
        // admin and 212 otherwise.
        graphicsContext2D.fillText(
            computeClippedText(
                font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
                text = headerText,
                type = OverrunStyle.ELLIPSIS,
                ellipsisString = "...",
                availableWidth = width - TEXT_LEFT_POSITION - RIGHT_PADDING - (if (memberIsAdmin) 41 else 0),
            ),
            TEXT_LEFT_POSITION,
            TEXT_FIRST_LINE_TOP_POSITION,
        )
    }

    protected open fun drawSecondLine() {
        graphicsContext2D.fill = Colors.GREY_80
        graphicsContext2D.font = FontUtils.FONT_14

        // A null post is drawn as an empty line rather than failing.
        graphicsContext2D.fillText(
            computeClippedText(
                font = FontUtils.FONT_14,
                text = subHeaderText ?: "",
                type = OverrunStyle.ELLIPSIS,
                ellipsisString = "...",
                availableWidth = width - TEXT_LEFT_POSITION - RIGHT_PADDING - (if (memberIsAdmin) 41 else 0),
            ),
            TEXT_LEFT_POSITION,
            TEXT_SECOND_LINE_TOP_POSITION,
        )
    }

    private fun paintCrown() {
        if (memberIsAdmin) {
            graphicsContext2D.drawImage(
                Icons["administrator-marker-24"]?.regular,
                this.width - CROWN_RIGHT_POSITION,
                CROWN_TOP_POSITION,
                CROWN_ICON_SIZE,
                CROWN_ICON_SIZE
            )
        }
    }

    /**
     * memberIsAdmin is set before headerText, so the draw triggered by the headerText setter
     * already clips for the crown. subHeaderText is assigned last, so its draw sees the whole
     * item.
     */
    fun setModel(item: ConferenceSelectionMemberModel) {
        key = item.id
        avatarLetter = item.name.getFirstLetterForAvatar()
        avatar = item.avatar

        memberIsAdmin = item.permissionLevel == ConferencePermissionLevel.ADMINISTRATOR
        headerText = item.name
        subHeaderText = item.post
    }
}
