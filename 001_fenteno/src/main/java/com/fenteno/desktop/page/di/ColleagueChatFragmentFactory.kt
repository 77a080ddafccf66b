/*
 * Declares the Dagger assisted-injection entry point for a ColleagueChatFragment bound to a
 * ColleagueEntity. The caller provides the chat navigators, side-panel navigator, page state and
 * three function values, and Dagger passes them to the fragment's @AssistedInject constructor. All
 * other constructor dependencies are resolved from the dependency graph.
 */
package com.fenteno.desktop.page.di

import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType
import com.fenteno.desktop.chat.colleague.fragment.ColleagueChatFragment
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import java.io.File

@AssistedFactory
fun interface ColleagueChatFragmentFactory {
    /**
     * Returns a new ColleagueChatFragment every call. The send-file function gets its title, files
     * and two callbacks at invocation; onSendWithMessage carries the files and a String that may
     * be null. onSelectedContacts is a supplier, so its list is produced only when invoked.
     */
    fun create(
        @Assisted navigator: IChatNavigator,
        @Assisted sidePanelController: ISidePanelNavigator,
        @Assisted colleagueEntity: ColleagueEntity,
        @Assisted currentPageState: ChatPageState,
        @Assisted agentWindowStateService: IAgentWindowStateService,
        @Assisted ticketNavigator: ITicketNavigator,
        @Assisted commentsDialogController: ICommentsDialogNavigator,
        @Assisted forwardMessageDialogController: IForwardMessageDialogNavigator,
        @Assisted pinnedDialogNavigator: IPinnedDialogNavigator,
        @Assisted onSelectedContacts: () -> List<Pair<String, ForwardContactType?>>,
        @Assisted onDragNDropEnabled: (Boolean) -> Unit,
        @Assisted showSendFileDialog: (title: String, files: List<File>, onSendWithMessage: (List<File>, String?) -> Unit, onSendFileDialogCancelled: () -> Unit) -> Unit,
    ): ColleagueChatFragment
}
