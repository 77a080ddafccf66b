/*
 * Draws one conference member row on a canvas: the avatar with status from the base class, a name
 * line, a second info line and, for administrators, a crown icon. Callers fill it through
 * setModel, which copies the name, avatar, admin flag and status from a member model and picks the
 * second line. setModel does not call draw itself; resize does, during layout. The size overrides
 * pin the row to 300 by 72. draw wraps its text settings in save and restore so they do not leak
 * into the base class's drawing.
 */
package com.fenteno.desktop.chat.side.childs.conference.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.enums.ConferencePermissionLevel
import com.fenteno.desktop.base.ui.controls.avatar.AvatarWithStatus
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceBusinessContactMemberModel
import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceColleagueMemberModel
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons

import javafx.geometry.VPos
import javafx.scene.control.OverrunStyle
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.TextAlignment

/**
 * [ConferenceMemberCanvasViewHolder] - канвасвский вью холдер для части окна со списком членов конференции и
 * при создании конференции
 */
class ConferenceMemberCanvasViewHolder : AvatarWithStatus() {

    private val cellWidth = 300.0
    private val cellHeight = 72.0
    private val rightPadding = 12.0

    private val avatarLeftPosition = 16.0
    private val avatarTopPosition = 12.0

    /**
     * Text starts at x 76, to the right of the avatar placed at x 16.
     */
    private val textLeftPosition = 76.0
    private val textFirstLineTopPosition = 18.0
    private val textSecondLineTopPosition = 37.0

    /**
     * Computed from the fixed cellWidth, so the crown sits at x 268 whatever width resize passes
     * in; at size 20 it ends at 288, which leaves the 12 of rightPadding.
     */
    private val crownLeftPosition = cellWidth - 32.0
    private val crownTopPosition = 19.0
    private val crownIconSize = 20.0

    // Текст первой строчки имени
    var headerText: String = ""

    // Текст второй строчки имени
    var subHeaderText: String? = ""

    // Является ли участник администратором
    private var memberIsAdmin: Boolean = false

    init {
        width = cellWidth
        height = cellHeight
        avatarX = avatarLeftPosition
        avatarY = avatarTopPosition

        graphicsContext2D.fontSmoothingType = FontSmoothingType.GRAY
        graphicsContext2D.save()
    }

    /**
     * Minimum, preferred and maximum sizes are all equal, so a layout cannot stretch or shrink the
     * row.
     */
    override fun minWidth(height: Double) = cellWidth

    override fun prefWidth(height: Double) = cellWidth

    override fun maxWidth(height: Double) = cellWidth

    override fun prefHeight(width: Double) = cellHeight

    override fun minHeight(width: Double) = cellHeight

    override fun maxHeight(width: Double) = cellHeight


    /**
     * Метод для изменения размеров
     */
    override fun resize(width: Double, height: Double) {
        // Resizing is the point where the row repaints from its current fields.
        this.width = width
        this.height = height

        draw()
    }

    /**
     * Метод для загрузки аватарки в канвасе
     */
    fun setAvatar(key: String, avatar: String?, text: String) {
        // Sets the same avatar fields as setModel, but the letter comes from the text argument
        // rather than from a model name.
        this.key = key
        this.avatar = avatar
        this.avatarLetter = text.getFirstLetterForAvatar()
    }

    /**
     * Общий метод для отрисовки иконки, имени и должности в канвасе
     */
    override fun draw() {
        // The base drawing runs first, so the text and the crown paint on top of the avatar.
        super.draw()
        graphicsContext2D.save()

        graphicsContext2D.textAlign = TextAlignment.LEFT
        graphicsContext2D.textBaseline = VPos.TOP

        // Рисуем первую строчку
        drawFirstLine()
        // Рисуем вторую строчку
        drawSecondLine()
        // Рисуем иконку короны
        paintCrown()

        graphicsContext2D.restore()
    }

    /**
     * Метод для отрисовки первой строки
     */
    private fun drawFirstLine() {
        graphicsContext2D.fill = Colors.GREY_90
        graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
        // The text width is the row width minus the 76 left offset, the 12 right padding and, for
        // administrators, 41 more for the crown. At width 300 that is 212, or 171 for an admin;
        // longer names are cut with an ellipsis.
        graphicsContext2D.fillText(
            computeClippedText(
                FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
                headerText,
                OverrunStyle.ELLIPSIS,
                "...",
                width - textLeftPosition - rightPadding - (if(memberIsAdmin) { 17.0  + 24.0 } else 0.0)
            ),
            textLeftPosition,
            textFirstLineTopPosition
        )
    }

    /**
     * Метод для отрисовки второй строки
     */
    private fun drawSecondLine() {
        graphicsContext2D.fill = Colors.GREY_80
        graphicsContext2D.font = FontUtils.FONT_14
        // A null second line is drawn as empty text, within the same width limit as the first
        // line.
        graphicsContext2D.fillText(
            computeClippedText(
                FontUtils.FONT_14,
                subHeaderText ?: "",
                OverrunStyle.ELLIPSIS,
                "...",
                width - textLeftPosition - rightPadding - (if(memberIsAdmin) { 17.0 + 24.0 } else 0.0)
            ),
            textLeftPosition,
            textSecondLineTopPosition
        )
    }

    /**
     * Метод для отрисовки иконки короны
     */
    private fun paintCrown() {
        if(memberIsAdmin) {
            graphicsContext2D.drawImage(
                Icons.get("administrator-marker")?.regular,
                crownLeftPosition,
                crownTopPosition,
                crownIconSize,
                crownIconSize
            )
        }
    }

    /**
     * Метод для отрисовки однотипной ячейки в зависимости от типа участника в канвас
     */
    fun setModel(item: ConferenceColleagueMemberModel) {
        key = item.id
        avatarLetter = item.name.get().getFirstLetterForAvatar()
        avatar = item.avatar.get()
        memberIsAdmin = item.permissionLevel.get() == ConferencePermissionLevel.ADMINISTRATOR

        headerText = item.name.get()

        // Second-line fallback for department colleagues goes from post to department name to
        // company short name, each used only when the previous one is null or empty. For example,
        // an empty post with a null department shows the company.
        if(item.isColleagueDepartment.get()) {
            subHeaderText = item.post.get()
            if(subHeaderText.isNullOrEmpty()) {
                subHeaderText = item.departmentName?.get()
                if(subHeaderText.isNullOrEmpty()) {
                    subHeaderText = item.shortNameCompany.get()
                }
            }
        } else {
            // Other colleagues skip the post and fall back from the department name to the company
            // short name.
            subHeaderText = item.departmentName?.get()
            if(subHeaderText.isNullOrEmpty()) {
                subHeaderText = item.shortNameCompany.get()
            }
        }

        setStatus(item.status.get())
    }

    /**
     * Метод для отрисовки однотипной ячейки в зависимости от типа участника в канвас
     */
    fun setModel(item: ConferenceBusinessContactMemberModel) {
        key = item.id
        avatarLetter = item.name.get().getFirstLetterForAvatar()
        avatar = item.avatar.get()
        memberIsAdmin = item.permissionLevel.get() == ConferencePermissionLevel.ADMINISTRATOR

        headerText = item.name.get()
        // Business contacts always show the company short name, with no fallback.
        subHeaderText = item.shortNameCompany.get()


        setStatus(item.status.get())
    }
}
