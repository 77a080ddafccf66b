/*
 * Builds the general settings page of the remote viewer as a column of items: scale, following the
 * mouse pointer, quality, host audio capture, automatic screen recording and the recording folder.
 * Every item edits a working copy of the fragment's preference. Context-menu callbacks write the
 * chosen value into that copy and refresh the item's caption and description. onLocaleChange
 * re-syncs the copy from the fragment's preference and refills every text, and initControls sets
 * the switches and folder label. The constructor calls bindListeners, then onLocaleChange, then
 * initControls.
 */
package com.fenteno.rda.ui.aspia.setting.childs.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.rda.data.enums.aspia.settings.SaveScreenRecording
import com.fenteno.rda.data.enums.aspia.viewer.Quality
import com.fenteno.rda.data.enums.aspia.viewer.ScaleType
import com.fenteno.rda.ui.aspia.setting.childs.fragments.GeneralSettingPageFragment
import com.fenteno.rda.ui.aspia.setting.contextmenu.QualityContextMenu
import com.fenteno.rda.ui.aspia.setting.contextmenu.SaveScreenRecordingContextMenu
import com.fenteno.rda.ui.aspia.setting.contextmenu.ScaleContextMenu
import com.fenteno.rda.ui.aspia.setting.views.ItemMenuWithContextMenu
import com.fenteno.rda.ui.aspia.setting.views.ItemMenuWithSwitch
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.input.MouseButton
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

class GeneralSettingPageControllers(fragment: GeneralSettingPageFragment): BaseController<GeneralSettingPageFragment>(fragment) {

    /**
     * Column holding all six items, 28 apart, with a 15 top margin that applies when its parent is
     * a StackPane.
     */
    private val parentPane = VBox().apply {
        this.spacing = 28.0
        this.prefWidth = 480.0
        StackPane.setMargin(this, Insets(15.0, 0.0,0.0,0.0))
    }

    /**
     * Working copy made with clone. Every item callback writes here instead of to
     * fragment.preference.
     */
    private var tempPreference = fragment.preference.clone()

    /**
     * Runs when a scale is picked: stores it in the copy and shows its caption and description.
     * scaleItemMenu is read when the lambda runs, so the menu must not fire before scaleItemMenu
     * is initialized.
     */
    private val scaleContextMenu = ScaleContextMenu {
        tempPreference.scaleScreen = it
        val strings = getScaleLocale(it)
        scaleItemMenu.contextMenuStr = strings.first
        scaleItemMenu.descriptionStr = strings.second
        scaleItemMenu.onLocaleChange()
    }
    private val scaleItemMenu = ItemMenuWithContextMenu(scaleContextMenu)
    /**
     * The switch callbacks only write the copy, because their texts do not depend on the value.
     */
    private val followMousePointerItemMenu = ItemMenuWithSwitch {
        tempPreference.followMousePointer = it
    }
    /**
     * Same flow as the scale menu, applied to quality.
     */
    private val qualityContextMenu: QualityContextMenu = QualityContextMenu {
        tempPreference.quality = it
        val strings = getQualityLocale(it)
        qualityItemMenu.contextMenuStr = strings.first
        qualityItemMenu.descriptionStr = strings.second
        qualityItemMenu.onLocaleChange()
    }
    private val qualityItemMenu = ItemMenuWithContextMenu(qualityContextMenu)
    private val captureAudioItemMenu = ItemMenuWithSwitch {
        tempPreference.captureHostAudio = it
    }
    private val recordScreenItemMenu = ItemMenuWithSwitch {
        tempPreference.autoRecordScreen = it
    }

    /**
     * Shows the current recording folder. It sits 43 from the top and 16 from each side inside the
     * item it is added to.
     */
    private val folderName = Label().apply {
        this.styleClass.addAll("size-14","path-folder")
        StackPane.setAlignment(this, Pos.TOP_LEFT)
        StackPane.setMargin(this, Insets(43.0,16.0,0.0,16.0))
    }

    /**
     * before is the option that was shown and now is the chosen one. For OTHER_FOLDER the fragment
     * is asked to change the directory, and a false result keeps the texts of before. For example,
     * DEFAULT_FOLDER to OTHER_FOLDER with a failed change still shows the default-folder texts.
     * DEFAULT_FOLDER resets the label and the copy to defaultRecordPath.
     */
    private val savePathScreenRecordingContextMenu = SaveScreenRecordingContextMenu { before, now ->
        val strings = when(now) {
            SaveScreenRecording.OTHER_FOLDER -> {
                val success = fragment.changeDirForFileSave(tempPreference.saveRecordPath)
                if (success) getSaveScreenRecordingLocale(now) else getSaveScreenRecordingLocale(before)
            }
            SaveScreenRecording.DEFAULT_FOLDER -> {
                setFilePathURI(tempPreference.defaultRecordPath)
                getSaveScreenRecordingLocale(now)
            }
        }

        saveRecordScreenItemMenu.contextMenuStr = strings.first
        saveRecordScreenItemMenu.descriptionStr = strings.second
        saveRecordScreenItemMenu.onLocaleChange()
        // The lambda returns the caption actually shown, which after a failed change is the
        // caption of before, not of now.
        saveRecordScreenItemMenu.contextMenuStr
    }
    /**
     * The folder label lives inside this item, and the 16 bottom margin spaces the item from the
     * end of the column.
     */
    private val saveRecordScreenItemMenu =
        ItemMenuWithContextMenu(savePathScreenRecordingContextMenu).apply {
            this.children.add(folderName)
            VBox.setMargin(this,Insets(0.0,0.0,16.0,0.0))
        }


    init {
        parentPane.children.addAll(
            scaleItemMenu,
            followMousePointerItemMenu,
            qualityItemMenu,
            captureAudioItemMenu,
            recordScreenItemMenu,
            saveRecordScreenItemMenu
        )
        // The controller's root is the column, so the fragment shows all items through it.
        root = parentPane
        bindListeners()
        onLocaleChange()
        initControls()
    }


    override fun onLocaleChange() {
        super.onLocaleChange()
        // Every locale change re-syncs the copy from fragment.preference through assign before any
        // text is read from it.
        tempPreference.assign(fragment.preference)

        scaleContextMenu.onLocaleChange()
        qualityContextMenu.onLocaleChange()
        savePathScreenRecordingContextMenu.onLocaleChange()

        val scale = getScaleLocale(tempPreference.scaleScreen)
        scaleItemMenu.titleStr = tr("rda.viewer.settings.item_scale.title")
        scaleItemMenu.contextMenuStr = scale.first
        scaleItemMenu.descriptionStr = scale.second
        scaleItemMenu.onLocaleChange()

        val quality = getQualityLocale(tempPreference.quality)
        qualityItemMenu.titleStr = tr("rda.viewer.settings.item_quality.title")
        qualityItemMenu.contextMenuStr = quality.first
        qualityItemMenu.descriptionStr = quality.second
        qualityItemMenu.onLocaleChange()

        // No folder option is stored; it is inferred from the path. A path equal to
        // defaultRecordPath gives DEFAULT_FOLDER, and any other path gives OTHER_FOLDER.
        val saveScreenRecording = if (tempPreference.saveRecordPath == tempPreference.defaultRecordPath)
            getSaveScreenRecordingLocale(SaveScreenRecording.DEFAULT_FOLDER)
        else
            getSaveScreenRecordingLocale(SaveScreenRecording.OTHER_FOLDER)
        saveRecordScreenItemMenu.titleStr = tr("rda.viewer.settings.item_save_screen_recording.title")
        saveRecordScreenItemMenu.contextMenuStr = saveScreenRecording.first
        saveRecordScreenItemMenu.descriptionStr = saveScreenRecording.second
        saveRecordScreenItemMenu.onLocaleChange()

        followMousePointerItemMenu.titleStr = tr("rda.viewer.settings.item_follow_mouse_pointer.title")
        followMousePointerItemMenu.descriptionStr = tr("rda.viewer.settings.item_follow_mouse_pointer.subtitle")
        followMousePointerItemMenu.onLocaleChange()

        captureAudioItemMenu.titleStr = tr("rda.viewer.settings.item_capture_host_audio.title")
        captureAudioItemMenu.descriptionStr = tr("rda.viewer.settings.item_capture_host_audio.subtitle")
        captureAudioItemMenu.onLocaleChange()

        recordScreenItemMenu.titleStr = tr("rda.viewer.settings.item_record_screen.title")
        recordScreenItemMenu.descriptionStr = tr("rda.viewer.settings.item_record_screen.subtitle")
        recordScreenItemMenu.onLocaleChange()

    }

    /**
     * Reads fragment.preference, not the copy, to set the three switches and the shown folder
     * path.
     */
    fun initControls() {
        followMousePointerItemMenu.setValueSwitch(fragment.preference.followMousePointer)
        captureAudioItemMenu.setValueSwitch(fragment.preference.captureHostAudio)
        recordScreenItemMenu.setValueSwitch(fragment.preference.autoRecordScreen)
        folderName.text = fragment.preference.saveRecordPath
    }

    override fun bindListeners() {
        // Only a primary-button click opens the directory browser, starting from the path now
        // shown.
        folderName.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                fragment.browseDirectory(folderName.text)
            }
        }
    }

    /**
     * Keeps the label and the copy's saveRecordPath in step. The default-folder option goes
     * through here too.
     */
    fun setFilePathURI(uri: String) {
        folderName.text = uri
        tempPreference.saveRecordPath = uri
    }

    /**
     * Returns the working copy itself, holding every choice made on this page.
     */
    fun getTempReference() = tempPreference

    /**
     * ORIGINAL uses the "original" keys, COMPRESSED the "scale" keys and AUTOCOMPRESSED the "auto"
     * keys. The first value is the menu caption and the second the description.
     */
    private fun getScaleLocale(scaleType: ScaleType): Pair<String, String> {
        return when(scaleType) {
            ScaleType.ORIGINAL -> tr("rda.viewer.settings.item_scale.context_menu.original") to tr("rda.viewer.settings.item_scale.subtitle.original")
            ScaleType.COMPRESSED -> tr("rda.viewer.settings.item_scale.context_menu.scale") to tr("rda.viewer.settings.item_scale.subtitle.scale")
            ScaleType.AUTOCOMPRESSED -> tr("rda.viewer.settings.item_scale.context_menu.auto") to tr("rda.viewer.settings.item_scale.subtitle.auto")
        }
    }

    /**
     * HIGH uses the "quality" keys, MIDDLE the "auto" keys and LOW the "speed" keys. The pair
     * order is caption, then description.
     */
    private fun getQualityLocale(quality: Quality): Pair<String, String> {
        return when(quality) {
            Quality.HIGH -> tr("rda.viewer.settings.item_quality.context_menu.quality") to tr("rda.viewer.settings.item_quality.subtitle.quality")
            Quality.MIDDLE -> tr("rda.viewer.settings.item_quality.context_menu.auto") to tr("rda.viewer.settings.item_quality.subtitle.auto")
            Quality.LOW -> tr("rda.viewer.settings.item_quality.context_menu.speed") to tr("rda.viewer.settings.item_quality.subtitle.speed")
        }
    }

    /**
     * Caption and description for the folder option, in the same order as the other lookups.
     */
    private fun getSaveScreenRecordingLocale(saveScreenRecording: SaveScreenRecording): Pair<String, String> {
        return when(saveScreenRecording) {
            SaveScreenRecording.OTHER_FOLDER -> (tr("rda.viewer.settings.item_save_screen_recording.context_menu.other") to tr("rda.viewer.settings.item_save_screen_recording.subtitle.other"))
            SaveScreenRecording.DEFAULT_FOLDER -> (tr("rda.viewer.settings.item_save_screen_recording.context_menu.default") to tr("rda.viewer.settings.item_save_screen_recording.subtitle.default"))
        }
    }

}
