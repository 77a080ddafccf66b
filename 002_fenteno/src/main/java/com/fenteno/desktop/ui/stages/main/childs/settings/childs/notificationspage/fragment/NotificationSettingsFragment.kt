/*
 * Notification settings page: each change method saves one preference and, for some options,
 * announces the change or reshapes the page. The controller exists only between onBeforeShow and
 * onAfterHide, and every controller call is null-safe, so a change arriving while the page is
 * hidden is still saved but touches no UI. Search labels are built at construction and rebuilt on
 * locale change.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.notificationspage.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.services.eventmanager.events.EnablePaneNewMessageAppEvent
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.ui.fragments.AppBaseNullableControllerFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.ISettingsSearchableFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.notificationspage.controller.NotificationSettingsController
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NotificationSettingsFragment : AppBaseNullableControllerFragment<NotificationSettingsController, NotificationSettingsFragment>(), ISettingsSearchableFragment, CoroutineScope {

    @Inject
    lateinit var preferenceInteractor: ILocalPreferenceInteractor

    @Inject
    lateinit var appEventsInteractor: IAppEventsInteractor

    @Inject
    lateinit var rdaInteractor: IRdaInteractor

    override var controller: NotificationSettingsController? = null
    /**
     * Must stay above the init block, because Kotlin runs property initializers and init blocks in
     * declaration order; placed after init, createSearchWords would find it null.
     */
    override val searchWords = hashMapOf<String, String>()

    init {
        // Fills the @Inject lateinit fields; any method touching them before this throws
        // UninitializedPropertyAccessException.
        ConnectApplication.logicComponent.inject(this)

        createSearchWords()
    }

    val nameFragment: String
        get() = javaClass.name

    /**
     * Saves only, with no settings-changed notice and no controller update.
     */
    fun changeNotificationBirthdayClick(value: Int) {
        preferenceInteractor.saveBirthdayNotificationsDays(value)
    }

    /**
     * Runs in a coroutine and returns its Job; the save completes before the notice fires, so
     * listeners read the new value.
     */
    fun changeNotifyNewMessageState(state: Boolean) = launch {
        preferenceInteractor.saveNotifyNewMessageState(state)
        preferenceInteractor.fireNotificationsSettingsChanged()
    }

    fun changeEnablePaneNotifyUnreadMessages(state: Boolean) {
        preferenceInteractor.saveEnablePaneNotifyUnreadMessages(state)
        // Announced through the app events interactor rather than the notifications-changed call
        // used by other toggles.
        appEventsInteractor.fireEvent(EnablePaneNewMessageAppEvent())
    }

    fun changeNotifyNewChatMessageState(state: Boolean) = launch {
        preferenceInteractor.saveNotifyNewChatMessageState(state)


        // With an RDA host, both the unread pane block and the RDA block follow the new state;
        // without one, only the pane block does, and only if that pane is enabled. Example: host
        // absent, pane enabled, state false disables just the pane block.
        if(rdaInteractor.isRdaHostIsAvailable())
        {
            controller?.setEnablePaneUnreadMessageBlock(state)
            controller?.setEnableRdaBlock(state)
        }
            else if(preferenceInteractor.paneUnreadMessageIsEnable()){
            controller?.setEnablePaneUnreadMessageBlock(state)
        }
        preferenceInteractor.fireNotificationsSettingsChanged()
    }


    /**
     * The save is synchronous and only the notice is launched, so the value is stored before this
     * method returns.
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
     * Does nothing when no controller exists, as after onAfterHide.
     */
    override fun onAfterShow() {
        controller?.let { controller ->
            preferenceInteractor.getUserApplicationPreferences().let { application_preferences ->
                controller.setButtonBirthdayValue(application_preferences.birthdayNotifyBeforeDays)
                controller.setNotifyNewMessage(application_preferences.soundWhenNewMessages)
                controller.setNotifyNewChatMessage(application_preferences.notifyNewChatMessage)
                controller.setNotifyIncomingRda(application_preferences.notifyIncomingRda)
                controller.setNotifyTechProblem(application_preferences.notifyTechProblem)
                controller.setNotifyPaneUnreadMessage(application_preferences.enableNotifyUnreadMessage)

                if(!preferenceInteractor.paneUnreadMessageIsEnable())
                    controller.setInvisiblePaneUnreadMessageBlock()

                if(!rdaInteractor.isRdaHostIsAvailable())
                    controller.setInvisibleRdaBlock()
            }

        }

    }

    override fun onBeforeShow() {
        controller = NotificationSettingsController(this)
    }

    override fun onAfterHide() {
        controller = null
    }

    /**
     * Refreshes only the sound and chat toggles, and is a no-op while the page is hidden.
     */
    fun updateNotificationSettings() {
        preferenceInteractor.getUserApplicationPreferences().let { prefs ->
            controller?.setNotifyNewMessage(prefs.soundWhenNewMessages)
            controller?.setNotifyNewChatMessage(prefs.notifyNewChatMessage)
        }
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        createSearchWords()
        // Re-runs the fill so the shown values and block visibility are refreshed; no new
        // controller is created.
        onAfterShow()
    }

    override fun createSearchWords() {
        // Cleared first so a locale change leaves no labels from the previous language; keys are
        // pane identifiers and values are translated labels.
        searchWords.clear()

        addToSearchWords("notifyNewChatMessagePane", tr("settings.notification.new_msg_chat.label"))
        addToSearchWords("paneUnreadMessagePane", tr("settings.notification.show_unread_pane.label"))
        addToSearchWords("newMessagePane", tr("settings.notification.sound_new_msg.label"))
        addToSearchWords("onRdaIncomingPane", tr("settings.notification.on_rda_incoming.label"))
        addToSearchWords("birthdayItemPane", tr("settings.notification.birthday.label"))
    }
}
