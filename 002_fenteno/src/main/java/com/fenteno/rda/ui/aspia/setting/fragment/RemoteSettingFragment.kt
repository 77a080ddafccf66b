/*
 * Shows three settings pages (general, security and hotkeys) for one remote viewer session. Each
 * page gets a callback that first stores the edited preferences through the interactor and then
 * pushes only the changed fields into the live session, through the parent fragment and the
 * session window. currentPrefs is the shared baseline: each apply method changes it field by
 * field, so later comparisons and the save dialog see the new values. Switching pages or closing
 * goes through openSaveDialog. If the page still holds unsaved edits, it asks in a blocking dialog
 * whether to discard them, save them or go back.
 */
package com.fenteno.rda.ui.aspia.setting.fragment

import com.fenteno.desktop.base.ui.custom.dialog.models.ButtonAlign
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.fragments.BaseFragment
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.services.navigation.showNestedBlockingDialog
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.rda.data.enums.aspia.settings.SaveFor
import com.fenteno.rda.data.enums.aspia.settings.SettingsType
import com.fenteno.rda.data.interactors.IRdaPreferencesInteractor
import com.fenteno.rda.data.models.aspia.PrefsBaseRdaEntity
import com.fenteno.rda.data.models.aspia.PrefsUserRdaEntity
import com.fenteno.rda.ui.aspia.fragments.ConnectViewerFragment
import com.fenteno.rda.ui.aspia.models.session.ClientSessionWindow
import com.fenteno.rda.ui.aspia.navigator.AspiaViewerFragmentNavigator
import com.fenteno.rda.ui.aspia.setting.childs.ISettingPage
import com.fenteno.rda.ui.aspia.setting.childs.fragments.GeneralSettingPageFragment
import com.fenteno.rda.ui.aspia.setting.childs.fragments.HotKeysSettingPageFragment
import com.fenteno.rda.ui.aspia.setting.childs.fragments.SecuritySettingPageFragment
import com.fenteno.rda.ui.aspia.setting.controller.RemoteSettingController
import kotlinx.coroutines.launch

class RemoteSettingFragment(
    osContext: OSContext,
    private val parentFragment: ConnectViewerFragment,
    private val sessionWindow: ClientSessionWindow,
    val locale: ILocale,
    private val navigator: AspiaViewerFragmentNavigator,
    private val rdaPreferencesInteractor: IRdaPreferencesInteractor,
    private val isSmallScreen: Boolean
) : BaseFragment<RemoteSettingController, ConnectViewerFragment>() {

    private val recipientId = sessionWindow.recipientId
    /**
     * One page per SettingsType, all filled in by init before the first page is shown.
     */
    private val settingsChilds = HashMap<SettingsType, ISettingPage>()

    /**
     * Stays null until init calls showSelectedPage. It is used to skip switching to the page
     * already shown and to find the page to save or clear.
     */
    private var currentSettingType: SettingsType? = null

    /**
     * Defaults to CONTACT. The page callbacks read it when they save, so a change through
     * onChooseSaveFor affects the next save and the wording of the next dialog.
     */
    var saveType: SaveFor = SaveFor.CONTACT
        private set

    /**
     * Read once at construction. The apply methods change this object in place, so it is what each
     * page's tempPreference is compared against in openSaveDialog.
     */
    val currentPrefs = parentFragment.currentSessionPreference
        ?: rdaPreferencesInteractor.getContactPreferences(recipientId)

    /**
     * This initializer runs before the init block below, so controller already exists when init
     * calls showSelectedPage.
     */
    override val controller: RemoteSettingController =
        RemoteSettingController(this, isSmallScreen)

    /**
     * The shown page as an IFragment, kept so locale changes reach it.
     */
    private var currentChildFragment: IFragment? = null

    val nameFragment: String
        get() = javaClass.name

    /**
     * All three pages must be in settingsChilds before showSelectedPage runs, or the lookup there
     * would find nothing.
     */
    init {
        settingsChilds[SettingsType.GENERAL_SETTINGS] = GeneralSettingPageFragment(
            this@RemoteSettingFragment,
            navigator,
            ::browseInDirectory,
        ) { prefs ->
            rdaPreferencesInteractor.savePreferences(
                prefs,
                saveType,
                SettingsType.GENERAL_SETTINGS,
                recipientId,
            )
            // Storing happens before applying. saveType is read at callback time and passed on, so
            // storage and live update follow the same choice.
            applyGeneralPreference(prefs, saveType)
        }

        settingsChilds[SettingsType.SECURITY_SETTINGS] = SecuritySettingPageFragment(this) { prefs ->
            rdaPreferencesInteractor.savePreferences(
                prefs,
                saveType,
                SettingsType.SECURITY_SETTINGS,
                recipientId,
            )
            applySecurityPreference(prefs, saveType)
        }

        settingsChilds[SettingsType.HOTKEYS_SETTINGS] = HotKeysSettingPageFragment(
            this@RemoteSettingFragment,
            osContext,
            isSmallScreen
        ) { prefs ->
            rdaPreferencesInteractor.updateHotKeyList(prefs)
            // Hotkeys ignore saveType. They are stored with updateHotKeyList and always applied to
            // all sessions.
            applyHotKeyPreference(prefs)
        }

        showSelectedPage(SettingsType.GENERAL_SETTINGS)
    }

    fun browseInDirectory(uri: String, withSelectionFile: Boolean) {
        rdaPreferencesInteractor.browseInDirectory(uri, withSelectionFile)
    }

    /**
     * Copies sendAllPressKey, notifying the parent only when it differs, and copies hotKeySet,
     * then updates every session. There is no per-session branch here.
     */
    private fun applyHotKeyPreference(prefsUserRdaEntity: PrefsUserRdaEntity) {
        if (prefsUserRdaEntity == currentPrefs) return
        if (prefsUserRdaEntity.sendAllPressKey != currentPrefs.sendAllPressKey) {
            parentFragment.setSendAllHotKey(prefsUserRdaEntity.sendAllPressKey)
            currentPrefs.sendAllPressKey = prefsUserRdaEntity.sendAllPressKey
        }
        if (prefsUserRdaEntity.hotKeySet != currentPrefs.hotKeySet) {
            currentPrefs.hotKeySet = prefsUserRdaEntity.hotKeySet
        }
        parentFragment.updateAllSessionPreferences(currentPrefs, SettingsType.HOTKEYS_SETTINGS)
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        currentChildFragment?.onLocaleChange()
    }

    private fun applyGeneralPreference(prefsBaseRdaEntity: PrefsBaseRdaEntity, saveType: SaveFor) {
        // With ALL, the method continues even when nothing differs, so other sessions still get
        // currentPrefs. For example, an equal entity with SESSION returns here, but with ALL it
        // reaches updateAllSessionPreferences.
        if (prefsBaseRdaEntity == currentPrefs && saveType != SaveFor.ALL) return

        if (prefsBaseRdaEntity.scaleScreen != currentPrefs.scaleScreen) {
            parentFragment.setScaleType(prefsBaseRdaEntity.scaleScreen)
            currentPrefs.scaleScreen = prefsBaseRdaEntity.scaleScreen
        }
        if (prefsBaseRdaEntity.followMousePointer != currentPrefs.followMousePointer){
            parentFragment.setFollowMousePointer(prefsBaseRdaEntity.followMousePointer)
            currentPrefs.followMousePointer = prefsBaseRdaEntity.followMousePointer
        }
        // The window's quality is set first, then the parent resends the desktop config so the new
        // quality takes effect.
        if (prefsBaseRdaEntity.quality != currentPrefs.quality) {
            sessionWindow.setQuality(prefsBaseRdaEntity.quality)
            parentFragment.setDesktopConfig()
            currentPrefs.quality = prefsBaseRdaEntity.quality
        }
        if (prefsBaseRdaEntity.captureHostAudio != currentPrefs.captureHostAudio) {
            parentFragment.setIsReceiveAudioHost(prefsBaseRdaEntity.captureHostAudio)
            currentPrefs.captureHostAudio = prefsBaseRdaEntity.captureHostAudio
        }
        // Auto-record and the record path are only stored in currentPrefs; nothing is called on
        // the live session.
        if (prefsBaseRdaEntity.autoRecordScreen != currentPrefs.autoRecordScreen) {
            currentPrefs.autoRecordScreen = prefsBaseRdaEntity.autoRecordScreen
        }
        if (prefsBaseRdaEntity.saveRecordPath != currentPrefs.saveRecordPath) {
            currentPrefs.saveRecordPath = prefsBaseRdaEntity.saveRecordPath
        }
        // ALL updates every session through the parent. CONTACT and SESSION update only this
        // session window.
        if (saveType == SaveFor.ALL) {
            parentFragment.updateAllSessionPreferences(currentPrefs, SettingsType.GENERAL_SETTINGS)
        } else {
            sessionWindow.updateSessionPreferences(currentPrefs, SettingsType.GENERAL_SETTINGS)
        }
    }

    private fun applySecurityPreference(
        prefsBaseRdaEntity: PrefsBaseRdaEntity,
        saveType: SaveFor
    ) {
        if (prefsBaseRdaEntity == currentPrefs && saveType != SaveFor.ALL) return

        if (prefsBaseRdaEntity.enableHostControl != currentPrefs.enableHostControl) {
            // Host control is checked against both currentPrefs and the session window's own
            // preference. The parent is called only when the live session actually differs, but
            // currentPrefs is updated in either case.
            if (sessionWindow.currentSessionPreference.enableHostControl !=
                prefsBaseRdaEntity.enableHostControl
            ) {
                // Only an explicit false result calls setControlHost with the new value. Any other
                // result calls setIsRemoteManagement instead.
                if (parentFragment.isHostControlChangeAllowed() == false) {
                    parentFragment.setControlHost(prefsBaseRdaEntity.enableHostControl)
                } else {
                    parentFragment.setIsRemoteManagement()
                }
            }
            currentPrefs.enableHostControl = prefsBaseRdaEntity.enableHostControl
        }
        // Here currentPrefs is changed before the parent call, which reads the new value back from
        // it.
        if (prefsBaseRdaEntity.showHostMouse != currentPrefs.showHostMouse) {
            currentPrefs.showHostMouse = prefsBaseRdaEntity.showHostMouse
            parentFragment.setEnableCursorShape(currentPrefs.showHostMouse)
        }
        if (prefsBaseRdaEntity.useSharedClipboard != currentPrefs.useSharedClipboard) {
            currentPrefs.useSharedClipboard = prefsBaseRdaEntity.useSharedClipboard
            parentFragment.setEnableClipboard(currentPrefs.useSharedClipboard)
        }
        if (prefsBaseRdaEntity.flushHostBuffer != currentPrefs.flushHostBuffer) {
            currentPrefs.flushHostBuffer = prefsBaseRdaEntity.flushHostBuffer
            parentFragment.setClearClipboard(currentPrefs.flushHostBuffer)
        }

        if (saveType == SaveFor.ALL) {
            parentFragment.updateAllSessionPreferences(currentPrefs, SettingsType.SECURITY_SETTINGS)
        } else {
            sessionWindow.updateSessionPreferences(currentPrefs, SettingsType.SECURITY_SETTINGS)
        }
        // Unlike the general settings, every security apply that passes the early return resends
        // the desktop config.
        parentFragment.setDesktopConfig()
    }

    fun onChooseSaveFor(saveFor: SaveFor) {
        saveType = saveFor
    }

    /**
     * settingsType is the page to switch to. When exit is true the whole settings view closes
     * instead, and settingsType is not used for navigation. When exit is false it must be
     * non-null. Asking for the current page without exit does nothing.
     */
    fun openSaveDialog(settingsType: SettingsType?, exit: Boolean = false) {
        if (currentSettingType == settingsType && !exit) return
        val page = currentSettingType?.let { settingsChilds[it] }
        // If currentPrefs equals the page's tempPreference there are no unsaved edits, so the
        // switch or close happens at once without a dialog.
        if (currentPrefs == page?.tempPreference) {
            if (!exit) showSelectedPage(settingsType!!)
            else {
                parentFragment.closeSettingFragment()
                navigator.closeDialog()
                this.onDestroy()
            }

            return
        }
        // The dialog text depends on saveType, so the user sees where the settings would be
        // stored.
        launch {
            val pair = when (saveType) {
                SaveFor.CONTACT -> Pair(
                    tr("rda.viewer.settings.dialog.title_contact"),
                    tr("rda.viewer.settings.dialog.subtitle_contact"),
                )

                SaveFor.SESSION -> Pair(
                    tr("rda.viewer.settings.dialog.title_session"),
                    tr("rda.viewer.settings.dialog.subtitle_session"),
                )

                SaveFor.ALL -> Pair(
                    tr("rda.viewer.settings.dialog.title_all_contacts"),
                    tr("rda.viewer.settings.dialog.subtitle_all_contacts")
                )
            }
            val title = pair.first
            val subtitle = pair.second
            // The handler is only registered here. It runs when requestNavigation is called below,
            // and its Boolean result reports whether the dialog choice was handled.
            navigator.setRequestNavigation {
                when (navigator.showNestedBlockingDialog(
                    snapShot = controller.root,
                    title = title,
                    subtitle = subtitle,
                    DialogButtonModel(
                        text = tr("rda.viewer.settings.dialog.button.dont_save"),
                        color = Colors.RED,
                        colorHover = Colors.RED_HOVER,
                    ),
                    DialogButtonModel(
                        text = tr("rda.viewer.settings.dialog.button.save"),
                    ),
                    DialogButtonModel(
                        text = tr("rda.viewer.settings.dialog.button.back"),
                        buttonAlign = ButtonAlign.ALIGN_LEFT,
                    ),
                )) {
                    // A result of 1 drops the page's edits through clearChanges, then switches
                    // pages or closes as requested.
                    1 -> {
                        val page = currentSettingType?.let { settingsChilds[it] }
                        page?.clearChanges()
                        if (!exit) showSelectedPage(settingsType!!)
                        else {
                            parentFragment.closeSettingFragment()
                            navigator.closeDialog()
                            this@RemoteSettingFragment.onDestroy()
                        }

                        true
                    }

                    // When switching pages, the switch happens whatever saveChanges returns. When
                    // closing, the view closes only if saveChanges returned true, so a false or
                    // null result leaves the settings open.
                    2 -> {
                        val saved = saveChange()
                        if (!exit) showSelectedPage(settingsType!!)
                        else if (saved == true) {
                            parentFragment.closeSettingFragment()
                            navigator.closeDialog()
                            this@RemoteSettingFragment.onDestroy()
                        }
                        true
                    }

                    else -> false
                }
            }

            navigator.requestNavigation()
        }
    }

    /**
     * Does nothing if the page is already shown. The hotkey page hides the bottom pane and the
     * other pages show it.
     */
    private fun showSelectedPage(settingsType: SettingsType) {
        if (currentSettingType == settingsType) return
        currentChildFragment = settingsChilds[settingsType] as IFragment

        controller.showSelectedPage(
            currentChildFragment,
            settingsType,
        )

        if (settingsType == SettingsType.HOTKEYS_SETTINGS) {
            controller.hideBottomPane()
        } else {
            controller.showBottomPane()
        }

        // Set last, so the page is recorded as current only after the controller has shown it.
        currentSettingType = settingsType
    }

    /**
     * Returns null when no page is selected. Otherwise it returns the page's own saveChanges
     * result, which decides whether closing goes ahead.
     */
    fun saveChange(): Boolean? {
        val page = currentSettingType?.let { settingsChilds[it] }
        return page?.saveChanges()
    }

    /**
     * Closing goes through the same unsaved-changes check as switching pages.
     */
    fun closeDialog() {
        openSaveDialog(currentSettingType, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys every page that is an IFragment. The navigation handler is then cleared so a
        // later requestNavigation cannot run this fragment's dialog.
        settingsChilds.values.filterIsInstance<IFragment>().forEach { it.onDestroy() }
        navigator.setRequestNavigation(null)
    }
}
