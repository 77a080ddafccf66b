/*
 * Pops up a two-choice menu for the screen recording save folder and hands both the previously
 * active and the newly clicked SaveScreenRecording to the callback. Unlike the other setting
 * menus, here the caller decides which entry ends up highlighted by returning its label text.
 * createContextMenu stores the highlighted item's option in oldValue, and the next click passes
 * that value as the previous choice.
 */
package com.fenteno.rda.ui.viewer.setting.contextmenu

import com.fenteno.desktop.base.ui.utils.activeHideMenuByScroll
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.rda.RemoteComponent.remoteComponent
import com.fenteno.rda.core.data.enums.settings.SaveScreenRecording
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javax.inject.Inject

class SaveScreenRecordingContextMenu(
    // Receives the previous and the chosen option, returns the text of the item to mark as active
    private val onChooseSaveFolder: (SaveScreenRecording, SaveScreenRecording) -> String
): ContextMenu(), ISettingContextMenu {

    @Inject
    lateinit var localeService: ILocale

    /**
     * Each item carries its own option, so the handler reads saveScreenRecording instead of naming
     * a constant.
     */
    private val defaultItem: CustomMenuItem =
        CustomMenuItem(SaveScreenRecording.DEFAULT_FOLDER).apply {
            onAction = EventHandler {
                val currentValueStr = onChooseSaveFolder(oldValue, saveScreenRecording)
                createContextMenu(currentValueStr)
            }
        }


    private val otherItem: CustomMenuItem =
        CustomMenuItem(SaveScreenRecording.OTHER_FOLDER).apply {
            onAction = EventHandler {

                val currentValueStr = onChooseSaveFolder(oldValue, saveScreenRecording)
                createContextMenu(currentValueStr)
            }
        }

    /**
     * Starts at the default folder and changes only when createContextMenu finds an item whose
     * label matches the value it was given.
     */
    var oldValue: SaveScreenRecording = SaveScreenRecording.DEFAULT_FOLDER

    init {
        remoteComponent?.inject(this)
        activeHideMenuByScroll()
        onLocaleChange()
    }

    override fun createContextMenu(currentValue: String) {
        items.run {
            clear()
            addAll(defaultItem,otherItem)
            forEach {
                // The cast always holds because the list was just refilled with only the two
                // custom items.
                it as CustomMenuItem
                val isActive = it.text == currentValue
                if(isActive){
                    oldValue = it.saveScreenRecording
                }
                setStyleSubMenu(it,isActive)

            }
        }

    }

    override fun showContextMenu(currentValue: String, anchor:Node, screenX:Double, screenY:Double){
        createContextMenu(currentValue)
        show(anchor,screenX,screenY)
    }

    fun onLocaleChange(){
        defaultItem.text =localeService.tr("rda.viewer.settings.item_save_screen_recording.context_menu.default")
        otherItem.text = localeService.tr("rda.viewer.settings.item_save_screen_recording.context_menu.other")
    }


    class CustomMenuItem(val saveScreenRecording: SaveScreenRecording): MenuItem()
}
