/*
 * Hosts a ticket's fragment in a resizable JavaFX window and forwards window events to it. The
 * constructor builds the fragment and wires focus, move, close and maximize events to it.
 * `start()` then restores the saved geometry, applies min size and stylesheets, and only then
 * attaches the listeners that report every later geometry change as an `IWindowDimension`.
 */
package com.fenteno.desktop.ui.stages.ticket.stages

import com.fenteno.desktop.ui.stages.BaseStage
import com.fenteno.desktop.ui.utils.IWindowDimension
import com.fenteno.desktop.ui.utils.WindowPosition
import com.fenteno.desktop.ui.utils.WindowSize
import com.fenteno.desktop.ui.utils.WindowState
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.utils.StageContext
import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment
import com.fenteno.desktop.ui.stages.ticket.navigator.TicketFragmentNavigator

import javafx.event.EventHandler
import javafx.stage.Stage

import kotlinx.coroutines.launch

class TicketStage(
    context: StageContext,
    ticketID: String?,
    supportLineID: String? = null,
    initiatorID: String? = null,
    descriptionFromChat: String? = null,
    onOpenClientChatClick: (String, CloudClientUserEntity) -> Unit,
    onOpenLineChatClick: (String) -> Unit
): BaseStage<TicketsFragment>(context) {

    val stage: Stage = this

    init {
        isResizable = true
        // A new ticket has no id yet, so the stage falls back to the nil UUID
        stageId = ticketID ?: "00000000-0000-0000-0000-000000000000"
        rootFragment = TicketsFragment(
            this, ticketID, supportLineID, initiatorID,
            descriptionFromChat, TicketFragmentNavigator(this),
            onOpenClientChatClick, onOpenLineChatClick
        )
        rootFragment.needShow = true

        // This is only the starting size; `start()` may replace it with a restored size.
        width = MIN_STAGE_SIZE.first
        height = MIN_STAGE_SIZE.second

        requestFocus()

        // Each time the window gains focus, a coroutine sends the read mark.
        focusedProperty.addListener { _, _, newValue ->
            if (newValue) {
                launch {
                    rootFragment.sendReadMark()
                }
            }
        }

        // Every x or y move calls `changePopupState()`.
        xProperty().addListener { _, _, _ ->
            rootFragment.changePopupState()
        }

        yProperty().addListener { _, _, _ ->
            rootFragment.changePopupState()
        }

        // Consuming the event cancels the default close, so the window stays open unless the
        // fragment's exit-dialog check closes it.
        onCloseRequest = EventHandler {
            rootFragment.checkChangesAndShowExitDialogs()
            it.consume()
        }

        maximizedProperty().addListener { _, _, _ ->
            rootFragment.updateScrollPaneVvalueOnMaximized()
            // Only when the stage was already maximized at `start()`, the first maximize toggle
            // resets the size to the minimum; clearing the flag makes this happen once.
            if (isNeverMinimized) {
                width = MIN_STAGE_SIZE.first
                height = MIN_STAGE_SIZE.second
                isNeverMinimized = false
            }
        }
    }

    private var isNeverMinimized = false

    override fun start() {
        launch {
            // Read before restoring, so it reflects the state the stage started in.
            if (isMaximized) {
                isNeverMinimized = true
            }
            rootFragment.restorePosition()
            rootFragment.restoreSize()
            // Restored position and size are applied before `super.start()`; min size and
            // stylesheets after it.
            super.start()

            rootFragment.setWindowMinSize()
            scene.stylesheets.addAll(
                R["/styles/tickets.css"],
                R["/styles/lists.css"]
            )
            // Attached last, so restoring geometry is not reported back as a change.
            setupSizeListeners()
        }
    }

    private fun setupSizeListeners() {
        // Each listener pairs the new value with the current other coordinate: x moving to 120
        // while y is 80 reports `WindowPosition(120, 80)`.
        xProperty().addListener { _, _, newValue -> onDimensionChange(WindowPosition(newValue.toDouble(), y)) }
        yProperty().addListener { _, _, newValue -> onDimensionChange(WindowPosition(x, newValue.toDouble())) }
        widthProperty().addListener { _, _, newValue -> onDimensionChange(WindowSize(newValue.toDouble(), height)) }
        heightProperty().addListener { _, _, newValue -> onDimensionChange(WindowSize(width, newValue.toDouble())) }
        fullScreenProperty().addListener { _, _, newValue -> onDimensionChange(WindowState(isMaximized, newValue)) }
        maximizedProperty().addListener { _, _, newValue -> onDimensionChange(WindowState(newValue, isFullScreen)) }
    }

    private fun onDimensionChange(dimension: IWindowDimension) {
        rootFragment.onStageDimensionChange(dimension)
    }

    fun prepareExit() {

    }

    companion object {
        /**
         * Width and height, used as the starting size and the reset size after the first maximize
         * toggle.
         */
        val MIN_STAGE_SIZE = 878.0 to 620.0
    }
}
