/*
 * Backs the files page of settings. It lets the user pick where downloaded files are saved and
 * open that folder, and it sets a size limit and per-chat-type switches for automatic download. It
 * also fills the keywords used by settings search. A controller is created before the page shows
 * and dropped after it hides, and onAfterShow loads stored preferences into it. Auto-download
 * switches go into a shared flow that one job, started at construction and cancelled in onDestroy,
 * collects into the preference interactor.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.files.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.ui.fragments.AppBaseNullableControllerFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.ISettingsSearchableFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.files.controller.FilesSettingsController
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.getShortClassName

import java.io.File

import javafx.stage.DirectoryChooser

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class FilesSettingsFragment(
  private val navigator: IMainWindowFragmentNavigator
) : AppBaseNullableControllerFragment<FilesSettingsController, FilesSettingsFragment>(),
  ISettingsSearchableFragment, CoroutineScope {

  companion object {
    private const val TAG = "FilesSettingsFragment"
  }

  @Inject
  lateinit var preferenceInteractor: ILocalPreferenceInteractor
  @Inject
  lateinit var fileInteractor: IFileInteractor
  @Inject
  lateinit var linkInteractor: ILinkInteractor
  override var controller: FilesSettingsController? = null
  /**
   * Has no replay buffer, so a value emitted while no collector is running is dropped, not stored.
   */
  private val autoDownloadSettingsChangeFlow = MutableSharedFlow<Pair<AutoDownloadSettingsType, Boolean>>()
  private var autoDownloadSettingsChangeJob: Job? = null
  /**
   * Rebuilt from scratch by createSearchWords, so it always reflects the current locale and saving
   * mode.
   */
  override val searchWords = HashMap<String, String>()
  /**
   * Set by createSearchWords to one of two descriptions, chosen by whether the stored saving mode
   * is 1.
   */
  var saveFilePathDescriptionText = ""

  init {
    // Must run before createSearchWords and the collector job, because both reach the lateinit
    // interactors.
    ConnectApplication.logicComponent.inject(this)
    if (this.autoDownloadSettingsChangeJob == null || this.autoDownloadSettingsChangeJob!!.isCancelled) {
      this.autoDownloadSettingsChangeJob = this.autoDownloadSettingsChangeJob()
    }
    createSearchWords()
  }

  /**
   * Returns false and changes nothing when the dialog is cancelled. Otherwise it passes the chosen
   * path through checkAndPasteSlashToPath, then shows it in the controller and stores it.
   */
  private fun changeDirForFileSave(): Boolean {
    val directoryChooser = DirectoryChooser().apply {
      title = tr("chat.dir_chooser_title")
      initialDirectory = File(preferenceInteractor.initialFileSaveDirectory).let {
        // A null initial directory lets the chooser open at its own default instead of at an
        // unusable folder.
        if (!it.canRead() || !it.canWrite()) {
          LogUtils.warning(TAG, "Initial directory is not available!")
          null
        } else it
      }
    }

    val resultDir = directoryChooser.showDialog(navigator.stage) ?: return false
    val resultPathURI = linkInteractor.checkAndPasteSlashToPath(resultDir.absolutePath)
    controller?.filePathURI = resultPathURI
    preferenceInteractor.changePathToSaveFile(resultPathURI)
    LogUtils.info(getShortClassName(javaClass), "Path for saving files was changed to $resultPathURI")
    return true
  }

  @Suppress("unused")
  fun onFileSavePathUriClick(uri: String) {
    // The stored directory wins: if the clicked uri differs from it, the controller and preference
    // are realigned first, and the stored folder is opened, not the clicked uri.
    val globalDirectoryPath = linkInteractor.checkAndPasteSlashToPath(preferenceInteractor.initialFileSaveDirectory)
    if (globalDirectoryPath != uri) {
      controller?.filePathURI = globalDirectoryPath
      preferenceInteractor.changePathToSaveFile(globalDirectoryPath)
    }
    linkInteractor.browseInDirectory(globalDirectoryPath, false)
  }

  /**
   * Mode 0 shows the default downloads path in the controller but does not call
   * changePathToSaveFile. Mode 1 asks the user for a folder. Any other code skips both branches,
   * yet it is still stored.
   */
  fun changeSaveFilePathClick(modeCode: Int): Boolean {
    when (modeCode) {
      0 -> {
        val resultPathURI = linkInteractor.checkAndPasteSlashToPath(preferenceInteractor.defaultDownloadsPath)
        controller?.filePathURI = resultPathURI
        LogUtils.info(getShortClassName(javaClass), "Path for saving files was changed to default $resultPathURI")
      }
      // A cancelled chooser returns before the mode is stored, so the previous mode stays in
      // effect.
      1 ->  if (changeDirForFileSave()) {} else return false
    }
    // Runs only after a path is settled, so failed tasks are reset only when a mode change
    // succeeds.
    preferenceInteractor.changeFileSavingModeValue(modeCode)
    fileInteractor.resetAllFailedTasks()
    return true
  }

  @Suppress("unused")
  fun getNameFragment(): String = javaClass.name

  override fun onBeforeShow() {
    controller = FilesSettingsController(this)
  }

  override fun onAfterHide() {
    // While the page is hidden, every controller?. write in this class does nothing.
    controller = null
  }

  override fun onAfterShow() {
    super.onAfterShow()
    // Relies on onBeforeShow having created the controller.
    val model = preferenceInteractor.globalApplicationPreferences
    controller?.apply {
      menuFileSizeItem = model.autoDownloadFileSize
      autoDownloadInLine = model.autoDownloadInLine
      autoDownloadInTickets = model.autoDownloadInTickets
      autoDownloadInPersonalChats = model.autoDownloadInPersonalChats
      autoDownloadInGroups = model.autoDownloadInGroups
      filePathURI = linkInteractor.checkAndPasteSlashToPath(preferenceInteractor.initialFileSaveDirectory)
      menuSaveFilePath = model.fileSavingMode
    }
  }

  // Debounced per setting type so that quick toggling stores only the latest value of each
  private fun autoDownloadSettingsChangeJob(): Job = AutoDownloadSettingsType.values()
    .map { type -> autoDownloadSettingsChangeFlow.filter { it.first == type }.debounce(300) }
    .merge()
    .onEach { changeAutoDownloadSettingsValue(it.first, it.second) }
    .flowOn(bgDispatcher)
    .launchIn(this)

  /**
   * Runs on bgDispatcher, because the onEach that calls it sits upstream of flowOn.
   */
  private fun changeAutoDownloadSettingsValue(type: AutoDownloadSettingsType, menuValue: Boolean) {
    when (type) {
      AutoDownloadSettingsType.LINE -> {
        LogUtils.info(TAG, "Auto download files setting in line changed: $menuValue")
        preferenceInteractor.updateAutoDownloadInLine(menuValue)
      }
      AutoDownloadSettingsType.TICKETS -> {
        LogUtils.info(TAG, "Auto download files setting in tickets changed: $menuValue")
        preferenceInteractor.updateAutoDownloadInTickets(menuValue)
      }
      AutoDownloadSettingsType.PERSONAL_CHATS -> {
        LogUtils.info(TAG, "Auto download files setting in personal chats changed: $menuValue")
        preferenceInteractor.updateAutoDownloadInPersonalChats(menuValue)
      }
      AutoDownloadSettingsType.GROUP -> {
        LogUtils.info(TAG, "Auto download files setting in groups changed: $menuValue")
        preferenceInteractor.updateAutoDownloadInGroups(menuValue)
      }
    }
  }

  /**
   * Unlike the switches, the size limit is written at once, with no debounce.
   */
  fun changeFileSizeAutoDownload(value: Int) = launch(bgDispatcher) {
    LogUtils.info(TAG, "File size to auto download changed: $value")
    preferenceInteractor.changeFileSizeAutoDownload(value)
  }

  fun changeAutoDownloadInLine(value: Boolean) = launch(bgDispatcher) {
    // The emit is launched so the caller is not suspended. For example, LINE true then LINE false
    // within 300 ms stores only false, while a TICKETS change in between is kept, since each type
    // has its own debounce.
    autoDownloadSettingsChangeFlow.emit(AutoDownloadSettingsType.LINE to value)
  }

  fun changeAutoDownloadInTickets(value: Boolean) = launch(bgDispatcher) {
    autoDownloadSettingsChangeFlow.emit(AutoDownloadSettingsType.TICKETS to value)
  }

  fun changeAutoDownloadInPersonalChats(value: Boolean) = launch(bgDispatcher) {
    autoDownloadSettingsChangeFlow.emit(AutoDownloadSettingsType.PERSONAL_CHATS to value)
  }

  fun changeAutoDownloadInGroup(value: Boolean) = launch(bgDispatcher) {
    autoDownloadSettingsChangeFlow.emit(AutoDownloadSettingsType.GROUP to value)
  }

  override fun onLocaleChange() {
    super.onLocaleChange()
    // Re-running onAfterShow refreshes the controller from preferences, and the search words are
    // then rebuilt with the new translations.
    onAfterShow()
    createSearchWords()
  }

  override fun onDestroy() {
    // After this, emits from the change methods reach no collector and are lost.
    autoDownloadSettingsChangeJob?.cancel()
    autoDownloadSettingsChangeJob = null
  }

  override fun createSearchWords() {
    saveFilePathDescriptionText = if (preferenceInteractor.globalApplicationPreferences.fileSavingMode == 1) {
      tr("settings.general.path_to_save_files_other_dir.description")
    } else {
      tr("settings.general.path_to_save_files_default.description")
    }
    // Clearing first keeps entries from an earlier locale or mode from surviving the rebuild.
    searchWords.clear()
    addToSearchWords("saveFilePathBlock", tr("settings.general.path_to_save_files.label"), saveFilePathDescriptionText)
    addToSearchWords("autoDownloadFileSizePane", tr("settings.files.auto_download.label"))
    addToSearchWords("autoDownloadInLinePane", tr("settings.files.auto_download.lines_label"))
    addToSearchWords("autoDownloadInTicketsPane", tr("settings.files.auto_download.tickets_label"))
    addToSearchWords("autoDownloadInPersonalChatsPane", tr("settings.files.auto_download.personal_chats_label"))
    addToSearchWords("autoDownloadInGroupsPane", tr("settings.files.auto_download.groups_label"))
  }
}
