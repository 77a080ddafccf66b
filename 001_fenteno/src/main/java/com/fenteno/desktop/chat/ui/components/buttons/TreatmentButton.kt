/*
 * A two-state icon button that asks its owner to open or close a treatment. Setting state swaps
 * the icon and tooltip. A primary-button click calls whichever callback matches the state at click
 * time. Clicks are dropped while nssInProgress is true, and a callback left null makes the click
 * do nothing.
 */
package com.fenteno.desktop.chat.ui.components.buttons

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.core.data.enums.TreatmentButtonState
import com.fenteno.desktop.style.Icons

import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

class TreatmentButton : IconButton() {
    /**
     * While true, every click is ignored, so neither callback can run.
     */
    var nssInProgress = false
    /**
     * The initial value is stored straight into the field without running this setter, so the icon
     * and tooltip appear only after state is first assigned.
     */
    var state: TreatmentButtonState = TreatmentButtonState.TREATMENT_READY
        set(value) {
            field = value
            when (field) {
                TreatmentButtonState.TREATMENT_READY -> {
                    icon = Icons["chat-panel-open-treatment"]
                    this.setLocalizedTooltip("chat.action_open_treatment")
                }

                TreatmentButtonState.TREATMENT_ACTIVE -> {
                    icon = Icons["chat-panel-close-treatment"]
                    this.setLocalizedTooltip("chat.action_close_treatment")
                }
            }
        }

    private val mouseClickEventHandler = EventHandler<MouseEvent> {
        // Only the primary button counts, and state is read on each click, so changing state
        // between clicks routes the next click to the other callback.
        if (!nssInProgress && it.button == MouseButton.PRIMARY) {
            when (state) {
                TreatmentButtonState.TREATMENT_READY -> onOpenTreatmentClick?.invoke()
                TreatmentButtonState.TREATMENT_ACTIVE -> onCloseTreatmentClick?.invoke()
            }
        }
    }

    /**
     * The handler is declared above this block, so it already exists when it is registered here.
     */
    init {
        addEventHandler(MouseEvent.MOUSE_CLICKED, mouseClickEventHandler)
    }

    internal var onOpenTreatmentClick: (() -> Unit)? = null

    /**
     * Replaces any callback set earlier; only one open callback is kept.
     */
    fun setOnOpenTreatmentClick(value: () -> Unit) {
        onOpenTreatmentClick = value
    }

    internal var onCloseTreatmentClick: (() -> Unit)? = null

    fun setOnCloseTreatmentClick(value: () -> Unit) {
        onCloseTreatmentClick = value
    }

    companion object {
        private const val TAG = "TreatmentButton"
    }
}
