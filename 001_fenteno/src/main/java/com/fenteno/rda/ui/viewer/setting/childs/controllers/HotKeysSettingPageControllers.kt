/*
 * Builds the hot-key settings page: a switch for sending all pressed keys, a column of editable
 * hot-key rows, and a clickable add row beneath the column. initControls reloads tempPreference
 * from the saved preference and rebuilds the rows from its hot-key set. getTempReference gathers
 * the rows' current codes back into tempPreference. checkHotKeys runs after every row is added or
 * removed, so spacing matches whether the column is empty. onDestroy tears down each row and drops
 * the add-row click handler.
 */
package com.fenteno.rda.ui.viewer.setting.childs.controllers

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.rda.core.data.models.PrefsUserRdaEntity
import com.fenteno.rda.ui.viewer.setting.childs.fragments.HotKeysSettingPageFragment
import com.fenteno.rda.ui.viewer.setting.childs.views.HotKeyInputField
import com.fenteno.rda.ui.viewer.setting.views.ItemMenuWithSwitch
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.input.MouseButton
import javafx.scene.layout.HBox
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javax.inject.Inject

/**
 * Edits tempPreference, a clone of fragment.getPreference(), so the saved preference is untouched until
 * a caller takes the result of getTempReference.
 */
class HotKeysSettingPageControllers(
    fragment: HotKeysSettingPageFragment,
    private val isSmallScreen: Boolean,
    context: IApplicationContext.OS,
) : BaseController<HotKeysSettingPageFragment>(fragment) {
    private val plusButton: IconButton
    private val addHotKeyInputLabel: Label
    private val addInputFieldPane: HBox
    private val hotKeyVBox: VBox
    private val parentPane: VBox
    private val sendAllPressedKeysItemMenu: ItemMenuWithSwitch
    /**
     * Working copy written by the switch and by getTempReference; the fragment's own preference is
     * only read in this class.
     */
    private var tempPreference: PrefsUserRdaEntity
    val context = context

    @Inject
    lateinit var localeService: ILocale


    // Small screens get a shorter page
    private fun calculateHeight(prefHeight: Double) = if (isSmallScreen) {
        prefHeight - 100
    } else {
        prefHeight
    }

    init {
        parentPane = VBox().apply {
            spacing = 12.0
            prefWidth = 480.0
            // With calculateHeight, this is 511.0 normally and 411.0 on a small screen.
            minHeight = calculateHeight(511.0)
            StackPane.setMargin(this, Insets(15.0, 0.0, 0.0, 0.0))
        }

        // The lambda reads tempPreference only when the switch changes, so the menu can be created
        // before tempPreference is assigned below.
        sendAllPressedKeysItemMenu = ItemMenuWithSwitch(
            onChangeState = { value -> tempPreference.sendAllPressKey = value })

        hotKeyVBox = VBox().apply {
            prefWidth = Double.MAX_VALUE
            spacing = 16.0
        }

        addInputFieldPane = HBox().apply {
            VBox.setMargin(this, Insets(0.0, 15.0, 0.0, 16.0))
            spacing = 8.0
            alignment = Pos.TOP_LEFT
        }

        plusButton = IconButton().apply {
            icon = Icons.get("add-hotkey-item")
            prefHeight = 16.0
            prefWidth = 16.0
        }

        addHotKeyInputLabel = Label().apply {
            styleClass.apply { addAll("size-14", "color-grey-90") }
            HBox.setMargin(this, Insets(-1.0, 0.0, 0.0, 0.0))
        }

        tempPreference = fragment.getPreference().clone()
        // Injection has to come before onLocaleChange below, which reads the lateinit
        // localeService.
        com.fenteno.rda.RemoteComponent.remoteComponent?.inject(this)

        addInputFieldPane.children.addAll(
            plusButton,
            addHotKeyInputLabel
        )

        parentPane.children.addAll(
            sendAllPressedKeysItemMenu,
            hotKeyVBox,
            addInputFieldPane
        )

        root = parentPane;
        // initControls runs first to create the rows, so onLocaleChange then labels those rows
        // along with the rest of the page.
        initControls()
        onLocaleChange()
        bindListeners()
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        addHotKeyInputLabel.text = localeService.tr("rda.viewer.settings.add_item_send_hotkeys")
        sendAllPressedKeysItemMenu.titleStr = localeService.tr("rda.viewer.settings.item_send_hotkeys.title")
        sendAllPressedKeysItemMenu.descriptionStr = localeService.tr("rda.viewer.settings.item_send_hotkeys.subtitle")
        sendAllPressedKeysItemMenu.onLocaleChange()

        // Rows also need relabelling; children of any other type are skipped.
        hotKeyVBox.children.forEach {
            if (it is HotKeyInputField) {
                it.onLocaleChange()
            }
        }

    }

    private fun checkHotKeys() {
        // With no rows, the column collapses to zero height and both top margins are 0. With rows,
        // the column may grow and gets a top margin of 11, and the add row gets 15.
        if (hotKeyVBox.children.isEmpty()) {
            hotKeyVBox.maxHeight = 0.0
            VBox.setMargin(hotKeyVBox, Insets(0.0, 15.0, 0.0, 4.0))
            VBox.setMargin(addInputFieldPane, Insets(0.0, 15.0, 0.0, 16.0))
        } else {
            hotKeyVBox.maxHeight = Double.MAX_VALUE
            VBox.setMargin(hotKeyVBox, Insets(11.0, 15.0, 0.0, 4.0))
            VBox.setMargin(addInputFieldPane, Insets(15.0, 15.0, 0.0, 16.0))
        }
    }

    fun initControls() {
        // Copying the saved preference back discards any unsaved edits before the UI is rebuilt
        // from it.
        tempPreference.assign(fragment.getPreference())
        sendAllPressedKeysItemMenu.setValueSwitch(fragment.getPreference().sendAllPressKey)
        // Children are copied out first so the removals don't change the list being iterated.
        val mass = ArrayList<Node>()

        hotKeyVBox.children.forEach {
            mass.add(it)
        }
        mass.forEach {
            hotKeyVBox.children.remove(it)
        }

        // One row per saved hot key, in the set's iteration order.
        tempPreference.hotKeySet.forEach {
            addHotKeyInputField(it)
        }
        checkHotKeys()
    }

    override fun bindListeners() {
        addInputFieldPane.setOnMouseClicked {
            // Only a primary-button click adds a blank row.
            if (it.button != MouseButton.PRIMARY) return@setOnMouseClicked
            addHotKeyInputField()
        }
    }

    private fun addHotKeyInputField(text: String = "") {
        // Declared before assignment so the remove handler can refer to the row it belongs to.
        lateinit var hotKey: HotKeyInputField
        hotKey = HotKeyInputField(context,text).apply {
            removeInputField.setOnMouseLeftClicked {
                hotKeyVBox.children.remove(hotKey)
                checkHotKeys()
            }
        }
        hotKeyVBox.children.add(hotKey)
        // A new row takes focus so typing can start at once.
        hotKey.textField.requestFocus()
        checkHotKeys()
    }

    fun getTempReference(): PrefsUserRdaEntity {
        val hk = linkedSetOf<String>()
        // Moves focus onto the column, away from any row's text field, before the codes are read.
        hotKeyVBox.requestFocus()
        hotKeyVBox.children.forEach {
            // Only addHotKeyInputField adds children here, so each child is a HotKeyInputField.
            it as HotKeyInputField
            val text = it.hotKeyCodes
            // Empty codes and rows in error state are dropped, and the linked set removes repeats
            // while keeping row order: rows "A", "", "A" give the set {"A"}.
            if (text != "" && !it.getErrorState()) hk.add(text)
        }
        // Replaces the whole set, so rows removed in the UI are gone from the result.
        tempPreference.hotKeySet = hk
        return tempPreference
    }

    override fun onDestroy() {
        hotKeyVBox.children.forEach {
            it as HotKeyInputField
            it.onDestroy()
        }
        addInputFieldPane.onMouseClicked = null
    }
}
