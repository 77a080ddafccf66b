/*
 * Builds a ReceivedLineChatFragment for a received support line by assisted injection. The caller
 * provides the ReceivedSupportLineEntity, the page state to restore, the navigators and dialog
 * controllers, and callbacks for forwarding targets, drag and drop, and the send-file dialog.
 * Dagger supplies everything else the fragment's constructor needs and generates the code that
 * joins the two.
 */
package com.fenteno.desktop.page.di

import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem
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
interface ReceivedLineChatFragmentFactory {
    /**
     * Assisted parameters are matched by type, so renaming receivedLineEntity changes nothing.
     * Changing its type to another entity breaks the match with the fragment's constructor.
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
        @Assisted onSelectedContacts: () -> List<Pair<String, ForwardContactType>>,
        @Assisted onDragNDropEnabled: (Boolean) -> Unit,
        @Assisted showSendFileDialog: (
            String,
            List<File>,
            List<TagListItem>,
            List<ChatMentionTag>,
            (List<File>, String, List<MentionEntity>) -> Unit,
            () -> Unit,
            String,
            String,
        ) -> Unit,
    ): ReceivedLineChatFragment
}
