package com.fenteno.desktop.ticketpage.dialogs.filter

import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity.Type
import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.di.component.DaggerBaseUIComponent
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.core.data.datamodels.tickets.TicketsFilterStateData
import com.fenteno.desktop.di.components.core.SharedCoreComponent
import com.fenteno.desktop.di.components.core.UtilsComponent
import com.fenteno.desktop.di.components.ui.BaseUIComponent as UIBaseComponent
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.dpi.IScreenDpiChangeListener
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.CssPropertyLoader
import java.lang.reflect.Proxy
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import javafx.application.Platform
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/**
 * The tickets filter dialog: the status choices it offers and when an applied filter is reported.
 */
class TicketFilterDialogTicketsTest {

    companion object {
        @JvmStatic
        @BeforeAll
        fun startToolkit() {
            try {
                Platform.startup {}
            } catch (_: IllegalStateException) {
            }
            Platform.setImplicitExit(false)
            // The controls read their colours and icons, and inject themselves, as at the start.
            CssPropertyLoader().readAndParse()
            val log = fake<ILogService> { _, _ -> null }
            BaseUIComponent.baseUIComponent = DaggerBaseUIComponent.builder()
                .utilsComponent(fake<UtilsComponent> { name, _ -> if (name == "getLogService") log else locale })
                .baseUIComponent(fake<UIBaseComponent> { _, _ -> fake<IScreenDpiChangeListener> { _, _ -> null } })
                .sharedCoreComponent(fake<SharedCoreComponent> { _, _ -> fake<IImageLoader> { _, _ -> null } })
                .build()
        }

        private val locale = fake<ILocale> { name, args -> if (name == "tr") args[0] else null }

        private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
            Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
                when (method.name) {
                    "equals" -> proxy === args?.get(0)
                    "hashCode" -> System.identityHashCode(proxy)
                    else -> answer(method.name, args ?: emptyArray())
                }
            } as T
    }

    private fun status(id: String, type: Type, name: String) =
        TicketStatusEntity(id, "owner", name, type, hashSetOf(), hashSetOf(), false)

    private val statuses = mutableListOf(
        status("w2", Type.WORK, "waiting"),
        status("00000000-0000-0000-0000-000000000000", Type.NEW, "none"),
        status("n1", Type.NEW, "Opened"),
        status("c1", Type.CANCELLED, "Dropped"),
        status("w1", Type.WORK, "In work"),
        status("x1", Type.UNKNOWN, "Lost"),
    )

    private val tickets = fake<ITicketsInteractor> { name, _ ->
        when (name) {
            "getTicketStatuses" -> statuses
            "getTicketChannels", "getTypesByOwner" -> mutableListOf<Any>()
            else -> null
        }
    }

    private fun state(statusId: String?, kindId: String?) =
        TicketsFilterStateData(statusId, "HIGH", null, null, null, kindId, null, null, null, "all")

    private fun dialog(original: TicketsFilterStateData?): FilterDialogFragment = onFx {
        FilterDialogFragment(
            fake<ITicketNavigator> { _, _ -> null }, original, "me", "company",
            Pair(null, null), Pair(null, null), Pair(null, null),
            tickets, fake<ITicketDataInteractor> { _, _ -> null },
            locale, fake<ILogService> { _, _ -> null }
        )
    }

    private fun <T> onFx(block: () -> T): T {
        val result = CompletableFuture<T>()
        Platform.runLater { result.complete(runCatching(block).getOrElse { result.completeExceptionally(it); null }) }
        return result.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun `status filter offers all open and all closed, then statuses by type and name, without the empty id`() {
        val ids = dialog(null).getStatusIndexesAndNames().map { it.first }
        assertEquals(listOf("all_open", "all_closed", "n1", "w1", "w2", "c1"), ids)
    }

    @Test
    fun `an applied filter is reported only when it differs, and a cleared kind is reported as empty`() {
        val original = state("all_open", "k1")
        val fragment = dialog(original)
        val applied = mutableListOf<TicketsFilterStateData>()
        val kinds = mutableListOf<Pair<String?, String?>>()
        fragment.setOnApplyFilterState { applied.add(it) }
        fragment.setOnNewKindSelect { kinds.add(it) }

        fragment.applyChanges(state("all_open", "k1"))
        assertTrue(applied.isEmpty())

        val changed = state("all_closed", null)
        fragment.applyChanges(changed)
        assertEquals(listOf(changed), applied)
        assertEquals(listOf(Pair<String?, String?>(null, null)), kinds)
    }
}
