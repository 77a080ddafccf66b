/*
 * Dagger assisted factory that builds a ClientUserCloudChatFragment for a CloudClientUserEntity.
 * It takes the same eight-argument shape as the other cloud factories here. It drops the
 * forward-message navigator and the three callbacks that the non-cloud client-user factory
 * requires.
 */
package com.fenteno.desktop.page.di

import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.clientusercloud.fragment.ClientUserCloudChatFragment
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

/**
 * Dagger supplies the implementation of this single-method interface. All parameters are assisted,
 * so the caller owns every argument listed.
 */
@AssistedFactory
fun interface ClientUserCloudChatFragmentFactory {
    /**
     * Each call builds a separate fragment. Arguments are bound to the constructor by type, so
     * their order here need not follow the constructor's order.
     */
    fun create(
        @Assisted navigator: IChatNavigator,
        @Assisted sidePanelController: ISidePanelNavigator,
        @Assisted cloudClientUserEntity: CloudClientUserEntity,
        @Assisted currentPageState: ChatPageState,
        @Assisted agentWindowStateService: IAgentWindowStateService,
        @Assisted ticketNavigator: ITicketNavigator,
        @Assisted commentsDialogController: ICommentsDialogNavigator,
        @Assisted pinnedDialogNavigator: IPinnedDialogNavigator,
    ): ClientUserCloudChatFragment
}
