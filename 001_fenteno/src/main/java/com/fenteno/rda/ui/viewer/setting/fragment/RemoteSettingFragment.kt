/*
 * Hosts the settings pages (general, security, hot keys) for one remote viewer session, switches
 * between them, and applies saved values to the live session. Each page gets a callback. General
 * and security callbacks persist through rdaPreferencesInteractor with the current saveType, then
 * an apply method compares the new values with currentPrefs. Only changed fields are pushed to
 * parentFragment or sessionWindow and copied into currentPrefs, which is the shared state. The hot
 * keys callback uses updateHotKeyList instead. Leaving a page or closing with unsaved changes goes
 * through openSaveDialog, which registers a navigator handler that asks whether to discard, save
 * or stay.
 */
package com.fenteno.rda.ui.viewer.setting.fragment

import com.fenteno.desktop.base.ui.controls.dialog.models.ButtonAlign
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showNestedBlockingDialog
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.desktop.ui.interfaces.IFragment
import com.fenteno.rda.RemoteComponent
import com.fenteno.rda.core.data.enums.settings.SaveFor
import com.fenteno.rda.core.data.enums.settings.SettingsType
import com.fenteno.rda.core.data.models.PrefsBaseRdaEntity
import com.fenteno.rda.core.data.models.PrefsUserRdaEntity
import com.fenteno.rda.domain.interactors.IRdaPreferencesInteractor
import com.fenteno.rda.ui.viewer.fragments.ConnectViewerFragment
import com.fenteno.rda.ui.viewer.models.session.ClientSessionWindow
import com.fenteno.rda.ui.viewer.navigator.AspiaViewerFragmentNavigator
import com.fenteno.rda.ui.viewer.setting.childs.ISettingPage
import com.fenteno.rda.ui.viewer.setting.childs.fragments.GeneralSettingPageFragment
import com.fenteno.rda.ui.viewer.setting.childs.fragments.HotKeysSettingPageFragment
import com.fenteno.rda.ui.viewer.setting.childs.fragments.SecuritySettingPageFragment
import com.fenteno.rda.ui.viewer.setting.controller.RemoteSettingController
import javax.inject.Inject
import kotlinx.coroutines.launch

class RemoteSettingFragment(
    context: IApplicationContext,
    private val parentFragment: ConnectViewerFragment,
    private val sessionWindow: ClientSessionWindow,
    private var localeService : ILocale,
    private val navigator: AspiaViewerFragmentNavigator,
    private val rdaPreferencesInteractor: IRdaPreferencesInteractor,
    private val isSmallScreen : Boolean
): BaseFragment<RemoteSettingController>(){
    private val recipientId : String
    @Inject
    override lateinit var logService: ILogService
    /**
     * Runs before the property initializers below, so recipientId is set before currentPrefs reads
     * it. logService is injected before the hot keys page receives it. When remoteComponent is
     * null the safe call skips injection, and reading the lateinit logService then throws.
     */
    init{
        recipientId = sessionWindow.recipientId
        RemoteComponent.remoteComponent?.inject(this)
    }
    /**
     * Read by the page callbacks when they fire, not when they are built. A choice made later
     * through onChooseSaveFor still applies to the next save.
     */
    var saveType : SaveFor = SaveFor.CONTACT
        private set
    /**
     * The reference never changes, but the apply methods mutate its fields in place.
     * openSaveDialog compares it with == against the visible page's tempPreference to detect
     * unsaved changes.
     */
    val currentPrefs : PrefsUserRdaEntity = parentFragment.getCurrentSessionPreference()
        ?: rdaPreferencesInteractor.getContactPreferences(recipientId)
    /**
     * Filled once in the init block with one page per type. showSelectedPage casts these values to
     * IFragment.
     */
    private val settingsChilds : HashMap<SettingsType, ISettingPage> = hashMapOf()
    /**
     * Must be initialized before the second init block, because showSelectedPage there calls into
     * the controller.
     */
    override val controller: RemoteSettingController = RemoteSettingController(this, isSmallScreen)
    /**
     * Stays null until the first showSelectedPage call, which lets the guard there pass for the
     * initial general page.
     */
    private var currentSettingType : SettingsType? = null
    private var currentChildFragment : IFragment? = null
    init {
        settingsChilds[SettingsType.GENERAL_SETTINGS] = GeneralSettingPageFragment(this, navigator,
            { folder, isBackup ->  browseInDirectory(folder, isBackup) },
            { prefs ->
                rdaPreferencesInteractor.savePreferences(prefs, saveType, SettingsType.GENERAL_SETTINGS, recipientId)
                applyGeneralPreference(prefs, saveType)
            })
        settingsChilds[SettingsType.SECURITY_SETTINGS] =  SecuritySettingPageFragment(this@RemoteSettingFragment,
            { prefs ->
                rdaPreferencesInteractor.savePreferences(prefs, saveType, SettingsType.SECURITY_SETTINGS, recipientId)
                applySecurityPreference(prefs, saveType)
            })
        settingsChilds[SettingsType.HOTKEYS_SETTINGS] =   HotKeysSettingPageFragment(this@RemoteSettingFragment, context.os, isSmallScreen, logService,
            { prefs ->
                rdaPreferencesInteractor.updateHotKeyList(prefs)
                applyHotKeyPreference(prefs)
            })
        // Opens the general page first. The later guards compare against this type.
        showSelectedPage(SettingsType.GENERAL_SETTINGS)
    }

    override val nameFragment: String
        get() = javaClass.name

    fun browseInDirectory(uri: String, withSelectionFile: Boolean) {
        rdaPreferencesInteractor.browseInDirectory(uri, withSelectionFile)
    }

    /**
     * Returns early when nothing differs. Otherwise only sendAllPressKey needs a live call;
     * hotKeySet is just copied. Both cases end with a push of the whole currentPrefs to all
     * sessions.
     */
    private fun applyHotKeyPreference(prefsUserRdaEntity: PrefsUserRdaEntity) {
        if (prefsUserRdaEntity == currentPrefs) {
            return
        }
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
        // Only the visible page is notified; hidden pages are not updated here.
        currentChildFragment?.onLocaleChange()
    }

    /**
     * With ALL the early return is skipped, so unchanged values still reach every session.
     * Example: saveType ALL and no field differs, so every if is skipped and
     * updateAllSessionPreferences still runs.
     */
    private fun applyGeneralPreference(newPrefs : PrefsBaseRdaEntity, saveType : SaveFor){
        if (newPrefs == currentPrefs && saveType != SaveFor.ALL){
            return
        }
        if(newPrefs.scaleScreen != currentPrefs.scaleScreen){
            parentFragment.setScaleType(newPrefs.scaleScreen)
            currentPrefs.scaleScreen = newPrefs.scaleScreen
        }
        if(newPrefs.followMousePointer != currentPrefs.followMousePointer){
            parentFragment.setFollowMousePointer(newPrefs.followMousePointer)
            currentPrefs.followMousePointer = newPrefs.followMousePointer
        }
        if(newPrefs.quality != currentPrefs.quality) {
            sessionWindow.setQuality(newPrefs.quality)
            // After the window takes the new quality, the parent rebuilds the desktop config so
            // the change reaches the stream.
            parentFragment.setDesktopConfig()
            currentPrefs.quality = newPrefs.quality
        }
        if(newPrefs.captureHostAudio != currentPrefs.captureHostAudio){
            parentFragment.setIsReceiveAudioHost(newPrefs.captureHostAudio)
            currentPrefs.captureHostAudio = newPrefs.captureHostAudio
        }
        // Recording settings have no live effect here; they are only copied into currentPrefs.
        if(newPrefs.autoRecordScreen != currentPrefs.autoRecordScreen){
            currentPrefs.autoRecordScreen = newPrefs.autoRecordScreen
        }
        if(newPrefs.saveRecordPath != currentPrefs.saveRecordPath){
            currentPrefs.saveRecordPath = newPrefs.saveRecordPath
        }
        // ALL spreads currentPrefs to all sessions. CONTACT and SESSION update only this window's
        // session.
        if(saveType == SaveFor.ALL){
            parentFragment.updateAllSessionPreferences(currentPrefs, SettingsType.GENERAL_SETTINGS)
        }
        else{
            sessionWindow.updateSessionPreferences(currentPrefs, SettingsType.GENERAL_SETTINGS)
        }
    }

    private fun applySecurityPreference(newPrefs : PrefsBaseRdaEntity, saveType : SaveFor){
        if (newPrefs == currentPrefs && saveType != SaveFor.ALL){
            return
        }
        if (newPrefs.enableHostControl != currentPrefs.enableHostControl){
            // The parent is only called when the window's own session preference differs, so a
            // value that already matches is just copied. If isHostControlChangeAllowed returns
            // false, the new value goes to setControlHost; otherwise setIsRemoteManagement is
            // called.
            if(sessionWindow.getCurrentSessionPreference().enableHostControl != newPrefs.enableHostControl) {
                if(parentFragment.isHostControlChangeAllowed() == false) {
                    parentFragment.setControlHost(newPrefs.enableHostControl)
                }
                else{
                    parentFragment.setIsRemoteManagement()
                }
            }
            currentPrefs.enableHostControl = newPrefs.enableHostControl
        }
        if (newPrefs.showHostMouse != currentPrefs.showHostMouse){
            currentPrefs.showHostMouse = newPrefs.showHostMouse
            parentFragment.setEnableCursorShape(currentPrefs.showHostMouse)
        }
        if(newPrefs.useSharedClipboard != currentPrefs.useSharedClipboard) {
            currentPrefs.useSharedClipboard = newPrefs.useSharedClipboard
            parentFragment.setEnableClipboard(currentPrefs.useSharedClipboard)
        }
        if(newPrefs.flushHostBuffer != currentPrefs.flushHostBuffer){
            currentPrefs.flushHostBuffer = newPrefs.flushHostBuffer
            parentFragment.setClearClipboard(currentPrefs.flushHostBuffer)
        }
        if(saveType == SaveFor.ALL){
            parentFragment.updateAllSessionPreferences(currentPrefs, SettingsType.SECURITY_SETTINGS)
        }
        else{
            sessionWindow.updateSessionPreferences(currentPrefs, SettingsType.SECURITY_SETTINGS)
        }
        // Runs after every non-skipped security apply, even if no field changed under ALL.
        parentFragment.setDesktopConfig()
    }
    /**
     * Affects later saves and the dialog's title and subtitle.
     */
    fun onChooseSaveFor(saveFor : SaveFor){
        saveType = saveFor
    }
    /**
     * With exit false it switches pages, and reselecting the current page does nothing. With exit
     * true it closes the settings, even for the same page.
     */
    fun openSaveDialog(settingsType: SettingsType?, exit : Boolean = false){
        if(currentSettingType == settingsType && (!exit)){
            return
        }
        // Equal preferences mean the visible page has no pending edits, so it switches or closes
        // without asking.
        if((currentPrefs == settingsChilds[currentSettingType]?.tempPreference)){
            if (!exit) {
                showSelectedPage(settingsType)
            }
            else{
                parentFragment.closeSettingFragment()
                navigator.closeDialog()
                onDestroy()
            }
            return
        }
        // The rest runs in a coroutine, so openSaveDialog returns before the user answers.
        launch{
            // Picks the wording for the current scope. For example, SESSION uses the title_session
            // and subtitle_session keys.
            val (title, subtitle) = when(saveType){
                SaveFor.CONTACT -> localeService.tr("rda.viewer.settings.dialog.title_contact") to localeService.tr("rda.viewer.settings.dialog.subtitle_contact")
                SaveFor.SESSION -> localeService.tr("rda.viewer.settings.dialog.title_session") to localeService.tr("rda.viewer.settings.dialog.subtitle_session")
                SaveFor.ALL-> localeService.tr("rda.viewer.settings.dialog.title_all_contacts") to localeService.tr("rda.viewer.settings.dialog.subtitle_all_contacts")
            }
            // The handler is only registered here; navigator.requestNavigation below triggers it.
            // Its last expression is its result: true after discard or save, false for back or any
            // other choice.
            navigator.setRequestNavigation{
                val choice = (navigator as IBasedNavigator).showNestedBlockingDialog(
                    controller.root, title, subtitle, *arrayOf(
                        DialogButtonModel(
                            localeService.tr("rda.viewer.settings.dialog.button.dont_save"),
                            Colors.RED,
                            Colors.RED_HOVER
                        ),
                        DialogButtonModel(localeService.tr("rda.viewer.settings.dialog.button.save")),
                        DialogButtonModel(
                            localeService.tr("rda.viewer.settings.dialog.button.back"),
                            align = ButtonAlign.ALIGN_LEFT
                        )
                    )
                )
                // 1 - discard changes, 2 - save changes, anything else keeps the current page
                when (choice) {
                    1 -> {
                        // Reverts the visible page's temporary edits before leaving it, so the
                        // next check finds no pending edits.
                        settingsChilds[currentSettingType]?.clearChanges()

                        if (!exit) {
                            showSelectedPage(settingsType)
                        } else {
                            parentFragment.closeSettingFragment()
                            navigator.closeDialog()
                            onDestroy()
                        }
                        true
                    }

                    2 -> {
                        // Yields null when no page is selected. Page switching ignores the result,
                        // but closing requires exactly true, so a failed save keeps the settings
                        // open.
                        val result = saveChange()
                        if (!exit) {
                            showSelectedPage(settingsType)
                        }
                        else if (result == true) {
                            parentFragment.closeSettingFragment()
                            navigator.closeDialog()
                            onDestroy()
                        }
                        true
                    }

                    else -> {
                        // Back or dismissing leaves the page and the dialog as they are.
                        false
                    }
                }
            }
            navigator.requestNavigation()
        }
    }
    private fun showSelectedPage(settingsType: SettingsType?){
        if(currentSettingType == settingsType){
            return
        }
        // The as cast throws if the map has no page for the type or the page is not an IFragment.
        currentChildFragment = settingsChilds[settingsType] as IFragment
        controller.showSelectedPage(currentChildFragment, settingsType)
        if(settingsType == SettingsType.HOTKEYS_SETTINGS){
            // The hot keys page hides the bottom pane; every other page shows it.
            controller.hideBottomPane()
        }
        else{
            controller.showBottomPane()
        }
        // Updated last, so the same-page guards see the previously shown type until the switch
        // completes.
        currentSettingType = settingsType
    }
    fun saveChange() : Boolean?{
        return settingsChilds[currentSettingType]?.saveChanges()
    }
    /**
     * Routes closing through openSaveDialog so pending edits on the visible page prompt first.
     */
    fun closeDialog(){
        openSaveDialog(currentSettingType, true)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Destroys every page that is an IFragment, not only the visible one. Clearing the
        // navigation handler stops the registered dialog lambda from running after destruction.
        settingsChilds.values.filterIsInstance<IFragment>().forEach { it.onDestroy() }
        navigator.setRequestNavigation(null)
    }
}
