package com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages

import com.fenteno.desktop.app.entities.agents.SessionInfoEntity
import com.fenteno.desktop.app.entities.chatsearch.ResultChatSearchEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.entities.messages.HistoryMessageEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.AgentType
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.ITSLevel
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.strategies.DefaultCallAvailabilityStrategy
import com.fenteno.desktop.domain.domain.interactors.histrorysearch.IChatSearchInteractor
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.lang.reflect.Proxy

/** J: the message search of a client chat pages through the server's hits and names their authors. */
class ChatlistsClientChatSearchTest {

    private inline fun <reified T> stub(crossinline answer: (String, Array<Any?>?) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "equals" -> proxy === args?.get(0)
                "hashCode" -> System.identityHashCode(proxy)
                else -> answer(method.name, args)
            }
        } as T

    private val ann = AgentEntity(
        "a1", "ann", "Ann", "Lee", "", null, "", "", "ann.png", "", "", AgentType.USER, null, null, "", null, null, "",
        "", false, "c1", "",
        CounterpartEntity("c1", "Acme", null, null, null, null, null, ITSLevel.NONE, null, null),
        SessionInfoEntity("a1", emptyList(), DefaultCallAvailabilityStrategy())
    )

    private val time = DateTime(2026, 12, 14, 10, 0)

    private fun hit(id: String, author: String) = HistoryMessageEntity(
        id, author, ChatMessageType.TEXT, time, "text $id", MessageState.ORIGINAL, null,
        MessageStatus.IS_SENT, null, 0, 0, time
    )

    @Test
    fun `a client chat search asks for the line and the user of the chat and names each hit's author`() = runBlocking {
        val user = "22222222-2222-2222-2222-222222222222"
        val line = "11111111-1111-1111-1111-111111111111"
        val admin = "00000000-0000-0000-0000-000000000000"
        var asked: List<Any?>? = null
        var agentLookups = 0
        val interactor = stub<IChatSearchInteractor> { name, args ->
            when (name) {
                "searchClientChat" -> {
                    asked = args!!.toList()
                    ResultChatSearchEntity(7, listOf("word", "words"), listOf(hit("m1", "a1"), hit("m2", admin), hit("m3", "a1")))
                }
                "getAgent" -> ann.also { agentLookups++ }
                else -> null
            }
        }
        val search = ClientChatSearch(
            stub(),
            stub { _, args -> "tr:" + args!![0] },
            interactor,
            stub { _, args -> (args!![0] as MessageEntity).text }
        )

        val result = search.search("$user-$line", "word", 2)!!

        assertEquals(listOf<Any?>(line, user, "word", 2), asked)
        assertEquals(7, result.totalRows)
        assertEquals(listOf("word", "words"), result.wordForms)
        assertEquals(listOf("m1", "m2", "m3"), result.messageData.map { it.messageID })
        assertEquals(
            listOf(ann.fullName, "tr:messages.system_message_support_line_ticket_admin_of_ppa", ann.fullName),
            result.messageData.map { it.authorName }
        )
        assertEquals(listOf("text m1", "text m2", "text m3"), result.messageData.map { it.textForMessage })
        assertEquals("ann.png", result.messageData[0].authorAvatar)
        // the author of m3 is taken from the cache filled by m1
        assertEquals(2, agentLookups)
    }
}
