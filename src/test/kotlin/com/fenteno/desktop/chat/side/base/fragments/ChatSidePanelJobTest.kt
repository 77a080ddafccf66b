package com.fenteno.desktop.chat.side.base.fragments

import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.chat.ChatsHarness
import com.fenteno.desktop.chat.colleague.fragment.ColleagueChatFragment
import com.fenteno.desktop.chat.side.childs.commongroups.cell.CommonGroupBadgeViewHolder
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.imageloader.IImageLoadCallback
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import java.lang.reflect.Proxy
import javafx.scene.image.WritableImage
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

/**
 * The chat's menu "Info" opens the side panel with the colleague's card; the same item closes it. A common-group row
 * takes only its own group's avatar.
 */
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

    @Test
    fun `a common group row rebound to another group drops the earlier group's late avatar`() {
        ProgramHarness.signedIn("alice", "alice123")
        // Loads answer as the program's loader does: later, with the key each was asked with.
        val loads = mutableListOf<Pair<String?, IImageLoadCallback>>()
        val loader = Proxy.newProxyInstance(IImageLoader::class.java.classLoader, arrayOf(IImageLoader::class.java)) { _, _, args ->
            loads += (args[0] as String?) to args.filterIsInstance<IImageLoadCallback>().single(); null
        } as IImageLoader
        val emoji = Proxy.newProxyInstance(IEmojiController::class.java.classLoader, arrayOf(IEmojiController::class.java)) { _, _, _ -> null } as IEmojiController
        val shown = onFx {
            val row = CommonGroupBadgeViewHolder(loader, emoji)
            row.conferenceAvatar = "${backend.base}avatars/first.png"
            row.refresh()
            row.conferenceAvatar = "${backend.base}avatars/second.png"
            row.refresh()
            loads.first().let { (key, callback) -> callback.load(WritableImage(1, 1), key) }
            CommonGroupBadgeViewHolder::class.java.getDeclaredField("conferenceAvatarImage").apply { isAccessible = true }.get(row)
        }
        assertNull(shown, "the row shows the earlier group's avatar")
    }
}
