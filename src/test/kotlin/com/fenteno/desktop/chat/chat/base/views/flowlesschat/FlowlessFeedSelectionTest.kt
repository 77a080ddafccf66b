package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.MessageAuthorModel
import com.fenteno.desktop.chat.core.messages.models.TextMessageModel
import java.lang.reflect.Proxy
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import javafx.application.Platform
import javafx.collections.FXCollections
import javafx.scene.Scene
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import org.joda.time.DateTime
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/**
 * The chat feed: messages selected in selection mode are handed on to forwarding; a feed at its bottom shows a message
 * that comes in.
 */
class FlowlessFeedSelectionTest {

    companion object {
        @JvmStatic
        @BeforeAll
        fun startToolkit() {
            try {
                Platform.startup {}
            } catch (_: IllegalStateException) {
            }
            Platform.setImplicitExit(false)
        }
    }

    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "equals" -> proxy === args?.get(0)
                "hashCode" -> System.identityHashCode(proxy)
                else -> answer(method.name, args ?: emptyArray())
            }
        } as T

    private fun message(id: String) = TextMessageModel(
        id, ChatMessageType.TEXT, DateTime(2024, 1, 1, 10, 0), MessageAuthorModel("a1", "", "", "Ann", false),
        "text $id", MessageStatus.IS_READ, MessageState.ORIGINAL, false, false, 0, 0, DateTime(0), false, 0, null, null,
        MessagePinType.NONE
    )

    private fun <T> onFx(block: () -> T): T {
        val result = CompletableFuture<T>()
        Platform.runLater { result.complete(runCatching(block).getOrElse { result.completeExceptionally(it); return@runLater }) }
        return result.get(10, TimeUnit.SECONDS)
    }

    private fun feed(messages: javafx.collections.ObservableList<BaseMessageModel>, selectionModeIsActive: Boolean) =
            FlowlessView(
                chatId = "c1",
                chatType = ChatContactType.NONE,
                messages = messages,
                selectionModeIsActive = selectionModeIsActive,
                cellFactory = { model ->
                    object : FlowlessCell<BaseMessageModel, Region>(model, messages) {
                        private val node = Region().apply { setPrefSize(200.0, 40.0) }
                        override fun getNode() = node
                    }
                },
                registerFunctionCall = {},
                localeService = fake { name, args -> if (name == "tr") args[0] else null },
                logService = fake(),
                dateTimeLocaleUtils = fake(),
                context = fake()
            ).also {
                val root = StackPane(it.view)
                Scene(root, 300.0, 400.0)
                root.applyCss()
                root.layout()
            }

    @Test
    fun aFeedAtItsBottomShowsTheMessageThatComesIn() {
        // Index 0 is the newest message, drawn at the bottom; 40 messages are longer than the view.
        val messages = FXCollections.observableArrayList<BaseMessageModel>((40 downTo 1).map { message("m$it") })
        val visible = onFx {
            val feed = feed(messages, false)
            feed.scrollToBottomPosition()
            messages.add(0, message("m41"))
            feed.view.parent.layout()
            feed.flowlessView.visibleCells().map { it.item.id }
        }
        assertTrue("m41" in visible, "the newest message is not shown: $visible")
    }

    @Test
    fun leavingSelectionModeForwardsTheSelectedMessagesAndClearsTheSelection() {
        val messages = FXCollections.observableArrayList<BaseMessageModel>(message("m1"), message("m2"), message("m3"))
        val selected = arrayListOf(messages[0], messages[2]).onEach { it.selected = true }
        var forwarded: List<BaseMessageModel>? = null
        onFx {
            val feed = feed(messages, true)
            feed.setOnGetSelectedMessagesEvent { selected }
            feed.setOnForwardMessageEvent { forwarded = it }
            feed.exitSelectionMode(forwardAction = true)
        }
        assertEquals(listOf("m1", "m3"), forwarded?.map { it.id })
        assertTrue(selected.isEmpty())
        assertTrue(messages.none { it.selected })
    }
}
