package com.fenteno.desktop.chat.core.messages.fabric

import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.entities.messages.IMessageEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.AgentType
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.ITSLevel
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.chat.core.messages.models.RaMessageModel
import com.fenteno.desktop.chat.core.messages.models.SystemTextMessageModel
import com.fenteno.desktop.chat.core.messages.models.TextMessageModel
import com.fenteno.desktop.chat.core.utils.FileUtils
import com.fenteno.desktop.date.isTheSameDay
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.agents.SessionInfoEntity
import com.fenteno.desktop.app.strategies.DefaultCallAvailabilityStrategy
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.lang.reflect.Proxy

/** J: a chat opens with its stored messages turned into feed models, one per message. */
class ChatbaseMessageModelsTest {

    private inline fun <reified T> stub(crossinline answer: (String, Array<Any?>?) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "equals" -> proxy === args?.get(0)
                "hashCode" -> System.identityHashCode(proxy)
                "toString" -> T::class.java.simpleName
                else -> answer(method.name, args) ?: when (method.returnType) {
                    java.lang.Boolean.TYPE -> false
                    Integer.TYPE -> 0
                    else -> null
                }
            }
        } as T

    private val ann = AgentEntity(
        "a1", "ann", "Ann", "Lee", "", null, "", "", "", "", "", AgentType.USER, null, null, "", null, null, "",
        "", false, "c1", "",
        CounterpartEntity("c1", "Acme", null, null, null, null, null, ITSLevel.NONE, null, null),
        SessionInfoEntity("a1", emptyList(), DefaultCallAvailabilityStrategy())
    )

    private val fabric = ChatMessageModelFabric(
        stub { name, _ ->
            when (name) {
                "getCurrentUserID" -> "me"
                "getAgent" -> ann
                else -> null
            }
        },
        stub { _, args -> args!![0] },
        stub(),
        stub { _, args -> args!![0] },
        stub(),
        FileUtils(stub()),
        stub { _, args -> args!![0] }
    )

    private fun message(id: String, type: ChatMessageType, text: String, date: DateTime = DateTime(2026, 12, 14, 10, 0)) = object : MessageEntity(
        id, "a1", type, date, text, MessageStatus.IS_SENT, MessageState.ORIGINAL,
        null, null, 0, 0, DateTime.now()
    ) {
        override val isGroupMessage = false
        override val isSystemMessage = false
        override val linkInfo: LinkedMessageInfo? = null
        override val linkedMessage: IMessageEntity? = null
        override val pinType = MessagePinType.NONE
    }

    @Test
    fun `stored messages become feed models with author, read mark and search highlight`() = runBlocking {
        val models = fabric.create(
            listOf(message("m1", ChatMessageType.TEXT, "hello there"), message("m2", ChatMessageType.TEXT, "bye")),
            ChatContactType.COLLEAGUE, "a1", "m1", setOf("m1") to setOf("hello"), "hello"
        )
        val first = models[0] as TextMessageModel
        assertEquals("hello there", first.text)
        assertEquals("Lee Ann", first.author.name)
        assertTrue(first.isLastRead)
        assertFalse(first.isOwn)
        assertEquals(setOf("hello"), first.wordFormsForHighlight)
        // Only the messages the search selected get the word forms.
        assertFalse(models[1].isLastRead)
        assertEquals(emptySet<String>(), models[1].wordFormsForHighlight)
    }

    @Test
    fun `a single message built with hints carries its hint count`() = runBlocking {
        val model = fabric.create(message("m5", ChatMessageType.TEXT, "printer"), 3, ChatContactType.CLIENT_USER, "a1", "") as TextMessageModel
        assertEquals(3, model.hintCount)
    }

    @Test
    fun `a message of an unknown type becomes the unsupported-message system line`() = runBlocking {
        val model = fabric.create(listOf(message("m3", ChatMessageType.UNKNOWN, "?")), ChatContactType.COLLEAGUE, "a1", "", null, "")
            .single()
        assertTrue(model is SystemTextMessageModel)
        assertEquals("messages.system_unsupported_message", model.text)
    }

    @Test
    fun `a remote access started between colleagues shows its title above its text`() = runBlocking {
        val model = fabric.create(listOf(message("m4", ChatMessageType.RA_START_BETWEEN_COLLEAGUES, "")), ChatContactType.COLLEAGUE, "a1", "", null, "")
            .single() as RaMessageModel
        assertEquals("messages.system_message_start_ra_between_colleagues_title", model.title)
        assertEquals("messages.system_message_start_ra_between_colleagues_message", model.subTitle)
    }

    @Test
    fun `the feed puts a day header above the first message of each day`() = runBlocking {
        // Newest first, as the feed holds them; MessageCell shows the date when a message's day differs from the one before it.
        val models = fabric.create(
            listOf(
                message("m1", ChatMessageType.TEXT, "c", DateTime(2026, 12, 14, 0, 1)),
                message("m2", ChatMessageType.TEXT, "b", DateTime(2026, 12, 13, 23, 59)),
                message("m3", ChatMessageType.TEXT, "a", DateTime(2026, 12, 13, 9, 0)),
            ),
            ChatContactType.COLLEAGUE, "a1", "", null, ""
        )
        val headers = models.indices.map { !models[it].date.isTheSameDay(models.getOrNull(it + 1)?.date) }
        assertEquals(listOf(true, false, true), headers)
    }
}
