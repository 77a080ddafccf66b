/*
 * Draws a conference member row on an Avatar canvas: the avatar at a fixed offset, the name in a
 * medium 14pt font, the post below it, and a crown icon near the right edge for administrators.
 * setModel copies a ConferenceSelectionMemberModel into the avatar key, letter and image, the
 * admin flag and the two texts. Each text setter redraws, and so does resize after storing the new
 * size, so the canvas follows every change. Both text lines are clipped narrower when the crown is
 * shown.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.conferencesettingspage.cells.viewholder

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

open class ConferenceMemberViewHolder: Avatar() {


    init {
        setAvatarX(AVATAR_LEFT_POSITION)
        setAvatarY(AVATAR_TOP_POSITION)

        graphicsContext2D.fontSmoothingType = FontSmoothingType.GRAY
        // draw() brackets its text settings with its own save/restore, so fill, font and alignment
        // do not stay on the context between draws.
        graphicsContext2D.save()


    }

    var headerText: String = ""
        set(value){
            field = value
            draw()
        }

    var subHeaderText: String? = ""
        set(value) {
            field = value
            draw()
        }

    private var memberIsAdmin : Boolean = false



    /**
     * Width is stored before redrawing because the clip widths and the crown position are computed
     * from it.
     */
    override fun resize(width: Double, height: Double) {
        this.width = width
        this.height = height
        draw()
    }

    fun setAvatar(key: String, avatar: String?, text: String){
        setKey(key)
        setAvatar(avatar)
        setAvatarLetter(text.getFirstLetterForAvatar())
    }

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

    protected open fun drawFirstLine(){
        graphicsContext2D.fill = Colors.GREY_90
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
        // The clip width is width minus 76 minus 12, and 41 more for admins. A 300px row leaves
        // 212px, or 171px with the crown, and longer names end in "...".
        graphicsContext2D.fillText(
            FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0).computeClippedText(
                headerText,
                OverrunStyle.ELLIPSIS,
                "...",
                width - TEXT_LEFT_POSITION - RIGHT_PADDING - if (memberIsAdmin) CROWN_RIGHT_POSITION + 1 else 0.0
            ), TEXT_LEFT_POSITION, TEXT_FIRST_LINE_TOP_POSITION
        )
    }

    protected open fun drawSecondLine(){
        graphicsContext2D.fill = Colors.GREY_80
        graphicsContext2D.font = FontUtils.FONT_14
        // A null post is drawn as empty text.
        graphicsContext2D.fillText(
            FontUtils.FONT_14.computeClippedText(
                subHeaderText?: "",
                OverrunStyle.ELLIPSIS,
                "...",
                width - TEXT_LEFT_POSITION - RIGHT_PADDING - if (memberIsAdmin) CROWN_RIGHT_POSITION + 1 else 0.0
            ), TEXT_LEFT_POSITION, TEXT_SECOND_LINE_TOP_POSITION
        )
    }

    private fun paintCrown(){
        if(memberIsAdmin){
            // The crown sits at x = width - 40 and is 24px square, so in a 300px row it spans 260
            // to 284.
            graphicsContext2D.drawImage(
                Icons.get("administrator-marker-24")?.regular,
                width - CROWN_RIGHT_POSITION,
                CROWN_TOP_POSITION,
                CROWN_ICON_SIZE,
                CROWN_ICON_SIZE
            )
        }
    }

    fun setModel(item: ConferenceSelectionMemberModel) {
        setKey(item.id)
        setAvatarLetter(item.name.getFirstLetterForAvatar())
        setAvatar(item.avatar)

        // The flag is set before the texts because each text setter redraws, so the first redraw
        // already shows or hides the crown.
        memberIsAdmin = item.permissionLevel == ConferencePermissionLevel.ADMINISTRATOR
        headerText = item.name
        subHeaderText = item.post
    }

    /**
     * Pixel offsets: text starts at x 76, to the right of the avatar drawn from x 16, y 8.
     */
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
}
