/*
 * Drives the editable personal-information page of the profile settings. It builds an
 * InfoProfileController when the page is shown, saves edited fields and the avatar through
 * IProfileInteractor, and links or unlinks external portal accounts. Three model toggles go
 * through change listeners into StateFlows, whose debounced collectors run for the fragment's
 * life; the same listeners keep the inherited search-word index in step with the visible hints.
 * XMPP connection, counterpart and ITS events rebuild the counterpart block in three steps: remove
 * its old search words, reload the model through the root fragment, then add the new ones.
 * Navigating away is intercepted with a save prompt unless logout has set the exit flag, and
 * onDestroy calls onAfterHide before unregistering the listeners and jobs that init and
 * bindListeners created.
 */
package com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment

import com.fenteno.desktop.app.entities.ExternalAccountEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.enums.AccountType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showBlockingDialog
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.delayOnMain
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.services.link.events.ExternalLinkEventListener
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUpdateItsListener
import com.fenteno.desktop.imageloader.utils.ImageUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.settings.childs.profilepage.base.fragment.BaseProfileFragment
import com.fenteno.desktop.settings.childs.profilepage.childs.info.controller.InfoProfileController
import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment
import com.fenteno.desktop.settings.model.ProfileInfoModel
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.webkit.data.WebViewRequestParameters
import com.fenteno.desktop.webkit.navigation.IInterceptingBrowserNavigator
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import retrofit2.HttpException

/**
 * Built by Factory: the caller supplies the four assisted arguments and the injection graph
 * supplies the interactors and services. It implements the XMPP and external-link listener
 * interfaces so it can register itself with xmppInteractor and linkInteractor.
 */
class InfoProfileFragment @AssistedInject constructor(
    @Assisted internal val rootFragment: ProfilePageFragment,
    @Assisted internal val navigator: IBasedNavigator,
    @Assisted private val interceptingBrowserNavigator: IInterceptingBrowserNavigator,
    @Assisted val model: ProfileInfoModel,
    internal val profileInteractor: IProfileInteractor,
    private val linkInteractor: ILinkInteractor,
    internal val localPreferenceInteractor: ILocalPreferenceInteractor,
    private val xmppInteractor: IXmppInteractor,
    internal val localeService: ILocale,
    override var logService: ILogService
) : BaseProfileFragment<InfoProfileController>(),
    XmppUpdateCounterpartListener,
    XmppUpdateItsListener,
    XmppConnectionStateListener,
    ExternalLinkEventListener {

    /**
     * Uses the runtime class's fully qualified name, so a subclass would report its own name.
     */
    override val nameFragment: String
        get() = this::class.java.name

    /**
     * Created lazily in onBeforeShow and set to null in onAfterHide. Every access goes through ?.
     * and does nothing while the page is hidden.
     */
    override var controller: InfoProfileController? = null

    /**
     * Image file chosen in the file dialog and not yet saved. saveInfo reads it again from disk
     * rather than reusing the PNG bytes built for the preview. It is cleared on save, on a read
     * failure and when the avatar is deleted.
     */
    internal var fileImage: File? = null
    /**
     * Only one preview job runs at a time: prepareAvatarFile cancels the previous one before
     * starting another, and onAfterHide cancels it too.
     */
    internal var prepareAvatarJob: Job? = null
    /**
     * Pending deletion request. deleteAvatarClick sets it; choosing a new file or a successful
     * save clears it. saveInfo passes it on as needRemoveImage.
     */
    private var removeAvatar = false
    /**
     * Set by the logout callback. Once true, the navigation hook skips the save prompt and
     * saveInfo shows no avatar error dialog.
     */
    private var appOnExitState = false

    // Шаблон для отложенной проверки. Шаблон нужен для задержки проверки и принятия последней версии
    private var searchAvailabilityJob: Job? = null
    /**
     * Each toggle is mirrored into its own StateFlow, and a debounced collector sends it on. The
     * collectors save only a value that differs from the stored profile, so the initial value the
     * flows start with sends nothing.
     */
    private val searchAvailabilityStateFlow = MutableStateFlow(model.businessContactsAllowSearchMe.value)

    /**
     * Same debounce scheme as the search-availability flow, fed by
     * modelBusinessContactsHideMyInfoListener.
     */
    private var hideMyInfoJob: Job? = null
    private val hideMyInfoStateFlow = MutableStateFlow(model.businessContactsHideMyInfo.value)

    /**
     * Same debounce scheme for the closed-conference toggle, fed by
     * modelShowHiddenConferenceListener.
     */
    private var showHiddenConferenceJob: Job? = null
    private val showHiddenConferenceStateFlow = MutableStateFlow(model.showHiddenConference.value)

    /**
     * Last avatar URL passed to showAvatar. When removeAvatar is set, saveInfo downloads and crops
     * this image instead of reading a local file.
     */
    private var avatarStr: String? = null

    /**
     * Keeps the container's search entry in sync by removing the hint for the old value before
     * adding the hint for the new one. Example: switching from true to false drops the checked
     * hint and adds the unchecked one. The new value then goes to the flow for debouncing.
     */
    private val modelBusinessContactsAllowSearchMeListener: ChangeListener<Boolean> = ChangeListener { _, oldValue, newValue ->
        removeFromSearchWords("vBoxAllowSearchContainer", localeService.tr("profile.search_availability_switch"), if (oldValue) localeService.tr("profile.search_availability_hint_checked") else localeService.tr("profile.search_availability_hint_unchecked"))
        addToSearchWords("vBoxAllowSearchContainer", localeService.tr("profile.search_availability_switch"), if (newValue) localeService.tr("profile.search_availability_hint_checked") else localeService.tr("profile.search_availability_hint_unchecked"))
        searchAvailabilityStateFlow.value = newValue
    }

    /**
     * Same remove-then-add and forward steps for the hide-personal-data toggle.
     */
    private val modelBusinessContactsHideMyInfoListener: ChangeListener<Boolean> = ChangeListener { _, oldValue, newValue ->
        removeFromSearchWords("vBoxPersonalDataContainer", localeService.tr("profile.hide_personal_data_switch"), if (oldValue) localeService.tr("profile.hide_personal_data_hint_checked") else localeService.tr("profile.hide_personal_data_hint_unchecked"))
        addToSearchWords("vBoxPersonalDataContainer", localeService.tr("profile.hide_personal_data_switch"), if (newValue) localeService.tr("profile.hide_personal_data_hint_checked") else localeService.tr("profile.hide_personal_data_hint_unchecked"))
        hideMyInfoStateFlow.value = newValue
    }

    /**
     * Same remove-then-add and forward steps for the closed-conference toggle.
     */
    private val modelShowHiddenConferenceListener: ChangeListener<Boolean> = ChangeListener { _, oldValue, newValue ->
        removeFromSearchWords("vBoxClosedGroupsContainer", localeService.tr("profile.show_closed_conferences_switch"), if (oldValue) localeService.tr("profile.show_closed_conferences_hint_checked") else localeService.tr("profile.show_closed_conferences_hint_unchecked"))
        addToSearchWords("vBoxClosedGroupsContainer", localeService.tr("profile.show_closed_conferences_switch"), if (newValue) localeService.tr("profile.show_closed_conferences_hint_checked") else localeService.tr("profile.show_closed_conferences_hint_unchecked"))
        showHiddenConferenceStateFlow.value = newValue
    }

    /**
     * JavaFX change listeners fire only on later changes, not when added. The first hint entries
     * therefore come from createSearchWords reading the current toggle values after bindListeners.
     */
    init {
        xmppInteractor.addXmppEventListener(this)
        bindListeners()
        createSearchWords()
    }

    override fun onBeforeShow() {
        // Reuses the controller across repeated shows until onAfterHide releases it.
        if (controller == null) {
            controller = InfoProfileController(
                this,
                rootFragment,
                model,
                localeService
            )
        }
    }

    /**
     * Подписка на обновление модели с принудительным первичным вызовом.
     */
    private fun bindListeners() {
        model.businessContactsAllowSearchMe.addListener(modelBusinessContactsAllowSearchMeListener)
        model.businessContactsHideMyInfo.addListener(modelBusinessContactsHideMyInfoListener)
        model.showHiddenConference.addListener(modelShowHiddenConferenceListener)
        // Registration happens inside a launched coroutine, so it completes after bindListeners
        // returns.
        addLinkAuthListener()
        // Если контакты не доступны, тогда сразу переключаем флаг - скрыт
        if (!isAccessToBusinessContacts()) {
            // Set before the collectors launch, so after the debounce the first value they receive
            // is false rather than the model's stored value.
            searchAvailabilityStateFlow.value = false
        }
        // Debounce example: three toggles 100 ms apart reach BindSearchMeCollector once, with the
        // last value, 500 ms after the last toggle.
        searchAvailabilityJob = launch(coroutineContext) {
            searchAvailabilityStateFlow
                .debounce(500)
                .collect(BindSearchMeCollector(this@InfoProfileFragment))
        }
        // Each collector job runs on the fragment's own context and lives until unbindListeners
        // cancels it from onDestroy.
        hideMyInfoJob = launch(coroutineContext) {
            hideMyInfoStateFlow
                .debounce(500)
                .collect(BindHideInfoCollector(this@InfoProfileFragment))
        }
        showHiddenConferenceJob = launch(coroutineContext) {
            showHiddenConferenceStateFlow
                .debounce(500)
                .collect(BindHiddenConferencesCollector(this@InfoProfileFragment))
        }
    }

    /**
     * Runs on the background dispatcher. Removal reads the model before updateModel reloads it, so
     * it removes the same words that were added from the previous values. The join waits for the
     * reload, so the added words and the UI refresh use the new values.
     */
    private fun updateCounterpartInfoBlock() = launch(bgDispatcher) {
        val currentUserCounterpart = getCurrentUserCounterpart()
        removeCounterpartInfoWords(currentUserCounterpart)
        rootFragment.updateModel().join()
        addCounterpartInfoWords(currentUserCounterpart)
        // The block is redrawn on the fragment's context only after the reload finishes.
        withContext(this@InfoProfileFragment.coroutineContext) {
            updateCounterpartInfoBlockFor(currentUserCounterpart)
        }
    }

    /**
     * Mirrors addCounterpartInfoWords container by container. An entry is removed only when the
     * value behind it is non-empty, and the serial-number and ITS entries only for non-specialist
     * profiles.
     */
    private fun removeCounterpartInfoWords(counterpartEntity: CounterpartEntity) {
        if (model.regionName.get().isNotNullOrEmpty()) {
            removeFromSearchWords(
                "region_label_infoProfile_container",
                localeService.tr("profile.region"),
                model.regionName.get()
            )
        }

        if (model.inn.get().isNotNullOrEmpty()) {
            removeFromSearchWords(
                "tin_label_infoProfile_container",
                localeService.tr("profile.company_inn"),
                model.inn.get()
            )
        }

        if (!model.isSpecialist) {
            if (model.productSerialNumber.get().isNotNullOrEmpty()) {
                removeFromSearchWords(
                    "productSerialNumber_label_infoProfile_container",
                    model.productSerialNumber.get()
                )
            }

            if (profileInteractor.getItsInfo(counterpartEntity.id).isNotNullOrEmpty()) {
                removeFromSearchWords(
                    "itsLevel_label_infoProfile_container",
                    profileInteractor.getItsInfo(counterpartEntity.id),
                    localeService.tr(profileInteractor.getItsLevel(counterpartEntity.id).text())
                )
            }
        }

        // Parameter entries are keyed by list position, e.g. parameter_infoProfile_0 for the
        // first. A null name or value becomes an empty string.
        model.parameters.forEachIndexed { index, parameters ->
            removeFromSearchWords(
                "parameter_infoProfile_$index",
                parameters.value ?: "",
                parameters.name ?: ""
            )
        }
    }

    /**
     * Adds one entry per non-empty counterpart field. It is called from createSearchWords and
     * after each reload in updateCounterpartInfoBlock.
     */
    private fun addCounterpartInfoWords(counterpartEntity: CounterpartEntity) {
        if (model.regionName.get().isNotNullOrEmpty()) {
            addToSearchWords(
                "region_label_infoProfile_container",
                localeService.tr("profile.region"),
                model.regionName.get()
            )
        }

        if (model.inn.get().isNotNullOrEmpty()) {
            addToSearchWords(
                "tin_label_infoProfile_container",
                localeService.tr("profile.company_inn"),
                model.inn.get()
            )
        }

        if (!model.isSpecialist) {
            if (model.productSerialNumber.get().isNotNullOrEmpty()) {
                addToSearchWords(
                    "productSerialNumber_label_infoProfile_container",
                    localeService.tr("profile.registration_number_1C"),
                    model.productSerialNumber.get()
                )
            }

            if (profileInteractor.getItsInfo(counterpartEntity.id).isNotNullOrEmpty()) {
                addToSearchWords(
                    "itsLevel_label_infoProfile_container",
                    profileInteractor.getItsInfo(counterpartEntity.id),
                    localeService.tr(profileInteractor.getItsLevel(counterpartEntity.id).text())
                )
            }
        }

        model.parameters.forEachIndexed { index, parameters ->
            addToSearchWords(
                "parameter_infoProfile_$index",
                parameters.value ?: "",
                parameters.name ?: ""
            )
        }
    }

    /**
     * Looked up through the profile on each call rather than cached, so callers see the
     * counterpart of the current profile.
     */
    private fun getCurrentUserCounterpart(): CounterpartEntity =
        profileInteractor.userProfile.agentEntity.counterpartEntity

    /**
     * Waits 150 ms through delayOnMain, then puts the root view back at x = 0 with full opacity.
     * Does nothing if there is no root view.
     */
    private fun resetRootView() = launch {
        delayOnMain(150)
        rootView?.let {
            it.layoutX = 0.0
            it.opacity = 1.0
        }
    }

    /**
     * Clearing the navigation request removes the save-prompt hook installed by onAfterShow.
     */
    override fun onBeforeHide() {
        super.onBeforeHide()
        controller?.root?.isVisible = false
        navigator.setRequestNavigation(null)
    }

    /**
     * Proceeds only when the root fragment validates. The await state covers the background save,
     * and the page returns to show mode once saveInfo completes.
     */
    override fun wantNext() = launch {
        if (rootFragment.checkValid()) {
            rootFragment.setAwait()
            withContext(bgDispatcher) { saveInfo() }
            rootFragment.setInfoShowMode()
            rootFragment.unsetAwait()
        }
    }

    /**
     * Reloads the model in the background and waits for it through join before returning to show
     * mode.
     */
    override fun wantPrev() = launch {
        withContext(bgDispatcher) { rootFragment.updateModel().join() }
        rootFragment.setInfoShowMode()
    }

    /**
     * Вучную установка изображения/удаление с установкой дефолтного
     */
    internal suspend fun saveInfo() {
        // runCatching captures any Throwable from the URL download, the file read or the crop.
        // With no pending removal and no chosen file, the result is a success holding null.
        // ImageIO.read returning null also gives null rather than a failure.
        val avatar = kotlin.runCatching {
            when {
                removeAvatar -> {
                    avatarStr?.let { url ->
                        ImageIO
                            .read(URL(url))
                            ?.let { ImageUtils.centerCrop(it) }
                    }
                }

                else -> fileImage?.let { file ->
                    ImageIO.read(file)?.let { image -> ImageUtils.centerCrop(image) }
                }
            }
        }
        // During logout a failed read does not enter this branch, so the save below still runs
        // with image null. Otherwise the chosen file is dropped, an error dialog appears, the
        // stored original avatar is shown again, and the text fields are not saved.
        if (avatar.isFailure && !isAppOnExitState()) {
            fileImage = null
            withContext(coroutineContext) {
                navigator.showNonBlockingDialog(
                    localeService.tr("modal_dialog.error"),
                    localeService.tr("modal_dialog.failed_save_avatar"),
                    arrayOf(DialogButtonModel(localeService.tr("app.ok"))),
                )
                controller?.showAvatar(profileInteractor.userProfile.agentEntity.avatarOriginal)
            }
            logService.warning(TAG, "Failure set new avatar result = ${avatar.exceptionOrNull()?.message}")
        } else {
            // All edited fields go in one call together with the cropped image, or null when none
            // was produced.
            profileInteractor.savePrivateData(
                name = model.firstName.value,
                surname = model.surname.value,
                lastName = model.lastName.value,
                post = model.post.value,
                email = model.email.value,
                phone = model.phone.value,
                birthday = model.birthday.value,
                allowSearchMe = model.businessContactsAllowSearchMe.value,
                hideInfo = model.businessContactsHideMyInfo.value,
                image = avatar.getOrNull(),
                needRemoveImage = removeAvatar
            )
            // Records the saved model's hash as the new baseline in both the root fragment and the
            // model's hashProperty.
            val newHashCode = model.hashCode()
            rootFragment.originalModelHash = newHashCode
            model.hashProperty.value = newHashCode
            // Resetting both flags stops the next save from sending the same image or removal
            // again.
            fileImage = null
            removeAvatar = false
        }
    }

    /**
     * Выбор нового изображения для аватара через файлое менеджер с фильтром
     */
    fun selectNewAvatarClick() {
        // Only these extensions are offered; the first filter groups all four.
        val fileChooser = FileChooser()
        fileChooser.extensionFilters.addAll(
            FileChooser.ExtensionFilter(
                "All Images",
                "*.png",
                "*.jpg",
                "*.jpeg",
                "*.bmp"
            ),
            FileChooser.ExtensionFilter("PNG", "*.png"),
            FileChooser.ExtensionFilter("JPG", "*.jpg"),
            FileChooser.ExtensionFilter("JPEG", "*.jpeg"),
            FileChooser.ExtensionFilter("BMP", "*.bmp")
        )
        // showOpenDialog blocks until the dialog closes. A null file means the user cancelled, and
        // nothing changes.
        val file = fileChooser.showOpenDialog(navigator.stage as Window)
        if (file != null) {
            // Picking a file cancels any pending deletion; the preview is then prepared in the
            // background.
            removeAvatar = false
            fileImage = file
            prepareAvatarFile(file)
        }
    }

    /**
     * Fire-and-forget: the returned Job is the only way to see when the change completes.
     */
    fun sendStatus(status: XmppStatus) = launch {
        profileInteractor.changeStatus(xmppStatus = status)
    }

    override fun onAfterShow() {
        resetRootView()
        // The hook returns true to let navigation continue and false to stay. The buttons are yes,
        // no and cancel: result 1 saves, result 3 keeps the page, and 0, 2 or any other value
        // leaves without saving.
        navigator.setRequestNavigation {
            // Если приложение уже вышло то значит не нужно диалог отображать, а сразу переходить дальше
            if (rootFragment.isModelChanged() && !appOnExitState) {
                when (
                    navigator.showBlockingDialog(
                        header = localeService.tr("modal_dialog.save"),
                        content = localeService.tr("modal_dialog.save_changes"),
                        buttons = *arrayOf(
                            DialogButtonModel(localeService.tr("app.yes")),
                            DialogButtonModel(localeService.tr("app.no")),
                            DialogButtonModel(localeService.tr("tickets.dialog.cancel_button_text"))
                        )
                    )
                ) {
                    0 -> {}
                    1 -> {
                        // A missing controller counts as invalid. Invalid fields are only logged,
                        // and the hook still returns true, so navigation goes on without saving.
                        val isValid = controller?.isFieldsValid() ?: false
                        if (isValid) {
                            saveInfo()
                        } else {
                            logService.error(TAG, "Profile info not valid")
                        }
                    }

                    3 -> return@setRequestNavigation false
                }
            }
            return@setRequestNavigation true
        }
    }

    /**
     * A cancelled preview job returns before it resets transparency, so the reset here restores
     * it. The controller is then unbound, destroyed and set to null for onBeforeShow to rebuild.
     */
    override fun onAfterHide() {
        super.onAfterHide()
        prepareAvatarJob?.cancel()
        controller?.setAvatarTransparent(false)
        controller?.unBindListeners()
        controller?.onDestroy()
        controller = null
    }

    /**
     * Calls onAfterHide first, so the controller is released even if the page is destroyed while
     * shown. It then unregisters the XMPP and model listeners, clears the avatar state, and
     * cancels the debounce jobs and the link listener.
     */
    override fun onDestroy() {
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
        unbindListeners()
    }

    /**
     * Returns whatever linkInteractor reports for opening the link.
     */
    fun openLink(link: String): Boolean {
        return linkInteractor.openLink(link)
    }

    /**
     * With an XMPP connection, the preference chooses between the system browser and the
     * intercepting browser. Without one, a retry dialog appears, and its retry button calls this
     * method again.
     */
    fun handleAddingExternalAccount(requestParameters: WebViewRequestParameters) {
        if (xmppInteractor.isConnected()) {
            if (isExternalBrowserAuth()) {
                openLink(requestParameters.destinationUri)
            } else {
                showBrowser(request = requestParameters)
            }
        } else onExternalAccountAddingInternetErrorDialog(requestParameters)
    }

    /**
     * Result 2 is the second, red retry button, which reruns the linking with the same code. Any
     * other result closes the dialog without action.
     */
    private fun onExternalAccountLinkingInternetErrorDialog(code: String) = launch(coroutineContext) {
        navigator.showNonBlockingDialog(
            header = localeService.tr("account.add.error.internet.title"),
            content = localeService.tr("account.add.error.internet.message"),
            buttons = *arrayOf(
                DialogButtonModel(
                    text = localeService.tr("app.cancel")
                ),
                DialogButtonModel(
                    text = localeService.tr("account.add.error.try_again"),
                    color = Colors.RED,
                    colorHover = Colors.RED_HOVER
                )
            )
        ) { result ->
            if (result == 2) handleLinkingPortal1C(code = code)
        }
    }

    /**
     * Read from the preference on each call, so a changed setting applies to the next account
     * addition.
     */
    private fun isExternalBrowserAuth(): Boolean {
        return localPreferenceInteractor.isUseAuthExternalBrowser
    }

    /**
     * Runs on the background dispatcher and switches to the fragment's context for every
     * controller call. The image is cropped and encoded as PNG in memory, only for the preview.
     */
    private fun prepareAvatarFile(file: File) {
        prepareAvatarJob?.cancel()
        prepareAvatarJob = launch(bgDispatcher) {
            withContext(this@InfoProfileFragment.coroutineContext) {
                controller?.setAvatarTransparent(true)
            }
            val outputStream = ByteArrayOutputStream()
            val result = runCatching {
                val image = ImageIO.read(file)
                ImageUtils.centerCrop(image).let { avatar ->
                    ImageIO.write(avatar, "png", outputStream)
                    outputStream.flush()
                }
            }
            // If a newer selection or onAfterHide cancelled the job, it stops here without
            // touching the UI or fileImage.
            if (!isActive) return@launch
            if (result.isFailure) {
                // runCatching also catches errors, so an OutOfMemoryError from a very large image
                // gets its own message. Every other failure is reported as an unreadable file.
                val text = when (result.exceptionOrNull()) {
                    is OutOfMemoryError -> localeService.tr("modal_dialog.too_hight_resolution")
                    else -> localeService.tr("modal_dialog.cant_read_file")
                }
                withContext(Dispatchers.Main) {
                    navigator.showNonBlockingDialog(
                        header = localeService.tr("modal_dialog.error"),
                        content = text,
                        buttons = *arrayOf(
                            DialogButtonModel(
                                text = localeService.tr("app.ok")
                            )
                        )
                    )
                }
                // Dropping the file keeps saveInfo from trying to save an image that could not be
                // read.
                fileImage = null
            } else withContext(this@InfoProfileFragment.coroutineContext) {
                controller?.showAvatar(
                    Image(/* inputStream = */ outputStream.toByteArray().inputStream())
                )
            }
            // Reached after success and after failure, so the avatar becomes opaque again in both
            // cases.
            withContext(this@InfoProfileFragment.coroutineContext) {
                controller?.setAvatarTransparent(false)
            }
        }
    }

    /**
     * The URL is stored so saveInfo can fetch it when a removal is pending.
     */
    fun showAvatar(avatar: String) {
        controller?.showAvatar(avatar)
        this.avatarStr = avatar
    }

    fun setFields() {
        controller?.setFields()
    }

    /**
     * Only marks the deletion; the removal itself is requested in saveInfo through
     * needRemoveImage.
     */
    fun deleteAvatarClick() {
        controller?.deleteAvatar()
        fileImage = null
        removeAvatar = true
    }

    fun changePasswordClick() {
        rootFragment.showPasswordChange()
    }

    /**
     * The flag and the progress bar are set inside the callback given to logout, so they take
     * effect only when the navigator invokes it.
     */
    fun exitClick() {
        navigator.logout {
            appOnExitState = true
            rootFragment.showProgressBarOnLogOut()
        }
    }

    /**
     * Признак того, что выполняется выход из приложения.
     * В этом состоянии не спрашиваем, изменил ли пользователь данные
     */
    fun isAppOnExitState() = appOnExitState

    /**
     * Called only from onDestroy. Jobs are set to null after cancel, so a repeated call finds
     * nothing to cancel.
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

    /**
     * Launched on the fragment's scope, so registration happens after the current call returns.
     */
    private fun addLinkAuthListener() {
        launch {
            linkInteractor.addLinkEventListener(this@InfoProfileFragment)
        }
    }

    private fun removeLinkAuthListener() {
        linkInteractor.removeLinkEventListener(this)
    }

    /**
     * Checks the connection again, and shows nothing if it dropped after the caller's check. A
     * received authorization code starts linking. Closing the window with request parameters
     * offers the internet-error retry dialog.
     */
    private fun showBrowser(request: WebViewRequestParameters) {
        if (xmppInteractor.isConnected()) {
            interceptingBrowserNavigator.showInterceptingBrowser(
                request = request,
                onAuthorizationCodeReceived = { code, _, _ ->
                    handleLinkingPortal1C(code = code)
                },
                onWindowClosed = { requestParameters ->
                    requestParameters?.let { onExternalAccountAddingInternetErrorDialog(it) }
                }
            )
        }
    }

    /**
     * Only CONNECTED refreshes the counterpart block; other states and isFirstConnectionAfterStart
     * are ignored.
     */
    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        if (connectionState == ConnectionState.CONNECTED) updateCounterpartInfoBlock()
    }

    /**
     * Events for other counterparts are ignored, and the boolean argument is not consulted.
     */
    override suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged: Boolean) {
        if (counterpartId == getCurrentUserCounterpart().id) updateCounterpartInfoBlock()
    }

    /**
     * Refreshes on every ITS update, whichever counterpart ID it names.
     */
    override fun updateIts(counterpartID: String) {
        updateCounterpartInfoBlock()
    }

    /**
     * Search words hold translated labels, so a locale change rebuilds them all.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        createSearchWords()
    }

    /**
     * Clears the inherited index, then adds the fixed field labels, the toggle entries whose hints
     * follow the current switch values, and finally the counterpart words. The department entry
     * appears only when a department name is set.
     */
    override fun createSearchWords() {
        searchWords.clear()
        addToSearchWords("surnameField_infoProfile", localeService.tr("profile.last_name"))
        addToSearchWords("nameField_infoProfile", localeService.tr("profile.name"))
        addToSearchWords("lastNameField_infoProfile", localeService.tr("profile.patronymic"))
        addToSearchWords("postField_infoProfile", localeService.tr("profile.post"))
        if (model.departmentName.value.isNullOrEmpty().not()) {
            addToSearchWords(
                "departmentField_infoProfile",
                localeService.tr("profile.department_name")
            )
        }
        addToSearchWords("emailField_infoProfile", localeService.tr("profile.email"))
        addToSearchWords("phoneField_infoProfile", localeService.tr("profile.phone"))
        addToSearchWords("birthdayField_infoProfile", localeService.tr("profile.birthday"))
        addToSearchWords(
            "vBoxAllowSearchContainer",
            localeService.tr("profile.search_availability_switch"),
            if (model.businessContactsAllowSearchMe.get()) localeService.tr("profile.search_availability_hint_checked") else localeService.tr("profile.search_availability_hint_unchecked")
        )
        addToSearchWords(
            "vBoxPersonalDataContainer",
            localeService.tr("profile.hide_personal_data_switch"),
            if (model.businessContactsHideMyInfo.get()) localeService.tr("profile.hide_personal_data_hint_checked") else localeService.tr("profile.hide_personal_data_hint_unchecked")
        )
        addToSearchWords(
            "vBoxClosedGroupsContainer",
            localeService.tr("profile.show_closed_conferences_switch"),
            if (model.showHiddenConference.get()) localeService.tr("profile.show_closed_conferences_hint_checked") else localeService.tr("profile.show_closed_conferences_hint_unchecked")
        )
        addToSearchWords(
            "changePasswordContainer_infoProfile",
            localeService.tr("profile.change_password_button")
        )
        addToSearchWords(
            "logoutContainer_infoProfile",
            localeService.tr("profile.logout_button")
        )

        val currentCounterpart = getCurrentUserCounterpart()
        addCounterpartInfoWords(currentCounterpart)
    }

    /**
     * May return null; the interactor's result is passed through unchanged.
     */
    fun getExternalAccounts(): List<ExternalAccountEntity>? =
        profileInteractor.getExternalAccounts()

    /**
     * handleLinkingPortal1C only launches the work, so the callback runs at once, before linking
     * finishes or fails.
     */
    override suspend fun onPortal1CAccountLink(code: String, callback: (code: String) -> Unit) {
        handleLinkingPortal1C(code = code)
        callback(code)
    }

    /**
     * Switches to the fragment's context before touching the controller, because it is called from
     * background coroutines.
     */
    private suspend fun updateExternalAccountSafely(
        accountType: AccountType,
        login: String?,
    ) {
        withContext(coroutineContext) {
            controller?.updateExternalAccount(type = accountType, login = login)
        }
    }

    /**
     * Linking runs on the background dispatcher. A failed host lookup offers the retry dialog and
     * an HTTP error gets a code-specific message; other exceptions are not caught here.
     */
    private fun handleLinkingPortal1C(code: String) {
        navigator.showApp()
        launch(bgDispatcher) {
            try {
                val login = profileInteractor.linkPortal1C(code)
                updateExternalAccountSafely(accountType = AccountType.PORTAL_1C, login = login)
            } catch (ex: UnknownHostException) {
                onExternalAccountLinkingInternetErrorDialog(code = code)
            } catch (ex: HttpException) {
                handleLinkingException(ex)
            }
        }
    }

    /**
     * Logs the failure, then maps the status code to dialog text: 409 to the already-linked text,
     * 428 to the error_linked text, and any other code to the timeout text.
     */
    private suspend fun handleLinkingException(ex: HttpException) {
        withContext(coroutineContext) {
            logService.error(TAG, "Linking account error code ${ex.code()} ${ex.response()}")
            val (errorTitle, errorMessage) = when (ex.code()) {
                409 -> localeService.tr("account.add.already.title") to
                        localeService.tr("account.add.already.message")

                428 -> localeService.tr("account.add.error") to
                        localeService.tr("account.add.error_linked")

                else -> localeService.tr("account.add.error.timeout.title") to
                        localeService.tr("account.add.error.timeout.message")
            }
            navigator.showNonBlockingDialog(
                header = errorTitle,
                content = errorMessage,
                buttons = *arrayOf(
                    DialogButtonModel(
                        text = localeService.tr("app.ok")
                    )
                )
            )
        }
    }

    /**
     * Only result 2, the red unlink button, starts unlinking; cancel does nothing.
     */
    fun onExternalAccountUnlinkDialog(account: ExternalAccountEntity) {
        navigator.showNonBlockingDialog(
            header = localeService.tr("account.unlink.title"),
            content = localeService.tr("account.unlink.confirm"),
            buttons = *arrayOf(
                DialogButtonModel(
                    text = localeService.tr("app.cancel")
                ),
                DialogButtonModel(
                    text = localeService.tr("account.unlink"),
                    color = Colors.RED,
                    colorHover = Colors.RED_HOVER
                )
            )
        ) { result ->
            if (result == 2) {
                unlinkPortal(account = account)
            }
        }
    }

    /**
     * attempt counts the retries offered after 503 responses. Attempts 0, 1 and 2 each offer a
     * retry dialog, and a 503 on attempt 3 is only logged, so one unlink makes at most four
     * requests. On 200 the UI shows the account as unlinked via Platform.runLater; other codes and
     * exceptions are only logged.
     */
    private fun unlinkPortal(account: ExternalAccountEntity, attempt: Int = 0) {
        launch(bgDispatcher) {
            try {
                val responseCode = profileInteractor.unlinkAccount(account)
                logService.debug(TAG, "Unlinking account response code: $responseCode")

                when (responseCode) {
                    200 -> Platform.runLater {
                        controller?.updateExternalAccount(type = account.accountType, login = null)
                    }
                    503 -> if (attempt < 3) {
                        onExternalAccountUnLinkingInternetErrorDialog(account = account, attempt = attempt)
                    } else {
                        logService.warning(TAG, "Max retry attempts reached for unlinking account.")
                    }

                    405 -> logService.warning(TAG, "Timeout. Response code: $responseCode")
                    else -> logService.warning(TAG, "Failed to unlink account. Response code: $responseCode")
                }

            } catch (ex: Exception) {
                logService.warning(TAG, "Unexpected error while unlinking account: $ex")
            }
        }
    }

    /**
     * Retrying passes attempt + 1, which is how unlinkPortal bounds the number of tries.
     */
    private fun onExternalAccountUnLinkingInternetErrorDialog(
        account: ExternalAccountEntity,
        attempt: Int,
    ) = launch(coroutineContext) {
        navigator.showNonBlockingDialog(
            header = localeService.tr("account.add.error.internet.title"),
            content = localeService.tr("account.add.error.internet.message"),
            buttons = *arrayOf(
                DialogButtonModel(
                    text = localeService.tr("app.cancel")
                ),
                DialogButtonModel(
                    text = localeService.tr("account.add.error.try_again"),
                    color = Colors.RED,
                    colorHover = Colors.RED_HOVER
                )
            )
        ) { result ->
            if (result == 2) {
                unlinkPortal(account = account, attempt = attempt + 1)
            }
        }
    }

    /**
     * Retry re-enters handleAddingExternalAccount, which checks the connection again and may show
     * this dialog once more. Unlike unlinking, this retry has no attempt limit.
     */
    private fun onExternalAccountAddingInternetErrorDialog(
        requestParameters: WebViewRequestParameters
    ) = launch(coroutineContext) {
        navigator.showNonBlockingDialog(
            header = localeService.tr("account.add.error.internet.title"),
            content = localeService.tr("account.add.error.internet.message"),
            buttons = *arrayOf(
                DialogButtonModel(
                    text = localeService.tr("app.cancel")
                ),
                DialogButtonModel(
                    text = localeService.tr("account.add.error.try_again"),
                    color = Colors.RED,
                    colorHover = Colors.RED_HOVER
                )
            )
        ) { result ->
            if (result == 2) {
                handleAddingExternalAccount(requestParameters)
            }
        }
    }

    // Имеет ли доступ к бизнес контактам
    fun isAccessToBusinessContacts(): Boolean = profileInteractor.getAccessToBusinessContacts()

    @AssistedFactory
    interface Factory {
        fun create(
            rootFragment: ProfilePageFragment,
            navigator: IBasedNavigator,
            interceptingBrowserNavigator: IInterceptingBrowserNavigator,
            model: ProfileInfoModel
        ): InfoProfileFragment
    }

    companion object {
        /**
         * Log tag for every logService call in this class.
         */
        private const val TAG = "InfoProfileFragment"
    }
}
