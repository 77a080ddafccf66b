/*
 * Declares the Dagger assisted-injection entry point that builds a BusinessContactChatFragment for
 * one BusinessContactEntity. Dagger generates the implementation. Every argument of create comes
 * from the caller at call time, and anything else the fragment's @AssistedInject constructor needs
 * is taken from the dependency graph. This lets per-page objects such as navigators, page state
 * and dialog callbacks reach a fragment whose remaining dependencies Dagger wires itself.
 */
package com.fenteno.desktop.page.di

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.chat.businesscontact.fragment.BusinessContactChatFragment
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import java.io.File

@AssistedFactory
fun interface BusinessContactChatFragmentFactory {
    /**
     * Each call yields a new fragment, because assisted-injected types cannot be scoped.
     * onSelectedContacts returns String keys paired with a ForwardContactType that may be null,
     * and onDragNDropEnabled receives a Boolean. showSendFileDialog gets its title, files and both
     * completion callbacks as arguments each time it is invoked, so those callbacks are not fixed
     * when the fragment is created.
     */
    fun create(
        @Assisted navigator: IChatNavigator,
        @Assisted sidePanelController: ISidePanelNavigator,
        @Assisted businessContactEntity: BusinessContactEntity,
        @Assisted currentPageState: ChatPageState,
        @Assisted agentWindowStateService: IAgentWindowStateService,
        @Assisted ticketNavigator: ITicketNavigator,
        @Assisted commentsDialogController: ICommentsDialogNavigator,
        @Assisted forwardMessageDialogController: IForwardMessageDialogNavigator,
        @Assisted pinnedDialogNavigator: IPinnedDialogNavigator,
        @Assisted onSelectedContacts: () -> List<Pair<String, ForwardContactType?>>,
        @Assisted onDragNDropEnabled: (Boolean) -> Unit,
        @Assisted showSendFileDialog: (title: String, files: List<File>, onSendWithMessage: (List<File>, String?) -> Unit, onSendFileDialogCancelled: () -> Unit) -> Unit,
    ): BusinessContactChatFragment
}
