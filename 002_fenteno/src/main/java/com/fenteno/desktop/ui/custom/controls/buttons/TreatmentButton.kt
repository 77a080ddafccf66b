/*
 * A two-state icon button that opens or closes a treatment. Assigning state swaps the icon and
 * localized tooltip, and the click handler registered in init calls the open or close callback
 * matching the current state. Clicks are ignored while nssInProgress is true or for any
 * non-primary mouse button.
 */
package com.fenteno.desktop.ui.custom.controls.buttons

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.data.enums.TreatmentButtonState
import com.fenteno.desktop.data.enums.TreatmentButtonState.TREATMENT_ACTIVE
import com.fenteno.desktop.data.enums.TreatmentButtonState.TREATMENT_READY
import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

class TreatmentButton : IconButton() {
	/**
	 * A missing callback makes the click do nothing.
	 */
	private val mouseClickEventHandler = EventHandler<MouseEvent> { e ->
		if (nssInProgress || e.button !== MouseButton.PRIMARY) return@EventHandler
		// The click does not change state itself; the caller must assign the new state.
		when (state) {
			TREATMENT_READY -> onOpenTreatmentClick?.invoke()

			TREATMENT_ACTIVE -> onCloseTreatmentClick?.invoke()
		}
	}
	private var onOpenTreatmentClick: (() -> Unit)? = null
	private var onCloseTreatmentClick: (() -> Unit)? = null
	/**
	 * The initializer does not run the setter, so no icon or tooltip is applied until state is
	 * first assigned.
	 */
	var state: TreatmentButtonState = TREATMENT_READY
		set(value) {
			field = value
			when (field) {
				TREATMENT_READY -> {
					this.icon = Icons["chat-panel-open-treatment"]
					this.setLocalizedTooltip("chat.action_open_treatment")
				}

				TREATMENT_ACTIVE -> {
					this.icon = Icons["chat-panel-close-treatment"]
					this.setLocalizedTooltip("chat.action_close_treatment")
				}
			}
		}
	/**
	 * While true, every click is ignored.
	 */
	var nssInProgress = false

	init {
		addEventHandler(MouseEvent.MOUSE_CLICKED, mouseClickEventHandler)
	}

	fun setOnOpenTreatmentClick(value: () -> Unit) {
		this.onOpenTreatmentClick = value
	}

	fun setOnCloseTreatmentClick(value: () -> Unit) {
		this.onCloseTreatmentClick = value
	}

	companion object {
		private const val TAG = "TreatmentButton"
	}
}
