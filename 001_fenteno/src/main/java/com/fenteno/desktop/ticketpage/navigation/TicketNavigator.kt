/*
 * Opens ticket windows as child stages of the parent stage and wires each window's chat buttons to
 * the chat navigator. A window that is already open is brought to the front rather than created
 * again. Children are looked up by ticket id, and a null id is looked up under a fixed placeholder
 * id. The class also reports whether a ticket window is visible and focused, and the id of the
 * focused ticket window.
 */
package com.fenteno.desktop.ticketpage.navigation

import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.base.ui.navigation.BaseNavigator
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.ticket.details.stage.TicketStage
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.stages.ParentStage
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

// Stage id used when no ticket id is given (new ticket)
private const val EMPTY_TICKET_ID = "00000000-0000-0000-0000-000000000000"

class TicketNavigator @AssistedInject constructor(
    @Assisted stage: ParentStage<*>,
    @Assisted rootNavigator: IRootNavigator,
    @Assisted chatNavigator: IChatNavigator,
    private val ticketStageFactory : TicketStage.Factory
) : BaseNavigator(stage, rootNavigator), ITicketNavigator{

    /**
     * A non-null chat id opens the client chat by id. Otherwise the chat is opened from the client
     * entity, passing null and false. In both cases showApp() runs afterwards.
     */
    private val onOpenClientChatClick: (String?, CloudClientUserEntity?) -> Unit = { id, entity ->
        if(id != null)
            chatNavigator.showClientChat(
                chatID = id
            )
        else
            chatNavigator.showClientChat(entity, null, false)
        showApp()
    }

    private val onOpenLineChatClick: (String) -> Unit = {
        chatNavigator.showSupportLineChat(
            chatID = it
        )
        showApp()
    }

    override fun showTicketStage(
        ticketID: String?,
        supportLineID : String?,
        initiatorID : String?,
        descriptionFromChat : String?
    ) {
        val parentStage = stage as ParentStage<*>
        // Both the lookup and the bring-to-front call must use the same fallback id, or a window
        // opened with a null id would never be found again.
        val existStage = parentStage.getStageFromChilds(ticketID?:EMPTY_TICKET_ID)
        if (existStage != null) {
            parentStage.showingStageToFront(ticketID ?: EMPTY_TICKET_ID)
        } else {
            // The new stage is added to the parent before start() runs, so later lookups by id can
            // find it.
            ticketStageFactory.create(
                rootNavigator,
                ticketID,
                supportLineID = supportLineID,
                initiatorID = initiatorID,
                descriptionFromChat = descriptionFromChat,
                onOpenClientChatClick = onOpenClientChatClick,
                onOpenLineChatClick = onOpenLineChatClick
            ).also { parentStage.addChild(it) }.start()
        }
    }

    override fun isWindowShowingAndFocused(ticketId: String): Boolean {
        val ticketWindow = (stage as ParentStage<*>).getStageFromChilds(ticketId) as? TicketStage
        // Returns true only for a TicketStage child that is showing, not iconified and focused. A
        // missing child or one of another stage type gives false.
        return ticketWindow != null && ticketWindow.stageIsShowing() && !ticketWindow.stageIsIconified() && ticketWindow.isFocused
    }

    /**
     * Returns an empty string when the focused stage is not a TicketStage or has a null stageId.
     */
    override val openAndFocusedTicketStageId: String get() {
        val baseStage = (stage as ParentStage<*>).getOpenAndFocusedStage() as? TicketStage
        if(baseStage != null){
            return baseStage.stageId ?: ""
        }
        return ""
    }

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted stage: ParentStage<*>,
            @Assisted rootNavigator: IRootNavigator,
            @Assisted chatNavigator: IChatNavigator
        ): TicketNavigator
    }
}
