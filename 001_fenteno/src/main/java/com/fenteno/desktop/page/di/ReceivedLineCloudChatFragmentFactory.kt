/*
 * Dagger assisted factory that builds a ReceivedLineCloudChatFragment from a
 * NotConnectedSupportLineEntity. It follows the eight-argument cloud shape, with no
 * forward-message navigator and none of the callbacks that the received-line chat factory
 * requires.
 */
package com.fenteno.desktop.page.di

import com.fenteno.desktop.app.entities.supportlines.NotConnectedSupportLineEntity
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator
import com.fenteno.desktop.chat.receivedlinecloud.fragment.ReceivedLineCloudChatFragment
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

/**
 * Dagger generates the implementation. All eight parameters are assisted, so the caller must
 * provide each of them.
 */
@AssistedFactory
fun interface ReceivedLineCloudChatFragmentFactory {
    /**
     * cloudReceivedLineEntity has type NotConnectedSupportLineEntity, and Dagger binds it to the
     * constructor by that type. Every call returns a newly built fragment.
     */
    fun create(
        @Assisted navigator: IChatNavigator,
        @Assisted sidePanelController: ISidePanelNavigator,
        @Assisted cloudReceivedLineEntity: NotConnectedSupportLineEntity,
        @Assisted currentPageState: ChatPageState,
        @Assisted agentWindowStateService: IAgentWindowStateService,
        @Assisted ticketNavigator: ITicketNavigator,
        @Assisted commentsDialogController: ICommentsDialogNavigator,
        @Assisted pinnedDialogNavigator: IPinnedDialogNavigator,
    ): ReceivedLineCloudChatFragment
}
