package com.fenteno.desktop.chat.side.base.fragments

import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.chat.ChatsHarness
import com.fenteno.desktop.chat.colleague.fragment.ColleagueChatFragment
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import org.junit.jupiter.api.Test

/** The chat's menu "Info" opens the side panel with the colleague's card; the same item closes it. */
class ChatSidePanelJobTest {
    @Test
    fun `Info opens and closes the colleague's card beside the chat`() {
        val bob = backend.state.userByLogin("bob")!!
        val main = ProgramHarness.signedIn("alice", "alice123")
        val chat = ChatsHarness.openChat(main, bob.id) as ColleagueChatFragment
        // The card's e-mail line, shown when it and every node above it are visible.
        fun cardShown() = onFx {
            val email = main.scene.root.lookup("#main_info_side_email") as LightLabel?
            email != null && email.text == bob.email && generateSequence(email as javafx.scene.Node) { it.parent }.all { it.isVisible }
        }

        onFx { chat.onSideInfoMenuItemClick() }
        waitFor("the side panel did not show bob's card") { cardShown() }
        onFx { chat.onSideInfoMenuItemClick() }
        waitFor("the side panel did not close") { !cardShown() }
    }
}
