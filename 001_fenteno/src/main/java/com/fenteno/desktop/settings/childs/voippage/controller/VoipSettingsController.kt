/*
 * Builds the VoIP settings page and connects its controls to the fragment that owns it. It covers
 * the speaker, microphone and notification-device menus, two volume sliders and a gain toggle. On
 * construction the JavaFX node tree is built once and installed as the controller's root, then
 * listeners are attached. The fragment pushes device lists, selections and levels in through the
 * public fill and set methods. User choices flow back through the onChange and onChanged methods
 * to the fragment's save calls, and the fragment's search-word index is kept in step with the
 * shown device names and percentages, keyed by pane ids.
 */
package com.fenteno.desktop.settings.childs.voippage.controller

import com.fenteno.desktop.base.ui.controls.slider.SliderColoredProgress
import com.fenteno.desktop.base.ui.controls.toggle.ToggleSwitch
import com.fenteno.desktop.base.ui.utils.playFromStartFX
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.settings.childs.ISettingsSearchableController
import com.fenteno.desktop.settings.childs.voippage.fragment.VoipSettingsFragment
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.controllers.BaseController
import javafx.animation.PauseTransition
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.control.Label
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.util.Duration

class VoipSettingsController(
    fragment: VoipSettingsFragment,
    private val localeService: ILocale
) : BaseController<VoipSettingsFragment>(fragment), ISettingsSearchableController {

    /**
     * Outermost node, assigned to root in showForm. It loads the colored-slider stylesheet here so
     * both SliderColoredProgress instances inside it pick the sheet up.
     */
    private val generalVoipStackPane: StackPane = StackPane().apply {
        id = "generalVoipStackPane"
        stylesheets.add(R.get("/styles/controls/slider_colored.css"))
    }

    private val preferencePage: VBox = VBox().apply {
        id = "preferencePage"
        spacing = 16.0
        maxWidth = 800.0
        // These static StackPane constraints are stored on the VBox and take effect once showForm
        // adds it to generalVoipStackPane.
        StackPane.setAlignment(this, Pos.TOP_CENTER)
        StackPane.setMargin(this, Insets(0.0, 16.0, 16.0, 16.0))
    }

    private val speakerParamsLabel: Label = Label().apply {
        styleClass.addAll("size-14", "medium", "color-grey-80", "settings-header")
    }

    private val generalSpeakerPane: VBox = VBox().apply {
        id = "generalSpeakerPane"
        spacing = 24.0
        styleClass.addAll("container-centered")
    }

    /**
     * Its id is the key under which the selected speaker name is registered in the fragment's
     * search words.
     */
    private val voipSpeakerPane: HBox = HBox().apply {
        id = "voipSpeakerPane"
        spacing = 16.0
        styleClass.add("highlight-block")
    }

    private val voipSpeakerLabel: Label = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        minWidth = 100.0
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val buttonMenuSpeakers: MenuButton = MenuButton().apply {
        id = "buttonMenuSpeakers"
        isMnemonicParsing = false
        styleClass.addAll("menu-button", "medium")
        cursor = Cursor.HAND
    }

    /**
     * Its id keys the speaker percentage text in the fragment's search words.
     */
    private val voipSpeakerVolumeBlock: VBox = VBox().apply {
        id = "voipSpeakerVolumeBlock"
        spacing = 16.0
        styleClass.addAll("highlight-block")
        isFillWidth = true
    }

    private val voipSpeakerVolumePane: HBox = HBox().apply {
        id = "voipSpeakerVolumePane"
        spacing = 16.0
    }

    private val voipSpeakerVolumeLabel: Label = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val speakerVolume: Label = Label().apply {
        id = "speakerVolume"
        styleClass.add("size-14")
    }

    /**
     * Its value listener in bindListeners drives both the percentage label and the delayed save.
     */
    private val volumeSpeakerSlider: SliderColoredProgress = SliderColoredProgress().apply {
        id = "volumeSpeakerSlider"
        blockIncrement = 1.0
        styleClass.add("slider-colored-progress")
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val microphoneParamsLabel: Label = Label().apply {
        styleClass.addAll("size-14", "medium", "color-grey-80", "settings-header")
    }

    private val generalMicrophonePane: VBox = VBox().apply {
        id = "generalMicrophonePane"
        spacing = 24.0
        styleClass.addAll("container-centered")
    }

    private val voipMicrophonePane: HBox = HBox().apply {
        id = "voipMicrophonePane"
        spacing = 16.0
        styleClass.addAll("highlight-block")
    }

    private val voipMicrophoneLabel: Label = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        minWidth = 100.0
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val buttonMenuMicrophone: MenuButton = MenuButton().apply {
        id = "buttonMenuMicrophone"
        isMnemonicParsing = false
        styleClass.addAll("menu-button", "medium")
        cursor = Cursor.HAND
    }

    /**
     * Shown by default. removeAutoGainControl can take it out of generalMicrophonePane.
     */
    private val paneGainControl: HBox = HBox().apply {
        id = "paneGainControl"
        spacing = 16.0
        styleClass.addAll("highlight-block")
    }

    private val voipMicrophoneBoostLabel: Label = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val microphoneAmplifier: ToggleSwitch = ToggleSwitch().apply {
        id = "microphoneAmplifier"
        maxHeight = Double.NEGATIVE_INFINITY
    }

    private val voipMicrophoneVolumeBlock: VBox = VBox().apply {
        id = "voipMicrophoneVolumeBlock"
        spacing = 16.0
        styleClass.addAll("highlight-block")
        isFillWidth = true
    }

    private val voipMicrophoneVolumePane: HBox = HBox().apply {
        id = "voipMicrophoneVolumePane"
        spacing = 16.0
    }

    private val voipMicrophoneVolumeLabel: Label = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val microphoneVolume: Label = Label().apply {
        id = "microphoneVolume"
        styleClass.add("size-14")
    }

    /**
     * This value is set during construction, before bindListeners attaches the value listener, so
     * it triggers no listener and no save.
     */
    private val volumeMicrophoneSlider: SliderColoredProgress = SliderColoredProgress().apply {
        id = "volumeMicrophoneSlider"
        blockIncrement = 1.0
        value = 40.0
        styleClass.add("slider-colored-progress")
    }

    private val voipOtherParamsLabel: Label = Label().apply {
        styleClass.addAll("size-14", "medium", "color-grey-80", "settings-header")
    }

    private val generalOtherParamsPane: VBox = VBox().apply {
        id = "generalOtherParamsPane"
        spacing = 16.0
        styleClass.addAll("container-centered")
    }

    private val voipOtherParamsOutputNotifyPane: HBox = HBox().apply {
        spacing = 16.0
    }

    private val voipOtherParamsOutputNotify: Label = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val buttonMenuNotificationSpeaker: MenuButton = MenuButton().apply {
        id = "buttonMenuNotificationSpeaker"
        isMnemonicParsing = false
        styleClass.addAll("menu-button", "medium")
        cursor = Cursor.HAND
    }

    /**
     * Text of the first notification menu item. Picking that item saves emptyValue instead of the
     * label.
     */
    private var notifyToSelectedSpeakers: String = ""
    /**
     * Localized label that, when chosen in the speaker or microphone menu, is saved as emptyValue
     * rather than as a device name.
     */
    private var defaulDeviceValue: String = ""
    private val emptyValue: String = ""

    // Delay saving slider values until the user stops moving them
    private val volumeDelayedAction = PauseTransition(Duration.millis(500.0))
    private val microphoneLevelDelayedAction = PauseTransition(Duration.millis(500.0))

    init {
        // Handlers are set before any listener can start the transitions, so a finished pause
        // always reaches a save call.
        volumeDelayedAction.onFinished = EventHandler { onChangedOutputVolume() }
        microphoneLevelDelayedAction.onFinished = EventHandler { onChangedMicrophoneLevel() }
        notifyToSelectedSpeakers = localeService.tr("settings.voip.menu.item.default")
        defaulDeviceValue = localeService.tr("settings.voip.menu.item.default")
        showForm()
        bindListeners()
    }

    /**
     * Assembles the tree bottom-up. The innermost HBoxes are filled first, then the blocks, the
     * section panes, the page, and finally the stack pane. Each node is added once, so calling
     * this a second time would try to add the same nodes again.
     */
    private fun showForm() {
        setupLabels()
        voipOtherParamsOutputNotifyPane.children.addAll(voipOtherParamsOutputNotify, buttonMenuNotificationSpeaker)
        voipMicrophoneVolumePane.children.addAll(voipMicrophoneVolumeLabel, microphoneVolume)
        voipMicrophoneVolumeBlock.children.addAll(voipMicrophoneVolumePane, volumeMicrophoneSlider)
        paneGainControl.children.addAll(voipMicrophoneBoostLabel, microphoneAmplifier)
        voipMicrophonePane.children.addAll(voipMicrophoneLabel, buttonMenuMicrophone)
        voipSpeakerVolumePane.children.addAll(voipSpeakerVolumeLabel, speakerVolume)
        voipSpeakerVolumeBlock.children.addAll(voipSpeakerVolumePane, volumeSpeakerSlider)
        voipSpeakerPane.children.addAll(voipSpeakerLabel, buttonMenuSpeakers)
        generalSpeakerPane.children.addAll(voipSpeakerPane, voipSpeakerVolumeBlock)
        generalMicrophonePane.children.addAll(voipMicrophonePane, paneGainControl, voipMicrophoneVolumeBlock)
        generalOtherParamsPane.children.addAll(voipOtherParamsOutputNotifyPane)
        preferencePage.children.addAll(
            speakerParamsLabel,
            generalSpeakerPane,
            microphoneParamsLabel,
            generalMicrophonePane,
            voipOtherParamsLabel,
            generalOtherParamsPane
        )
        this.generalVoipStackPane.children.add(preferencePage)
        // The root passed to BaseController is the stack pane, not preferencePage.
        root = this.generalVoipStackPane
    }

    /**
     * Also called from onLocaleChange. It refreshes the two default-label strings along with the
     * visible texts. Menu items that were already created keep the text they were built with.
     */
    private fun setupLabels() {
        notifyToSelectedSpeakers = localeService.tr("settings.voip.menu.item.default")
        defaulDeviceValue = localeService.tr("settings.voip.menu.item.default")
        speakerParamsLabel.text = localeService.tr("settings.voip.speaker_params.label")
        voipSpeakerLabel.text = localeService.tr("settings.voip.speaker.label")
        voipSpeakerVolumeLabel.text = localeService.tr("settings.voip.speaker.volume.label")
        microphoneParamsLabel.text = localeService.tr("settings.voip.microphone_params.label")
        voipMicrophoneLabel.text = localeService.tr("settings.voip.microphone.label")
        voipMicrophoneBoostLabel.text = localeService.tr("settings.voip.microphone.boost.label")
        voipMicrophoneVolumeLabel.text = localeService.tr("settings.voip.microphone.volume.label")
        voipOtherParamsLabel.text = localeService.tr("settings.voip.other_params.label")
        voipOtherParamsOutputNotify.text = localeService.tr("settings.voip.other_params.output_notify.label")
    }

    override fun onLocaleChange() {
        setupLabels()
    }

    override fun bindListeners() {
        // On each change the old percentage is removed from the search words, the label is
        // rewritten, and the same text is added back. For example, moving from 40.0 to 55.7 swaps
        // "40%" for "55%", because toInt truncates.
        volumeSpeakerSlider.valueProperty().addListener { _, _, newValue ->
            fragment.removeFromSearchWords(voipSpeakerVolumeBlock.id, speakerVolume.text)
            speakerVolume.text = "${newValue.toInt()}%"
            // Each value change calls playFromStartFX on the pause. The save happens only in the
            // pause's onFinished, which calls onChangedOutputVolume and reads the slider's value
            // at that moment.
            volumeDelayedAction.playFromStartFX()
            fragment.addToSearchWords(voipSpeakerVolumeBlock.id, speakerVolume.text)
        }
        volumeMicrophoneSlider.valueProperty().addListener { _, _, newValue ->
            fragment.removeFromSearchWords(voipMicrophoneVolumeBlock.id, microphoneVolume.text)
            microphoneVolume.text = "${newValue.toInt()}%"
            microphoneLevelDelayedAction.playFromStartFX()
            fragment.addToSearchWords(voipMicrophoneVolumeBlock.id, microphoneVolume.text)
        }
        // Resets the microphone slider's progressPercentage, a separate property from value.
        // setMicrophoneInputLevel writes it later.
        volumeMicrophoneSlider.progressPercentage = 0
        // Any change of the toggle state, including one made through setMicrophoneGainState, is
        // forwarded to the fragment's save.
        microphoneAmplifier.stateProperty().addListener { _, _, newVal ->
            onMicrophoneAmplifierChange(newVal)
        }
    }

    /**
     * Replaces all speaker menu items. No default entry is added here, so one exists only if the
     * list contains it. Each item's action passes its own text to onChangeMenuSpeakers.
     */
    fun fillOutputDevicesList(list: List<String>) {
        buttonMenuSpeakers.items.clear()

        list.forEach { device ->
            MenuItem(device).apply {
                setOnAction { onChangeMenuSpeakers(text) }
                buttonMenuSpeakers.items.add(this)
            }
        }
    }

    fun removeAutoGainControl() {
        generalMicrophonePane.children.remove(paneGainControl)
    }

    /**
     * Same rebuild as the speaker menu, but for the microphone menu, routed to
     * onChangeMenuMicrophone.
     */
    fun fillInputDevicesList(list: List<String>) {
        buttonMenuMicrophone.items.clear()

        list.forEach { device ->
            MenuItem(device).apply {
                setOnAction { onChangeMenuMicrophone(text) }
                buttonMenuMicrophone.items.add(this)
            }
        }
    }

    /**
     * Always puts the notifyToSelectedSpeakers item first, followed by the given devices in order.
     * With list ["Headset"], the menu becomes [default label, "Headset"].
     */
    fun fillNotificationDevicesList(list: List<String>) {
        buttonMenuNotificationSpeaker.items.clear()
        buttonMenuNotificationSpeaker.items.add(
            MenuItem(notifyToSelectedSpeakers).apply { setOnAction { onChangeMenuNotificationSpeaker(text) } }
        )
        list.forEach { device ->
            MenuItem(device).apply {
                setOnAction { onChangeMenuNotificationSpeaker(text) }
                buttonMenuNotificationSpeaker.items.add(this)
            }
        }
    }

    fun setMicrophoneGainState(state: Boolean) {
        microphoneAmplifier.state = state
    }

    /**
     * Writing value goes through the slider's value listener. So a level that differs from the
     * current one also updates the label and search words, and schedules a save 500 ms later.
     */
    fun setOutputVolumeLevel(level: Int) {
        volumeSpeakerSlider.value = level.toDouble()
    }

    fun setInputVolumeLevel(level: Int) {
        volumeMicrophoneSlider.value = level.toDouble()
    }

    /**
     * Moves the "selected" and "medium" styles to the item whose text equals value and shows that
     * text on the button. If no item matches, the button text is cleared and no item is styled.
     * Items are taken out and re-added in their original order, so the menu's contents stay the
     * same. For example, with items [Default, Headset] and value "Headset", the button shows
     * "Headset" and only Headset is styled.
     */
    private fun setSelectedMenuItem(control: MenuButton, value: String) {
        val items = control.items.toMutableList()
        control.items.clear()
        items.forEach { it.styleClass.removeAll("selected", "medium") }

        val newItem = items.find { it.text == value }
        if (newItem != null) {
            control.text = newItem.text
            newItem.styleClass.addAll("selected", "medium")
        } else {
            control.text = ""
        }

        control.items.addAll(items)
    }

    /**
     * Clears every current speaker item text from the search words under voipSpeakerPane's id,
     * then registers only the selected name. An empty deviceName clears the button text and leaves
     * no speaker name registered.
     */
    fun setOutputSelectedDevice(deviceName: String) {
        fragment.removeFromSearchWords(voipSpeakerPane.id, *buttonMenuSpeakers.items.map { it.text }.toTypedArray())
        if (deviceName.isEmpty()) {
            buttonMenuSpeakers.text = ""
        } else {
            setSelectedMenuItem(buttonMenuSpeakers, deviceName)
            fragment.addToSearchWords(voipSpeakerPane.id, deviceName)
        }
    }

    /**
     * Same search-word handling as setOutputSelectedDevice, applied to the microphone menu under
     * voipMicrophonePane's id.
     */
    fun setInputSelectedDevice(deviceName: String) {
        fragment.removeFromSearchWords(voipMicrophonePane.id, *buttonMenuMicrophone.items.map { it.text }.toTypedArray())
        if (deviceName.isEmpty()) {
            buttonMenuMicrophone.text = ""
        } else {
            setSelectedMenuItem(buttonMenuMicrophone, deviceName)
            fragment.addToSearchWords(voipMicrophonePane.id, deviceName)
        }
    }

    /**
     * Unlike the speaker and microphone setters, this updates only the menu and leaves the
     * fragment's search words untouched.
     */
    fun setNotificationSelectedDevice(deviceName: String) {
        if (deviceName.isEmpty()) {
            buttonMenuNotificationSpeaker.text = ""
        } else {
            setSelectedMenuItem(buttonMenuNotificationSpeaker, deviceName)
        }
    }

    /**
     * Runs when volumeDelayedAction finishes. The slider value is truncated to an Int before
     * saving.
     */
    fun onChangedOutputVolume() {
        fragment.saveOutputVolumeLevel(volumeSpeakerSlider.value.toInt())
    }

    /**
     * Runs when microphoneLevelDelayedAction finishes, with the same truncation as the output
     * volume.
     */
    fun onChangedMicrophoneLevel() {
        fragment.saveInputDeviceSensetive(volumeMicrophoneSlider.value.toInt())
    }

    fun onMicrophoneAmplifierChange(state: Boolean) {
        fragment.saveMicrophoneGainState(state)
    }

    /**
     * Re-selecting the entry already shown on the button saves nothing, because the comparison is
     * against the button text. Choosing the default label saves emptyValue. For example, if the
     * button shows "Headset", clicking "Headset" does nothing, and clicking the default label
     * saves emptyValue.
     */
    fun onChangeMenuSpeakers(value: String) {
        if (value != buttonMenuSpeakers.text) {
            if (value == defaulDeviceValue) fragment.saveSelectedOutputDevice(emptyValue)
            else fragment.saveSelectedOutputDevice(value)
        }
    }

    /**
     * Same rule as onChangeMenuSpeakers, with the default label mapped to emptyValue for the input
     * device.
     */
    fun onChangeMenuMicrophone(value: String) {
        if (value != buttonMenuMicrophone.text) {
            if (value == defaulDeviceValue) fragment.saveSelectedInputDevice(emptyValue)
            else fragment.saveSelectedInputDevice(value)
        }
    }

    /**
     * Compares against notifyToSelectedSpeakers, the first item added in
     * fillNotificationDevicesList, rather than defaulDeviceValue.
     */
    fun onChangeMenuNotificationSpeaker(value: String) {
        if (value != buttonMenuNotificationSpeaker.text) {
            if (value == notifyToSelectedSpeakers) fragment.saveSelectedNotificationDevice(emptyValue)
            else fragment.saveSelectedNotificationDevice(value)
        }
    }

    /**
     * Writes only progressPercentage, not value, so the volume value listener is not involved.
     */
    fun setMicrophoneInputLevel(level: Int) {
        volumeMicrophoneSlider.progressPercentage = level
    }
}
