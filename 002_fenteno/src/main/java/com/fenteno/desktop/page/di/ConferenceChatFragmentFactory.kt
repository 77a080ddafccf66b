/*
 * Constructs a ConferenceChatFragment for one conference through Dagger's assisted injection. The
 * caller passes the conference entity, the starting page state, the navigators and dialog
 * controllers, and host callbacks. Dagger's generated implementation hands these to the fragment's
 * constructor together with the dependencies from the graph.
 */
package com.fenteno.desktop.page.di

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem
import com.fenteno.desktop.chat.conference.fragment.ConferenceChatFragment
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import java.io.File

@AssistedFactory
interface ConferenceChatFragmentFactory {
    /**
     * None of these parameters is nullable, so Kotlin rejects a null navigator, entity, state or
     * callback at the call site. The fragment can rely on all of them being present.
     */
    fun create(
        @Assisted navigator: IChatNavigator,
        @Assisted sidePanelController: ISidePanelNavigator,
        @Assisted conferenceEntity: ConferenceEntity,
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
    ): ConferenceChatFragment
}
