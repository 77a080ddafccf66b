/*
 * Settings page for notification preferences: each handler saves one toggle through the preference
 * interactor, and some then announce the change through a settings-changed call or an application
 * event. A controller is created in onBeforeShow, filled from stored preferences in onAfterShow
 * and dropped in onAfterHide, so every controller call is null-safe and does nothing while the
 * page is hidden. Search words map pane keys to localized labels and are rebuilt when the locale
 * changes. Handlers that return or start a Job run in this fragment's own coroutine scope.
 */
package com.fenteno.desktop.settings.childs.notificationspage.fragment

import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.EnablePaneNewMessageAppEvent
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.settings.childs.ISettingsSearchableFragment
import com.fenteno.desktop.settings.childs.notificationspage.controller.NotificationSettingsController
import com.fenteno.desktop.ui.fragments.BaseNullableControllerFragment

import java.util.HashMap

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NotificationSettingsFragment @Inject constructor(
    private val preferenceInteractor: ILocalPreferenceInteractor,
    private val appEventService: IApplicationEventService,
    private val rdaInteractor: IRdaInteractor,
    private val localeService: ILocale,
    override var logService: ILogService
) :  BaseNullableControllerFragment<NotificationSettingsController>(),
    ISettingsSearchableFragment, CoroutineScope {

    override var controller: NotificationSettingsController? = null

    override val nameFragment: String
        get() = this::class.java.name

    override val searchWords: HashMap<String, String> = HashMap()

    /**
     * Runs at construction, after the constructor properties are assigned, so localeService is
     * already available for the label lookups.
     */
    init {
        createSearchWords()
    }

    fun changeNotificationBirthdayClick(value: Int){
        preferenceInteractor.saveBirthdayNotificationsDays(value)
    }

    /**
     * Saving and firing happen in order inside one coroutine, so listeners are notified only after
     * the new state is stored; the returned Job lets callers wait for or cancel it.
     */
    fun changeNotifyNewMessageState(state: Boolean): Job = launch {
        preferenceInteractor.saveNotifyNewMessageState(state)
        preferenceInteractor.fireNotificationsSettingsChanged()
    }

    fun changeEnablePaneNotifyUnreadMessages(state: Boolean) {
        preferenceInteractor.saveEnablePaneNotifyUnreadMessages(state)
        appEventService.fireEvent(EnablePaneNewMessageAppEvent())
    }

    fun changeNotifyNewChatMessageState(state: Boolean): Job = launch {
        preferenceInteractor.saveNotifyNewChatMessageState(state)
        // With the RDA host available, both the unread-pane block and the RDA block follow the
        // chat toggle; otherwise only the unread-pane block does, and only when that feature is
        // enabled. Example: state=false, no host, pane enabled disables just the unread-pane
        // block.
        if (rdaInteractor.isRdaHostIsAvailable()){
            controller?.setEnablePaneUnreadMessageBlock(state)
            controller?.setEnableRdaBlock(state)
        } else {
            if (preferenceInteractor.paneUnreadMessageIsEnable()){
                controller?.setEnablePaneUnreadMessageBlock(state)
            }
        }
        preferenceInteractor.fireNotificationsSettingsChanged()
    }

    /**
     * The save runs synchronously before the coroutine is launched, so the settings-changed notice
     * always follows the stored value.
     */
    fun changeNotifyIncomingRdaState(state: Boolean) {
        preferenceInteractor.saveNotifyIncomingRdaState(state)

        launch {
            preferenceInteractor.fireNotificationsSettingsChanged()
        }
    }

    fun changeNotifyTechProblemState(state: Boolean) {
        preferenceInteractor.saveNotifyTechProblemState(state)
    }

    /**
     * The whole block is skipped when no controller exists; values are pushed first, then blocks
     * for unavailable features are hidden.
     */
    override fun onAfterShow() {
        controller?.apply {
            val prefs = preferenceInteractor.userApplicationPreferences
            setButtonBirthdayValue(prefs.birthdayNotifyBeforeDays)
            setNotifyNewMessage(prefs.soundWhenNewMessages)
            setNotifyNewChatMessage(prefs.notifyNewChatMessage)
            setNotifyIncomingRda(prefs.notifyIncomingRda)
            setNotifyTechProblem(prefs.notifyTechProblem)
            setNotifyPaneUnreadMessage(prefs.enableNotifyUnreadMessage)
            // Hide blocks for features that are not available
            if (!preferenceInteractor.paneUnreadMessageIsEnable()) {
                setInvisiblePaneUnreadMessageBlock()
            }
            if (!rdaInteractor.isRdaHostIsAvailable()){
                setInvisibleRdaBlock()
            }
        }
    }

    /**
     * Refreshes only the two message toggles from stored preferences and leaves the other controls
     * unchanged.
     */
    fun updateNotificationSettings(){
        val prefs = preferenceInteractor.userApplicationPreferences
        controller?.setNotifyNewMessage(prefs.soundWhenNewMessages)
        controller?.setNotifyNewChatMessage(prefs.notifyNewChatMessage)
    }

    override fun onBeforeShow() {
        controller = NotificationSettingsController(this, localeService)
    }

    override fun onAfterHide() {
        controller = null
    }

    /**
     * Rebuilds the localized search words, then re-runs onAfterShow so the visible controls are
     * filled again after the base class handles the locale change.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        createSearchWords()
        onAfterShow()
    }

    override fun createSearchWords() {
        // Clearing first means the map holds only the entries added by this pass, in the current
        // locale.
        searchWords.clear()

        addToSearchWords("notifyNewChatMessagePane", localeService.tr("settings.notification.new_msg_chat.label"))
        addToSearchWords("paneUnreadMessagePane", localeService.tr("settings.notification.show_unread_pane.label"))
        addToSearchWords("newMessagePane", localeService.tr("settings.notification.sound_new_msg.label"))
        addToSearchWords("onRdaIncomingPane", localeService.tr("settings.notification.on_rda_incoming.label"))
        addToSearchWords("birthdayItemPane", localeService.tr("settings.notification.birthday.label"))

    }
}
