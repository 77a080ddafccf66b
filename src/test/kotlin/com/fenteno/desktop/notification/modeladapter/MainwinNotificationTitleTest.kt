package com.fenteno.desktop.notification.modeladapter

import com.fenteno.desktop.app.entities.agents.SessionInfoEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.entities.messages.IMessageEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.desktop.app.enums.AgentType
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.EntityType
import com.fenteno.desktop.app.enums.ITSLevel
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.app.strategies.DefaultCallAvailabilityStrategy
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.services.LocaleService
import com.fenteno.desktop.services.locale.ILocale
import java.lang.reflect.Proxy
import javafx.beans.property.SimpleStringProperty
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** A pop-up for a support-line message is titled with the line it came in on, or with the writer on the agent's own lines. */
class MainwinNotificationTitleTest {

    private inline fun <reified T> stub(crossinline answer: (String) -> Any? = { null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "equals" -> proxy === args?.get(0)
                "hashCode" -> System.identityHashCode(proxy)
                else -> answer(method.name)
            }
        } as T

    private val author = AgentEntity(
        "a1", "ann", "Ann", "Lee", "", null, "", "", "", "", "", AgentType.USER, null, null, "", null, null, "",
        "", false, "c1", "",
        CounterpartEntity("c1", "Acme", null, null, null, null, null, ITSLevel.NONE, null, null),
        SessionInfoEntity("a1", emptyList(), DefaultCallAvailabilityStrategy())
    )

    private val message = object : MessageEntity(
        "m1", "a1", ChatMessageType.TEXT, DateTime(2026, 12, 14, 10, 0), "hello", MessageStatus.IS_SENT,
        MessageState.ORIGINAL, null, null, 0, 0, DateTime.now()
    ) {
        override val isGroupMessage = false
        override val isSystemMessage = false
        override val linkInfo: LinkedMessageInfo? = null
        override val linkedMessage: IMessageEntity? = null
        override val pinType = MessagePinType.NONE
    }

    private fun titleOnLine(lineType: SupportLineType): String = runBlocking {
        val line = object : ConnectedSupportLineEntity(
            "l1", "", "", "Line A", true, true, true, null, null, null, lineType
        ) {
            override val type = EntityType.RECEIVED_SUPPORT_LINE
        }
        val adapter = DefaultModelFillAdapter(
            stub { name -> mapOf("getConnectedSupportLine" to line, "getAgent" to author)[name] },
            stub {
                LastMessageModel("m1", ChatMessageType.TEXT, SimpleStringProperty("hello"), null, 0, null,
                    MessageStatus.IS_SENT, SimpleStringProperty(""), "a1", "")
            },
            LocaleService("Linux", ILocale.LANGUAGE.EN),
            stub()
        )
        adapter.textMessage(message, EntityType.RECEIVED_SUPPORT_LINE, "a1_l1", "l1")!!.titleText
    }

    @Test
    fun `a received line titles the pop-up with its name, another line with the writer`() {
        assertEquals("Line A", titleOnLine(SupportLineType.RECEIVED))
        assertEquals("Lee Ann", titleOnLine(SupportLineType.PROVIDED))
    }
}
