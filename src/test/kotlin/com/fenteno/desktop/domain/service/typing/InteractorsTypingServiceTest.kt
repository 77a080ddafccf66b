package com.fenteno.desktop.domain.service.typing

import com.fenteno.desktop.app.entities.messages.IMessageEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.domain.service.eventmanager.ApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.StartTypingEvent
import com.fenteno.desktop.domain.service.eventmanager.events.StopTypingEvent
import com.fenteno.desktop.domain.service.eventmanager.interfaces.TypingContactListener
import com.fenteno.desktop.domain.service.typing.data.TypingModel
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.lang.reflect.Proxy
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** A colleague typing in a client chat shows as "name is typing" until a message of theirs arrives. */
class InteractorsTypingServiceTest {

    private inline fun <reified T> stub(crossinline answer: (Array<Any?>?) -> Any? = { null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "equals" -> proxy === args?.get(0)
                "hashCode" -> System.identityHashCode(proxy)
                "toString" -> T::class.java.simpleName
                else -> answer(args)
            }
        } as T

    private fun message(authorID: String) = object : MessageEntity(
        "m1", authorID, ChatMessageType.TEXT, DateTime.now(), "hi", MessageStatus.IS_SENT, MessageState.ORIGINAL,
        null, null, 0, 0, DateTime.now()
    ) {
        override val isGroupMessage = true
        override val isSystemMessage = false
        override val linkInfo: LinkedMessageInfo? = null
        override val linkedMessage: IMessageEntity? = null
        override val pinType = MessagePinType.NONE
    }

    @Test
    fun `typing in a client chat is shown under the chat key and ends with the typer's message`() = runBlocking {
        val events = ApplicationEventService(stub())
        val started = LinkedBlockingQueue<TypingModel>()
        val stopped = LinkedBlockingQueue<TypingModel>()
        events.addEventListener(object : TypingContactListener {
            override fun startTypingEvent(event: StartTypingEvent) { started.add(event.contactModel) }
            override fun stopTypingEvent(event: StopTypingEvent) { stopped.add(event.contactModel) }
        })
        // The locale stand-in answers with the key it is asked for.
        val service = TypingService(stub(), events, stub(), stub { it!![0] })

        // The chat of client "7" on line "3" is keyed "7-3"; the typer is a colleague, so the name is shown.
        service.onGetTypingEvent(lineId = "7-3", userId = "a1", userName = "Ann Lee")
        assertEquals(TypingModel("7-3", "Ann Lee" to "typing.indicator_one_person"), started.poll(2, TimeUnit.SECONDS))
        assertTrue(service.isTyping("7-3"))

        service.onReceivedSupportLineReplicaMessage(message("a1"), "3", "7")
        assertEquals("7-3", stopped.poll(2, TimeUnit.SECONDS)?.contactId)
        service.onDestroy()
    }
}
