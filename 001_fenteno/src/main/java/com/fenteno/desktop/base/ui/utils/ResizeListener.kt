/*
 * Handles mouse events for an undecorated JavaFX stage, letting the user resize it from a 4-pixel
 * border or drag it to move. A press records where the pointer sits relative to the stage. Drags
 * then resize one or two edges, chosen by the cursor picked from the pointer position, or move the
 * window. The cursor is only re-picked while no drag is in progress, so the press, drag and move
 * events have to reach this same handler.
 */
package com.fenteno.desktop.base.ui.utils

import javafx.application.Platform
import javafx.event.EventHandler
import javafx.scene.Cursor
import javafx.scene.input.MouseEvent
import javafx.stage.Stage

/**
 * isMaximized is polled on every cursor check, so it can follow window state owned elsewhere.
 */
open class ResizeListener(private val stage: Stage, private val canMoveWindow: Boolean, private val isMaximized: () -> Boolean) : EventHandler<MouseEvent> {

    /**
     * Set by the first drag and cleared only by a MOUSE_MOVED event. Until then the cursor, and so
     * the resize direction, stays fixed even if the pointer leaves the border.
     */
    private var isResize: Boolean = false
    private var xOffset: Double = 0.toDouble()
    private var yOffset: Double = 0.toDouble()
    private var startX: Double = 0.toDouble()
    private var startY: Double = 0.toDouble()

    private var cursor = Cursor.DEFAULT

    /**
     * All work is queued with runLater, so the stage is changed later on the FX thread using the
     * event fields captured now.
     */
    override fun handle(event: MouseEvent) = Platform.runLater {

        if (!isResize) {
            // A null cursor from an overriding getCursor drops the whole event, including press
            // and drag handling.
            cursor = getCursor(event) ?: return@runLater
            stage.scene.cursor = cursor
        }

        val eventType = event.eventType

        if (eventType == MouseEvent.MOUSE_PRESSED) {
            // will be used to calculate the offset position of stage
            xOffset = event.sceneX
            yOffset = event.sceneY

            // The distance from the press point to the right and bottom edges. eastResize and
            // southResize add it back, so the edge keeps the same offset from the pointer.
            startX = stage.width - xOffset
            startY = stage.height - yOffset
        } else if (eventType == MouseEvent.MOUSE_DRAGGED) {
            isResize = true

            when{
                cursor == Cursor.N_RESIZE -> { northResize(event) }
                cursor == Cursor.E_RESIZE -> { eastResize(event) }
                cursor == Cursor.S_RESIZE -> { southResize(event) }
                cursor == Cursor.W_RESIZE -> { westResize(event) }
                cursor == Cursor.NW_RESIZE -> {
                    westResize(event)
                    northResize(event)
                }
                cursor == Cursor.NE_RESIZE -> {
                    northResize(event)
                    eastResize(event)
                }
                cursor == Cursor.SE_RESIZE -> {
                    southResize(event)
                    eastResize(event)
                }
                cursor == Cursor.SW_RESIZE -> {
                    southResize(event)
                    westResize(event)
                }
                // Without a resize cursor, the window follows the pointer and keeps the grab
                // point: pressed at sceneX 50, a drag to screenX 400 puts stage.x at 350.
                canMoveWindow && !stage.isFullScreen -> {
                    stage.x = event.screenX - xOffset
                    stage.y = event.screenY - yOffset
                }
            }
        } else if (eventType == MouseEvent.MOUSE_MOVED) {
            isResize = false
        }
    }

    protected open fun getCursor(event: MouseEvent): Cursor? {
        // In fullscreen or maximized state no resize cursor is offered. A drag can still move a
        // maximized window if moving is allowed.
        if (stage.isFullScreen || isMaximized.invoke()) {
            return Cursor.DEFAULT
        }
        val scene = stage.scene
        val mouseEventX = event.x
        val mouseEventY = event.y
        val sceneWidth = scene.width
        val sceneHeight = scene.height

        val borderSize = 4.0

        // Top and bottom bands are tested before the side bands, so corners resolve to diagonal
        // cursors.
        return when {
            mouseEventY <= borderSize -> {
                if (mouseEventX <= borderSize) {
                    Cursor.NW_RESIZE
                } else if (mouseEventX >= sceneWidth - borderSize) {
                    Cursor.NE_RESIZE
                } else {
                    Cursor.N_RESIZE
                }
            }
            mouseEventY >= sceneHeight - borderSize -> {
                if (mouseEventX <= borderSize) {
                    Cursor.SW_RESIZE
                } else if (mouseEventX >= sceneWidth - borderSize) {
                    Cursor.SE_RESIZE
                } else {
                    Cursor.S_RESIZE
                }
            }
            mouseEventX <= borderSize -> {
                Cursor.W_RESIZE
            }
            mouseEventX >= sceneWidth - borderSize -> {
                Cursor.E_RESIZE
            }
            else -> {
                Cursor.DEFAULT
            }
        }
    }

    /**
     * Moving the pointer 10 px left of the stage's x grows the width by 10 and shifts x to the
     * pointer, so the right edge stays put. The change is skipped unless the new width is strictly
     * above minWidth.
     */
    private fun westResize(event: MouseEvent) {
        val width = stage.width + (stage.x - event.screenX)

        if (width > stage.minWidth) {
            stage.width = stage.width + (stage.x - event.screenX)
            stage.x = event.screenX
        }
    }

    private fun northResize(event: MouseEvent) {
        val height = stage.height + (stage.y - event.screenY)

        if (height > stage.minHeight) {
            stage.height = stage.height + (stage.y - event.screenY)
            stage.y = event.screenY
        }
    }

    /**
     * The new width is the pointer's scene x plus the recorded edge offset. With width 800, a
     * press at sceneX 796 gives startX 4, and a drag to 850 gives width 854.
     */
    private fun eastResize(event: MouseEvent) {
        val width = event.sceneX + startX

        if (width > stage.minWidth) {
            stage.width = width
        }
    }

    private fun southResize(event: MouseEvent) {
        val height = event.sceneY + startY

        if (height > stage.minHeight) {
            stage.height = height
        }
    }
}
