/*
 * Builds the viewer's general settings page as a VBox of six rows. Each row edits one field of
 * tempPreference, a working copy cloned from the fragment's preference. Context-menu rows write
 * the chosen value through a callback, then refill their own labels from locale strings. Switch
 * rows write a boolean. onLocaleChange reloads tempPreference from the fragment's preference and
 * rebuilds every label. The init block has to build the rows first, then inject localeService,
 * then bind listeners, fill the labels and set the controls. tempReference exposes the copy.
 */
package com.fenteno.rda.ui.viewer.setting.childs.controllers

import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.rda.core.data.enums.settings.SaveScreenRecording
import com.fenteno.rda.core.data.enums.viewer.Quality
import com.fenteno.rda.core.data.enums.viewer.ScaleType
import com.fenteno.rda.core.data.models.PrefsUserRdaEntity
import com.fenteno.rda.ui.viewer.setting.childs.fragments.GeneralSettingPageFragment
import com.fenteno.rda.ui.viewer.setting.contextmenu.ISettingContextMenu
import com.fenteno.rda.ui.viewer.setting.contextmenu.QualityContextMenu
import com.fenteno.rda.ui.viewer.setting.contextmenu.SaveScreenRecordingContextMenu
import com.fenteno.rda.ui.viewer.setting.contextmenu.ScaleContextMenu
import com.fenteno.rda.ui.viewer.setting.views.ItemMenuWithContextMenu
import com.fenteno.rda.ui.viewer.setting.views.ItemMenuWithSwitch

import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.input.MouseButton
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

import javax.inject.Inject

class GeneralSettingPageControllers(fragment: GeneralSettingPageFragment) :
    BaseController<GeneralSettingPageFragment>(fragment) {

    /**
     * Set only by the inject call near the end of init. Anything that calls tr before that call
     * would hit an uninitialized lateinit property.
     */
    @Inject
    lateinit var localeService: ILocale

    private val parentPane: VBox
    private val scaleContextMenu: ScaleContextMenu
    private val scaleItemMenu: ItemMenuWithContextMenu

    /**
     * Every row callback writes here and not into the fragment's preference object. Each run of
     * onLocaleChange overwrites it with the fragment's values.
     */
    private var tempPreference: PrefsUserRdaEntity
    private val followMousePointerItemMenu: ItemMenuWithSwitch
    private val qualityContextMenu: QualityContextMenu
    private val qualityItemMenu: ItemMenuWithContextMenu

    private val captureAudioItemMenu: ItemMenuWithSwitch
    private val recordScreenItemMenu: ItemMenuWithSwitch
    private val folderName: Label
    private val savePathScreenRecordingContextMenu: SaveScreenRecordingContextMenu
    private val saveRecordScreenItemMenu: ItemMenuWithContextMenu


    init {

        parentPane = VBox().apply {
            spacing = 28.0
            prefWidth = 480.0

            StackPane.setMargin(this, Insets(15.0, 0.0, 0.0, 0.0))
        }

        tempPreference = fragment.getPreference().clone()

        // The lambda reads scaleItemMenu, which is assigned on a later statement. This works only
        // because the callback fires after init has finished.
        scaleContextMenu = ScaleContextMenu { scale ->
            tempPreference.scaleScreen = scale
            val (contextMenuStr, subtitle) = getScaleLocale(scale)

            scaleItemMenu.contextMenuStr = contextMenuStr
            scaleItemMenu.descriptionStr = subtitle
            scaleItemMenu.onLocaleChange()
        }

        scaleItemMenu =
            ItemMenuWithContextMenu(scaleContextMenu as ISettingContextMenu)

        // Switch rows only store the new boolean. Their subtitles are fixed and do not depend on
        // the value.
        followMousePointerItemMenu = ItemMenuWithSwitch { newValue ->
            tempPreference.followMousePointer = newValue
        }

        qualityContextMenu = QualityContextMenu { quality ->
            tempPreference.quality = quality
            val (contextMenuStr, subtitle) = getQualityLocale(quality)
            qualityItemMenu.contextMenuStr = contextMenuStr
            qualityItemMenu.descriptionStr = subtitle
            qualityItemMenu.onLocaleChange()
        }
        qualityItemMenu =
            ItemMenuWithContextMenu(qualityContextMenu as ISettingContextMenu)

        captureAudioItemMenu = ItemMenuWithSwitch { newValue ->
            tempPreference.captureHostAudio = newValue
        }

        recordScreenItemMenu = ItemMenuWithSwitch { newValue ->
            tempPreference.autoRecordScreen = newValue
        }

        // Shows the current save path. In bindListeners a primary click on it opens the folder
        // browser.
        folderName = Label().apply {
            styleClass.addAll("size-14", "path-folder")
            StackPane.setAlignment(this, Pos.TOP_LEFT)
            StackPane.setMargin(this, Insets(43.0, 16.0, 0.0, 16.0))
        }


        // Gets the previous and the newly picked choice. OTHER_FOLDER asks the fragment to choose
        // a directory. If that returns false, for example when the chooser is cancelled after
        // switching from DEFAULT_FOLDER, the row keeps the DEFAULT_FOLDER texts. DEFAULT_FOLDER
        // resets the path to defaultRecordPath through setFilePathURI.
        savePathScreenRecordingContextMenu = SaveScreenRecordingContextMenu({ oldValue, newValue ->
            var (contextMenuStr, subtitle) = when (newValue) {
                SaveScreenRecording.OTHER_FOLDER -> {
                    val result = fragment.changeDirForFileSave(
                        tempPreference.saveRecordPath,
                        localeService.tr("chat.dir_chooser_title")
                    )
                    if (result)
                        getSaveScreenRecordingLocale(newValue)
                    else
                        getSaveScreenRecordingLocale(
                            oldValue
                        )
                }
                SaveScreenRecording.DEFAULT_FOLDER -> {
                    setFilePathURI(tempPreference.defaultRecordPath)
                    getSaveScreenRecordingLocale(newValue)
                }
            }

            saveRecordScreenItemMenu.contextMenuStr = contextMenuStr
            saveRecordScreenItemMenu.descriptionStr = subtitle
            saveRecordScreenItemMenu.onLocaleChange()
            // As the lambda's last expression, the row's current context-menu text is returned to
            // SaveScreenRecordingContextMenu.
            saveRecordScreenItemMenu.contextMenuStr
        })

        // folderName becomes an extra child of this row, so the path label sits inside the
        // save-recording row rather than directly in parentPane.
        saveRecordScreenItemMenu = ItemMenuWithContextMenu(
            savePathScreenRecordingContextMenu as ISettingContextMenu
        ).apply {
            children += folderName
            VBox.setMargin(this, Insets(0.0, 0.0, 16.0, 0.0))
        }

        // This call must come before onLocaleChange below, which calls localeService.tr. If
        // remoteComponent is null, nothing is injected and that later call fails.
        com.fenteno.rda.RemoteComponent.remoteComponent?.inject(this)

        // The order of the rows here is the order in which they appear on screen.
        parentPane.children.addAll(

            scaleItemMenu,
            followMousePointerItemMenu,
            qualityItemMenu,

            captureAudioItemMenu,
            recordScreenItemMenu,
            saveRecordScreenItemMenu
        )

        // initControls runs after onLocaleChange. That way the switch states and the path label
        // come from the fragment's preference once the labels are filled.
        root = parentPane
        bindListeners()
        onLocaleChange()
        initControls()
    }

    /**
     * Unsaved edits in tempPreference are replaced by the fragment's values on every run. After
     * that, each context menu and each row gets fresh texts for the current values.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()

        tempPreference.assign(fragment.getPreference())

        scaleContextMenu.onLocaleChange()
        qualityContextMenu.onLocaleChange()
        savePathScreenRecordingContextMenu.onLocaleChange()

        // Scale Menu Item
        val (contextMenuScaleStr, descriptionScaleStr) = getScaleLocale(tempPreference.scaleScreen)

        scaleItemMenu.titleStr = localeService.tr("rda.viewer.settings.item_scale.title")
        scaleItemMenu.contextMenuStr = contextMenuScaleStr
        scaleItemMenu.descriptionStr = descriptionScaleStr
        scaleItemMenu.onLocaleChange()

        // Quality Menu  Item
        val (contextMenuQualityStr, descriptionQualityStr) = getQualityLocale(tempPreference.quality)

        qualityItemMenu.titleStr = localeService.tr("rda.viewer.settings.item_quality.title")
        qualityItemMenu.contextMenuStr = contextMenuQualityStr
        qualityItemMenu.descriptionStr = descriptionQualityStr
        qualityItemMenu.onLocaleChange()


        // The when compares strings for equality. A saveRecordPath equal to defaultRecordPath
        // shows the DEFAULT_FOLDER texts; any other path shows the OTHER_FOLDER texts.
        val (contextMenuSaveRecordStr, descriptionSaveRecordStr) = when (tempPreference.saveRecordPath) {
            tempPreference.defaultRecordPath -> getSaveScreenRecordingLocale(SaveScreenRecording.DEFAULT_FOLDER)
            else -> getSaveScreenRecordingLocale(SaveScreenRecording.OTHER_FOLDER)
        }



        saveRecordScreenItemMenu.titleStr = localeService.tr("rda.viewer.settings.item_save_screen_recording.title")
        saveRecordScreenItemMenu.contextMenuStr = contextMenuSaveRecordStr
        saveRecordScreenItemMenu.descriptionStr = descriptionSaveRecordStr
        saveRecordScreenItemMenu.onLocaleChange()


        // Unlike the context-menu rows, the switch rows use one fixed subtitle each.
        followMousePointerItemMenu.titleStr = localeService.tr("rda.viewer.settings.item_follow_mouse_pointer.title")
        followMousePointerItemMenu.descriptionStr = localeService.tr("rda.viewer.settings.item_follow_mouse_pointer.subtitle")
        followMousePointerItemMenu.onLocaleChange()

        captureAudioItemMenu.titleStr = localeService.tr("rda.viewer.settings.item_capture_host_audio.title")
        captureAudioItemMenu.descriptionStr = localeService.tr("rda.viewer.settings.item_capture_host_audio.subtitle")
        captureAudioItemMenu.onLocaleChange()

        recordScreenItemMenu.titleStr = localeService.tr("rda.viewer.settings.item_record_screen.title")
        recordScreenItemMenu.descriptionStr = localeService.tr("rda.viewer.settings.item_record_screen.subtitle")
        recordScreenItemMenu.onLocaleChange()


    }

    /**
     * Reads from the fragment's preference, not from tempPreference, so the controls show the
     * stored values.
     */
    fun initControls() {

        followMousePointerItemMenu.setValueSwitch(
            fragment.getPreference().followMousePointer
        )

        captureAudioItemMenu.setValueSwitch(
            fragment.getPreference().captureHostAudio
        )

        recordScreenItemMenu.setValueSwitch(
            fragment.getPreference().autoRecordScreen
        )

        folderName.text = fragment.getPreference().saveRecordPath

    }

    /**
     * The safe call means a null event does nothing. Only the primary button opens the browser,
     * starting from the path now shown.
     */
    override fun bindListeners() {

        folderName.setOnMouseClicked { event ->
            if (event?.button == MouseButton.PRIMARY) {
                fragment.browseDirectory(folderName.text)
            }
        }

    }

    /**
     * Updates the visible path and the working copy together, so the label and the path that would
     * be saved stay the same.
     */
    fun setFilePathURI(uri: String) {
        folderName.text = uri
        tempPreference.saveRecordPath = uri
    }

    /**
     * Returns the current working copy object. After onLocaleChange it holds the fragment's values
     * again.
     */
    val tempReference
        get() = tempPreference

    /**
     * Maps each scale type to a pair of (context-menu label, subtitle). The when is used as an
     * expression, so a new ScaleType value will not compile until it gets a branch here.
     */
    private fun getScaleLocale(scaleType: ScaleType): Pair<String, String> {

        return when (scaleType) {
            ScaleType.ORIGINAL -> {
                localeService.tr("rda.viewer.settings.item_scale.context_menu.original") to
                        localeService.tr("rda.viewer.settings.item_scale.subtitle.original")

            }
            ScaleType.COMPRESSED -> {
                localeService.tr("rda.viewer.settings.item_scale.context_menu.scale") to
                        localeService.tr("rda.viewer.settings.item_scale.subtitle.scale")
            }
            ScaleType.AUTOCOMPRESSED -> {
                localeService.tr("rda.viewer.settings.item_scale.context_menu.auto") to
                        localeService.tr("rda.viewer.settings.item_scale.subtitle.auto")
            }
        }

    }

    /**
     * The key names differ from the enum names: HIGH uses "quality", MIDDLE uses "auto" and LOW
     * uses "speed".
     */
    private fun getQualityLocale(quality: Quality): Pair<String, String> {

        return when (quality) {
            Quality.HIGH -> {
                localeService.tr("rda.viewer.settings.item_quality.context_menu.quality") to
                        localeService.tr("rda.viewer.settings.item_quality.subtitle.quality")

            }
            Quality.MIDDLE -> {
                localeService.tr("rda.viewer.settings.item_quality.context_menu.auto") to
                        localeService.tr("rda.viewer.settings.item_quality.subtitle.auto")
            }
            Quality.LOW -> {
                localeService.tr("rda.viewer.settings.item_quality.context_menu.speed") to
                        localeService.tr("rda.viewer.settings.item_quality.subtitle.speed")
            }
        }

    }

    /**
     * Used both by the save-path callback and by onLocaleChange, so the two show the same texts
     * for the same choice.
     */
    private fun getSaveScreenRecordingLocale(saveScreenRecording: SaveScreenRecording): Pair<String, String> {

        return when (saveScreenRecording) {
            SaveScreenRecording.OTHER_FOLDER -> {
                localeService.tr("rda.viewer.settings.item_save_screen_recording.context_menu.other") to
                        localeService.tr("rda.viewer.settings.item_save_screen_recording.subtitle.other")
            }
            SaveScreenRecording.DEFAULT_FOLDER -> {
                localeService.tr("rda.viewer.settings.item_save_screen_recording.context_menu.default") to
                        localeService.tr("rda.viewer.settings.item_save_screen_recording.subtitle.default")
            }
        }

    }

}
