/*
 * Builds the security settings page from four switches: host control, showing the host mouse, a
 * shared clipboard and flushing the host buffer. Each switch writes its value into tempReference,
 * a clone of the fragment's preference, so toggling does not touch the preference itself.
 * initControls copies the fragment's values back into tempReference and sets each switch to match.
 * init runs it before the switches are placed and their texts are filled in. getTempReference
 * hands out the edited copy.
 */
package com.fenteno.rda.ui.aspia.setting.childs.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.rda.data.models.aspia.PrefsUserRdaEntity
import com.fenteno.rda.ui.aspia.setting.childs.fragments.SecuritySettingPageFragment
import com.fenteno.rda.ui.aspia.setting.views.ItemMenuWithSwitch
import javafx.geometry.Insets
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

class SecuritySettingPageControllers(fragment: SecuritySettingPageFragment) : BaseController<SecuritySettingPageFragment>(fragment) {
    private val parentPane = VBox().apply {
        spacing = 28.0
        prefWidth = 480.0
        minHeight = 511.0
        StackPane.setMargin(this, Insets(15.0, 1.0, 0.0, 0.0))
    }
    /**
     * Writes only into the working copy; the lambda runs after tempReference below is initialized.
     */
    private val controlHostsMouseAndKeyboardItemMenu = ItemMenuWithSwitch {
        tempReference.enableHostControl = it
    }
    private val showMouseItemMenu = ItemMenuWithSwitch {
        tempReference.showHostMouse = it
    }
    private val clipboardScreenItemMenu = ItemMenuWithSwitch {
        tempReference.useSharedClipboard = it
    }
    private val clearClipboardItemMenu = ItemMenuWithSwitch {
        tempReference.flushHostBuffer = it
    }

    override fun bindListeners() {

    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        controlHostsMouseAndKeyboardItemMenu.titleStr = tr("rda.viewer.settings.item_manage.title")
        controlHostsMouseAndKeyboardItemMenu.descriptionStr = tr("rda.viewer.settings.item_manage.subtitle")
        controlHostsMouseAndKeyboardItemMenu.onLocaleChange()

        showMouseItemMenu.titleStr = tr("rda.viewer.settings.item_show_mouse.title")
        showMouseItemMenu.descriptionStr = tr("rda.viewer.settings.item_show_mouse.subtitle")
        showMouseItemMenu.onLocaleChange()

        clipboardScreenItemMenu.titleStr = tr("rda.viewer.settings.item_clipboard.title")
        clipboardScreenItemMenu.descriptionStr = tr("rda.viewer.settings.item_clipboard.subtitle")
        clipboardScreenItemMenu.onLocaleChange()

        clearClipboardItemMenu.titleStr = tr("rda.viewer.settings.item_clean_clipboard.title")
        clearClipboardItemMenu.descriptionStr = tr("rda.viewer.settings.item_clean_clipboard.subtitle")
        clearClipboardItemMenu.onLocaleChange()
    }

    /**
     * Declared before the init block, so it already exists when init calls initControls.
     */
    private var tempReference = fragment.preference.clone()

    fun initControls() {
        // Resets the working copy before the switches are set from the fragment's values,
        // discarding earlier toggles that were never collected.
        tempReference.assign(fragment.preference)
        controlHostsMouseAndKeyboardItemMenu.valueSwitch = fragment.preference.enableHostControl
        showMouseItemMenu.valueSwitch = fragment.preference.showHostMouse
        clipboardScreenItemMenu.valueSwitch = fragment.preference.useSharedClipboard
        clearClipboardItemMenu.valueSwitch = fragment.preference.flushHostBuffer
    }

    init {
        initControls()

        parentPane.children.addAll(
            controlHostsMouseAndKeyboardItemMenu,
            showMouseItemMenu,
            clipboardScreenItemMenu,
            clearClipboardItemMenu
        )

        root = parentPane
        // Fills the titles and descriptions of all four switches once at startup.
        onLocaleChange()
    }

    fun getTempReference(): PrefsUserRdaEntity {
        // Returns the same instance the switches keep editing, not a copy.
        return tempReference
    }
}
