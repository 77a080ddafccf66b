/*
 * Declares the Dagger assisted-injection entry point for a ClientUserChatFragment bound to one
 * ClientUserEntity. The caller passes twelve objects: the page's navigators, its ChatPageState and
 * three function values. Dagger's generated implementation forwards them into the fragment's
 * @AssistedInject constructor and fills every non-assisted parameter from the graph.
 */
package com.fenteno.desktop.page.di

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType
import com.fenteno.desktop.chat.clientuser.fragment.ClientUserChatFragment
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import java.io.File

@AssistedFactory
fun interface ClientUserChatFragmentFactory {
    /**
     * Creates a new fragment per call. onSelectedContacts is read lazily through the supplier
     * rather than passed as a list, so each invocation can return the caller's current selection.
     * showSendFileDialog takes the cancel and send-with-message callbacks as arguments, and the
     * send callback receives the file list plus an optional String.
     */
    fun create(
        @Assisted navigator: IChatNavigator,
        @Assisted sidePanelController: ISidePanelNavigator,
        @Assisted clientUserEntity: ClientUserEntity,
        @Assisted currentPageState: ChatPageState,
        @Assisted agentWindowStateService: IAgentWindowStateService,
        @Assisted ticketNavigator: ITicketNavigator,
        @Assisted commentsDialogController: ICommentsDialogNavigator,
        @Assisted forwardMessageDialogController: IForwardMessageDialogNavigator,
        @Assisted pinnedDialogNavigator: IPinnedDialogNavigator,
        @Assisted onSelectedContacts: () -> List<Pair<String, ForwardContactType?>>,
        @Assisted onDragNDropEnabled: (Boolean) -> Unit,
        @Assisted showSendFileDialog: (title: String, files: List<File>, onSendWithMessage: (List<File>, String?) -> Unit, onSendFileDialogCancelled: () -> Unit) -> Unit,
    ): ClientUserChatFragment
}
