/*
 * Base for drawn search rows: the parent class draws the avatar at (16, 16), then subclasses paint
 * their text in onPaintContent with left alignment and top baseline. That painting is wrapped in
 * save/restore so those settings do not leak into later drawing. Every resize stores the new size
 * and redraws.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.cells.viewholder

import com.fenteno.desktop.base.utils.getFirstLetterForAvatar
import com.fenteno.desktop.ui.custom.controls.avatars.AvatarWithStatus

import javafx.geometry.VPos
import javafx.scene.text.TextAlignment

open class CellBasedViewHolder : AvatarWithStatus() {
    protected val paddingSide: Double = 12.0
    /**
     * Sums to 76.
     */
    protected val paddingAvatar = 48.0 + 4.0 + 24.0

    init {
        avatarX = 16.0
        avatarY = 16.0
    }

    override fun draw() {
        super.draw()
        graphicsContext2D.save()
        graphicsContext2D.textAlign = TextAlignment.LEFT
        graphicsContext2D.textBaseline = VPos.TOP
        onPaintContent()
        graphicsContext2D.restore()
    }

    open fun onPaintContent() {

    }

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        this.width = width
        this.height = height

        draw()
    }

    fun setAvatar(key: String, avatar: String?, text: String) {
        this.key = key
        this.avatar = avatar
        avatarLetter = text.getFirstLetterForAvatar()
    }
}
