/*
 * Drives the general settings page: its controller keeps the working preferences, a JavaFX
 * directory dialog lets the user change the save folder, and callbacks from the owner browse a
 * folder or persist changes. Saved values come from the parent fragment through getPreference, and
 * initControls runs on show, after saving and on clear.
 */
package com.fenteno.rda.ui.viewer.setting.childs.fragments

import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.rda.core.data.models.PrefsBaseRdaEntity
import com.fenteno.rda.core.data.models.PrefsUserRdaEntity
import com.fenteno.rda.ui.viewer.navigator.AspiaViewerFragmentNavigator
import com.fenteno.rda.ui.viewer.setting.childs.ISettingPage
import com.fenteno.rda.ui.viewer.setting.childs.controllers.GeneralSettingPageControllers
import com.fenteno.rda.ui.viewer.setting.fragment.RemoteSettingFragment
import java.io.File
import javafx.stage.DirectoryChooser
import javax.inject.Inject

class GeneralSettingPageFragment(
    private val parentFragment: RemoteSettingFragment,
    private val navigator: AspiaViewerFragmentNavigator,
    private val browseInDirectory: (String, Boolean) -> Unit,
    private val saveGeneralChange: (PrefsBaseRdaEntity) -> Unit,
) : BaseFragment<GeneralSettingPageControllers>(),
    ISettingPage {
    override val controller: GeneralSettingPageControllers = GeneralSettingPageControllers(this)

    @Inject
    override lateinit var logService: ILogService

    init {
        // Field injection fills logService here; if the component is still null, logService stays
        // uninitialised and reading it throws.
        com.fenteno.rda.RemoteComponent.remoteComponent?.inject(this)
    }
    override val nameFragment: String get() = GeneralSettingPageFragment::class.java.name

    override fun onBeforeShow() {
        super.onBeforeShow()
        controller.initControls()
    }

    /**
     * Returns true only when a folder is picked and its absolute path differs as text from path.
     * Cancelling makes showDialog return null, so the controller is not updated and the result is
     * false; picking "/data" again when path is "/data" also gives false.
     */
    fun changeDirForFileSave(path: String, title: String): Boolean {
        val dirChooser = DirectoryChooser().apply {
            this.title = title
        }
        dirChooser.initialDirectory = File(path)
        var wasChange = false
        val selectedItem = dirChooser.showDialog(navigator.stage)
        if (selectedItem != null) {
            controller.setFilePathURI(selectedItem.absolutePath)
            wasChange = path != selectedItem.absolutePath
        }
        return wasChange
    }

    fun browseDirectory(path: String) {
        browseInDirectory(path, false)
    }

    override val tempPreference: PrefsUserRdaEntity
        get() = controller.tempReference

    override fun saveChanges(): Boolean {
        val newPreference = tempPreference
        saveGeneralChange(newPreference)
        // Re-run initControls after handing off the working copy, the same step used on show and
        // on clear.
        controller.initControls()
        return true
    }

    override fun clearChanges() {
        controller.initControls()
    }

    fun getPreference(): PrefsUserRdaEntity {
        return parentFragment.currentPrefs
    }
}
