/*
 * Drives the profile information tab of the settings page, keeping its toggle switches, avatar
 * choice, save-on-leave prompt and external account linking in step with a shared ProfileInfoModel
 * and the parent ProfilePageFragment. On construction it injects interactors, registers for XMPP
 * and link events, hooks change listeners on three model booleans and starts three debounced
 * collectors. A toggle change goes from its model listener into a StateFlow, then to a collector
 * once the value has been quiet for 500 ms; the same listener swaps that switch's entry in the
 * search word list. A controller is built before each show and torn down after each hide, and
 * onDestroy removes the listeners and cancels the jobs set up at construction. Avatar decoding and
 * account linking run on bgDispatcher and return to the fragment's own coroutine context for
 * controller and dialog calls.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.showBlockingDialog
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.ImageUtils
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.delayOnMain
import com.fenteno.desktop.data.enums.AccountType
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.data.services.link.events.ExternalLinkEventListener
import com.fenteno.desktop.domain.entities.ExternalAccountEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.interactors.profile.IProfileInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateItsListener
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.base.fragment.BaseProfileFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.controller.InfoProfileController
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.fragment.ProfilePageFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.model.ProfileInfoModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.desktop.utils.webkit.WebViewRequestParameters

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import java.net.UnknownHostException

import javafx.application.Platform
import javafx.beans.value.ChangeListener
import javafx.scene.image.Image
import javafx.stage.FileChooser
import javafx.stage.Window

import javax.imageio.ImageIO
import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce

import retrofit2.HttpException

/**
 * Receives the parent page, the window navigator and the model shared with the parent, and also
 * acts as the listener object it registers with the XMPP and link interactors.
 */
class InfoProfileFragment(
    private val rootFragment: ProfilePageFragment,
    private val navigator: IMainWindowFragmentNavigator,
    val model: ProfileInfoModel
) : BaseProfileFragment<InfoProfileController, InfoProfileFragment>(),
    XmppUpdateCounterpartListener,
    XmppUpdateItsListener,
    XmppConnectionStateListener,
    ExternalLinkEventListener {

    companion object {
        private const val TAG = "InfoProfileFragment"
    }

    /**
     * Null while the tab is hidden: onBeforeShow creates it and onAfterHide destroys it, so every
     * controller call below uses a safe call.
     */
    override var controller: InfoProfileController? = null
    override val nameFragment: String
        get() = javaClass.name

    @Inject
    lateinit var profileInteractor: IProfileInteractor

    @Inject
    lateinit var linkInteractor: ILinkInteractor

    @Inject
    lateinit var localPreferenceInteractor: ILocalPreferenceInteractor

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    /**
     * Image file picked in the file chooser and not yet saved; cleared after a save, after a
     * failed decode or when the avatar is deleted.
     */
    private var fileImage: File? = null

    /**
     * Kept so that a newer file choice or a hide can cancel decoding still running for an earlier
     * choice.
     */
    private var prepareAvatarJob: Job? = null
    /**
     * Set by deleteAvatarClick and cleared by a new file choice or a save; it selects the first
     * branch in saveInfo and is passed on to savePrivateData.
     */
    private var removeAvatar = false

    /**
     * Set once logout has started; it suppresses the save prompt in onAfterShow and the avatar
     * error dialog in saveInfo.
     */
    private var appOnExitState = false

    private var searchAvailabilityJob: Job? = null
    private var hideMyInfoJob: Job? = null
    private var showHiddenConferenceJob: Job? = null
    /**
     * Each StateFlow starts from the model value at construction, so when its collector starts it
     * first receives this value, 500 ms later, before any toggle.
     */
    private val searchAvailabilityStateFlow = MutableStateFlow<Boolean>(model.businessContactsAllowSearchMe.value)
    private val hideMyInfoStateFlow = MutableStateFlow<Boolean>(model.businessContactsHideMyInfo.value)
    private val showHiddenConferenceStateFlow = MutableStateFlow<Boolean>(model.showHiddenConference.value)


    /**
     * Last avatar string passed to showAvatar; saveInfo reads it as a URL when removeAvatar is
     * set.
     */
    private var avatarStr: String? = null

    /**
     * The search entry for a switch holds its hint for the current state, so the entry built with
     * the old hint is removed before the one with the new hint is added; toggling true to false
     * swaps the checked hint for the unchecked one.
     */
    private val modelBusinessContactsAllowSearchMeListener = ChangeListener<Boolean> { _, oldValue, newValue ->
        removeFromSearchWords("vBoxAllowSearchContainer",tr("profile.search_availability_switch"), if(oldValue) tr("profile.search_availability_hint_checked") else tr("profile.search_availability_hint_unchecked"))
        addToSearchWords("vBoxAllowSearchContainer", tr("profile.search_availability_switch"), if(newValue) tr("profile.search_availability_hint_checked") else tr("profile.search_availability_hint_unchecked"))
        // Feeding the flow, not calling the interactor here, lets rapid toggles collapse: on, off,
        // on within 500 ms reaches the collector as a single true.
        searchAvailabilityStateFlow.value = newValue
    }
    /**
     * Same remove-then-add swap and debounced hand-off as the search switch, for the personal data
     * switch.
     */
    private val modelBusinessContactsHideMyInfoListener = ChangeListener<Boolean> { _, oldValue, newValue ->
        removeFromSearchWords("vBoxPersonalDataContainer", tr("profile.hide_personal_data_switch"), if(oldValue) tr("profile.hide_personal_data_hint_checked") else tr("profile.hide_personal_data_hint_unchecked"))
        addToSearchWords("vBoxPersonalDataContainer", tr("profile.hide_personal_data_switch"), if(newValue) tr("profile.hide_personal_data_hint_checked") else tr("profile.hide_personal_data_hint_unchecked"))
        hideMyInfoStateFlow.value = newValue
    }
    /**
     * Same remove-then-add swap and debounced hand-off, for the closed conferences switch.
     */
    private val modelShowHiddenConferenceListener = ChangeListener<Boolean> { _, oldValue, newValue ->
        removeFromSearchWords("vBoxClosedGroupsContainer", tr("profile.show_closed_conferences_switch"), if(oldValue) tr("profile.show_closed_conferences_hint_checked") else tr("profile.show_closed_conferences_hint_unchecked"))
        addToSearchWords("vBoxClosedGroupsContainer", tr("profile.show_closed_conferences_switch"), if(newValue) tr("profile.show_closed_conferences_hint_checked") else tr("profile.show_closed_conferences_hint_unchecked"))
        showHiddenConferenceStateFlow.value = newValue
    }

    init {
        // Injection must come first, because the lines after it use xmppInteractor and
        // profileInteractor.
        ConnectApplication.logicComponent.inject(this)
        xmppInteractor.addXmppEventListener(this)
        bindListeners()
        createSearchWords()
    }

    /**
     * Wires the model listeners, the link listener and the three debounce collectors;
     * unbindListeners and onDestroy undo all of it.
     */
    private fun bindListeners() {
        model.businessContactsAllowSearchMe.addListener(modelBusinessContactsAllowSearchMeListener)
        model.businessContactsHideMyInfo.addListener(modelBusinessContactsHideMyInfoListener)
        model.showHiddenConference.addListener(modelShowHiddenConferenceListener)
        addLinkAuthListener()
        // Without business contact access the search flow is forced to false before its collector
        // starts, so its first debounced value is false whatever the model holds.
        if (!isAccessToBusinessContacts())
            searchAvailabilityStateFlow.value = false
        searchAvailabilityJob = launch(coroutineContext) {
            searchAvailabilityStateFlow.debounce(500L).collect(
                SearchAvailabilityCollector(this@InfoProfileFragment)
            )
        }

        hideMyInfoJob = launch(coroutineContext) {
            hideMyInfoStateFlow.debounce(500L)
                .collect(HideMyInfoCollector(this@InfoProfileFragment))
        }

        showHiddenConferenceJob = launch(coroutineContext) {
            showHiddenConferenceStateFlow.debounce(500L)
                .collect(ShowHiddenConferenceCollector(this@InfoProfileFragment))
        }
    }


    /**
     * Refreshes the counterpart-derived search words and view after an XMPP event; runs on
     * bgDispatcher and switches to the fragment context only for the view update.
     */
    private fun updateCounterpartInfoBlock() = launch(bgDispatcher) {
        val counterpartEntity = getCurrentUserCounterpart()
        // Old words must be removed while the model still holds the old region, INN, serial number
        // and parameters; after updateModel those values may differ and the old entries could not
        // be matched.
        removeCounterpartInfoWords(counterpartEntity)
        // join waits for the parent's model refresh, so the words added next come from refreshed
        // values.
        rootFragment.updateModel().join()
        addCounterpartInfoWords(counterpartEntity)
        withContext(this@InfoProfileFragment.coroutineContext) {
            updateCounterpartInfoOnMain(counterpartEntity, this@InfoProfileFragment)
        }
    }

    /**
     * Mirrors addCounterpartInfoWords entry for entry, testing the same emptiness and specialist
     * conditions, so that only entries which were added are removed.
     */
    private fun removeCounterpartInfoWords(counterpartEntity: CounterpartEntity) {
        if (model.regionName.get().isNotNullOrEmpty()) {
            removeFromSearchWords("region_label_infoProfile_container", tr("profile.region"), model.regionName.get())
        }
        if (model.inn.get().isNotNullOrEmpty()) {
            removeFromSearchWords("tin_label_infoProfile_container", tr("profile.company_inn"), model.inn.get())
        }
        if (!model.isSpecialist()) {
            if (model.productSerialNumber.get().isNotNullOrEmpty()) {
                removeFromSearchWords(
                    "productSerialNumber_label_infoProfile_container",
                    model.productSerialNumber.get()
                )
            }
            if (counterpartEntity.itsInfo.isNotNullOrEmpty()) {
                removeFromSearchWords(
                    "itsLevel_label_infoProfile_container",
                    counterpartEntity.itsInfo,
                    counterpartEntity.itsLevel_2
                )
            }
        }
        // Parameter entries are keyed by list position, e.g. the third parameter uses id
        // parameter_infoProfile_2; null name or value becomes an empty string.
        model.parameters.forEachIndexed { index, parameter ->
            removeFromSearchWords("parameter_infoProfile_$index", parameter.value ?: "", parameter.name ?: "")
        }
    }

    /**
     * Adds search entries for counterpart data; region and INN only when non-empty, serial number
     * and ITS info only for a model that is not a specialist.
     */
    private fun addCounterpartInfoWords(counterpartEntity: CounterpartEntity) {
        if (model.regionName.get().isNotNullOrEmpty()) {
            addToSearchWords("region_label_infoProfile_container", tr("profile.region"), model.regionName.get())
        }
        if (model.inn.get().isNotNullOrEmpty()) {
            addToSearchWords("tin_label_infoProfile_container", tr("profile.company_inn"), model.inn.get())
        }
        if (!model.isSpecialist()) {
            if (model.productSerialNumber.get().isNotNullOrEmpty()) {
                addToSearchWords(
                    "productSerialNumber_label_infoProfile_container",
                    tr("profile.registration_number_1C"),
                    model.productSerialNumber.get()
                )
            }
            if (counterpartEntity.itsInfo.isNotNullOrEmpty()) {
                addToSearchWords(
                    "itsLevel_label_infoProfile_container",
                    counterpartEntity.itsInfo,
                    counterpartEntity.itsLevel_2
                )
            }
        }
        model.parameters.forEachIndexed { index, parameter ->
            addToSearchWords("parameter_infoProfile_$index", parameter.value ?: "", parameter.name ?: "")
        }
    }

    /**
     * Read fresh on each call from the profile interactor rather than cached, so event handlers
     * compare against the current counterpart.
     */
    private fun getCurrentUserCounterpart() =
        profileInteractor.userProfile.agentEntity.counterpartEntity

    /**
     * Waits 150 ms and then puts the root view back at x 0 and full opacity; does nothing when
     * rootView is null.
     */
    private fun resetRootView() = launch {
        delayOnMain(150)
        rootView?.let {
            it.layoutX = 0.0
            it.opacity = 1.0
        }
    }

    override fun onBeforeShow() {
        // Reuses an existing controller; a new one is built only after onAfterHide has set the
        // field to null.
        if (controller == null)
            controller = InfoProfileController(this, rootFragment, model)
    }

    override fun onBeforeHide() {
        super.onBeforeHide()
        controller?.root?.isVisible = false
        // Clearing the navigation hook means leaving the hidden tab no longer triggers the save
        // prompt installed in onAfterShow.
        navigator.setRequestNavigation(null)
    }

    /**
     * Does nothing when the parent reports invalid input; otherwise the parent is held in its
     * waiting state while the background load runs, then switched to show mode.
     */
    override fun wantNext() = launch {
        if (rootFragment.checkValid()) {
            rootFragment.setAwait()
            withContext(bgDispatcher) { loadInfoInBackground(this@InfoProfileFragment) }
            rootFragment.setInfoShowMode()
            rootFragment.unsetAwait()
        }
    }

    override fun wantPrev() = launch {
        // The parent reference is copied into a local before the background step and that copy is
        // used for both calls.
        val rootFragmentTmp = rootFragment
        withContext(bgDispatcher) { loadPrevInfoInBackground(this@InfoProfileFragment, rootFragmentTmp) }
        rootFragmentTmp.setInfoShowMode()
    }

    /**
     * Decodes the avatar to upload, saves the model through the profile interactor, and records
     * the saved model hash so the parent no longer reports changes.
     */
    private suspend fun saveInfo() {
        val result = runCatching {
            // Removal takes priority over a picked file: with removeAvatar set the current avatar
            // is read from avatarStr as a URL; with a file it is read from disk; otherwise no
            // image is sent. Either image is center-cropped, and a format ImageIO cannot read
            // yields null, not a failure.
            val image: BufferedImage? = when {
                removeAvatar -> avatarStr?.let { ImageIO.read(URL(it))?.let { original -> ImageUtils.centerCrop(original) } }
                fileImage != null -> fileImage?.let { ImageIO.read(it)?.let { original -> ImageUtils.centerCrop(original) } }
                else -> null
            }
            image
        }
        // During logout a decode failure is not reported; execution falls through and saves with a
        // null image.
        if (result.isFailure && !isAppOnExitState()) {
            fileImage = null
            withContext(coroutineContext) {
                navigator.showNonBlockingDialog(
                    tr("modal_dialog.error"),
                    tr("modal_dialog.failed_save_avatar"),
                    DialogButtonModel(tr("app.ok"))
                )
                // Restores the avatar stored on the agent entity so the view no longer shows the
                // rejected image.
                controller?.showAvatar(profileInteractor.userProfile.agentEntity.avatarOriginal)
            }
            LogUtils.warning(TAG, "Failure set new avatar result = ${result.exceptionOrNull()?.message}")
            return
        }
        profileInteractor.savePrivateData(model = model, image = result.getOrNull(), removeAvatar = removeAvatar)
        // Hash of the saved model is stored both in the parent and in the model's property; equal
        // hashes are what let the model count as unchanged.
        val newHashCode = model.hashCode()
        rootFragment.setOriginalModelHash(newHashCode)
        model.hashProperty.value = newHashCode
        fileImage = null
        removeAvatar = false
    }

    /**
     * Opens a file chooser filtered to PNG, JPG, JPEG and BMP; cancelling returns null and leaves
     * the avatar state untouched.
     */
    fun selectNewAvatarClick() {
        val fileChooser = FileChooser()
        fileChooser.extensionFilters.addAll(
            FileChooser.ExtensionFilter("All Images", "*.png", "*.jpg", "*.jpeg", "*.bmp"),
            FileChooser.ExtensionFilter("PNG", "*.png"),
            FileChooser.ExtensionFilter("JPG", "*.jpg"),
            FileChooser.ExtensionFilter("JPEG", "*.jpeg"),
            FileChooser.ExtensionFilter("BMP", "*.bmp")
        )
        fileChooser.showOpenDialog(navigator.stage as Window)?.let {
            // A newly picked file overrides an earlier delete request, so saveInfo uploads this
            // file instead.
            removeAvatar = false
            fileImage = it
            prepareAvatarFile(it)
        }
    }

    /**
     * Fire-and-forget status change through the profile interactor in the fragment's scope.
     */
    fun sendStatus(status: XmppStatus) = launch {
        profileInteractor.changeStatus(status)
    }

    override fun onAfterShow() {
        resetRootView()
        // The hook returns true to let navigation continue and false to keep the user on this tab.
        navigator.setRequestNavigation {
            if (rootFragment.isModelChanged() && !appOnExitState) {
                // Shown only when the parent reports a changed model and logout has not started; a
                // logout therefore discards unsaved edits without asking.
                val response = navigator.showBlockingDialog(
                    tr("modal_dialog.save"),
                    tr("modal_dialog.save_changes"),
                    DialogButtonModel(tr("app.yes")),
                    DialogButtonModel(tr("app.no")),
                    DialogButtonModel(tr("tickets.dialog.cancel_button_text"))
                )
                when (response) {
                    // Saves only when the controller reports valid fields; with invalid fields the
                    // error is logged and navigation still proceeds, so the edits are not saved.
                    1 -> {
                        if (controller?.isFieldsValid() == true)
                            saveInfo()
                        else
                            LogUtils.error(TAG, "Profile info not valid")
                        true
                    }

                    3 -> {
                        //Пользователь отменил выход/переход с вкладки, внесенные изменения в модели не потеряются
                        false
                    }

                    else -> true
                }
            } else {
                true
            }
        }
    }

    override fun onAfterHide() {
        super.onAfterHide()
        // Cancelling the decode job makes its isActive check fail, so a hidden tab receives no
        // late avatar update.
        prepareAvatarJob?.cancel()
        controller?.setAvatarTransparent(false)
        controller?.unBindListeners()
        controller?.onDestroy()
        controller = null
    }

    override fun onDestroy() {
        // Runs the hide teardown first, so the controller is destroyed before listeners and state
        // are cleared.
        onAfterHide()
        super.onDestroy()
        xmppInteractor.removeXmppEventListener(this)
        model.businessContactsAllowSearchMe.removeListener(modelBusinessContactsAllowSearchMeListener)
        model.businessContactsHideMyInfo.removeListener(modelBusinessContactsHideMyInfoListener)
        model.showHiddenConference.removeListener(modelShowHiddenConferenceListener)
        fileImage = null
        removeAvatar = false
        avatarStr = null
        navigator.setRequestNavigation(null)
        // Cancels the debounce jobs, so a toggle still inside its 500 ms window never reaches its
        // collector.
        unbindListeners()
    }

    /**
     * Returns the link interactor's result.
     */
    fun openLink(link: String): Boolean {
        return linkInteractor.openLink(link)
    }

    /**
     * Requires an XMPP connection; with one, the user's preference picks the external browser
     * (destination URI only) or the in-app intercepting browser, and without one a retry dialog is
     * shown.
     */
    fun handleAddingExternalAccount(requestParameters: WebViewRequestParameters) {
        if (xmppInteractor.isConnected()) {
            if (isExternalBrowserAuth()) {
                openLink(requestParameters.destinationUri)
            } else {
                showBrowser(requestParameters)
            }
        } else {
            onExternalAccountAddingInternetErrorDialog(requestParameters)
        }
    }

    /**
     * Second button retries linking with the same code; the first button closes the dialog.
     */
    private fun onExternalAccountLinkingInternetErrorDialog(code: String) = launch(coroutineContext) {
        navigator.showNonBlockingDialog(
            title = tr("account.add.error.internet.title"),
            message = tr("account.add.error.internet.message"),
            DialogButtonModel(tr("app.cancel")),
            DialogButtonModel(tr("account.add.error.try_again"), Colors.RED, Colors.RED_HOVER),
        ) {
            if (it == 2) {
                handleLinkingPortal1C(code)
            }
        }
    }

    private fun addLinkAuthListener() {
        // Registration runs in a coroutine, so it happens after the constructor returns rather
        // than during it.
        launch {
            linkInteractor.addLinkEventListener(this@InfoProfileFragment)
        }
    }

    private fun removeLinkAuthListener() {
        linkInteractor.removeLinkEventListener(this)
    }

    private fun showBrowser(request: WebViewRequestParameters) {
        // Connection is checked again here; when it is lost, nothing is shown.
        if (xmppInteractor.isConnected())
            navigator.showInterceptingBrowser(
                requestParameters = request,
                onSuccess = { code, _, _ ->
                    handleLinkingPortal1C(code)
                },
                onFailure = { onExternalAccountAddingInternetErrorDialog(it) }
            )
    }

    /**
     * True when the stored preference selects an external browser for authorisation.
     */
    private fun isExternalBrowserAuth(): Boolean = localPreferenceInteractor.isUseAuthExternalBrowser()

    /**
     * Decodes, center-crops and re-encodes the chosen file as PNG in memory, then shows it as a
     * JavaFX Image; any earlier decode job is cancelled first, so only the latest choice is shown.
     */
    private fun prepareAvatarFile(sourceFile: File) {
        prepareAvatarJob?.cancel()
        prepareAvatarJob = launch(bgDispatcher) {
            withContext(this@InfoProfileFragment.coroutineContext) { prepareAvatarStart(this@InfoProfileFragment) }
            val byteArrayOutputStream = ByteArrayOutputStream()
            val result = runCatching {
                val sourceImage = ImageIO.read(sourceFile)
                // A file ImageIO cannot decode yields null, and the non-null assertion turns that
                // into a failure reported as an unreadable file.
                val croppedCircleImage = ImageUtils.centerCrop(sourceImage!!)
                ImageIO.write(croppedCircleImage, "png", byteArrayOutputStream)
                byteArrayOutputStream.flush()
            }
            // Skips all UI work when the job was cancelled by a newer choice or by onAfterHide.
            if (isActive) {
                if (result.isFailure) {
                    // runCatching also catches OutOfMemoryError, which is reported as a too-high
                    // resolution; every other failure is reported as an unreadable file.
                    val errorText = if (result.exceptionOrNull() is OutOfMemoryError)
                        tr("modal_dialog.too_hight_resolution")
                    else
                        tr("modal_dialog.cant_read_file")
                    withContext(Dispatchers.Main) { showAvatarError(this@InfoProfileFragment, errorText) }
                    // Clearing the file means saveInfo will not try to upload the image that
                    // failed here.
                    fileImage = null
                } else {
                    val newImage = Image(ByteArrayInputStream(byteArrayOutputStream.toByteArray()))
                    withContext(this@InfoProfileFragment.coroutineContext) { setAvatarImage(this@InfoProfileFragment, newImage) }
                }
                // Runs after both success and failure so the start step at the top of the job is
                // always matched.
                withContext(this@InfoProfileFragment.coroutineContext) {
                    finishAvatarPreparation(this@InfoProfileFragment)
                }
            }
        }
    }

    /**
     * Records the displayed avatar string, which saveInfo later reads when removal is requested.
     */
    fun showAvatar(avatar: String) {
        controller?.showAvatar(avatar)
        avatarStr = avatar
    }

    fun setFields() {
        controller?.setFields()
    }

    /**
     * Clears any picked file and marks removal, so the next saveInfo takes the removal branch.
     */
    fun deleteAvatarClick() {
        controller?.deleteAvatar()
        fileImage = null
        removeAvatar = true
    }

    fun confirmEmailClick() {
        rootFragment.showConfirmEmail()
    }

    fun changePasswordClick() {
        rootFragment.showPasswordChange()
    }

    fun exitClick() {
        // The callback sets the exit flag and shows the parent's logout progress.
        navigator.logout {
            appOnExitState = true
            rootFragment.showProgressBarOnLogOut()
        }
    }

    fun isAppOnExitState() = appOnExitState

    /**
     * Undoes the link listener and the three debounce collectors; each job field is set to null
     * after cancel.
     */
    private fun unbindListeners() {
        removeLinkAuthListener()
        hideMyInfoJob?.cancel()
        hideMyInfoJob = null
        searchAvailabilityJob?.cancel()
        searchAvailabilityJob = null
        showHiddenConferenceJob?.cancel()
        showHiddenConferenceJob = null
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Only a change to CONNECTED triggers a refresh; other states are ignored.
        if (connectionState == ConnectionState.CONNECTED)
            updateCounterpartInfoBlock()
    }

    override suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged: Boolean) {
        // Events for other counterparts are ignored; only the current user's counterpart refreshes
        // the block.
        if (counterpartId == getCurrentUserCounterpart().id)
            updateCounterpartInfoBlock()
    }

    /**
     * The counterpart ID is not checked, so any ITS update refreshes the block.
     */
    override fun updateIts(counterpartID: String) {
        updateCounterpartInfoBlock()
    }

    /**
     * Rebuilds the search words because every entry holds text tied to the locale.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        createSearchWords()
    }

    /**
     * Clears and rebuilds the whole search list from current model values; the department field is
     * listed only when a department name is present.
     */
    override fun createSearchWords() {
        searchWords.clear()
        addToSearchWords("surnameField_infoProfile", tr("profile.last_name"))
        addToSearchWords("nameField_infoProfile", tr("profile.name"))
        addToSearchWords("lastNameField_infoProfile", tr("profile.patronymic"))
        addToSearchWords("postField_infoProfile", tr("profile.post"))
        if (model.departmentName.value.isNotNullOrEmpty())
            addToSearchWords("departmentField_infoProfile", tr("profile.department_name"))
        addToSearchWords("emailField_infoProfile", tr("profile.email"))
        addToSearchWords("phoneField_infoProfile", tr("profile.phone"))
        addToSearchWords("birthdayField_infoProfile", tr("profile.birthday"))
        // Each switch entry carries the hint for its current state, matching what the change
        // listeners remove and add later.
        addToSearchWords("vBoxAllowSearchContainer", tr("profile.search_availability_switch"), if(model.businessContactsAllowSearchMe.get())  tr("profile.search_availability_hint_checked") else tr("profile.search_availability_hint_unchecked"))
        addToSearchWords("vBoxPersonalDataContainer", tr("profile.hide_personal_data_switch"), if(model.businessContactsHideMyInfo.get()) tr("profile.hide_personal_data_hint_checked") else tr("profile.hide_personal_data_hint_unchecked"))
        addToSearchWords("vBoxClosedGroupsContainer", tr("profile.show_closed_conferences_switch"), if(model.showHiddenConference.get()) tr("profile.show_closed_conferences_hint_checked") else tr("profile.show_closed_conferences_hint_unchecked"))
        addToSearchWords("changePasswordContainer_infoProfile", tr("profile.change_password_button"))
        addToSearchWords("logoutContainer_infoProfile", tr("profile.logout_button"))
        addCounterpartInfoWords(getCurrentUserCounterpart())
    }

    fun getExternalAccounts() = profileInteractor.getExternalAccounts()

    /**
     * handleLinkingPortal1C launches its work and returns at once, so the callback runs before
     * linking has finished.
     */
    override suspend fun onPortal1CAccountLink(code: String, callback: (String) -> Unit) {
        handleLinkingPortal1C(code)
        callback(code)
    }

    /**
     * Moves the controller update to the fragment's context; a null controller, after hide, makes
     * it a no-op.
     */
    private suspend fun updateExternalAccountSafely(accountType: AccountType, login: String?) {
        withContext(coroutineContext) {
            controller?.updateExternalAccount(accountType, login)
        }
    }

    /**
     * Brings the app window forward, then links on bgDispatcher; a host lookup failure offers a
     * retry with the same code, an HTTP error is shown to the user, and other exceptions are not
     * caught here.
     */
    private fun handleLinkingPortal1C(code: String) {
        navigator.showApp()
        launch(bgDispatcher) {
            try {
                val login = profileInteractor.linkPortal1C(code)
                updateExternalAccountSafely(AccountType.PORTAL_1C, login)
            } catch (e: UnknownHostException) {
                onExternalAccountLinkingInternetErrorDialog(code)
            } catch (e: HttpException) {
                handleLinkingException(e)
            }
        }
    }

    /**
     * Shows the HTTP error from the fragment's own context.
     */
    private suspend fun handleLinkingException(exception: HttpException) {
        withContext(coroutineContext) {
            showLinkingException(exception, this@InfoProfileFragment)
        }
    }

    /**
     * Asks for confirmation; only the second button, the red unlink button, starts unlinking.
     */
    fun onExternalAccountUnlinkDialog(account: ExternalAccountEntity) {
        navigator.showNonBlockingDialog(
            title = tr("account.unlink.title"),
            message = tr("account.unlink.confirm"),
            DialogButtonModel(tr("app.cancel")),
            DialogButtonModel(
                tr("account.unlink"),
                Colors.RED,
                Colors.RED_HOVER
            ),
        ) {
            if (it == 2) {
                unlinkPortal(account)
            }
        }
    }

    /**
     * Unlinks on bgDispatcher and acts on the HTTP status: 200 clears the account in the view, 405
     * and other codes are only logged, and 503 offers a retry while attempt is below 3.
     */
    private fun unlinkPortal(account: ExternalAccountEntity, attempt: Int = 0) = launch(bgDispatcher) {
        try {
            val responseCode = profileInteractor.unlinkAccount(account)
            LogUtils.debug(TAG, "Unlinking account response code: $responseCode")

            when (responseCode) {
                200 -> {
                    // The controller update runs on the JavaFX thread through Platform.runLater.
                    Platform.runLater {
                        controller?.updateExternalAccount(account.accountType, null)
                    }
                }

                405 -> {
                    LogUtils.warning(TAG, "Timeout. Response code: $responseCode")
                }

                503 -> {
                    // Attempts 0, 1 and 2 offer a retry, and attempt 3 stops with a log line, so
                    // one account gets at most four unlink requests.
                    if (attempt < 3) {
                        onExternalAccountUnLinkingInternetErrorDialog(account, attempt)
                    } else {
                        LogUtils.warning(TAG, "Max retry attempts reached for unlinking account.")
                    }
                }

                else -> {
                    LogUtils.warning(TAG, "Failed to unlink account. Response code: $responseCode")
                }
            }
        } catch (e: Exception) {
            // Any exception from the request is logged and not shown to the user.
            LogUtils.warning(TAG, "Unexpected error while unlinking account: $e")
        }
    }

    /**
     * Retry dialog for unlinking; choosing retry passes attempt plus one to unlinkPortal, which is
     * how the retry limit counts up.
     */
    private fun onExternalAccountUnLinkingInternetErrorDialog(
        account: ExternalAccountEntity,
        attempt: Int
    ) = launch(coroutineContext) {
        navigator.showNonBlockingDialog(
            title = tr("account.add.error.internet.title"),
            message = tr("account.add.error.internet.message"),
            DialogButtonModel(tr("app.cancel")),
            DialogButtonModel(
                tr("account.add.error.try_again"),
                Colors.RED,
                Colors.RED_HOVER
            ),
        ) {
            if (it == 2) {
                unlinkPortal(account, attempt + 1)
            }
        }
    }

    /**
     * Retry dialog for adding an account; choosing retry runs handleAddingExternalAccount again
     * with the same parameters, including its connection check.
     */
    private fun onExternalAccountAddingInternetErrorDialog(
        requestParameters: WebViewRequestParameters,
    ) = launch(coroutineContext) {
        navigator.showNonBlockingDialog(
            title = tr("account.add.error.internet.title"),
            message = tr("account.add.error.internet.message"),
            DialogButtonModel(tr("app.cancel")),
            DialogButtonModel(
                tr("account.add.error.try_again"),
                Colors.RED,
                Colors.RED_HOVER
            ),
        ) {
            if (it == 2) {
                handleAddingExternalAccount(requestParameters)
            }
        }
    }

    /**
     * Read from the profile interactor at each call; bindListeners uses it to force the search
     * flag off.
     */
    fun isAccessToBusinessContacts() = profileInteractor.getAccessToBusinessContacts()

}
