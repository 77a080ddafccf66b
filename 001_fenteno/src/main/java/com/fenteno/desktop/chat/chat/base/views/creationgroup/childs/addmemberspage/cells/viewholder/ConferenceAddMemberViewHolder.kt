/*
 * Draws one selectable member row of a fixed 64-pixel-high list on an Avatar canvas. The avatar
 * sits at (16, 8), and the name and post are drawn as two ellipsized lines starting at x 76. An
 * icon on the right shows either the administrator crown or a checked or unchecked selection box.
 * setModel copies a ConferenceSelectionMemberModel into the fields, and each text or flag setter
 * repaints at once. draw lets the Avatar base paint first and then layers the text and icons over
 * it.
 */
package com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.addmemberspage.cells.viewholder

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

class ConferenceAddMemberViewHolder : Avatar() {
    companion object {
        const val CELL_HEIGHT = 64.0
        private const val RIGHT_PADDING = 12.0

        private const val AVATAR_LEFT_POSITION = 16.0
        private const val AVATAR_TOP_POSITION = 8.0
        private const val TEXT_LEFT_POSITION = 76.0
        private const val TEXT_FIRST_LINE_TOP_POSITION = 13.0
        private const val TEXT_SECOND_LINE_TOP_POSITION = 34.0
        private const val CROWN_RIGHT_POSITION = 40.0
        private const val CROWN_TOP_POSITION = 19.0
        private const val CROWN_ICON_SIZE = 24.0

        private const val CHECKBOX_RIGHT_POSITION = 40.0
        private const val CHECKBOX_TOP_POSITION = 19.0
        private const val CHECKBOX_ICON_SIZE = 24.0
    }

    /**
     * Each of these four setters stores the value and repaints the whole row straight away, so no
     * separate invalidate call is needed.
     */
    var headerText = ""
        set(value) {
            field = value
            draw()
        }
    var subHeaderText = ""
        set(value) {
            field = value
            draw()
        }
    var memberIsAdmin = false
        set(value) {
            field = value
            draw()
        }
    var selection = false
        set(value) {
            field = value
            draw()
        }

    init {
        this.avatarX = AVATAR_LEFT_POSITION
        this.avatarY = AVATAR_TOP_POSITION

        graphicsContext2D.fontSmoothingType = FontSmoothingType.GRAY
        graphicsContext2D.save()
    }

    /**
     * Only stores the new size and does not repaint, so the row shows the new width the next time
     * a setter or draw runs.
     */
    override fun resize(width: Double, height: Double) {
        this.width = width
        this.height = height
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

    override fun draw() {
        super.draw()
        // super.draw runs before this save, so the left alignment and top baseline set below are
        // undone by restore and do not carry into the Avatar drawing on the next call.
        graphicsContext2D.save()
        graphicsContext2D.textAlign = TextAlignment.LEFT
        graphicsContext2D.textBaseline = VPos.TOP

        drawFirstLine()
        drawSecondLine()
        paintCrown()
        paintSelection()

        graphicsContext2D.restore()
    }

    protected fun drawFirstLine() {
        graphicsContext2D.fill = Colors.GREY_90
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)

        // The text gets the width from x 76 to the right padding, less 41 more pixels, whatever
        // the admin flag. For a 300-pixel-wide row that is 300 - 76 - 12 - 41 = 171 pixels before
        // the name is cut with an ellipsis.
        graphicsContext2D.fillText(
            computeClippedText(
                font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
                text = headerText,
                type = OverrunStyle.ELLIPSIS,
                ellipsisString = "...",
                availableWidth = width - TEXT_LEFT_POSITION - RIGHT_PADDING - 41,
            ),
            TEXT_LEFT_POSITION,
            TEXT_FIRST_LINE_TOP_POSITION
        )
    }

    protected fun drawSecondLine() {
        graphicsContext2D.fill = Colors.GREY_80
        graphicsContext2D.font = FontUtils.FONT_14

        graphicsContext2D.fillText(
            computeClippedText(
                font = FontUtils.FONT_14,
                text = subHeaderText,
                type = OverrunStyle.ELLIPSIS,
                ellipsisString = "...",
                availableWidth = width - TEXT_LEFT_POSITION - RIGHT_PADDING - 41,
            ),
            TEXT_LEFT_POSITION,
            TEXT_SECOND_LINE_TOP_POSITION
        )
    }

    private fun paintCrown() {
        if(memberIsAdmin) {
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
     * The crown and the checkbox share the same 24-pixel box at width - 40, top 19. An
     * administrator therefore shows only the crown there and no checkbox, whatever selection
     * holds.
     */
    private fun paintSelection() {
        if(!memberIsAdmin && !selection) {
            graphicsContext2D.drawImage(
                Icons["conference-member-selection-unchecked"]?.regular,
                this.width - CHECKBOX_RIGHT_POSITION,
                CHECKBOX_TOP_POSITION,
                CHECKBOX_ICON_SIZE,
                CHECKBOX_ICON_SIZE
            )
        }
        else if(!memberIsAdmin && selection) {
            graphicsContext2D.drawImage(
                Icons["conference-member-selection-checked"]?.regular,
                this.width - CHECKBOX_RIGHT_POSITION,
                CHECKBOX_TOP_POSITION,
                CHECKBOX_ICON_SIZE,
                CHECKBOX_ICON_SIZE
            )
        }
    }

    /**
     * The flag and texts go through their repainting setters, so each of the last four lines
     * triggers a draw. selection is assigned last, so the final draw sees every field of the item.
     */
    fun setModel(item: ConferenceSelectionMemberModel) {
        key = item.id
        avatarLetter = item.name.getFirstLetterForAvatar()
        avatar = item.avatar

        memberIsAdmin = item.permissionLevel == ConferencePermissionLevel.ADMINISTRATOR
        headerText = item.name
        subHeaderText = item.post
        selection = item.selection
    }
}
