package com.fenteno.desktop.ticket.details.stage

import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.utils.Constants
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ticket.details.base.navigator.TicketFragmentNavigator
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment
import com.fenteno.desktop.ticket.details.ui.fragments.saveTicketWindowMaximizedChange
import com.fenteno.desktop.ticket.details.ui.fragments.saveTicketWindowPositionChange
import com.fenteno.desktop.ticket.details.ui.fragments.saveTicketWindowSizeChange
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.stages.ParentStage
import com.fenteno.desktop.ui.utils.WindowPosition
import com.fenteno.desktop.ui.utils.WindowSize
import com.fenteno.desktop.ui.utils.WindowState
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.event.EventHandler
import javafx.stage.Stage
import kotlinx.coroutines.launch

/**
 * Window of one ticket (or of a new one when ticketID is null). Its root fragment is built by
 * TicketsFragment.Factory with a TicketFragmentNavigator over this stage.
 */
class TicketStage @AssistedInject constructor(
    @Assisted rootNavigator: IRootNavigator,
    @Assisted("ticketID") ticketID: String?,
    @Assisted("supportLineID") supportLineID: String?,
    @Assisted("initiatorID") initiatorID: String?,
    @Assisted("descriptionFromChat") descriptionFromChat: String?,
    @Assisted onOpenClientChatClick: (String?, CloudClientUserEntity?) -> Unit,
    @Assisted onOpenLineChatClick: (String) -> Unit,
    context: IApplicationContext,
    logService: ILogService,
    localeService: ILocale,
    ticketsFragmentFactory: TicketsFragment.Factory
) : ParentStage<TicketsFragment>(context, rootNavigator, logService, localeService) {

    @AssistedFactory
    interface Factory {
        fun create(
            rootNavigator: IRootNavigator,
            @Assisted("ticketID") ticketID: String?,
            @Assisted("supportLineID") supportLineID: String?,
            @Assisted("initiatorID") initiatorID: String?,
            @Assisted("descriptionFromChat") descriptionFromChat: String?,
            onOpenClientChatClick: (String?, CloudClientUserEntity?) -> Unit,
            onOpenLineChatClick: (String) -> Unit
        ): TicketStage
    }

    override val stage: Stage = this

    init {
        isResizable = true
        // A new ticket has no id yet, so the stage takes the nil UUID the ticket navigator looks up
        stageId = ticketID ?: "00000000-0000-0000-0000-000000000000"
        rootFragment = ticketsFragmentFactory.create(
            ticketID, supportLineID, initiatorID, descriptionFromChat,
            TicketFragmentNavigator(this, rootNavigator),
            SuspendConversionOpenClientChatReference(onOpenClientChatClick)::invoke,
            SuspendConversionOpenLineChatReference(onOpenLineChatClick)::invoke
        )
        rootFragment.needShow = true

        width = Constants.DEFAULT_TICKET_STAGE_SIZE.first
        height = Constants.DEFAULT_TICKET_STAGE_SIZE.second

        focusedProperty.addListener { _, _, newValue ->
            if (newValue) {
                launch { markRootFragmentAsRead() }
            }
        }
        xProperty().addListener { _, _, _ -> rootFragment.changePopupState() }
        yProperty().addListener { _, _, _ -> rootFragment.changePopupState() }

        // The fragment checks for unsaved changes and closes the stage itself.
        onCloseRequest = EventHandler {
            rootFragment.checkChangesAndShowExitDialogs()
            it.consume()
        }

        maximizedProperty().addListener { _, _, _ -> rootFragment.updateScrollPaneVvalueOnMaximized() }
    }

    override fun prepareExit() {
    }

    override fun start() {
        val position = rootFragment.getApplicationPosition()
        val size = rootFragment.getApplicationSize()
        val maximized = rootFragment.getApplicationMaximized()
        if (size.first > 0.0 && size.second > 0.0) {
            width = size.first
            height = size.second
        }
        if (position.x != 0.0 || position.y != 0.0) {
            x = position.x
            y = position.y
        }
        isMaximized = maximized.first
        isFullScreen = maximized.second
        super.start()
        rootFragment.setWindowMinSize()
        scene.stylesheets.addAll(R["/styles/tickets.css"], R["/styles/lists.css"])
        // Attached after the restore, so the restored values are not saved back.
        xProperty().addListener { _, _, v -> rootFragment.saveTicketWindowPositionChange(this, WindowPosition(v.toDouble(), y)) }
        yProperty().addListener { _, _, v -> rootFragment.saveTicketWindowPositionChange(this, WindowPosition(x, v.toDouble())) }
        widthProperty().addListener { _, _, v -> rootFragment.saveTicketWindowSizeChange(this, WindowSize(v.toDouble(), height)) }
        heightProperty().addListener { _, _, v -> rootFragment.saveTicketWindowSizeChange(this, WindowSize(width, v.toDouble())) }
        maximizedProperty().addListener { _, _, v -> rootFragment.saveTicketWindowMaximizedChange(WindowState(v, isFullScreen)) }
        fullScreenProperty().addListener { _, _, v -> rootFragment.saveTicketWindowMaximizedChange(WindowState(isMaximized, v)) }
    }
}
