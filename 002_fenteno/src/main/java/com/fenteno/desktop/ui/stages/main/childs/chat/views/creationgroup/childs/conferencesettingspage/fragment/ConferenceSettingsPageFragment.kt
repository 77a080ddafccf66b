/*
 * Drives the settings page of the group-creation dialog. It holds the group name, three permission
 * flags and an optional cropped avatar, and turns them into a new conference when the user
 * confirms. The page controller reports user edits through the onChange callbacks, and the
 * fragment pushes its state back into the controller on each show. Selected members, back
 * navigation and closing come from the enclosing dialog fragment. While the page is shown it
 * listens for XMPP connection changes, which enable or disable the create button, and for DPI
 * changes, which repaint the avatar. Both listeners are removed on hide.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.conferencesettingspage.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.ImageUtils
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor
import com.fenteno.desktop.domain.interactors.conferences.IConferenceManagementInteractor
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.conferencesettingspage.controller.ConferenceSettingsPageController
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.fragment.CreatingGroupDialogFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.getHomeDir
import com.fenteno.desktop.utils.isNotNullOrEmpty

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

import javafx.stage.FileChooser
import javafx.stage.Window

import javax.imageio.ImageIO
import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConferenceSettingsPageFragment(
    private val rootFragment: CreatingGroupDialogFragment,
    private val navigator: IMainWindowFragmentNavigator
) : AppBaseFragment<ConferenceSettingsPageController, CreatingGroupDialogFragment>(),
    XmppConnectionStateListener,
    IScreenDpiChangeListener {
    /**
     * Recomputed by getConferenceName on every show unless the controller reports that the user
     * typed a name.
     */
    private var groupName = ""
    /**
     * The three flags keep their values across hide and show, and onAfterShow copies them into the
     * switches. By default history is hidden, members may add members and public links are off.
     */
    private var allowViewFullHistory = false
    private var allowAddMembersByMembers = true
    private var acceptByPublicLink = false
    /**
     * Set on the background thread by prepareAvatarFile and read by onCreateConference. Null means
     * the conference is created without an avatar.
     */
    private var avatar: BufferedImage? = null

    init {
        // The lateinit interactors below must be filled here, before any lifecycle callback uses
        // them.
        ConnectApplication.logicComponent.inject(this)
    }

    @Inject lateinit var conferenceManagementInteractor: IConferenceManagementInteractor
    @Inject lateinit var preferenceInteractor: ILocalPreferenceInteractor
    @Inject lateinit var xmppInteractor: IXmppInteractor
    @Inject lateinit var appEventsInteractor: IAppEventsInteractor
    override val controller = ConferenceSettingsPageController(this)

    fun getNameFragment(): String = javaClass.name

    /**
     * The name is computed before the listeners are registered, so the controller shows it at
     * once.
     */
    override fun onBeforeShow() {
        super.onBeforeShow()
        groupName = getConferenceName()
        controller.setConferenceName(groupName)
        xmppInteractor.addXmppEventListener(this)
        appEventsInteractor.addEventListener(this)
    }

    /**
     * Undoes the registrations made in onBeforeShow, so a hidden page gets no connection or DPI
     * events.
     */
    override fun onAfterHide() {
        super.onAfterHide()
        controller.unbindListeners()
        xmppInteractor.removeXmppEventListener(this)
        appEventsInteractor.removeEventListener(this)
    }

    override fun onScreenDPIChange() {
        controller.repaintAvatar()
    }

    fun backButtonClick() {
        rootFragment.showPreviousPage()
    }

    private fun updateSelectedMembersList() {
        val membersList = rootFragment.getSelectedMembers()
        controller.updateList(membersList)
        controller.updateSelectedMembersCount(membersList.size)
    }

    fun chooseAvatar() {
        val prefs = preferenceInteractor.getUserApplicationPreferences()
        val fileChooser = FileChooser().apply {
            // Falls back to the home directory when the saved directory is empty or no longer
            // exists.
            initialDirectory = if (prefs.lastOpenDialogDirectory.isNotEmpty() && File(prefs.lastOpenDialogDirectory).exists()) {
                File(prefs.lastOpenDialogDirectory)
            } else {
                File(getHomeDir())
            }
            extensionFilters.add(FileChooser.ExtensionFilter(tr("dialog.create_group.extension_filter"), "*.png", "*.jpg", "*.jpeg", "*.bmp"))
        }
        // Returns null on cancel, which skips everything. Otherwise the file's folder is
        // remembered for the next dialog.
        fileChooser.showOpenDialog(navigator.getStage() as Window)?.also { file ->
            preferenceInteractor.saveLastOpenDialogDirectory(file.parent)
            prepareAvatarFile(file)
        }
    }

    /**
     * ImageIO.read returns null for formats it cannot decode, so the !! throws and runCatching
     * turns that into the "can't read file" message. runCatching also catches OutOfMemoryError,
     * which selects the resolution message. The cropped image is re-encoded as PNG bytes for the
     * controller's preview.
     */
    private fun prepareAvatarFile(file: File)  = launch(bgDispatcher) {
        val baos = ByteArrayOutputStream()
        val result = runCatching {
            ImageIO.read(file).also { img ->
                avatar = ImageUtils.centerCrop(img!!)
            }
            ImageIO.write(avatar, "png", baos)
            baos.flush()
        }
        if (result.isSuccess) {
            // UI calls must run on the Main dispatcher, not on bgDispatcher.
            withContext(Dispatchers.Main) {
                controller.setConferenceAvatar(ByteArrayInputStream(baos.toByteArray()))
            }
        } else {
            val message = if (result.exceptionOrNull() is OutOfMemoryError) {
                tr("modal_dialog.too_hight_resolution")
            } else {
                tr("modal_dialog.cant_read_file")
            }

            withContext(Dispatchers.Main) {
                navigator.showNonBlockingDialog(
                    title = tr("modal_dialog.file_read_error"),
                    message = message,
                    buttons = arrayOf(
                        DialogButtonModel(text = tr("app.ok"))
                    )
                )
            }
        }
    }

    fun onChangeViewHistoryState(newState: Boolean) {
        allowViewFullHistory = newState
    }

    fun onChangeAddMemberState(newState: Boolean) {
        allowAddMembersByMembers = newState
    }

    fun onChangePublicLinkState(newState: Boolean) {
        acceptByPublicLink = newState
    }

    fun onChangeGroupName(newName: String) {
        groupName = newName
    }

    fun onCreateConference() {
        // Member ids are collected into a set, so duplicates collapse. They are read before
        // closeDialog below runs.
        val members = rootFragment.getSelectedMembers().map { it.id }.toSet()
        // Launched in independentScope rather than the fragment's own scope. closeDialog at the
        // end runs right away and does not wait for the creation to finish. Invites are always
        // allowed, and the name is trimmed.
        independentScope.launch(bgDispatcher) {
            val conf = conferenceManagementInteractor.createConference(
                name = groupName.trim(),
                allowViewFullHistory = allowViewFullHistory,
                allowAddMembersByMembers = allowAddMembersByMembers,
                acceptByPublicLink = acceptByPublicLink,
                avatar = avatar,
                allowInvite = true,
                members = members
            )
            // Returns to the fragment's context to open the chat of the newly created conference.
            withContext(this@ConferenceSettingsPageFragment.coroutineContext) {
                navigator.showContactChat(conferenceId = conf.id)
            }
        }
        rootFragment.closeDialog()
    }

    override fun onAfterShow() {
        super.onAfterShow()
        // The member list is refreshed on every show because the selection may change on the
        // previous page.
        updateSelectedMembersList()
        controller.apply {
            setAddMemberSwitchState(allowAddMembersByMembers)
            setViewHistorySwitchState(allowViewFullHistory)
            setPublicLinkSwitchState(acceptByPublicLink)
        }
    }

    /**
     * A name the user edited wins. With two or more members, names are joined by ", ", using the
     * surname when present; after 10 names "..." is appended, so "Ivanov, Petrov" comes from two
     * members. With zero or one member, the default name is numbered: if existing conferences end
     * in 1 and 3, the result is "<default> 4".
     */
    fun getConferenceName(): String {
        if (controller.isEditGroupNameByUser()) {
            return groupName
        }
        val selectedMembers = rootFragment.getSelectedMembers()
        return if (selectedMembers.isNotEmpty() && selectedMembers.size != 1) {
            selectedMembers.joinToString(", ", limit = 10, truncated = "...") {
                val agent = conferenceManagementInteractor.getAgent(it.id)
                if (agent.surname.isNotNullOrEmpty()) agent.surname else agent.name
            }
        } else {
            val defaultName = tr("dialog.create_group.new_group_name")
            // The trailing space narrows the name lookup to the default text followed by a suffix.
            val newGroupsLike = conferenceManagementInteractor.getConferencesByName("$defaultName ")
            if (newGroupsLike.size == 0) {
                "$defaultName 1"
            } else {
                // Next number after the highest existing "<default name> N"
                val increment = newGroupsLike.mapNotNull {
                    // Strips every occurrence of the default text and trims what is left, so
                    // "<default> 3" yields 3. Non-numeric remainders are dropped, and if none are
                    // numeric the result falls back to 1.
                    it.name.replace(defaultName, "").trim().toIntOrNull()
                }.maxOrNull()

                if (increment != null) {
                    "$defaultName ${increment + 1}"
                } else {
                    "$defaultName 1"
                }
            }
        }
    }

    fun requestFocus(keyCodeText: String? = null) {
        controller.requestFocus(keyCodeText)
    }

    /**
     * Only CONNECTED and DISCONNECTED change the create button. Any other state leaves it as it
     * was.
     */
    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        when (connectionState) {
            ConnectionState.CONNECTED -> {
                withContext(coroutineContext) {
                    controller.setEnabledCreateButton(true)
                }
            }
            ConnectionState.DISCONNECTED -> {
                withContext(coroutineContext) {
                    controller.setEnabledCreateButton(false)
                }
            }
            else -> {}
        }
    }
}
