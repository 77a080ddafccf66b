/*
 * Builds the hot-key settings page: a switch for sending all pressed keys, a list of editable
 * hot-key rows, and a clickable add row below them. Edits go into tempPreference, a clone of the
 * fragment's preference, not into the preference itself. initControls copies the fragment's values
 * back into it and rebuilds the rows from its hot-key set. Rows are added from stored codes or by
 * clicks on the add row, and each add or removal calls checkHotKeys to adjust spacing.
 * getTempReference gathers the rows' codes back into tempPreference and returns it.
 */
package com.fenteno.rda.ui.aspia.setting.childs.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.rda.data.models.aspia.PrefsUserRdaEntity
import com.fenteno.rda.ui.aspia.setting.childs.fragments.HotKeysSettingPageFragment
import com.fenteno.rda.ui.aspia.setting.childs.views.HotKeyInputField
import com.fenteno.rda.ui.aspia.setting.views.ItemMenuWithSwitch
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.input.MouseButton
import javafx.scene.layout.HBox
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

class HotKeysSettingPageControllers(
    fragment: HotKeysSettingPageFragment,
    private val isSmallScreen: Boolean,
    val osContext: OSContext
) : BaseController<HotKeysSettingPageFragment>(fragment) {
    private val parentPane: VBox = VBox().apply {
        spacing = 12.0
        prefWidth = 480.0
        // On small screens the minimum height shrinks by 100, so 511 becomes 411; isSmallScreen is
        // a constructor property, so it is already set when this initializer runs.
        minHeight = calculateHeight(511.0)
        StackPane.setMargin(this, Insets(15.0, 0.0, 0.0, 0.0))
    }
    /**
     * The switch writes straight into tempPreference; the lambda runs only later, after
     * tempPreference below has been initialized.
     */
    private val sendAllPressedKeysItemMenu = ItemMenuWithSwitch {
        tempPreference.sendAllPressKey = it
    }
    private val hotKeyVBox: VBox = VBox().apply {
        prefWidth = Double.MAX_VALUE
        spacing = 16.0
    }
    private val addInputFieldPane: HBox = HBox().apply {
        VBox.setMargin(this, Insets(0.0, 15.0, 0.0, 16.0))
        spacing = 8.0
        alignment = Pos.TOP_LEFT
    }
    private val plusButton: IconButton = IconButton().apply {
        icon = Icons["add-hotkey-item"]
        prefHeight = 16.0
        prefWidth = 16.0
    }
    private val addHotKeyInputLabel: Label = Label().apply {
        styleClass.addAll("size-14", "color-grey-90")
        HBox.setMargin(this, Insets(-1.0, 0.0, 0.0, 0.0))
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        addHotKeyInputLabel.text = tr("rda.viewer.settings.add_item_send_hotkeys")
        sendAllPressedKeysItemMenu.titleStr = tr("rda.viewer.settings.item_send_hotkeys.title")
        sendAllPressedKeysItemMenu.descriptionStr = tr("rda.viewer.settings.item_send_hotkeys.subtitle")
        sendAllPressedKeysItemMenu.onLocaleChange()
        // The safe cast leaves any child that is not a hot-key row untouched.
        hotKeyVBox.children.forEach {
            (it as? HotKeyInputField)?.onLocaleChange()
        }
    }

    /**
     * Declared before the init block, so it already exists when init calls initControls.
     */
    private var tempPreference = fragment.preference.clone()

    private fun calculateHeight(prefHeight: Double): Double {
        return if (isSmallScreen) {
            prefHeight - 100.0
        } else {
            prefHeight
        }
    }

    private fun checkHotKeys() {
        // Collapse the hot key list and its spacing when it is empty
        if (hotKeyVBox.children.isEmpty()) {
            hotKeyVBox.maxHeight = 0.0
            VBox.setMargin(hotKeyVBox, Insets(0.0, 15.0, 0.0, 4.0))
            VBox.setMargin(addInputFieldPane, Insets(0.0, 15.0, 0.0, 16.0))
        } else {
            hotKeyVBox.maxHeight = Double.MAX_VALUE
            // A non-empty list gets 11 above it and 15 above the add row, where an empty list gets
            // 0 for both.
            VBox.setMargin(hotKeyVBox, Insets(11.0, 15.0, 0.0, 4.0))
            VBox.setMargin(addInputFieldPane, Insets(15.0, 15.0, 0.0, 16.0))
        }
    }

    fun initControls() {
        // Resets the working copy to the fragment's current values, discarding edits that were
        // never collected.
        tempPreference.assign(fragment.preference)

        sendAllPressedKeysItemMenu.valueSwitch = fragment.preference.sendAllPressKey

        // Children are copied into a separate list first, so the list is not changed while it is
        // being iterated.
        val elementsToRemove = mutableListOf<Node>()
        hotKeyVBox.children.forEach {
            elementsToRemove.add(it)
        }
        elementsToRemove.forEach {
            hotKeyVBox.children.remove(it)
        }
        // One row per stored code; each added row takes focus and re-runs checkHotKeys.
        tempPreference.hotKeySet.forEach {
            addHotKeyInputField(it)
        }
    }

    /**
     * Runs after the property initializers above it, so the panes, the switch and tempPreference
     * already exist.
     */
    init {
        addInputFieldPane.children.addAll(plusButton, addHotKeyInputLabel)

        parentPane.children.addAll(sendAllPressedKeysItemMenu, hotKeyVBox, addInputFieldPane)

        root = parentPane

        initControls()
        onLocaleChange()
        bindListeners()
    }


    override fun bindListeners() {
        // The handler sits on the whole add row, so a click on either the plus icon or the label
        // adds an empty row; only the primary button counts.
        addInputFieldPane.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                addHotKeyInputField()
            }
        }
    }

    /**
     * The default empty text gives a blank row for the user to fill in.
     */
    private fun addHotKeyInputField(text: String = "") {
        HotKeyInputField(osContext, text).apply {
            removeInputField.setOnMouseLeftClicked {
                hotKeyVBox.children.remove(this)
                checkHotKeys()
            }
            hotKeyVBox.children.add(this)
            textField.requestFocus()
        }
        checkHotKeys()
    }

    fun getTempReference(): PrefsUserRdaEntity {
        val hotKeysSet = mutableSetOf<String>()
        // Moves keyboard focus off the rows before their codes are read.
        hotKeyVBox.requestFocus()
        hotKeyVBox.children.forEach {
            (it as HotKeyInputField).apply {
                val text = hotKeyCodes
                // Blank rows and rows in error state are dropped, and the set merges duplicates:
                // rows "A", "A", "" and an error row yield {"A"}.
                if (text != "" && !errorState) {
                    hotKeysSet.add(text)
                }
            }
        }
        // Replaces the stored set rather than merging with it, and returns the same instance the
        // switch edits.
        tempPreference.hotKeySet = hotKeysSet
        return tempPreference
    }

    override fun onDestroy() {
        hotKeyVBox.children.forEach {
            (it as HotKeyInputField).onDestroy()
        }
        addInputFieldPane.setOnMouseClicked(null)
    }
}
