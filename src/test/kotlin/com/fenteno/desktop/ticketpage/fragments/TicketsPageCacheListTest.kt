package com.fenteno.desktop.ticketpage.fragments

import com.fenteno.db.data.CurrentUserData
import com.fenteno.desktop.AppComponent
import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.di.component.DaggerBaseUIComponent
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.ticketpage.list.TicketsListView
import com.fenteno.desktop.ui.stages.main.stages.MainWindowStage
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import javafx.application.Platform
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/** Offline, the tickets section of the main window lists the tickets stored in the profile database. */
class TicketsPageCacheListTest {

    companion object {
        private const val USER = "00000000-0000-0000-0000-0000000000a1"
        private const val OTHER = "00000000-0000-0000-0000-0000000000a2"
        private const val ORG = "00000000-0000-0000-0000-0000000000c1"
        private const val ORG2 = "00000000-0000-0000-0000-0000000000c2"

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

    private fun <T> onFx(block: () -> T): T = FutureTask(block).also { Platform.runLater(it) }.get(60, TimeUnit.SECONDS)

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!onFx(check)) {
            assertTrue(System.currentTimeMillis() < end, what)
            Thread.sleep(200)
        }
    }

    private fun find(node: Node): TicketsListView? =
        node as? TicketsListView ?: (node as? Parent)?.childrenUnmodifiable?.firstNotNullOfOrNull(::find)

    @Test
    fun `the tickets section lists the cached tickets of the user's company, newest first`() {
        GlobalComponents.initDependencyInjection(arrayOf("--dataDir=ticketpage-${System.nanoTime()}", "--routerUrl=http://127.0.0.1:1/"))
        GlobalComponents.baseUiComponent.getCssPropertyLoader().readAndParse()
        AppComponent.initAppComponent()
        BaseUIComponent.baseUIComponent = DaggerBaseUIComponent.builder()
            .utilsComponent(GlobalComponents.utilsComponent)
            .baseUIComponent(GlobalComponents.baseUiComponent)
            .sharedCoreComponent(GlobalComponents.sharedCoreComponent)
            .build()
        // What a saved session leaves: the signed-in user, the preferences row the login creates, the profile data.
        val db = GlobalComponents.databaseComponent.databaseService()
        db.sharedDatabase.authDataQueries.update(USER, "ann", "t", 0, true)
        GlobalComponents.logicComponent.getCurrentUserRepository().getApplicationPreferences()
        db.prepareDataDatabase(USER)
        val now = System.currentTimeMillis()
        db.dataDatabase!!.apply {
            for ((org, agent) in listOf(ORG to USER, ORG2 to OTHER)) {
                counterpartDataQueries.insertWithParameters(org, "Org", "Org", "Region")
                counterpartDetailDataQueries.insertWithParameters(org, null, null, null, null, null)
                agentDataQueries.insertWithParameters(agent, 2, "agent", "Ann", "Smith", "", null, "", "a@example.org", "", "", "Agent", null, "", 0, "UTC", "example.org", false, org, org, "")
            }
            currentUserDataQueries.insert(CurrentUserData(USER, null, true, false, true, false, false, true, true, 10, 30, null, 600, null, "s1", null, "x", "m", true, "1.0", true, true))
            supportLineDataQueries.insertOrUpdate("", "", 2, "Help", false, true, false, null, "", "", null, 0, hashSetOf(), null, null,
                null, null, false, null, hashSetOf(), 0, null, false, false, null, arrayListOf(), false, false, false, null, null, "L1")
            ticketChannelsDataQueries.insertWithParameters("ch", ORG, "Mail", null, true, false)
            ticketStatusesDataQueries.insertWithParameters("st", ORG, "New", "NEW", hashSetOf(), hashSetOf(), false)
            ticketKindsDataQueries.insertWithParameters("k", ORG, "Issue", "", false, hashSetOf("ty"), hashSetOf("L1"))
            ticketTypesDataQueries.insertWithParameters("ty", ORG, "Bug", emptyList(), false)
            for ((n, owner, initiator) in listOf(Triple(1, ORG, OTHER), Triple(2, ORG2, USER), Triple(3, ORG2, OTHER))) {
                ticketsDataQueries.insertWithParameters("t$n", owner, "x$n", "L1", "$n", now - 60_000 + n, now - 60_000 + n, "ch", "st", "k", "ty",
                    initiator, ORG, USER, null, "", "Summary $n", "STANDARD", 0, null, null, false, false, 0, 0)
            }
        }
        val root = onFx { AppComponent.appComponent.getRootNavigator() }
        try {
            onFx { root.navigateToMain() }
            waitFor("the main window did not show") { (root.currentRootStage as? MainWindowStage)?.isShowing == true }
            val stage = root.currentRootStage as MainWindowStage
            onFx {
                stage.scene.lookup("#buttonRequests").fireEvent(MouseEvent(MouseEvent.MOUSE_CLICKED, 1.0, 1.0, 1.0, 1.0,
                    MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, false, false, false, null))
            }
            waitFor("the tickets page did not open") { stage.rootFragment.currentPage === stage.rootFragment.ticketsPageFragment }
            val table = onFx { find(stage.scene.root)!! }
            // Ticket 3 belongs to another company and was not started by the user: it stays out.
            waitFor("the cached tickets were not listed") { table.items.size >= 2 }
            onFx { assertEquals(listOf("2" to "Summary 2", "1" to "Summary 1"), table.items.map { it.number to it.summary.get() }) }
        } finally {
            onFx { root.exit() }
            db.close()
        }
    }
}
