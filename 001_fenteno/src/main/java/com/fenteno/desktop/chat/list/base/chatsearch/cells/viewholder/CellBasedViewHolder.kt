/*
 * Base for canvas-drawn search rows: it places the avatar at 16,16, then gives subclasses a hook
 * to paint text. The hook runs with left-aligned, top-baseline text inside a saved graphics state.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.cells.viewholder

import com.fenteno.desktop.base.ui.controls.avatar.AvatarWithStatus
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar

import javafx.geometry.VPos
import javafx.scene.text.TextAlignment

open class CellBasedViewHolder : AvatarWithStatus() {

    protected val paddingSide = 12.0
    protected val paddingAvatar = 76.0

    init {
        avatarX = 16.0
        avatarY = 16.0
    }

    override fun draw() {
        super.draw()
        // Save and restore keep the hook's text settings from leaking into later drawing.
        graphicsContext2D.save()
        graphicsContext2D.textAlign = TextAlignment.LEFT
        graphicsContext2D.textBaseline = VPos.TOP
        onPaintContent()
        graphicsContext2D.restore()
    }

    /**
     * Empty by default; subclasses paint their text here.
     */
    open fun onPaintContent() {

    }

    /**
     * Stores the new size and repaints at once, so every resize triggers a full draw.
     */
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
