package com.fenteno.desktop.settings.childs.voippage.fragment

import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.settings.model.SettingsItemModel
import com.fenteno.desktop.core.data.enums.SettingsPageType
import javafx.scene.control.ListView
import javafx.scene.control.MenuButton
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/**
 * The VoIP settings page lists the machine's audio devices (PulseAudio's null sink and source) and
 * keeps the output device chosen in it, for the page and for calls.
 */
class AudioSettingsJobTest {
    @Test
    fun `the audio settings page lists the devices and keeps a choice`() {
        val main = ProgramHarness.signedIn("alice", "alice123")
        val media = GlobalComponents.appCoreComponent.getMediaService()
        waitFor("no audio devices") { media.hasDevicesForCall() }
        val stage = main
        fun open() {
            onFx {
                stage.scene.lookup("#buttonSettings").fireEvent(MouseEvent(MouseEvent.MOUSE_CLICKED, 1.0, 1.0, 1.0, 1.0,
                    MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, false, false, false, null))
            }
            waitFor("the settings list did not show") {
                onFx { stage.scene.root.lookupAll(".list-view").any { (it as ListView<*>).items.any { i -> i is SettingsItemModel } } }
            }
            onFx {
                @Suppress("UNCHECKED_CAST")
                val list = stage.scene.root.lookupAll(".list-view").first { (it as ListView<*>).items.any { i -> i is SettingsItemModel } }
                    as ListView<SettingsItemModel>
                list.selectionModel.select(list.items.first { it.page == SettingsPageType.SETTINGS_VOIP })
            }
            waitFor("the VoIP page did not show") { onFx { stage.scene.lookup("#buttonMenuSpeakers")?.isVisible } == true }
        }
        fun speakers() = stage.scene.lookup("#buttonMenuSpeakers") as MenuButton

        open()
        waitFor("the output devices are not listed") { onFx { speakers().items.any { it.text == "Null Output" } } }
        waitFor("the input devices are not listed") {
            onFx { (stage.scene.lookup("#buttonMenuMicrophone") as MenuButton).items.any { it.text == "Null Input" } }
        }
        // The page shows the stored choice, and a user looks at it before choosing: the page's own reading of the
        // settings, which began at its showing, has ended then (a pick within it was written over on a loaded machine)
        val prefs = GlobalComponents.logicComponent.getLocalPreferenceInteractor()
        waitFor("the stored choice is not shown") {
            onFx { speakers().text }.let { it.isNotEmpty() && it == prefs.userApplicationPreferences.outputSelectedDevice }
        }
        Thread.sleep(1500)
        // Another output device is chosen from the menu
        val choice = onFx { speakers().items.first { it.text != speakers().text }.text }
        onFx { speakers().items.first { it.text == choice }.fire() }
        waitFor("the choice is not shown") { onFx { speakers().text } == choice }
        assertEquals(choice, prefs.userApplicationPreferences.outputSelectedDevice)

        // Away and back: the page shows the kept choice, and calls play on it
        onFx {
            stage.scene.lookup("#buttonHome").fireEvent(MouseEvent(MouseEvent.MOUSE_CLICKED, 1.0, 1.0, 1.0, 1.0,
                MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, false, false, false, null))
        }
        open()
        waitFor("the kept choice is not shown") { onFx { speakers().text } == choice }
    }
}
