package com.fenteno.desktop.ticketpage.navigation

import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane_Factory
import com.fenteno.desktop.base.ui.di.component.DaggerBaseUIComponent
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.TicketHistoryTextCellMessage_Factory
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.TicketHistoryTextCellMessage_Factory_Impl
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView_Factory
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView_Factory_Impl
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane_Factory
import com.fenteno.desktop.chat.core.utils.FileUtils_Factory
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.ui.components.controls.inputfield.EmojiObject_Factory
import com.fenteno.desktop.chat.ui.components.controls.inputfield.EmojiObject_Factory_Impl
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField_Factory
import com.fenteno.desktop.di.components.DaggerChatComponent
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.ticket.details.base.cells.TicketMessageCell_Factory
import com.fenteno.desktop.ticket.details.base.cells.TicketMessageCell_Factory_Impl
import com.fenteno.desktop.ticket.details.base.list.TicketFileCellViewHolder_Factory
import com.fenteno.desktop.ticket.details.base.list.TicketFileCellViewHolder_Factory_Impl
import com.fenteno.desktop.ticket.details.base.list.TicketFileCell_Factory
import com.fenteno.desktop.ticket.details.base.list.TicketFileCell_Factory_Impl
import com.fenteno.desktop.ticket.details.base.list.TicketFileListView_Factory
import com.fenteno.desktop.ticket.details.base.list.TicketFileListView_Factory_Impl
import com.fenteno.desktop.ticket.details.base.models.TicketHistoryModelFabric_Factory
import com.fenteno.desktop.ticket.details.stage.TicketStage
import com.fenteno.desktop.ticket.details.stage.TicketStage_Factory
import com.fenteno.desktop.ticket.details.stage.TicketStage_Factory_Impl
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController_Factory
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController_Factory_Impl
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment_Factory
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment_Factory_Impl
import com.fenteno.desktop.ui.interfaces.IFragment
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.stages.ParentStage
import dagger.internal.Provider
import java.lang.reflect.Proxy
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import javafx.application.Platform
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/**
 * The ticket navigator opens the ticket window for a new ticket. The graph is the start's
 * (GlobalComponents, the base UI and chat components); the ticket chain is wired from its generated
 * factories the way DaggerMainWindowComponent wires it (navigator, stage, fragment, controller, cells).
 */
class TicketWindowOpenTicketsTest {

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

    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "equals" -> proxy === args?.get(0)
                "hashCode" -> System.identityHashCode(proxy)
                else -> answer(method.name, args ?: emptyArray())
            }
        } as T

    private fun <T> p(v: () -> T) = Provider<T> { v() }

    @Suppress("UNCHECKED_CAST")
    private fun <T> widen(factory: Provider<out T>): Provider<T> = factory as Provider<T>

    private fun <T> onFx(block: () -> T): T {
        val result = CompletableFuture<T>()
        Platform.runLater { result.complete(runCatching(block).getOrElse { result.completeExceptionally(it); null }) }
        return result.get(30, TimeUnit.SECONDS)
    }

    @Test
    fun `the ticket navigator opens a ticket window for a new ticket`() {
        GlobalComponents.initDependencyInjection(
            arrayOf("--dataDir=ticket-window-${System.nanoTime()}", "--routerUrl=http://127.0.0.1:1/")
        )
        GlobalComponents.baseUiComponent.getCssPropertyLoader().readAndParse()
        val g = GlobalComponents
        BaseUIComponent.baseUIComponent = DaggerBaseUIComponent.builder().utilsComponent(g.utilsComponent)
            .baseUIComponent(g.baseUiComponent).sharedCoreComponent(g.sharedCoreComponent).build()
        val chat = DaggerChatComponent.builder()
            .contextComponent(g.contextComponent).utilsComponent(g.utilsComponent)
            .sharedCoreComponent(g.sharedCoreComponent).uIComponent(g.uiComponent)
            .baseUIComponent(g.baseUiComponent).appCoreComponent(g.appCoreComponent)
            .logicComponent(g.logicComponent).sharedLogicComponent(g.sharedLogicComponent)
            .platformComponent(g.platformComponent).build()
        val u = g.utilsComponent; val l = g.logicComponent; val b = g.baseUiComponent
        val locale = p { u.getLocaleService() }; val log = p { u.getLogService() }
        val dtl = p { u.getDateTimeLocaleUtils() }; val dt = p { u.getDateTimeUtils() }
        val ctx = p { g.contextComponent.getContext() }; val img = p { g.sharedCoreComponent.getImageLoader() }
        val emoji = p { b.getEmojiController() }; val dpi = p { b.getScreenDpiChangeListener() }
        val feed = p { chat.getChatFeedUtils() }
        val textCell = TicketHistoryTextCellMessage_Factory_Impl.createFactoryProvider(
            TicketHistoryTextCellMessage_Factory.create(ctx, locale, dtl, feed, log, img))
        val messageCell = TicketMessageCell_Factory_Impl.createFactoryProvider(TicketMessageCell_Factory.create(log, textCell))
        val fileHolder = TicketFileCellViewHolder_Factory_Impl.createFactoryProvider(TicketFileCellViewHolder_Factory.create(img, locale))
        val fileCell = TicketFileCell_Factory_Impl.createFactoryProvider(
            TicketFileCell_Factory.create(locale, FileUtils_Factory.create(locale).let(::widen), fileHolder))
        val fileList = TicketFileListView_Factory_Impl.createFactoryProvider(TicketFileListView_Factory.create(locale, dpi, fileCell))
        val flowless = FlowlessView_Factory_Impl.createFactoryProvider(FlowlessView_Factory.create(locale, log, dtl, ctx))
        val input = RichInputField_Factory.create(
            EmojiObject_Factory_Impl.createFactoryProvider(EmojiObject_Factory.create(emoji)),
            p { l.getLocalPreferenceInteractor() }, p { chat.getSpellChecker() }, log, ctx,
            p { b.getEmojiDecoder() }, emoji, p { chat.getUrlUtils() })
        val quote = QuoteAndEditPane_Factory.create(img, locale, dpi, feed, emoji)
        val controller = TicketsController_Factory_Impl.createFactoryProvider(
            TicketsController_Factory.create(locale, log, dtl, input.let(::widen),
                quote.let(::widen), flowless, fileList, messageCell))
        val fragment = TicketsFragment_Factory_Impl.createFactoryProvider(TicketsFragment_Factory.create(
            controller, p { l.getTicketDataInteractor() }, p { l.getTicketFilesInteractor() },
            TicketHistoryModelFabric_Factory.create(p { l.getTicketHistoryInteractor() }, dt, locale).let(::widen),
            p { l.getXmppInteractor() }, p { l.getLocalPreferenceInteractor() }, p { l.getLinkInteractor() }, locale, dt,
            EmojiPane_Factory.create(emoji, log).let(::widen), p { l.getFunctionCallMonitor() }, log))
        val stageFactory = TicketStage_Factory_Impl.createFactoryProvider(TicketStage_Factory.create(ctx, log, locale, fragment))
        val navigatorFactory = TicketNavigator_Factory_Impl.createFactoryProvider(TicketNavigator_Factory.create(stageFactory)).get()
        try {
            val window = onFx {
                object : ParentStage<IFragment>(ctx.get(), null, log.get(), locale.get()) {
                    init { rootFragment = fake { _, _ -> null } }
                    override val stage get() = this
                    override fun prepareExit() {}
                }
            }
            val navigator = navigatorFactory.create(window, fake<IRootNavigator> { _, _ -> null }, fake<IChatNavigator> { _, _ -> null })
            onFx { navigator.showTicketStage(null) }
            val ticketWindow = onFx { window.getStageFromChilds("00000000-0000-0000-0000-000000000000") as TicketStage }
            assertTrue(onFx { ticketWindow.isShowing })
            // Asking again for a new ticket brings the same window forward instead of opening a second one.
            onFx { navigator.showTicketStage(null) }
            assertEquals(1, window.childStages.size)
            assertTrue(onFx { ticketWindow.isShowing })
            onFx { ticketWindow.close() }
        } finally {
            g.databaseComponent.databaseService().close()
        }
    }
}
