/*
 * Runs the files settings screen: the auto-download switches, the file-size limit and where
 * downloaded files are saved. onBeforeShow creates the controller, onAfterShow fills it from the
 * global preferences, and onAfterHide drops it, so every controller call is null-safe. Switch
 * changes are sent as (type, value) pairs into a shared flow, and a collector started in init
 * debounces them and writes them to preferences on bgDispatcher. A save-mode change can open a
 * directory chooser; the mode is stored only when a directory is picked, and failed file tasks are
 * then reset.
 */
package com.fenteno.desktop.settings.childs.files.fragment

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.settings.childs.ISettingsSearchableFragment
import com.fenteno.desktop.settings.childs.files.controller.FilesSettingsController
import com.fenteno.desktop.ui.fragments.BaseNullableControllerFragment
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.io.File
import javafx.stage.DirectoryChooser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class FilesSettingsFragment @AssistedInject constructor(
    @Assisted private val navigator: IBasedNavigator,
    private val preferenceInteractor: ILocalPreferenceInteractor,
    private val fileInteractor: IFileInteractor,
    private val linkInteractor: ILinkInteractor,
    private val localeService: ILocale,
    override var logService: ILogService
) : BaseNullableControllerFragment<FilesSettingsController>(), ISettingsSearchableFragment,
    CoroutineScope {

    /**
     * Has no replay and no buffer, so an emission reaches only collectors that are already
     * subscribed, and emit suspends until they take it.
     */
    private val autoDownloadSettingsChangeFlow: MutableSharedFlow<Pair<AutoDownloadSettingsType, Boolean>> =
        MutableSharedFlow()

    /**
     * Holds the collectors launched by autoDownloadSettingsChangeJob(); onDestroy cancels it,
     * which stops all four per-type collectors.
     */
    private var autoDownloadSettingsChangeJob: Job? = null

    /**
     * Set by createSearchWords to one of two localized descriptions, depending on whether
     * fileSavingMode is 1.
     */
    var saveFilePathDescriptionText = ""

    override var controller: FilesSettingsController? = null
    /**
     * Rebuilt in full by createSearchWords; each key names a settings block and maps to its
     * localized label text.
     */
    override val searchWords = HashMap<String, String>()

    override fun onBeforeShow() {
        controller = FilesSettingsController(this, localeService)
    }

    /**
     * Also called from onLocaleChange, so every value it shows is read again from preferences, not
     * cached here.
     */
    override fun onAfterShow() {
        super<BaseNullableControllerFragment>.onAfterShow()
        val prefs = preferenceInteractor.globalApplicationPreferences

        controller?.apply {
            setMenuFileSizeItem(prefs.autoDownloadFileSize)
            setAutoDownloadInLine(prefs.autoDownloadInLine)
            setAutoDownloadInTickets(prefs.autoDownloadInTickets)
            setAutoDownloadInPersonalChats(prefs.autoDownloadInPersonalChats)
            setAutoDownloadInGroups(prefs.autoDownloadInGroups)
            // Shows the stored save directory after passing it through checkAndPasteSlashToPath,
            // the same step every other path in this class goes through.
            setFilePathURI(linkInteractor.checkAndPasteSlashToPath(preferenceInteractor.getInitialFileSaveDirectory()))
            setMenuSaveFilePath(prefs.fileSavingMode)
        }
    }

    override fun onAfterHide() {
        controller = null
    }

    /**
     * Returns true only when the user picks a directory. That path is then shown and stored. A
     * cancelled dialog returns false and changes nothing.
     */
    private fun changeDirForFileSave(): Boolean {
        val dirChooser = DirectoryChooser()
        dirChooser.title = localeService.tr("chat.dir_chooser_title")

        // The stored directory is offered as the starting point only if it can be both read and
        // written; otherwise null is passed, and the chooser opens in its own default location.
        val currentDir = File(preferenceInteractor.getInitialFileSaveDirectory()).run {
            if(canRead() && canWrite()) this
            else {
                logService.warning(TAG, "Initial directory is not available!")
                null
            }
        }
        dirChooser.initialDirectory = currentDir
        // showDialog blocks until the dialog closes and returns null if the user cancels.
        val chosenDirectory = dirChooser.showDialog(navigator.stage)

        return if (chosenDirectory != null) {
            val definedURI = linkInteractor.checkAndPasteSlashToPath(chosenDirectory.absolutePath)

            controller?.setFilePathURI(definedURI)
            preferenceInteractor.changePathToSaveFile(definedURI)
            logService.info(
                javaClass.getShortClassName(),
                "Path for saving files was changed to $definedURI"
            )

            true
        } else {
            false
        }
    }

    /**
     * Opens the stored save directory. If the path shown in the view (uri) differs from the stored
     * one, the view is first reset to the stored path and that path is written back.
     */
    fun onFileSavePathUriClick(uri: String) {
        val checkedLocation = linkInteractor.checkAndPasteSlashToPath(preferenceInteractor.getInitialFileSaveDirectory())
        if (checkedLocation != uri) {
            uri.let {
                controller?.setFilePathURI(checkedLocation)
                preferenceInteractor.changePathToSaveFile(checkedLocation)
            }
        }

        linkInteractor.browseInDirectory(checkedLocation, false)
    }

    /**
     * Mode 0 shows the default downloads path. Mode 1 asks for a directory and returns false if
     * the user cancels, leaving the mode unchanged. Any other value has no branch and goes
     * straight to storing the mode.
     */
    fun changeSaveFilePathClick(value: Int): Boolean {

        when (value) {
            0 -> {
                // Only the view is updated here; the path preference is not rewritten with the
                // default path, only the mode value changes.
                val checkedLocation = linkInteractor.checkAndPasteSlashToPath(preferenceInteractor.getDefaultDownloadsPath())
                controller?.setFilePathURI(checkedLocation)
                logService.info(
                    javaClass.getShortClassName(),
                    "Path for saving files was changed to default $checkedLocation"
                )
            }
            1 -> {
                if (!changeDirForFileSave())
                    return false
            }
        }

        // Runs only after a successful branch, so the stored mode always matches the path the
        // controller shows.
        preferenceInteractor.changeFileSavingModeValue(value)
        fileInteractor.resetAllFailedTasks()
        return true
    }

    override val nameFragment: String
        get() = javaClass.name

    /**
     * The debounce applies to each type separately. A LINE change followed by a GROUP change
     * within 300 ms stores both changes.
     */
    private fun autoDownloadSettingsChangeJob(): Job = launch(bgDispatcher) {
        listOf(
            AutoDownloadSettingsType.LINE,
            AutoDownloadSettingsType.TICKETS,
            AutoDownloadSettingsType.PERSONAL_CHATS,
            AutoDownloadSettingsType.GROUP
        ).forEach { settingsType ->
            autoDownloadSettingsChangeFlow
                .filter { it.first == settingsType }
                .debounce(300L)
                .onEach { (type, value) -> changeAutoDownloadSettingsValue(type, value) }
                .flowOn(bgDispatcher)
                .launchIn(this)
        }
    }

    /**
     * Maps each type to its matching preference update and logs the new value; every enum case has
     * its own branch.
     */
    private fun changeAutoDownloadSettingsValue(type: AutoDownloadSettingsType, value: Boolean) {
        when (type) {
            AutoDownloadSettingsType.LINE -> {
                logService.info(TAG, "Auto download files setting in line changed: $value")
                preferenceInteractor.updateAutoDownloadInLine(value)
            }
            AutoDownloadSettingsType.TICKETS -> {
                logService.info(TAG, "Auto download files setting in tickets changed: $value")
                preferenceInteractor.updateAutoDownloadInTickets(value)
            }
            AutoDownloadSettingsType.PERSONAL_CHATS -> {
                logService.info(TAG, "Auto download files setting in personal chats changed: $value")
                preferenceInteractor.updateAutoDownloadInPersonalChats(value)
            }
            AutoDownloadSettingsType.GROUP -> {
                logService.info(TAG, "Auto download files setting in groups changed: $value")
                preferenceInteractor.updateAutoDownloadInGroups(value)
            }
        }
    }

    /**
     * Not debounced: each call logs and writes the size value at once in its own coroutine.
     */
    fun changeFileSizeAutoDownload(value: Int): Job = launch(bgDispatcher) {
        logService.info(TAG, "File size to auto download changed: $value")
        preferenceInteractor.changeFileSizeAutoDownload(value)
    }

    /**
     * Each of these four methods only emits a pair into the flow; the preference write happens
     * later in the debounced collector.
     */
    fun changeAutoDownloadInLine(value: Boolean) = launch(bgDispatcher) {
        autoDownloadSettingsChangeFlow.emit(Pair(AutoDownloadSettingsType.LINE, value))
    }

    fun changeAutoDownloadInTickets(value: Boolean) = launch(bgDispatcher) {
        autoDownloadSettingsChangeFlow.emit(Pair(AutoDownloadSettingsType.TICKETS, value))
    }

    fun changeAutoDownloadInPersonalChats(value: Boolean) = launch(bgDispatcher) {
        autoDownloadSettingsChangeFlow.emit(Pair(AutoDownloadSettingsType.PERSONAL_CHATS, value))
    }

    fun changeAutoDownloadInGroup(value: Boolean) = launch(bgDispatcher) {
        autoDownloadSettingsChangeFlow.emit(Pair(AutoDownloadSettingsType.GROUP, value))
    }

    /**
     * Re-running onAfterShow refills the controller with the current values, and rebuilding the
     * search words swaps in text in the new locale.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        onAfterShow()
        createSearchWords()
    }

    /**
     * Setting the field to null after cancelling lets init-style checks tell that no collector is
     * running.
     */
    override fun onDestroy() {
        autoDownloadSettingsChangeJob?.cancel()
        autoDownloadSettingsChangeJob = null
    }

    override fun createSearchWords() {
        val prefs = preferenceInteractor.globalApplicationPreferences

        // Mode 1 selects the custom-directory description; every other mode value falls back to
        // the default-directory one.
        saveFilePathDescriptionText = if (prefs.fileSavingMode == 1)
            localeService.tr("settings.general.path_to_save_files_other_dir.description")
        else
            localeService.tr("settings.general.path_to_save_files_default.description")

        // Cleared first so that on a locale change no labels from the old language stay behind.
        searchWords.clear()
        addToSearchWords(
            "saveFilePathBlock",
            localeService.tr("settings.general.path_to_save_files.label"),
            saveFilePathDescriptionText
        )
        addToSearchWords("autoDownloadFileSizePane", localeService.tr("settings.files.auto_download.label"))
        addToSearchWords("autoDownloadInLinePane", localeService.tr("settings.files.auto_download.lines_label"))
        addToSearchWords(
            "autoDownloadInTicketsPane",
            localeService.tr("settings.files.auto_download.tickets_label")
        )
        addToSearchWords(
            "autoDownloadInPersonalChatsPane",
            localeService.tr("settings.files.auto_download.personal_chats_label")
        )
        addToSearchWords("autoDownloadInGroupsPane", localeService.tr("settings.files.auto_download.groups_label"))
    }

    /**
     * Runs after all property initializers above, so the flow, the job field and searchWords
     * already exist. At this point the job field is still null, so the collector is always started
     * here.
     */
    init {
        if (autoDownloadSettingsChangeJob?.isCancelled == true || autoDownloadSettingsChangeJob == null) {
            autoDownloadSettingsChangeJob = autoDownloadSettingsChangeJob()
        }
        createSearchWords()
    }

    /**
     * Dagger supplies every constructor dependency except the navigator, which the caller passes
     * to create.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted navigator: IBasedNavigator): FilesSettingsFragment
    }

    companion object {
        private const val TAG = "FilesSettingsFragment"
    }
}
