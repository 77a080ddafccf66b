package com.fenteno.desktop.chat.contextmenu.line

import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.media.core.enums.CallType
import java.lang.reflect.Proxy
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import javafx.application.Platform
import javafx.scene.control.MenuItem
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/**
 * The context menu of a connected line offers to stop the call that runs on that line, and shows a
 * disabled call start while a call runs on another line.
 */
class ChattypesLineMenuTest {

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

        private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
            Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
                when (method.name) {
                    "equals" -> proxy === args?.get(0)
                    "hashCode" -> System.identityHashCode(proxy)
                    else -> answer(method.name, args ?: emptyArray())
                }
            } as T
    }

    /** The first item of line L1's menu while a specialist call runs on [callingLine]. */
    private fun firstItemWhileCallOn(callingLine: String): MenuItem {
        val calls = fake<ICallInteractor> { name, _ ->
            when (name) {
                "getCallingSupportLineId" -> callingLine
                "hasDevicesForCall" -> true
                "getCurrentCallType" -> CallType.SPEC
                else -> null
            }
        }
        val builder = ListLinesContextMenuBuilder(
            fake<ISupportLinesInteractor> { _, _ -> null },
            fake<IXmppInteractor> { name, _ -> name == "isConnected" },
            calls,
            fake<IApplicationContext> { _, _ -> null },
            fake<ILocale> { name, args -> if (name == "tr") args[0] else null },
            fake<ILogService> { _, _ -> null }
        )
        val line = fake<ISupportLineListItem> { name, _ -> if (name == "getID") "L1" else null }
        val first = CompletableFuture<MenuItem>()
        Platform.runLater {
            runCatching { builder.createContextMenu(line, null, false).items.first() }
                .fold(first::complete, first::completeExceptionally)
        }
        return first.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun theLineOwnCallCanBeStoppedAndACallElsewhereBlocksTheStart() {
        val onThisLine = firstItemWhileCallOn("L1")
        assertEquals("chat.action_call_active", onThisLine.text)
        assertFalse(onThisLine.isDisable)

        val elsewhere = firstItemWhileCallOn("L2")
        assertEquals("chat.action_call", elsewhere.text)
        assertTrue(elsewhere.isDisable)
    }
}
