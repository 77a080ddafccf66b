/*
 * Dagger assisted factory for a ColleagueCloudChatFragment built from a CloudColleagueEntity. Like
 * the other cloud factories, it takes eight caller-supplied arguments. It omits the
 * forward-message navigator and the selection, drag-and-drop and send-file callbacks of the
 * non-cloud colleague factory.
 */
package com.fenteno.desktop.page.di

import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.colleaguecloud.fragment.ColleagueCloudChatFragment
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

/**
 * Dagger generates this implementation. Because every parameter is assisted, only the fragment's
 * remaining constructor parameters are injected from the graph.
 */
@AssistedFactory
fun interface ColleagueCloudChatFragmentFactory {
    /**
     * cloudColleagueUserEntity is typed CloudColleagueEntity, and Dagger binds it by that type
     * rather than by its name. Each call produces a new fragment.
     */
    fun create(
        @Assisted navigator: IChatNavigator,
        @Assisted sidePanelController: ISidePanelNavigator,
        @Assisted cloudColleagueUserEntity: CloudColleagueEntity,
        @Assisted currentPageState: ChatPageState,
        @Assisted agentWindowStateService: IAgentWindowStateService,
        @Assisted ticketNavigator: ITicketNavigator,
        @Assisted commentsDialogController: ICommentsDialogNavigator,
        @Assisted pinnedDialogNavigator: IPinnedDialogNavigator,
    ): ColleagueCloudChatFragment
}
