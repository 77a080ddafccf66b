package com.fenteno.desktop.ui.stages.main

import com.fenteno.db.data.CurrentUserData
import com.fenteno.desktop.AppComponent
import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.di.component.DaggerBaseUIComponent
import com.fenteno.desktop.base.ui.utils.getHotKeyByLocalizationCode
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.ui.stages.main.stages.MainWindowStage
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import javafx.application.Platform
import javafx.scene.control.Tooltip
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.Pane
import javafx.scene.text.Text
import javafx.stage.WindowEvent
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/** RootNavigationService.navigateToMain opens the main window, and its menu buttons switch the sections (their tooltips name their hotkeys); the remote-access and call events reach it. */
class MainWindowSectionsTest {

    companion object {
        private const val USER = "00000000-0000-0000-0000-0000000000a1"
        private const val ORG = "00000000-0000-0000-0000-0000000000c1"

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

    @Test
    fun `the main window opens and each menu button shows its section`() {
        // The start's graph, as ConnectApplication builds it.
        GlobalComponents.initDependencyInjection(arrayOf("--dataDir=mainwin-${System.nanoTime()}", "--routerUrl=http://127.0.0.1:1/"))
        GlobalComponents.baseUiComponent.getCssPropertyLoader().readAndParse()
        AppComponent.initAppComponent()
        BaseUIComponent.baseUIComponent = DaggerBaseUIComponent.builder()
            .utilsComponent(GlobalComponents.utilsComponent)
            .baseUIComponent(GlobalComponents.baseUiComponent)
            .sharedCoreComponent(GlobalComponents.sharedCoreComponent)
            .build()
        // Signed in without a server: the profile database holds what a saved session leaves (user, agent, counterpart).
        val db = GlobalComponents.databaseComponent.databaseService()
        db.prepareDataDatabase(USER)
        db.dataDatabase!!.apply {
            counterpartDataQueries.insertWithParameters(ORG, "Org", "Org", "Region")
            counterpartDetailDataQueries.insertWithParameters(ORG, null, null, null, null, null)
            agentDataQueries.insertWithParameters(USER, 2, "agent", "Ann", "Smith", "", null, "", "a@example.org", "", "", "Agent", null, "", 0, "UTC", "example.org", false, ORG, ORG, "")
            currentUserDataQueries.insert(CurrentUserData(USER, null, true, false, true, false, false, true, true, 10, 30, null, 600, null, "s1", null, "x", "m", true, "1.0", true, true))
        }
        db.sharedDatabase.authDataQueries.update(USER, "agent", "t", 0L, true)
        val root = onFx { AppComponent.appComponent.getRootNavigator() }
        try {
            onFx { root.navigateToMain() }
            waitFor("the main window did not show") { (root.currentRootStage as? MainWindowStage)?.isShowing == true }
            val stage = root.currentRootStage as MainWindowStage
            val main = stage.rootFragment
            waitFor("the home page did not open first") { main.currentPage === main.homePageFragment }
            for ((button, page) in listOf(
                "buttonLines" to main.chatSupportLines, "buttonClients" to main.chatClients,
                "buttonContacts" to main.chatContacts, "buttonRequests" to main.ticketsPageFragment,
                "buttonSettings" to main.settingsPageFragment, "buttonRemotes" to main.remotePageFragment,
                "buttonHome" to main.homePageFragment,
            )) {
                onFx {
                    stage.scene.lookup("#$button").fireEvent(MouseEvent(MouseEvent.MOUSE_CLICKED, 1.0, 1.0, 1.0, 1.0,
                        MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, false, false, false, null))
                }
                waitFor("$button did not open its section") { main.currentPage === page }
                onFx { assertSame(page!!.rootView, (stage.scene.lookup("#sceneContainer") as Pane).children.single(), button) }
            }
            // A menu button's tooltip shows its name and its hotkey as it is.
            val tip = onFx { stage.scene.lookup("#buttonLines").properties["javafx.scene.control.Tooltip"] as Tooltip }
            val tipTexts = onFx { tip.onShowing.handle(WindowEvent(tip, WindowEvent.WINDOW_SHOWING)); (tip.graphic as Pane).children.map { (it as Text).text } }
            assertEquals(getHotKeyByLocalizationCode("main_stage.menu_lines"), tipTexts.last(), "$tipTexts")
            // A user who provides no lines has no clients or tickets button: Ctrl+3 opens the contacts, as their tooltip says.
            onFx { stage.scene.root.fireEvent(KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.DIGIT3, false, true, false, false)) }
            waitFor("Ctrl+3 did not open the contacts") { main.currentPage === main.chatContacts }
            val contactsTip = onFx { stage.scene.lookup("#buttonContacts").properties["javafx.scene.control.Tooltip"] as Tooltip }
            val contactsTexts = onFx { contactsTip.onShowing.handle(WindowEvent(contactsTip, WindowEvent.WINDOW_SHOWING)); (contactsTip.graphic as Pane).children.map { (it as Text).text } }
            assertEquals(getHotKeyByLocalizationCode("main_stage.menu_contacts_hotkey_3"), contactsTexts.last(), "$contactsTexts")
            // A conference's join event goes through the program's CallInteractor and CallService to the main window's join panel.
            val joinPanel = onFx { stage.scene.lookup("#joinCallContainer") }
            main.callInteractor.showJoinTalk("conference-1")
            waitFor("the join panel did not show") { joinPanel.isVisible && (joinPanel as Pane).children.isNotEmpty() }
            main.callInteractor.hideJoinTalk()
            waitFor("the join panel did not hide") { !joinPanel.isVisible }
            // A remote panel move that the program's RdaService reports is saved by the main window.
            runBlocking { GlobalComponents.rdaCoreComponent.getRdaService().saveRdaPanelPosition(12.0, 34.0) }
            assertEquals(12.0, db.sharedDatabase.prefsUserDataQueries.getRemotePanelPositionX(USER).executeAsOne())
        } finally {
            onFx { root.exit() }
            db.close()
        }
    }
}
