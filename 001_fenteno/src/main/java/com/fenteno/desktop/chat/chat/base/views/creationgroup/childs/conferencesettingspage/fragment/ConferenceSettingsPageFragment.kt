/*
 * Drives the settings page of the group-creation dialog: it gathers a name, three permission
 * switches and an optional avatar, then creates the conference and opens its chat. onBeforeShow
 * seeds the name and registers the connection and DPI listeners, and onAfterHide removes them.
 * onAfterShow pushes the selected members and stored switch states to the controller. Controller
 * callbacks write the private fields, which onCreateConference reads. Avatar decoding runs on
 * bgDispatcher and returns to Main to show the image or an error dialog, and connection changes
 * toggle the create button.
 */
package com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.conferencesettingspage.fragment

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.conferencesettingspage.controller.ConferenceSettingsPageController
import com.fenteno.desktop.chat.chat.base.views.creationgroup.fragment.CreatingGroupDialogFragment
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.imageloader.utils.ImageUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import javafx.stage.FileChooser
import javafx.stage.Window
import javax.imageio.ImageIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConferenceSettingsPageFragment @AssistedInject constructor(
    @Assisted private val rootFragment: CreatingGroupDialogFragment,
    @Assisted internal val navigator: IChatNavigator,
    private val conferenceManagementInteractor: IConferenceManagementInteractor,
    private val preferenceInteractor: ILocalPreferenceInteractor,
    val xmppInteractor: IXmppInteractor,
    private val appEventService: IApplicationEventService,
    internal val localeService: ILocale,
    logService: ILogService
) : BaseFragment<ConferenceSettingsPageController>(), XmppConnectionStateListener,
    IScreenDpiChangeListener {
    override var logService: ILogService = logService

    /**
     * Holds either the generated default or the user's text from onChangeGroupName; it is trimmed
     * only when the conference is created.
     */
    private var groupName: String = ""
    private var allowViewFullHistory: Boolean = false
    /**
     * These defaults apply until a switch callback changes them; onAfterShow reapplies the stored
     * values, so choices survive going back and returning to this page.
     */
    private var allowAddMembersByMembers: Boolean = true
    private var acceptByPublicLink = false
    /**
     * Set by prepareAvatarFile on the background coroutine; stays null when no image was picked
     * and is passed to createConference as is.
     */
    private var avatar: BufferedImage? = null

    override val controller: ConferenceSettingsPageController =
        ConferenceSettingsPageController(this, localeService, logService)
    override val nameFragment: String
        get() = javaClass.name

    override fun onBeforeShow() {
        super.onBeforeShow()
        // Recomputed on every show so the default follows the current member selection, unless
        // getConferenceName sees a user edit.
        groupName = getConferenceName()
        controller.setConferenceName(groupName)
        // Paired with the removals in onAfterHide, so each show/hide cycle registers this fragment
        // once.
        xmppInteractor.addXmppEventListener(this)
        appEventService.addEventListener(this)
    }

    override fun onAfterHide() {
        super.onAfterHide()
        controller.unbindListeners()
        xmppInteractor.removeXmppEventListener(this)
        appEventService.removeEventListener(this)
    }

    override fun onScreenDPIChange() {
        controller.repaintAvatar()
    }

    fun backButtonClick() {
        rootFragment.showPreviousPage()
    }

    private fun updateSelectedMembersList() {
        val list = rootFragment.getSelectedMembers()
        controller.updateList(list)
        controller.updateSelectedMembersCount(list.size)
    }

    fun chooseAvatar() {
        val preference = preferenceInteractor.userApplicationPreferences
        val fileChooser = FileChooser().apply {
            // Falls back to the home directory when the remembered path is empty or no longer
            // exists.
            initialDirectory = if (preference.lastOpenDialogDirectory.isNotEmpty()
                && File(preference.lastOpenDialogDirectory).exists()
            ) {
                File(preference.lastOpenDialogDirectory)
            } else {
                File(preferenceInteractor.getHomeDir())
            }
            extensionFilters.add(
                FileChooser.ExtensionFilter(
                    localeService.tr("dialog.create_group.extension_filter"),
                    "*.png",
                    "*.jpg",
                    "*.jpeg",
                    "*.bmp"
                )
            )
        }
        val choosedFile = fileChooser.showOpenDialog(navigator.stage as Window)
        if (choosedFile != null) {
            // The directory is saved before decoding, so it is remembered even if the file later
            // fails to load.
            preferenceInteractor.saveLastOpenDialogDirectory(choosedFile.parent)
            prepareAvatarFile(choosedFile)
        }
    }

    private fun prepareAvatarFile(file: File) = launch(bgDispatcher) {
        val os = ByteArrayOutputStream()
        // runCatching catches any Throwable, including OutOfMemoryError, which lets the branch
        // below tell a too-large image apart from other read failures.
        val result = runCatching {
            val img = ImageIO.read(file)
            avatar = ImageUtils.centerCrop(img)
            ImageIO.write(avatar, "png", os)
            os.flush()
        }
        if (result.isSuccess) {
            // The PNG bytes are encoded off the UI thread; only the controller update runs on
            // Main.
            withContext(Dispatchers.Main) {
                controller.setConferenceAvatar(
                    ByteArrayInputStream(os.toByteArray())
                )
            }
        } else {
            // OutOfMemoryError maps to the resolution message; every other failure maps to the
            // generic cannot-read message.
            val errorMessage = when (result.exceptionOrNull()) {
                is OutOfMemoryError -> {
                    localeService.tr("modal_dialog.too_hight_resolution")
                }
                else -> {
                    localeService.tr("modal_dialog.cant_read_file")
                }
            }
            withContext(Dispatchers.Main) {
                navigator.showNonBlockingDialog(
                    localeService.tr("modal_dialog.file_read_error"),
                    errorMessage,
                    DialogButtonModel(localeService.tr("app.ok"))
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
        // Member ids are read synchronously and deduplicated into a set before the dialog is
        // closed below.
        val participantsList = rootFragment.getSelectedMembers().map { it.id }.toSet()
        // Creation runs in independentScope; the dialog is closed right after launching, without
        // waiting for the result.
        independentScope.launch(bgDispatcher) {
            val conferenceEntity = conferenceManagementInteractor.createConference(
                groupName.trim(),
                allowViewFullHistory,
                allowAddMembersByMembers,
                acceptByPublicLink,
                avatar,
                true,
                participantsList
            )
            // Navigation to the new chat runs in the fragment's own coroutine context once the
            // conference entity is returned.
            withContext(this@ConferenceSettingsPageFragment.coroutineContext) {
                navigator.showContactChat(
                    null,
                    conferenceEntity.id
                )
            }
        }
        rootFragment.closeDialog()
    }

    override fun onAfterShow() {
        super.onAfterShow()
        updateSelectedMembersList()
        controller.setAddMemberSwitchState(allowAddMembersByMembers)
        controller.setViewHistorySwitchState(allowViewFullHistory)
        controller.setPublicLinkSwitchState(acceptByPublicLink)
    }

    fun getConferenceName(): String {
        // Once the user has edited the name, their text is kept and no default is generated.
        if (controller.isEditGroupNameByUser) {
            return groupName
        }
        val list = rootFragment.getSelectedMembers()

        // With zero or one member a numbered default is built. For example, if existing names end
        // in 1 and 3, the result is the default text followed by 4; if none parse as numbers, it
        // ends in 1.
        return if (list.isEmpty() || list.size == 1) {
            val groupName = localeService.tr("dialog.create_group.new_group_name")
            val groups = conferenceManagementInteractor.getConferencesByName("$groupName ")
            if (groups.isEmpty()) {
                "$groupName 1"
            } else {
                // Next number after the highest existing default-named group
                groups.mapNotNull {
                    // Removes the default text and trims; remainders that are not integers are
                    // dropped by mapNotNull.
                    it.name.replace(groupName, "").trim().toIntOrNull()
                }.maxOrNull()?.let { num ->
                    "$groupName ${num + 1}"
                } ?: "$groupName 1"
            }
        } else {
            // With two or more members the name lists them, comma-separated, showing at most 10
            // and then "...". A non-empty surname is preferred over the name.
            list.joinToString(", ", limit = 10, truncated = "...") {
                conferenceManagementInteractor.getAgent(it.id).let { contact ->
                    if (contact.surname.isNotNullOrEmpty()) contact.surname
                    else contact.name
                }
            }
        }
    }

    fun requestFocus(keyCodeText: String? = null) {
        controller.requestFocus(keyCodeText)
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Only CONNECTED and DISCONNECTED change the button; any other state returns early,
        // leaving the last setting in place.
        if (connectionState != ConnectionState.CONNECTED &&
            connectionState != ConnectionState.DISCONNECTED
        ) return
        withContext(coroutineContext) {
            // The create button is enabled only while connected.
            controller.setEnabledCreateButton(connectionState == ConnectionState.CONNECTED)
        }
    }

    /**
     * Supplies the two per-dialog arguments; Dagger injects the remaining constructor parameters.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted rootFragment: CreatingGroupDialogFragment,
            @Assisted navigator: IChatNavigator
        ): ConferenceSettingsPageFragment
    }
}
