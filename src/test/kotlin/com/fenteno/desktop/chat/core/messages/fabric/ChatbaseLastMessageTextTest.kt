package com.fenteno.desktop.chat.core.messages.fabric

import com.fenteno.desktop.app.entities.messages.IMessageEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.core.data.enums.MessageDirection
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.lang.reflect.Proxy

/** J: a chat list entry shows the last stored message as a one-line preview with its direction. */
class ChatbaseLastMessageTextTest {

    private inline fun <reified T> stub(crossinline answer: (String, Array<Any?>?) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "equals" -> proxy === args?.get(0)
                "hashCode" -> System.identityHashCode(proxy)
                "toString" -> T::class.java.simpleName
                else -> answer(method.name, args)
            }
        } as T

    private val admin = "00000000-0000-0000-0000-000000000000"

    // The interactor knows only the current user; the locale and emoji stand-ins hand back their input.
    private fun fabric(currentUser: String) = LastMessageModelFabric(
        stub { name, _ -> if (name == "getCurrentUserID") currentUser else null },
        stub { _, args -> args!![0] },
        stub(),
        stub { _, args -> args!![0] },
        stub { _, args -> args!![0] }
    )

    private fun message(text: String, state: MessageState = MessageState.ORIGINAL) =
        object : MessageEntity(
            "m1", admin, ChatMessageType.TEXT, DateTime(2026, 12, 14, 10, 0), text, MessageStatus.IS_SENT, state,
            null, null, 0, 0, DateTime.now()
        ) {
            override val isGroupMessage = false
            override val isSystemMessage = false
            override val linkInfo: LinkedMessageInfo? = null
            override val linkedMessage: IMessageEntity? = null
            override val pinType = MessagePinType.NONE
        }

    private fun preview(entity: MessageEntity, currentUser: String = "me") =
        runBlocking { fabric(currentUser).createLastMessage(entity, ChatContactType.COLLEAGUE) }

    @Test
    fun `a quoted reply previews the reply, or the quote when nothing follows it, on one line`() {
        val quote = "====================\nAnn Lee [10:00]\nsee you\nat noon\n===================="
        assertEquals("ok, noon", preview(message("$quote\nok, noon")).text.get())
        assertEquals("see you\nat noon", preview(message("$quote\n")).text.get())
        assertEquals("two lines", preview(message("two\nlines")).text.get())
    }

    @Test
    fun `a deleted text shows the deleted mark and the current user's message is outgoing`() {
        val own = preview(message("gone", state = MessageState.DELETED), currentUser = admin)
        assertEquals("messages.message_deleted", own.text.get())
        assertEquals(MessageDirection.OUTGOING, own.direction)
        val other = preview(message("hi"))
        assertEquals(MessageDirection.INCOMING, other.direction)
        assertEquals("messages.system_message_support_line_ticket_admin_of_ppa", other.author.get())
    }
}
