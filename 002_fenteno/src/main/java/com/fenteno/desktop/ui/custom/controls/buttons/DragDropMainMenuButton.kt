/*
 * Main menu button that reacts to drags carrying files. It accepts a copy and shows hover only
 * when checkAcceptSendFiles approves the drag, and it reports entry and exit through two optional
 * callbacks. Every drag event is consumed here.
 */
package com.fenteno.desktop.ui.custom.controls.buttons

import com.fenteno.desktop.base.ui.utils.checkAcceptSendFiles
import javafx.scene.input.DragEvent
import javafx.scene.input.TransferMode

class DragDropMainMenuButton : MainMenuButton() {

    private var onDragOnElement: (() -> Unit)? = null
    private var onDragExitElement: (() -> Unit)? = null

    init {
        setOnDragOver { event: DragEvent ->
            if (checkAcceptSendFiles(event)) {
                event.acceptTransferModes(TransferMode.COPY)
            }
            event.consume()
        }
        setOnDragEntered { event ->
            if (checkAcceptSendFiles(event)) {
                setHover(true)
                onDragOnElement?.invoke()
            }
            event.consume()
        }
        // Exit always clears hover and calls the exit callback, even for a drag that was not
        // accepted on entry.
        setOnDragExited { event ->
            setHover(false)
            onDragExitElement?.invoke()
            event.consume()
        }
        setOnDragDropped { event ->
            event.isDropCompleted = true
            event.consume()
        }
    }

    fun setOnDragOnElement(action: () -> Unit) {
        onDragOnElement = action
    }

    fun setOnDragExitElement(action: () -> Unit) {
        onDragExitElement = action
    }

    /**
     * Drops both callbacks and the four drag handlers after the parent's teardown, so the button
     * keeps no references to them.
     */
    override fun onDestroy() {
        super.onDestroy()
        onDragOnElement = null
        onDragExitElement = null
        onDragEntered = null
        onDragOver = null
        onDragDropped = null
        onDragExited = null
    }
}
