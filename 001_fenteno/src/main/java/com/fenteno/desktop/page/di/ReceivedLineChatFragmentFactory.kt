/*
 * Declares the Dagger assisted-injection entry point for a ReceivedLineChatFragment bound to a
 * ReceivedSupportLineEntity. It takes the same twelve caller-supplied arguments as the other
 * non-cloud chat factories, with the entity type swapped. Dagger's generated implementation passes
 * them into the fragment's @AssistedInject constructor and injects the rest from the graph.
 */
package com.fenteno.desktop.page.di

import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator
import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import java.io.File

@AssistedFactory
fun interface ReceivedLineChatFragmentFactory {
    /**
     * Returns a new fragment per call. onSelectedContacts supplies String and nullable
     * ForwardContactType pairs when invoked, and onDragNDropEnabled takes a flag.
     * showSendFileDialog is given a title, files, a send callback taking files plus an optional
     * String, and a no-argument cancel callback each time it runs.
     */
    fun create(
        @Assisted navigator: IChatNavigator,
        @Assisted sidePanelController: ISidePanelNavigator,
        @Assisted receivedLineEntity: ReceivedSupportLineEntity,
        @Assisted currentPageState: ChatPageState,
        @Assisted agentWindowStateService: IAgentWindowStateService,
        @Assisted ticketNavigator: ITicketNavigator,
        @Assisted commentsDialogController: ICommentsDialogNavigator,
        @Assisted forwardMessageDialogController: IForwardMessageDialogNavigator,
        @Assisted pinnedDialogNavigator: IPinnedDialogNavigator,
        @Assisted onSelectedContacts: () -> List<Pair<String, ForwardContactType?>>,
        @Assisted onDragNDropEnabled: (Boolean) -> Unit,
        @Assisted showSendFileDialog: (title: String, files: List<File>, onSendWithMessage: (List<File>, String?) -> Unit, onSendFileDialogCancelled: () -> Unit) -> Unit,
    ): ReceivedLineChatFragment
}
