/*
 * Paints one selectable member row onto a canvas built on Avatar: the avatar at a fixed offset,
 * then the name and post as two clipped text lines, then a crown or checkbox icon at the right
 * edge. setModel copies a ConferenceSelectionMemberModel into the avatar state and the four row
 * properties, and each property setter repaints at once. draw lets the superclass paint first and
 * then layers the text and icons on top inside a save/restore pair, so alignment and font changes
 * do not carry over to the next paint. resize only stores the size, and painting waits for the
 * next draw call.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.addmemberspage.cells.viewholder

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.utils.getFirstLetterForAvatar
import com.fenteno.desktop.data.enums.ConferencePermissionLevel
import com.fenteno.desktop.ui.custom.controls.avatars.Avatar
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.models.ConferenceSelectionMemberModel

import javafx.geometry.VPos
import javafx.scene.control.OverrunStyle
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.TextAlignment

class ConferenceAddMemberViewHolder : Avatar() {

    /**
     * The setters of this property and the next three repaint the whole row on every assignment,
     * so one setModel call repaints the row four times.
     */
    var headerText: String = ""
        set(value) {
            field = value
            draw()
        }
        get() = field
    var subHeaderText: String = ""
        set(value) {
            field = value
            draw()
        }
        get() = field
    var memberIsAdmin: Boolean = false
        set(value) {
            field = value
            draw()
        }
        get() = field
    var selection: Boolean = false
        set(value) {
            field = value
            draw()
        }
        get() = field

    override fun resize(width: Double, height: Double) {
        this.width = width
        this.height = height
    }

    /**
     * Sets the key, the image and the fallback letter together, the same steps setModel takes from
     * a model.
     */
    fun setAvatar(key: String, avatar: String?, text: String) {
        setKey(key)
        setAvatar(avatar)
        setAvatarLetter(getFirstLetterForAvatar(text))
    }

    override fun draw() {
        super.draw()
        graphicsContext2D.save()
        // A top baseline makes the y positions below mark the top edge of each text line.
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
        // The available width leaves room for the text inset, the right padding and the icon
        // column. For a 300 px row, 300 - 76 - 12 - 41 = 171 px are left before the name gets an
        // ellipsis.
        graphicsContext2D.fillText(
            computeClippedText(
                FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
                headerText,
                OverrunStyle.ELLIPSIS,
                "...",
                width - TEXT_LEFT_POSITION - RIGHT_PADDING - 41.0,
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
                FontUtils.FONT_14,
                subHeaderText,
                OverrunStyle.ELLIPSIS,
                "...",
                width - TEXT_LEFT_POSITION - RIGHT_PADDING - 41.0,
            ),
            TEXT_LEFT_POSITION,
            TEXT_SECOND_LINE_TOP_POSITION
        )
    }

    private fun paintCrown() {
        // The crown and the checkbox share the same 24 px slot, 40 px from the right edge and 19
        // px from the top.
        if (memberIsAdmin) {
            val icon = Icons.get("administrator-marker-24")
            graphicsContext2D.drawImage(
                icon?.regular,
                width - CROWN_RIGHT_POSITION,
                CROWN_TOP_POSITION,
                CROWN_ICON_SIZE,
                CROWN_ICON_SIZE
            )
        }
    }

    private fun paintSelection() {
        // Administrators get no checkbox, so the crown is the only icon in that slot. Other
        // members show a checked or unchecked box that follows selection.
        when {
            !memberIsAdmin && !selection -> {
                val icon = Icons.get("conference-member-selection-unchecked")
                graphicsContext2D.drawImage(
                    icon?.regular,
                    width - CHECKBOX_RIGHT_POSITION,
                    CHECKBOX_TOP_POSITION,
                    CHECKBOX_ICON_SIZE,
                    CHECKBOX_ICON_SIZE
                )
            }

            !memberIsAdmin && selection -> {
                val icon = Icons.get("conference-member-selection-checked")
                graphicsContext2D.drawImage(
                    icon?.regular,
                    width - CHECKBOX_RIGHT_POSITION,
                    CHECKBOX_TOP_POSITION,
                    CHECKBOX_ICON_SIZE,
                    CHECKBOX_ICON_SIZE
                )
            }

            else -> {}
        }
    }

    fun setModel(item: ConferenceSelectionMemberModel) {
        setKey(item.id)
        setAvatarLetter(getFirstLetterForAvatar(item.name))
        setAvatar(item.avatar)
        // Only ADMINISTRATOR counts as admin, and every other permission level shows a checkbox.
        memberIsAdmin = item.permissionLevel == ConferencePermissionLevel.ADMINISTRATOR
        headerText = item.name
        subHeaderText = item.post
        selection = item.selection
    }

    init {
        avatarX = AVATAR_LEFT_POSITION
        avatarY = AVATAR_TOP_POSITION
        graphicsContext2D.fontSmoothingType = FontSmoothingType.GRAY
        // Saves the graphics state once, after gray font smoothing is set.
        graphicsContext2D.save()
    }

    companion object {
        /**
         * Public so the tree cell can use it as the preferred height of member rows.
         */
        const val CELL_HEIGHT = 64.0

        private const val RIGHT_PADDING = 12.0

        private const val AVATAR_LEFT_POSITION = 16.0
        private const val AVATAR_TOP_POSITION = 8.0

        /**
         * Text starts at 76 px, to the right of the avatar placed at 16 px.
         */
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
}
