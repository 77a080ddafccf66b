/*
 * Dagger assisted factory that builds a BusinessContactCloudFragment around a
 * CloudBusinessContactEntity. Compared with the business-contact chat factory, it takes eight
 * caller-supplied arguments. It has no forward-message navigator and none of the
 * contact-selection, drag-and-drop or send-file callbacks.
 */
package com.fenteno.desktop.page.di

import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.chat.businesscontactcloud.fragment.BusinessContactCloudFragment
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
fun interface BusinessContactCloudFragmentFactory {
    /**
     * Returns a fresh fragment on each call. The shared navigators and page state are handed to
     * the constructor as given, matched by type.
     */
    fun create(
        @Assisted navigator: IChatNavigator,
        @Assisted sidePanelController: ISidePanelNavigator,
        @Assisted cloudBusinessContactEntity: CloudBusinessContactEntity,
        @Assisted currentPageState: ChatPageState,
        @Assisted agentWindowStateService: IAgentWindowStateService,
        @Assisted ticketNavigator: ITicketNavigator,
        @Assisted commentsDialogController: ICommentsDialogNavigator,
        @Assisted pinnedDialogNavigator: IPinnedDialogNavigator,
    ): BusinessContactCloudFragment
}
