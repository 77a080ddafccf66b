/*
 * Opens ticket windows as children of the parent stage, keyed by ticket id, and wires their
 * callbacks back into the chat navigator. showTicketStage either brings an existing window to the
 * front or builds one through the injected stage factory, registers it and starts it. The two chat
 * callbacks switch the chat view, then show the main app. The save callback may show a snack. The
 * focus queries read the same child registry.
 */
package com.fenteno.desktop.ticketpage.navigation

import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.base.ui.navigation.BaseNavigator
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.ticket.details.stage.TicketStage
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.stages.ParentStage
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class TicketNavigator @AssistedInject constructor(
    @Assisted stage: ParentStage<*>,
    @Assisted rootNavigator: IRootNavigator,
    @Assisted private val chatNavigator: IChatNavigator,
    private val ticketStageFactory: TicketStage.Factory
) :
    BaseNavigator(stage, rootNavigator), ITicketNavigator {

    /**
     * Opens by chat id when one is given. Otherwise it falls back to the entity, which may be
     * null. Then it raises the main app.
     */
    private val onOpenClientChatClick: (String?, CloudClientUserEntity?) -> Unit = { chatId, entity ->
        if (chatId != null) {
            chatNavigator.showClientChat(chatId = chatId)
        } else {
            chatNavigator.showClientChat(entity as IChatEntity?, null, false)
        }
        showApp()
    }

    /**
     * Switches the chat view to the given support line, then raises the main app.
     */
    private val onOpenLineChatClick: (String) -> Unit = { supportLineId ->
        chatNavigator.showSupportLineChat(supportLineId = supportLineId)
        showApp()
    }

    override fun showTicketStage(
        ticketID: String?,
        supportLineID: String?,
        initiatorID: String?,
        descriptionFromChat: String?,
        isNeedSaveTemplate: Boolean,
        openedFromClientChat: Boolean,
    ) {
        (stage as ParentStage<*>).run {
            // A new ticket without an id is tracked under the empty UUID
            val ticketStage = getStageFromChilds(ticketID ?: "00000000-0000-0000-0000-000000000000")
            // A window already registered for this id is brought forward instead of a second one
            // being created.
            if (ticketStage != null) {
                showingStageToFront(ticketID ?: "00000000-0000-0000-0000-000000000000")
            } else {
                // The trailing lambda receives a saved number, which may be null.
                ticketStageFactory.create(
                    rootNavigator, ticketID, supportLineID, initiatorID,
                    descriptionFromChat, isNeedSaveTemplate, onOpenClientChatClick, onOpenLineChatClick,
                    openedFromClientChat,
                ) { savedNumber: String? ->
                    // The snack is not shown for client chats or when no chat is open
                    when (chatNavigator.contactType) {
                        // These three contact types leave the lambda early, so only the remaining
                        // types reach the snack.
                        ChatContactType.CLIENT_USER -> return@create
                        ChatContactType.CLIENT_USER_CLOUD -> return@create
                        ChatContactType.NONE -> return@create
                        else -> {}
                    }

                    // showTicketSnack is nullable, so nothing appears if it is unset. A null
                    // number becomes an empty argument to the localized text.
                    chatNavigator.showTicketSnack?.invoke(
                        localeService.tr(
                            "ticket_snack",
                            savedNumber.orEmpty()
                        )
                    )
                }.also {
                    // The new window is added as a child so later id lookups and focus queries
                    // find it, then it is started.
                    addChild(it)
                    it.start()
                }
            }
        }
    }

    override fun isWindowShowingAndFocused(ticketId: String): Boolean {
        val ticketStage = (stage as ParentStage<*>).getStageFromChilds(ticketId) as? TicketStage
        // True only when the ticket window exists, is visible, is not minimized and has focus.
        return ticketStage != null && ticketStage.stageIsShowing() && !ticketStage.stageIsIconified() && ticketStage.isFocused
    }

    /**
     * Returns an empty string when no stage is focused or the focused stage is not a ticket
     * window.
     */
    override fun getOpenAndFocusedTicketStageId(): String =
        (stage as ParentStage<*>).run { (getOpenAndFocusedStage() as? TicketStage)?.getStageId() ?: "" }

    @AssistedFactory
    interface Factory {
        /**
         * Callers pass the stage and both navigators. Dagger supplies the ticket stage factory.
         */
        fun create(
            @Assisted stage: ParentStage<*>,
            @Assisted rootNavigator: IRootNavigator,
            @Assisted chatNavigator: IChatNavigator,
        ): TicketNavigator
    }
}
