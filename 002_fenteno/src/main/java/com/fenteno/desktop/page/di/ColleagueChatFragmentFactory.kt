/*
 * Produces a ColleagueChatFragment by assisted injection. Dagger implements the interface and
 * merges the caller's per-chat arguments with the dependencies it already provides. The arguments
 * are the colleague entity, the current page state, the navigation and dialog controllers, and
 * callbacks for contact selection, drag and drop, and the file-sending dialog. These are forwarded
 * to the fragment's constructor, which must declare the same @Assisted parameters.
 */
package com.fenteno.desktop.page.di

import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem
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
interface ColleagueChatFragmentFactory {
    /**
     * The showSendFileDialog type names no parameters, so the lambda's supplier and the fragment
     * must agree on the order of its eight arguments. In order these are a String, the files, tag
     * items, mention tags, a callback given files with a String and mentions, a no-argument
     * callback, and two more Strings.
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
            String
        ) -> Unit,
    ): ColleagueChatFragment
}
