/*
 * Backs the conference settings side panel, keeping the user's edits in one
 * ConferenceSettingsSideModel and the chosen avatar in a field until they are sent. Public
 * handlers write single settings into that model, and onBeforeHide sends them all through the
 * conference management interactor unless saveChangeConferenceSettings is false. updatePage
 * rebuilds the model from the root fragment's conference and redraws the controller's view. It
 * runs on every show, on DPI changes and on XMPP or call events, and most of those events are
 * first filtered to this conference's id. The listeners are registered in init and removed in
 * onDestroy, so events arrive from construction until the fragment is destroyed.
 */
package com.fenteno.desktop.chat.side.childs.conference.childs.settings.fragments

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment
import com.fenteno.desktop.chat.side.base.interfaces.SideFragment
import com.fenteno.desktop.chat.side.childs.conference.childs.settings.controller.ConferenceSettingsController
import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment
import com.fenteno.desktop.chat.side.childs.models.ConferenceSettingsSideModel
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppCallSubjectEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferenceManageEventListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.imageloader.utils.ImageUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.sip.events.CallEventChangeCallState

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

import javafx.stage.FileChooser
import javafx.stage.Window
import javafx.scene.Node

import javax.imageio.ImageIO

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConferenceSettingsFragment @AssistedInject constructor(
    @Assisted
    private val rootFragment: SideInfoConferenceFragment,
    @Assisted
    private val navigator: IChatNavigator,
    conferenceSettingsControllerFactory: ConferenceSettingsController.Factory,
    private val preferenceInteractor: ILocalPreferenceInteractor,
    private val conferenceManagementInteractor: IConferenceManagementInteractor,
    private val xmppInteractor: IXmppInteractor,
    private val appEventService: IApplicationEventService,
    private val callInteractor: ICallInteractor,
    private val localeService: ILocale,
    override var logService: ILogService
) : BaseFragment<ConferenceSettingsController>(), SideFragment, CallEventChangeCallState,
    XmppConnectionStateListener, XmppConferenceManageEventListener, IScreenDpiChangeListener,
    XmppCallSubjectEventListener {

    companion object {
        private const val TAG = "ConferenceSideSettings"
    }

    /**
     * The only copy of pending edits; updatePage overwrites it through assign, so a refresh
     * replaces unsaved changes with the conference's current state.
     */
    private val sideItems: ConferenceSettingsSideModel =
        ConferenceSettingsSideModel()

    /**
     * The controller receives this fragment so that it can call the public handlers below.
     */
    override val controller: ConferenceSettingsController = conferenceSettingsControllerFactory.create(this)

    init {
        xmppInteractor.addXmppEventListener(this)
        callInteractor.registerCallEventListener(this)
        appEventService.addEventListener(this)
    }

    /**
     * Removes exactly the three listeners added in init before the base teardown runs.
     */
    override fun onDestroy() {
        xmppInteractor.removeXmppEventListener(this)
        callInteractor.unregisterCallEventListener(this)
        appEventService.removeEventListener(this)
        super<BaseFragment>.onDestroy()
    }

    override val view: Node get() = controller.container

    override val nameType get() = ChatSideFragment.SideTabName.CONFERENCE_SETTINGS

    override val nameFragment get() = "CONFERENCE_SETTINGS"

    /**
     * When false, hiding the panel discards the edits in sideItems instead of saving them.
     */
    var saveChangeConferenceSettings = true


    override fun onBeforeHide() {
        logService.info(TAG, "Settings page was hidden")
        if (saveChangeConferenceSettings) {
            onChangeConferenceOptions()
        }
    }

    /**
     * The first view is built from the default model held in sideItems, not from the conference;
     * conference values are filled in later by updatePage.
     */
    override fun onFirstAttach() {
        super<SideFragment>.onFirstAttach()
        sideItems.settingsAllowed = xmppInteractor.isConnected()
        val conferenceEntity = rootFragment.conference
        // Closing needs both a connection and no active call, so a TALKING call to this conference
        // disables close even while connected.
        sideItems.closeAllowed = (!callIsActive(conferenceEntity) &&
                xmppInteractor.isConnected())
        controller.createView(sideItems)
    }

    fun onViewHistory(state: Boolean) {
        sideItems.viewHistory = state
    }

    override fun onBeforeShow() {
        updatePage()
    }

    /**
     * Stays null until an image has been chosen and is passed as it is to changeConferenceOptions;
     * it is written on bgDispatcher.
     */
    private var avatar: BufferedImage? = null

    /**
     * Builds the model on bgDispatcher, then applies the connection and call flags, copies the
     * result into sideItems and redraws. Each call launches its own coroutine, and an earlier
     * refresh is not cancelled.
     */
    private fun updatePage() = launch(coroutineContext) {
        val conferenceEntity = rootFragment.conference

        val panelItems = withContext(bgDispatcher) {
            ConferenceSettingsSideModel(conferenceEntity)
        }
        panelItems.settingsAllowed = xmppInteractor.isConnected()
        panelItems.closeAllowed = (!callIsActive(conferenceEntity) &&
                xmppInteractor.isConnected())
        sideItems.assign(panelItems)
        controller.createView(panelItems)
    }

    fun onAllowAddMembersByMembers(state: Boolean) {
        sideItems.allowAddMembersByMembers = state
    }

    fun onLinkAccess(state: Boolean) {
        sideItems.linkAccess = state
    }

    fun onCloseConference() {
        logService.info(TAG, "Close conference :(")
        rootFragment.closeConference()
    }

    fun onChangeConferenceName(newName: String) {
        sideItems.conferenceName = newName
    }

    /**
     * The dialog opens in the last used directory if it is non-empty and still exists, otherwise
     * in the home directory.
     */
    fun onChooseAvatar() {
        logService.info(TAG, "New avatar selected")
        val appPreferences = this.preferenceInteractor.userApplicationPreferences
        val fileChooser = FileChooser()

        if (appPreferences.lastOpenDialogDirectory.isNotEmpty() &&
            File(appPreferences.lastOpenDialogDirectory).exists()
        ) {
            fileChooser.initialDirectory =
                File(appPreferences.lastOpenDialogDirectory)
        } else {
            fileChooser.initialDirectory = File(this.preferenceInteractor.getHomeDir())
        }
        fileChooser.extensionFilters.add(
            FileChooser.ExtensionFilter(
                localeService.tr("dialog.create_group.extension_filter"),
                "*.png",
                "*.jpg",
                "*.jpeg",
                "*.bmp"
            )
        )
        // A cancelled dialog returns no file
        val selectedFile = fileChooser.showOpenDialog(
            navigator.stage as Window
        ) ?: return
        // The directory is remembered before the image is decoded, so it is saved even when the
        // file later fails to read.
        this.preferenceInteractor.saveLastOpenDialogDirectory(
            selectedFile.parent
        )
        prepareAvatarFile(selectedFile)
    }

    /**
     * Decodes, centre-crops and PNG-encodes the image in memory on bgDispatcher. Only the UI work,
     * the preview or the error dialog, switches to Dispatchers.Main.
     */
    private fun prepareAvatarFile(file: File) = launch(bgDispatcher) {
        val outputFile = ByteArrayOutputStream()
        // runCatching also catches Errors, so an OutOfMemoryError from a very large image ends up
        // here instead of escaping.
        val result = runCatching {
            avatar = ImageUtils.centerCrop(ImageIO.read(file))
            ImageIO.write(avatar, "png", outputFile)
            outputFile.flush()
        }
        if (result.isSuccess) {
            withContext(Dispatchers.Main) {
                controller.drawNewConferenceAvatar(ByteArrayInputStream(outputFile.toByteArray()))
            }
        } else {
            // An OutOfMemoryError selects the resolution message; every other failure, such as
            // ImageIO.read returning null for an unsupported file, selects the cannot-read
            // message.
            val text = if (result.exceptionOrNull() is OutOfMemoryError) {
                localeService.tr("modal_dialog.too_hight_resolution")
            } else {
                localeService.tr("modal_dialog.cant_read_file")
            }
            withContext(Dispatchers.Main) {
                (navigator as IBasedNavigator).showNonBlockingDialog(
                    localeService.tr("modal_dialog.file_read_error"),
                    text,
                    *arrayOf(
                        DialogButtonModel(
                            localeService.tr("app.ok")
                        )
                    )
                )
            }
        }
    }

    /**
     * Runs in independentScope rather than the fragment's coroutine context. A blank name such as
     * "   " skips the whole save, so no other changed option is sent either; a valid name is
     * trimmed first.
     */
    fun onChangeConferenceOptions() = independentScope.launch(bgDispatcher) {
        if (sideItems.conferenceName.isBlank()) return@launch
        conferenceManagementInteractor.changeConferenceOptions(
            localConferenceId = sideItems.conferenceId,
            conferenceName = sideItems.conferenceName.trim(),
            viewHistory = sideItems.viewHistory,
            allowAddMembersByMembers = sideItems.allowAddMembersByMembers,
            linkAccess = sideItems.linkAccess,
            publicLink = sideItems.publicID,
            xmppLink = sideItems.publicLink,
            avatar = avatar
        )
    }

    /**
     * A call counts as active when the current call is a conference call to this conference in
     * RINGING, CONNECTING or TALKING, or when the entity itself reports an active call.
     */
    private fun callIsActive(conference: ConferenceEntity): Boolean {
        return (callInteractor.recipientId == conference.id &&
                (callInteractor.getCurrentCallType() == CallType.CONFERENCE) &&
                (callInteractor.getCurrentCallState() == CallState.RINGING ||
                        callInteractor.getCurrentCallState() == CallState.CONNECTING ||
                        callInteractor.getCurrentCallState() == CallState.TALKING)) ||
                conference.hasActiveCall()
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Only the CONNECTED and DISCONNECTED states refresh the page, since those change the
        // allowed flags; every other state is ignored.
        if (connectionState == ConnectionState.CONNECTED || connectionState == ConnectionState.DISCONNECTED) {
            updatePage()
        }
    }

    /**
     * Every call state change refreshes the page, whatever the conference, because callIsActive
     * depends on the current call.
     */
    override suspend fun changeCallState(callState: CallState) {
        updatePage()
    }

    override suspend fun updateCallSubject(conferenceId: String, subjectCall: Boolean) {
        // Events for other conferences are ignored; the same id check guards the options and name
        // events below.
        if (
            conferenceId == rootFragment.conference.id
        ) {
            updatePage()
        }
    }

    override suspend fun onSetOptions(conferenceID: String, allowToFullHistoryChanged: Boolean) {
        if (
            conferenceID == rootFragment.conference.id
        ) {
            updatePage()
        }
    }

    /**
     * This XMPP-event overload only redraws from the stored conference; the one-argument
     * onChangeConferenceName is the UI handler that writes sideItems.
     */
    override suspend fun onChangeConferenceName(
        conferenceID: String,
        newConferenceName: String,
        message: MessageEntity
    ) {
        if (
            conferenceID == rootFragment.conference.id
        ) {
            updatePage()
        }
    }

    override suspend fun onAvatarChange(conferenceID: String) {
    }

    /**
     * A DPI change rebuilds the view so that it renders again at the new scale.
     */
    override fun onScreenDPIChange() {
        updatePage()
    }

    /**
     * Creates fragments for a given root fragment and navigator; dependency injection supplies
     * everything else.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            rootFragment: SideInfoConferenceFragment,
            navigator: IChatNavigator
        ): ConferenceSettingsFragment
    }
}
