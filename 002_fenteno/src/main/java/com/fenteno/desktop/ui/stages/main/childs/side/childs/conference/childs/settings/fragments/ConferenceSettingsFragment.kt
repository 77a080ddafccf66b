/*
 * Side-panel page for editing a conference's settings (name, history visibility, adding members by
 * members, link access, avatar) and for closing the conference. UI callbacks write user edits
 * field by field into one working model, sideItems. When the page is hidden, that model and any
 * newly cropped avatar are sent to the conference management interactor in the background. Before
 * the page is shown, and on matching XMPP, call, conference and DPI events, updatePage rebuilds
 * the model from the root fragment's conference entity, recomputes what the user may do and
 * redraws the controller. The listeners registered in init are removed again in onDestroy.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.settings.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.ImageUtils
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor
import com.fenteno.desktop.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.interactors.conferences.IConferenceManagementInteractor
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppCallSubjectEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceManageEventListener
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.settings.controller.ConferenceSettingsController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments.SideInfoConferenceFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.models.ConferenceSettingsSideModel
import com.fenteno.desktop.ui.stages.main.childs.side.fragments.ChatSideFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.getHomeDir
import com.fenteno.media.data.enums.CallState
import com.fenteno.media.data.enums.CallType
import com.fenteno.media.data.services.sip.events.CallEventChangeCallState

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

import javafx.scene.Node
import javafx.stage.FileChooser
import javafx.stage.Window

import javax.imageio.ImageIO
import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConferenceSettingsFragment(
    private val rootFragment: SideInfoConferenceFragment,
    private val navigator: IMainWindowFragmentNavigator
) : AppBaseFragment<ConferenceSettingsController, SideInfoConferenceFragment>(), SideFragment, CallEventChangeCallState,
    XmppConnectionStateListener, XmppConferenceManageEventListener, IScreenDpiChangeListener,
    XmppCallSubjectEventListener {

    companion object {
        private const val TAG = "ConferenceSideSettings"
    }

    @Inject
    lateinit var preferenceInteractor: ILocalPreferenceInteractor

    @Inject
    lateinit var conferenceManagementInteractor: IConferenceManagementInteractor

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    @Inject
    lateinit var appEventsInteractor: IAppEventsInteractor

    @Inject
    lateinit var callInteractor: ICallInteractor

    /**
     * Working copy of the form: the on* setters write into it, updatePage overwrites it through
     * assign, and onChangeConferenceOptions reads it when saving.
     */
    private var sideItems = ConferenceSettingsSideModel()

    override val controller: ConferenceSettingsController = ConferenceSettingsController(this)

    /**
     * Null until prepareAvatarFile crops a chosen image; it is passed unchanged as the avatar
     * argument of changeConferenceOptions.
     */
    private var avatar: BufferedImage? = null

    /**
     * When false, hiding the page does not send the options; callers switch this through
     * setSaveChangeConferenceSettings.
     */
    private var saveChangeConferenceSettings = true

    init {
        // Injection must run before the three registrations below, because the lateinit
        // interactors are unset until then and reading them would throw.
        ConnectApplication.logicComponent.inject(this)
        xmppInteractor.addXmppEventListener(this)
        callInteractor.registerCallEventListener(this)
        appEventsInteractor.addEventListener(this)
    }

    override fun onDestroy() {
        // Removes the same three registrations made in init, so a destroyed page no longer
        // receives events.
        xmppInteractor.removeXmppEventListener(this)
        callInteractor.unregisterCallEventListener(this)
        appEventsInteractor.removeEventListener(this)
        super.onDestroy()
    }

    override fun getView(): Node {
        return controller.container
    }

    override fun getNameType(): ChatSideFragment.SideTabName {
        return ChatSideFragment.SideTabName.CONFERENCE_SETTINGS
    }

    override fun getNameFragment(): String {
        return "CONFERENCE_SETTINGS"
    }

    override fun onBeforeHide() {
        LogUtils.info(TAG,"Settings page was hidden")
        // By default every hide saves the current form, even if nothing was edited.
        if (saveChangeConferenceSettings) {
            onChangeConferenceOptions()
        }
    }

    override fun onFirstAttach() {
        super<SideFragment>.onFirstAttach()
        // Only the permission flags are set here; the rest of sideItems is still
        // default-constructed when the controller first builds the view.
        sideItems.isSettingsAllowed = xmppInteractor.isConnected()
        val conferenceEntity = rootFragment.getConferenceEntity()
        sideItems.isCloseAllowed =
            !callIsActive(conferenceEntity)
                    && xmppInteractor.isConnected()
        controller.createView(sideItems)
    }

    fun onViewHistory(state: Boolean) {
        sideItems.viewHistory = state
    }

    override fun onBeforeShow() {
        updatePage()
    }

    /**
     * The model is built on bgDispatcher, but the flags are set back on the fragment's own
     * context. assign then replaces the form's values with the entity's values, so edits not yet
     * saved are overwritten by each refresh.
     */
    private fun updatePage() = launch(coroutineContext) {
        val conferenceEntity = rootFragment.getConferenceEntity()
        val newConfItem = withContext(bgDispatcher) {
            ConferenceSettingsSideModel(conferenceEntity)
        }.apply {
            isSettingsAllowed = xmppInteractor.isConnected()
            isCloseAllowed = !callIsActive(conferenceEntity) && xmppInteractor.isConnected()
        }
        sideItems.assign(newConfItem)
        controller.createView(newConfItem)
    }

    fun setSaveChangeConferenceSettings(value: Boolean) {
        saveChangeConferenceSettings = value
    }

    fun onAllowAddMembersByMembers(state: Boolean) {
        sideItems.allowAddMembersByMembers = state
    }


    fun onLinkAccess(state: Boolean) {
        sideItems.linkAccess = state
    }

    /**
     * Closing is delegated entirely to the root fragment.
     */
    fun onCloseConference() {
        LogUtils.info(TAG, "Close conference :(")
        rootFragment.closeConference()
    }

    fun onChangeConferenceName(newName: String) {
        sideItems.conferenceName = newName
    }

    fun onChooseAvatar() {
        LogUtils.info(TAG, "New avatar selected")
        val prefs =
            preferenceInteractor.getUserApplicationPreferences()
        val dialogChooser = FileChooser().apply {
            // Opens in the last used directory if it is non-empty and still exists; for example, a
            // deleted folder falls back to the home directory.
            initialDirectory =
                if (prefs.lastOpenDialogDirectory.isNotEmpty() &&
                    File(prefs.lastOpenDialogDirectory).exists()
                ) File(prefs.lastOpenDialogDirectory)
                else File(getHomeDir())

            extensionFilters.add(
                FileChooser.ExtensionFilter(
                    tr("dialog.create_group.extension_filter"),
                    "*.png", "*.jpg", "*.jpeg", "*.bmp"
                )
            )
        }

        // The dialog returns null when the user cancels it
        val f = (navigator.getStage() as Window).let(dialogChooser::showOpenDialog) ?: return
        // Stores the chosen file's folder, so the next chooser opens there.
        preferenceInteractor.saveLastOpenDialogDirectory(
            f.parent
        )
        prepareAvatarFile(f)
    }

    /**
     * Decodes, centre-crops and re-encodes the image as PNG in memory off the UI thread, then
     * hands the bytes to the controller. ImageIO.read returns null for unsupported formats, and
     * the !! turns that into an exception that runCatching captures, so the user sees the
     * cant_read_file message.
     */
    private fun prepareAvatarFile(f: File) = launch(bgDispatcher) {
        val outputStream = ByteArrayOutputStream()
        val result = runCatching {
            avatar = ImageUtils.centerCrop(f.let(ImageIO::read)!!)
            ImageIO.write(avatar, "png", outputStream)
            outputStream.flush()
        }
        if (result.isSuccess) {
            // Drawing and dialogs touch JavaFX nodes, so they switch to the main dispatcher.
            withContext(Dispatchers.Main) {
                controller.drawNewConferenceAvatar(
                    ByteArrayInputStream(
                        outputStream.toByteArray()
                    )
                )
            }
        } else {
            // runCatching catches Throwable, so an OutOfMemoryError from a very large image
            // arrives here and gets its own message.
            val errorMessage = if (result.exceptionOrNull() is OutOfMemoryError) {
                tr("modal_dialog.too_hight_resolution")
            } else {
                tr("modal_dialog.cant_read_file")
            }

            withContext(Dispatchers.Main) {
                navigator.showNonBlockingDialog(
                    tr("modal_dialog.file_read_error"),
                    errorMessage,
                    DialogButtonModel(tr("app.ok"))
                )
            }
        }
    }

    /**
     * Runs on independentScope rather than on the fragment's own coroutine context. A blank name
     * such as "   " skips the whole save, options and avatar included; otherwise the name is
     * trimmed, so " Team " is sent as "Team".
     */
    fun onChangeConferenceOptions() = independentScope.launch(bgDispatcher) {
        if (sideItems.conferenceName.isBlank()) {
            return@launch
        }
        conferenceManagementInteractor.changeConferenceOptions(
            conferenceId = sideItems.conferenceId,
            newConferenceName = sideItems.conferenceName.trim(),
            allowToFullHistory = sideItems.viewHistory,
            allowAddMemberByMembers = sideItems.allowAddMembersByMembers,
            linkAccess = sideItems.linkAccess,
            publicName = sideItems.publicID,
            publicLink = sideItems.publicLink, avatar = avatar
        )
    }

    /**
     * && binds tighter than ||, so either condition alone counts as active. The first is a
     * conference call to this conference that is ringing, connecting or talking. The second is the
     * entity reporting an active call by itself.
     */
    private fun callIsActive(conferenceEntity: ConferenceEntity): Boolean {
        if (callInteractor.recipientId == conferenceEntity.id &&
            callInteractor.getCurrentCallType() == CallType.CONFERENCE &&
            (callInteractor.getCurrentCallState() == CallState.RINGING ||
                    callInteractor.getCurrentCallState() == CallState.CONNECTING ||
                    callInteractor.getCurrentCallState() == CallState.TALKING)
            || conferenceEntity.hasActiveCall()
        ) return true
        return false
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Intermediate connection states are ignored; only reaching CONNECTED or DISCONNECTED
        // changes isSettingsAllowed and isCloseAllowed enough to redraw.
        if (connectionState == ConnectionState.CONNECTED ||
            connectionState == ConnectionState.DISCONNECTED
        ) {
            updatePage()
        }
    }

    override suspend fun changeCallState(callState: CallState) {
        // Any call state change refreshes the page, whichever conversation the call belongs to,
        // since callIsActive rechecks the current call.
        updatePage()
    }

    override suspend fun updateCallSubject(conferenceId: String, subjectCall: Boolean) {
        // Events for other conferences are ignored; only this page's conference triggers a
        // refresh.
        if (conferenceId == rootFragment.getConferenceEntity().id) {
            updatePage()
        }
    }

    override suspend fun onSetOptions(conferenceID: String, allowToFullHistoryChanged: Boolean) {
        // Options changed for this conference, possibly elsewhere, are reloaded into the form.
        if (conferenceID == rootFragment.getConferenceEntity().id) {
            updatePage()
        }
    }

    override suspend fun onChangeConferenceName(
        conferenceID: String,
        newConferenceName: String,
        message: MessageEntity
    ) {
        // A rename of this conference refreshes the page, replacing any unsaved name typed here.
        if (conferenceID == rootFragment.getConferenceEntity().id) {
            updatePage()
        }
    }

    /**
     * Avatar change events leave the page as it is.
     */
    override suspend fun onAvatarChange(conferenceID: String) {
    }

    /**
     * Rebuilds the view so it is redrawn for the new screen density.
     */
    override fun onScreenDPIChange() {
        updatePage()
    }
}
