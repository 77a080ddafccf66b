/*
 * Paints one conference member row on a fixed 300 by 72 canvas. The AvatarWithStatus base draws
 * the avatar and status, and draw adds a medium-weight name line, a grey subtitle line and, for
 * administrators, a crown icon near the right edge. A setModel overload copies a colleague or
 * business-contact model into the key, avatar, status, header, subtitle and admin fields. The text
 * is painted from those fields whenever draw runs, and resize calls draw on each layout pass.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.utils.getFirstLetterForAvatar
import com.fenteno.desktop.data.enums.ConferencePermissionLevel
import com.fenteno.desktop.ui.custom.controls.avatars.AvatarWithStatus
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.models.ConferenceBusinessContactMemberModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.models.ConferenceColleagueMemberModel

import javafx.geometry.VPos
import javafx.scene.control.OverrunStyle
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.TextAlignment

class ConferenceMemberCanvasViewHolder : AvatarWithStatus() {
    private val cellWidth = 300.0
    private val cellHeight = 72.0
    private val rightPadding = 12.0
    private val avatarLeftPosition = 16.0
    private val avatarTopPosition = 12.0
    private val textLeftPosition = 76.0
    private val textFirstLineTopPosition = 18.0
    private val textSecondLineTopPosition = 37.0
    /**
     * Resolves to 268, so the 20-pixel crown ends at 288, which leaves the same 12-pixel margin as
     * rightPadding.
     */
    private val crownLeftPosition = cellWidth - 32.0
    private val crownTopPosition = 19.0
    private val crownIconSize = 20.0

    var headerText: String = ""
    var subHeaderText: String? = ""

    private var memberIsAdmin = false

    init {
        width = cellWidth
        height = cellHeight
        avatarX = avatarLeftPosition
        avatarY = avatarTopPosition
        graphicsContext2D.fontSmoothingType = FontSmoothingType.GRAY
        graphicsContext2D.save()
    }

    /**
     * Min, pref and max sizes all return the same constants, so a layout that honours these bounds
     * sizes the row at exactly 300 by 72.
     */
    override fun minWidth(height: Double): Double {
        return cellWidth
    }

    override fun prefWidth(height: Double): Double {
        return cellWidth
    }

    override fun maxWidth(height: Double): Double {
        return cellWidth
    }

    override fun prefHeight(width: Double): Double {
        return cellHeight
    }

    override fun minHeight(width: Double): Double {
        return cellHeight
    }

    override fun maxHeight(width: Double): Double {
        return cellHeight
    }

    /**
     * Every layout resize repaints the whole row from the current field values.
     */
    override fun resize(width: Double, height: Double) {
        this.width = width
        this.height = height
        draw()
    }

    /**
     * Updates only the avatar fields; the header, subtitle and admin flag keep their previous
     * values.
     */
    fun setAvatar(key: String, avatar: String?, text: String) {
        this.key = key
        this.avatar = avatar
        avatarLetter = getFirstLetterForAvatar(text)
    }

    /**
     * The save and restore pair keeps the left alignment, top baseline, fills and fonts set below
     * from leaking into the base class painting on the next call.
     */
    public override fun draw() {
        super.draw()
        graphicsContext2D.save()
        graphicsContext2D.textAlign = TextAlignment.LEFT
        graphicsContext2D.textBaseline = VPos.TOP
        drawFirstLine()
        drawSecondLine()
        paintCrown()
        graphicsContext2D.restore()
    }

    private fun drawFirstLine() {
        graphicsContext2D.fill = Colors.GREY_90
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
        // Text width is the row width minus the 76 left offset and the 12 right padding, so 300
        // leaves 212 pixels; for an admin, 41 more are reserved for the crown, which leaves 171
        // before the name is cut with an ellipsis.
        graphicsContext2D.fillText(
            computeClippedText(
                FontUtils.getFont(
                    FontUtils.Style.MEDIUM,
                    14.0
                ), headerText,
                OverrunStyle.ELLIPSIS,
                "...",
                width - textLeftPosition - rightPadding
                        - if (memberIsAdmin) 41.0 else 0.0
            ),
            textLeftPosition,
            textFirstLineTopPosition
        )
    }

    private fun drawSecondLine() {
        graphicsContext2D.fill = Colors.GREY_80
        graphicsContext2D.font = FontUtils.FONT_14
        // A null subtitle is drawn as empty text, and clipping uses the same width rule as the
        // name line.
        graphicsContext2D.fillText(
            computeClippedText(
                FontUtils.FONT_14, subHeaderText ?: "",
                OverrunStyle.ELLIPSIS, "...",
                width - textLeftPosition - rightPadding
                        - if (memberIsAdmin) 41.0 else 0.0
            ),
            textLeftPosition,
            textSecondLineTopPosition
        )
    }

    private fun paintCrown() {
        if (memberIsAdmin) {
            val icon = Icons.get("administrator-marker")
            graphicsContext2D.drawImage(
                icon?.regular,
                crownLeftPosition, crownTopPosition,
                crownIconSize, crownIconSize
            )
        }
    }

    /**
     * For a colleague from a department, the subtitle falls back from post to department name to
     * company short name, taking the first value that is neither null nor empty; otherwise post is
     * skipped and the chain starts at department name.
     */
    fun setModel(item: ConferenceColleagueMemberModel) {
        key = item.id
        avatarLetter = getFirstLetterForAvatar(item.name.get())
        avatar = item.avatar.get()
        memberIsAdmin = item.permissionLevel.get() == ConferencePermissionLevel.ADMINISTRATOR
        headerText = item.name.get()
        if (item.isColleagueDepartment.get()) {
            subHeaderText = item.post.get()
            if (subHeaderText.isNullOrEmpty()) {
                subHeaderText = item.departmentName?.get()
                if (subHeaderText.isNullOrEmpty())
                    subHeaderText = item.shortNameCompany.get()
            }
        } else {
            subHeaderText = item.departmentName?.get()
            if (subHeaderText.isNullOrEmpty())
                subHeaderText = item.shortNameCompany.get()
        }
        status = item.status.get()
    }

    /**
     * Business contacts have no department fallback, so the subtitle is always the company short
     * name.
     */
    fun setModel(item: ConferenceBusinessContactMemberModel) {
        key = item.id
        avatarLetter = getFirstLetterForAvatar(item.name.get())
        avatar = item.avatar.get()
        memberIsAdmin = item.permissionLevel.get() == ConferencePermissionLevel.ADMINISTRATOR
        headerText = item.name.get()
        subHeaderText = item.shortNameCompany.get()
        status = item.status.get()
    }
}
