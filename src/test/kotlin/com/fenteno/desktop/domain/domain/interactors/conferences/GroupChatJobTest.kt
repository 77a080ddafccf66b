package com.fenteno.desktop.domain.domain.interactors.conferences

import backend.Groups
import com.fenteno.desktop.PeerXmpp
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.ConferenceState
import com.fenteno.desktop.base.ui.controls.dialog.MessageDialog
import com.fenteno.desktop.chat.ChatsHarness
import com.fenteno.desktop.chat.XmppPeer
import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.conferencesettingspage.fragment.ConferenceSettingsPageFragment
import com.fenteno.desktop.chat.chat.base.views.creationgroup.fragment.CreatingGroupDialogFragment
import com.fenteno.desktop.chat.conference.fragment.ConferenceChatFragment
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment
import com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment
import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceNewName
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferencePermission
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceRead
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceRemoveMembers
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaConference
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceAddMembers
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceExit
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceInvite
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceSetOptions
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageReadEvent
import com.fenteno.desktop.page.page.fragment.ChatPageFragment
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.ui.fragments.ParentBaseFragment
import com.fenteno.desktop.ui.stages.main.stages.MainWindowStage
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.jivesoftware.smack.packet.Message
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/**
 * Alice's program creates a group with bob, the group chat carries text both ways, a rename reaches the room, and
 * leaving takes alice out of it; the members, settings and administrator of a group change from alice's program and
 * the room hears each change. Bob is played by an XMPP session of the program's own XmppService.
 */
class GroupChatJobTest {
    companion object {
        lateinit var bob: PeerXmpp
        lateinit var main: MainWindowStage

        @BeforeAll
        @JvmStatic
        fun signIn() {
            main = ProgramHarness.signedIn("alice", "alice123")
            bob = PeerXmpp("bob")
        }
    }

    @Test
    fun `a group is created with a member, talks both ways, is renamed and left`() {
        val logic = GlobalComponents.logicComponent
        val management = logic.getConferenceManagementInteractor()
        val chat = logic.getConferenceChatInteractor()

        // Create: the group is stored with alice as its administrator; bob is invited to its room.
        val group = runBlocking { management.createConference("Team", false, true, true, null, true, setOf(bob.user.id)) }
        assertEquals("Team", management.getConference(group.id).name)
        bob.next<ConferenceInvite>("bob was not invited") { it.conferenceID == group.id }
        waitFor("the creation line was not cached") { chat.getCachedHistory(group, 10, null).any { it.messageType == ChatMessageType.CONFERENCE_CREATED } }

        // A message of blanks is the mistake the chat checks for: nothing is cached to send.
        assertNull(chat.writeTextMessageToCache("   ", group.id, null))
        val hello = chat.writeTextMessageToCache("Hello group", group.id, null)!!
        runBlocking { chat.checkAndSendTextMessage(hello) }
        assertEquals("Hello group", bob.next<ReplicaConference>("bob did not get the message") { it.messageId == hello.messageID }.text)

        // Bob answers in the room; alice's program keeps the answer in the group's chat.
        val answer = UUID.randomUUID().toString()
        runBlocking {
            bob.xmpp.sendMessageSync(group.xmppJid, Message.Type.groupchat, arrayOf(ReplicaConference(answer, System.currentTimeMillis(),
                bob.user.id, group.id, "", "", "", "", "", emptyList())), "Hi Alice")
        }
        waitFor("alice did not get the answer") { chat.getCachedHistory(group, 10, null).any { it.messageID == answer && it.text == "Hi Alice" } }

        // Rename from the settings: the group takes the new name and the room hears it.
        runBlocking { management.changeConferenceOptions(group.id, "Team Alpha", false, true, true, group.publicID, group.publicLink, null) }
        assertEquals("Team Alpha", management.getConference(group.id).name)
        assertEquals("Team Alpha", bob.next<ConferenceNewName>("bob did not hear the rename") { it.conferenceID == group.id }.newName)

        // Leave: the room hears alice leave, and alice's copy of the group is left.
        chat.leaveConference(group.id)
        bob.next<ConferenceExit>("bob did not hear alice leave") { it.conferenceID == group.id }
        waitFor("alice's group was not left") { management.getConference(group.id).state == ConferenceState.LEFT.name }
        assertTrue(logic.getContactsInteractor().getCommonConferencesList(bob.user.id).none { it.id == group.id }, "a left group is still common with bob")
        assertTrue(Groups.conferences[group.id]!!.isActive(bob.user.id))
    }

    @Test
    fun `a quick run into the open group chat is followed to its end and read`() {
        // Bob's quick run in the group alice has open, at its bottom, leaves the feed at its last
        // message and no badge, and alice's read marks go on with the feed, never back to a message that came in late.
        val logic = GlobalComponents.logicComponent
        val management = logic.getConferenceManagementInteractor()
        val group = runBlocking { management.createConference("Quick", false, true, true, null, true, setOf(bob.user.id)) }
        bob.next<ConferenceInvite>("bob was not invited") { it.conferenceID == group.id }
        val chat = ChatsHarness.openChat(main, group.id)
        val marks = CopyOnWriteArrayList<Int>()
        val reads = object : ChatMessageEventListener {
            override suspend fun onMessageSent(messageEntity: MessageEntity, chatID: String) = Unit
            override suspend fun onMessageRead(messageID: String, chatID: String) {
                if (chatID == group.id && messageID.startsWith("quick-")) marks += messageID.removePrefix("quick-").toInt()
            }
        }
        logic.getConferenceChatInteractor().addChatEventListener(reads)
        repeat(40) {
            bob.xmpp.sendMessageAsync(group.xmppJid, Message.Type.groupchat, arrayOf(ReplicaConference("quick-$it", System.currentTimeMillis(),
                bob.user.id, group.id, "", "", "", "", "", emptyList())), "Quick $it")
        }
        ChatsHarness.waitInFeed(chat, "bob's run did not reach alice's feed") { it.id == "quick-39" }
        val feed = (chat.controller as BaseChatController<*, *>).chatFeed
        waitFor("alice's feed stopped following bob's run", 10) { onFx { feed.flowlessView.visibleCells().firstOrNull()?.item?.text } == "Quick 39" }
        waitFor("bob's run stayed unread in alice's open group chat", 10) { management.getConference(group.id).unreadCounter == 0 }
        waitFor("alice's read mark did not reach bob's last message", 10) { marks.lastOrNull() == 39 }
        logic.getConferenceChatInteractor().removeChatEventListener(reads)
        assertEquals(marks.sorted(), marks.toList(), "alice's read marks went back in bob's run")
    }

    @Test
    fun `the program's own read mark, handed back by the room, leaves the count its read set`() {
        // Alice's program reads bob's line; the room hands it its own mark back from its nick with the count
        // it had before the read (1), which set the row's count again. A mark of her other session sets the count.
        val logic = GlobalComponents.logicComponent
        val management = logic.getConferenceManagementInteractor()
        val group = runBlocking { management.createConference("Marks", false, true, true, null, true, setOf(bob.user.id)) }
        bob.next<ConferenceInvite>("bob was not invited") { it.conferenceID == group.id }
        bob.xmpp.sendMessageAsync(group.xmppJid, Message.Type.groupchat, arrayOf(ReplicaConference("marks-1", System.currentTimeMillis(),
            bob.user.id, group.id, "", "", "", "", "", emptyList())), "Marks 1")
        waitFor("bob's line was not counted") { management.getConference(group.id).unreadCounter == 1 }
        val marks = CopyOnWriteArrayList<String>()
        val reads = object : XmppConferenceMessageReadEvent {
            override suspend fun onReadConferenceMessage(readMessages: List<String>, conferenceId: String, receiverID: String) {
                if (conferenceId == group.id) marks += receiverID
            }
        }
        logic.getXmppInteractor().addXmppEventListener(reads)
        runBlocking { logic.getConferenceChatInteractor().markChatAsRead(group.id, "marks-1") }
        val me = logic.getCurrentUserRepository().getCurrentUser()
        fun mark(nick: String) = Groups.announceRoom(Groups.conferences[group.id]!!, "conference", "read", listOf("uid" to UUID.randomUUID(),
            "message_id" to "marks-1", "receiver_id" to me.id, "conference_id" to group.id, "remaining_unread" to 1), nick)
        waitFor("alice's program did not get its read mark back") { marks.size == 1 }
        mark(me.xmppResource)
        waitFor("alice's program did not get the room's copy of its mark") { marks.size == 2 }
        assertEquals(0, management.getConference(group.id).unreadCounter, "the program's own mark set the count it had before its read")
        mark("desktop-other")
        waitFor("the mark of alice's other session did not set the count") { management.getConference(group.id).unreadCounter == 1 }
        logic.getXmppInteractor().removeXmppEventListener(reads)
    }

    @Test
    fun `a read in the user's other session leaves the group's row at the count that read left`() {
        // Alice's other session reads bob's lines with a mark that carries the count from before its read; the
        // server hands on the count it has left (none), and the group's row, not the selected one, shows it at once.
        val management = GlobalComponents.logicComponent.getConferenceManagementInteractor()
        val group = runBlocking { management.createConference("Two Seats", false, true, true, null, true, setOf(bob.user.id)) }
        bob.next<ConferenceInvite>("bob was not invited") { it.conferenceID == group.id }
        ChatsHarness.contacts(main)
        fun row() = onFx { (main.rootFragment.contactsListFragment.currentListFragment as DefaultListContactsFragment<*>).synchronizedItemsList
            .firstOrNull { it.id == group.id }?.unreadCounter }
        waitFor("the group was not listed") { row() == 0 }
        for (n in 1..2) bob.xmpp.sendMessageAsync(group.xmppJid, Message.Type.groupchat, arrayOf(ReplicaConference("seats-$n",
            System.currentTimeMillis() + n, bob.user.id, group.id, "", "", "", "", "", emptyList())), "Seats $n")
        waitFor("bob's lines were not counted on the group's row") { management.getConference(group.id).unreadCounter == 2 && row() == 2 }
        val otherSession = XmppPeer("alice")
        otherSession.service.sendMessageAsync(group.xmppJid, Message.Type.groupchat, arrayOf(ConferenceRead(System.currentTimeMillis(),
            UUID.randomUUID().toString(), "seats-2", bob.user.id, otherSession.user.id, group.id, 2)), null)
        waitFor("the other session's read left the group's count") { management.getConference(group.id).unreadCounter == 0 }
        waitFor("the other session's read left the group's row") { row() == 0 }
        otherSession.close()
    }

    @Test
    fun `members are added and removed, the public link is opened and an administrator is named`() {
        val erin = ProgramHarness.backend.state.userByLogin("erin")!!
        val management = GlobalComponents.logicComponent.getConferenceManagementInteractor()
        val group = runBlocking { management.createConference("Desk", false, true, false, null, true, setOf(bob.user.id)) }
        bob.next<ConferenceInvite>("bob was not invited") { it.conferenceID == group.id }

        runBlocking { management.addMembersToConference(group.id, setOf(erin.id)) }
        bob.next<ConferenceAddMembers>("bob did not hear erin added") { it.conferenceID == group.id && erin.id in it.members }
        waitFor("alice's copy does not list erin") { erin.id in management.getConference(group.id).membersIDs }

        // The link is opened from the settings: each member hears it with its own notifications flag (a missing flag is stored as off).
        runBlocking { management.changeConferenceOptions(group.id, "Desk", false, true, true, group.publicID, group.publicLink, null) }
        val options = bob.next<ConferenceSetOptions>("bob did not hear the link opened") { it.conferenceID == group.id }
        assertEquals(Groups.publicLink(Groups.conferences[group.id]!!), options.publicLink)
        assertEquals(true, options.notificationsEnabled)

        management.removeConferenceMember(group.id, erin.id)
        bob.next<ConferenceRemoveMembers>("bob did not hear erin removed") { it.conferenceID == group.id && erin.id in it.members }
        assertFalse(Groups.conferences[group.id]!!.isActive(erin.id))

        management.setNewConferenceAdministrator(group.id, bob.user.id)
        bob.next<ConferencePermission>("bob did not hear he is the administrator") { it.conferenceID == group.id && it.newAdminID == bob.user.id }
        waitFor("alice's copy does not show bob as administrator") { management.getConferenceMember(group.id, bob.user.id).isAdministrator }
    }

    @Test
    fun `a member page switched to a member of another company opens that member's chat`() {
        // The group's side panel shows bob (alice's company), then the same page is switched to carol (another
        // company, no business contact): her "Chat" button takes the business-contact path and opens her chat.
        val carol = ProgramHarness.backend.state.userByLogin("carol")!!
        val management = GlobalComponents.logicComponent.getConferenceManagementInteractor()
        val group = runBlocking { management.createConference("Faces", false, true, true, null, true, setOf(bob.user.id, carol.id)) }
        bob.next<ConferenceInvite>("bob was not invited") { it.conferenceID == group.id }
        val chat = ChatsHarness.openChat(main, group.id) as ConferenceChatFragment
        onFx { chat.onSideInfoMenuItemClick() }
        val page = main.rootFragment.chatContacts
        val side = ChatPageFragment::class.java.getDeclaredField("sideInfo").apply { isAccessible = true }.get(page) as ChatSideFragment
        waitFor("the group's side panel did not open") { onFx { page.sidePanelController.isSideInfoOpen && side.currentSideInfoFragment is SideInfoConferenceFragment } }
        fun email() = onFx { (main.scene.root.lookupAll("#main_info_side_email").filterIsInstance<LightLabel>().firstOrNull { it.isVisible })?.text }
        onFx { page.showConferenceMemberTab(group.id, bob.user.id) }
        waitFor("bob's member page did not show") { email() == bob.user.email }
        onFx { page.showConferenceMemberTab(group.id, carol.id) }
        waitFor("the member page did not switch to carol") { email() == carol.email }
        onFx { (side.getFirstFragmentFromStack() as ConferenceMemberInfoFragment).goToMemberChat() }
        val navigator = main.rootFragment.contactsListFragment.navigator
        waitFor("carol's chat did not open from her member page", 30) { onFx { (navigator.currentChat as? BaseChatFragment<*>)?.chatId } == carol.id }
    }

    @Test
    fun `a group made in the create dialog opens with no error`() {
        // The room's creation line reaches the contacts list late, as while the program's XMPP queue is busy.
        val late = object : XmppConferenceMessageEventListener {
            override suspend fun onReceivedConferenceReplicaMessage(messageEntity: MessageEntity, conferenceId: String) =
                if (messageEntity.messageType == ChatMessageType.CONFERENCE_CREATED) delay(3000) else Unit
            override suspend fun onReplicaConferenceEditMessage(messageEntity: MessageEntity, conferenceId: String) = Unit
            override suspend fun onReplicaConferenceRemoveMessage(messageEntity: MessageEntity, conferenceId: String) = Unit
            override suspend fun onReadConferenceMessage(readMessages: List<String>, conferenceId: String, receiverID: String) = Unit
        }
        GlobalComponents.logicComponent.getXmppInteractor().addXmppEventListener(late)
        // The contacts page's "Create group" with bob picked, the settings page named, then its Create button.
        ChatsHarness.contacts(main)
        val page = main.rootFragment.chatContacts
        val field = ChatPageFragment::class.java.getDeclaredField("creationGroupDialog").apply { isAccessible = true }
        waitFor("the create dialog did not show") { onFx { page.groupDialogController.showCreatingGroupDialog(bob.user.id); field.get(page) } != null }
        val dialog = field.get(page) as CreatingGroupDialogFragment
        val pages = ParentBaseFragment::class.java.getDeclaredField("childs").apply { isAccessible = true }.get(dialog) as Map<*, *>
        val settings = pages["SETTINGS"] as ConferenceSettingsPageFragment
        onFx { dialog.nextClick(); settings.onChangeGroupName("Made here"); settings.onCreateConference() }

        val management = GlobalComponents.logicComponent.getConferenceManagementInteractor()
        waitFor("the group was not made") { management.getConferencesByName("Made here").isNotEmpty() }
        val group = management.getConferencesByName("Made here").single().id
        val opened = { onFx { (main.rootFragment.contactsListFragment.navigator.currentChat as? BaseChatFragment<*>)?.chatId } == group }
        val error = { onFx { main.scene.root.childrenUnmodifiable.any { it is MessageDialog<*, *, *> } } }
        waitFor("the new group's chat did not open") { opened() || error() }
        GlobalComponents.logicComponent.getXmppInteractor().removeXmppEventListener(late)
        assertFalse(error(), "the program said the new group's chat was not found")
    }
}
