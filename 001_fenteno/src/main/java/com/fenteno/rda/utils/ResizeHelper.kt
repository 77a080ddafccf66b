/*
 * Wraps one ResizeListener for a stage. addResizeListener registers it as an event filter for
 * mouse move, press and drag, so it sees these events in the capturing phase before node handlers.
 * removeResizeListener unregisters those three filters.
 */
package com.fenteno.rda.utils

import com.fenteno.desktop.base.ui.utils.ResizeListener
import javafx.scene.input.MouseEvent
import javafx.stage.Stage

class ResizeHelper(
    val stage: Stage,
    canMoveWindow: Boolean = true,
    isMaximized: () -> Boolean,
) {
    /**
     * A single instance is kept so removeEventFilter can match the exact object that was
     * registered.
     */
    private val resizeListener = ResizeListener(
        stage,
        canMoveWindow,
        isMaximized
    )

    fun addResizeListener() {
        stage.addEventFilter(
            MouseEvent.MOUSE_MOVED,
            resizeListener
        )
        stage.addEventFilter(
            MouseEvent.MOUSE_PRESSED,
            resizeListener
        )
        stage.addEventFilter(
            MouseEvent.MOUSE_DRAGGED,
            resizeListener
        )
    }
    fun removeResizeListener() {
        stage.removeEventFilter(
            MouseEvent.MOUSE_MOVED,
            resizeListener
        )
        stage.removeEventFilter(
            MouseEvent.MOUSE_PRESSED,
            resizeListener
        )
        stage.removeEventFilter(
            MouseEvent.MOUSE_DRAGGED,
            resizeListener
        )
    }
}
