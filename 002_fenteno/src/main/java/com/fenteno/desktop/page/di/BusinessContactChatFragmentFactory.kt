/*
 * Builds a BusinessContactChatFragment through Dagger's assisted injection. Dagger generates the
 * implementation of this interface and passes each @Assisted argument from the caller into the
 * fragment's constructor. It fills any other constructor parameters from the object graph. The
 * caller supplies the navigators and dialog controllers the fragment uses, the business contact
 * entity, the page state to start from, and callbacks into the hosting code.
 */
package com.fenteno.desktop.page.di

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.chat.businesscontact.fragment.BusinessContactChatFragment
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import java.io.File

@AssistedFactory
interface BusinessContactChatFragmentFactory {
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
    ): BusinessContactChatFragment
}
