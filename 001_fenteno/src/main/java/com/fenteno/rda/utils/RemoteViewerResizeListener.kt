/*
 * Uses the base ResizeListener's cursor choice, except that it returns null instead of
 * Cursor.DEFAULT whenever isDefaultCursor returns false.
 */
package com.fenteno.rda.utils

import com.fenteno.desktop.base.ui.utils.ResizeListener
import javafx.scene.Cursor
import javafx.scene.input.MouseEvent
import javafx.stage.Stage

class RemoteViewerResizeListener(
    stage: Stage,
    canMoveWindow: Boolean,
    private val isDefaultCursor: () -> Boolean,
    isMaximized: () -> Boolean,
) : ResizeListener(stage, canMoveWindow, isMaximized) {

    override fun getCursor(event: MouseEvent): Cursor? {
        val cursor = super.getCursor(event)
        return if (cursor == Cursor.DEFAULT && !isDefaultCursor.invoke()) null else cursor
    }
}
