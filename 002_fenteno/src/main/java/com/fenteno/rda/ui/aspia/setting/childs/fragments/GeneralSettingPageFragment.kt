/*
 * Hosts the general settings page, whose controls are managed by a GeneralSettingPageControllers
 * built with this fragment. Each time the page is about to show, the controller fills its controls
 * from the parent RemoteSettingFragment's current preferences. Edits collect in the controller's
 * temporary preference, and saveChanges hands that to the saveGeneralChange callback before
 * filling the controls again. clearChanges only refills the controls, which drops unsaved edits. A
 * save directory is picked through a modal directory chooser owned by the navigator's stage.
 */
package com.fenteno.rda.ui.aspia.setting.childs.fragments

import com.fenteno.desktop.base.ui.fragments.BaseFragment
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.rda.data.models.aspia.PrefsBaseRdaEntity
import com.fenteno.rda.data.models.aspia.PrefsUserRdaEntity
import com.fenteno.rda.ui.aspia.fragments.ConnectViewerFragment
import com.fenteno.rda.ui.aspia.navigator.AspiaViewerFragmentNavigator
import com.fenteno.rda.ui.aspia.setting.childs.ISettingPage
import com.fenteno.rda.ui.aspia.setting.childs.controllers.GeneralSettingPageControllers
import com.fenteno.rda.ui.aspia.setting.fragment.RemoteSettingFragment
import java.io.File
import javafx.stage.DirectoryChooser

class GeneralSettingPageFragment(
    private val parentFragment: RemoteSettingFragment,
    private val navigator: AspiaViewerFragmentNavigator,
    private val browseInDirectory: (uri: String, isFile: Boolean) -> Unit,
    private val saveGeneralChange: (newPreference: PrefsBaseRdaEntity) -> Unit,
) : BaseFragment<GeneralSettingPageControllers, ConnectViewerFragment>(), ISettingPage {
    override val controller: GeneralSettingPageControllers = GeneralSettingPageControllers(this)

    fun getNameFragment(): String = javaClass.name

    fun getLocale(): ILocale = parentFragment.locale

    override fun onBeforeShow() {
        super.onBeforeShow()
        controller.initControls()
    }

    // Returns true when the user picked a directory different from the given path
    fun changeDirForFileSave(path: String): Boolean {
        val directoryChooser = DirectoryChooser()
        directoryChooser.title = "chat.dir_chooser_title".tr()
        directoryChooser.initialDirectory = File(path)
        // showDialog blocks until the dialog closes and returns null on cancel, so a cancelled
        // pick leaves the controller untouched and the method returns false.
        val selectedDirectory = directoryChooser.showDialog(navigator.stage)

        var hasChanges = false
        selectedDirectory?.let {
            controller.setFilePathURI(it.absolutePath)
            // The controller gets the path even when the same folder is picked: for path "/data"
            // and a pick of "/data", the path is set again but the result stays false.
            if (path != it.absolutePath) hasChanges = true
        }
        return hasChanges
    }

    fun browseDirectory(path: String) = browseInDirectory.invoke(path, false)

    fun getPreference(): PrefsUserRdaEntity = parentFragment.currentPrefs

    override fun getTempPreference(): PrefsUserRdaEntity = controller.getTempReference()

    override fun saveChanges(): Boolean {
        val newPreference = getTempPreference()
        saveGeneralChange.invoke(newPreference)
        controller.initControls()
        // Always true; any outcome of the callback is not reflected here.
        return true
    }

    override fun clearChanges() {
        controller.initControls()
    }
}
