/*
 * Hosts the profile settings page and swaps its content between an info page and a password-change
 * page through a ProfilePageController. The info page is built once in init; a new password-change
 * page is built on each visit. Both share one ProfileInfoModel, which is rebuilt from the profile
 * interactor on show and on XMPP agent updates. The lifecycle runs in order: onBeforeShow creates
 * the controller, reloads the model and registers for XMPP events; onAfterShow opens the info
 * page; onAfterHide undoes this. Header buttons follow a comparison of the model's hash with
 * originalModelHash, and search calls are passed to whichever page is current.
 */
package com.fenteno.desktop.settings.childs.profilepage.fragment

import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.enums.ITSLevel
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.ui.custom.controls.field.skins.ComboBoxChanges
import com.fenteno.desktop.base.ui.exceptions.ValidationException
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.settings.childs.ISettingsSearchableController
import com.fenteno.desktop.settings.childs.ISettingsSearchableFragment
import com.fenteno.desktop.settings.childs.profilepage.base.controller.BaseProfileController
import com.fenteno.desktop.settings.childs.profilepage.base.fragment.BaseProfileFragment
import com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment
import com.fenteno.desktop.settings.childs.profilepage.childs.passwordchange.fragment.PasswordChangeFragment
import com.fenteno.desktop.settings.childs.profilepage.controller.ProfilePageController
import com.fenteno.desktop.settings.controller.HeaderButtonsState
import com.fenteno.desktop.settings.model.ProfileInfoModel
import com.fenteno.desktop.ui.fragments.BaseNullableControllerFragment
import com.fenteno.desktop.ui.interfaces.IPage
import com.fenteno.desktop.webkit.navigation.IInterceptingBrowserNavigator

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.beans.property.ReadOnlyDoubleProperty
import javafx.beans.value.ChangeListener
import javafx.scene.Parent

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

/**
 * The navigators and callbacks are given per instance through Factory, and the rest are injected.
 * showPasswordChangePage and showConfirmEmailPage carry names because they share the () -> Unit
 * type with showInfoPage, and assisted parameters of one type must be told apart by Dagger.
 */
class ProfilePageFragment @AssistedInject constructor(
    @Assisted private val navigator: IBasedNavigator,
    @Assisted private val interceptingBrowserNavigator: IInterceptingBrowserNavigator,
    @Assisted var resetMainScrollPane: ((Boolean) -> Unit)?,
    @Assisted var changeHeaderState: ((HeaderButtonsState) -> Unit)?,
    @Assisted var showInfoPage: (() -> Unit)?,
    @Assisted("showPasswordChangePage") var showPasswordChangePage: (() -> Unit)?,
    @Assisted("showConfirmEmailPage") var showConfirmEmailPage: (() -> Unit)?,
    @Assisted var updateSearchText: ((String) -> Unit)?,
    private val profileInteractor: IProfileInteractor,
    private val localPreferenceInteractor: ILocalPreferenceInteractor,
    private val xmppInteractor: IXmppInteractor,
    private val localeService: ILocale,
    private val dateTimeUtils: IDateTimeLocaleUtils,
    override var logService: ILogService,
    private val infoProfileFragmentFactory: InfoProfileFragment.Factory,
    private val passwordChangeFragmentFactory: PasswordChangeFragment.Factory,
    ) : BaseNullableControllerFragment<ProfilePageController>(), IPage,
    XmppPresenseListener, XmppConnectionStateListener, XmppUpdateAgentListener, ISettingsSearchableFragment {
    companion object {
        private const val TAG = "ProfileFragment"
    }
    /**
     * Set only between onBeforeShow and onAfterHide. Calls through ?. do nothing outside that
     * span, but getContainerWidth needs it to be set.
     */
    override var controller: ProfilePageController? = null

    /**
     * After init this reference is never replaced: updateModel passes new data to assign instead.
     * The listeners added in init and the instance handed to infoFragment therefore stay on the
     * same object.
     */
    private lateinit var model: ProfileInfoModel

    // Search text is refreshed after the page is switched
    private var currentPage: BaseProfileFragment<*>? = null
        set(value) {
            field = value
            // This runs after the assignment, so createSearchableText reads the new page.
            updateSearchText?.invoke(createSearchableText())
        }

    /**
     * Comes from the current child page, or a new empty map when no page is shown yet.
     */
    override val searchWords: HashMap<String, String>
        get() = getCurrentSearchWords()

    /**
     * Built once in init and reused by every showInfo call; it is destroyed only in onDestroy.
     */
    private val infoFragment: InfoProfileFragment

    override val nameFragment: String
        get() = javaClass.name

    /**
     * Baseline for isModelChanged. It is recomputed from a freshly built model in init and in
     * updateModel.
     */
    var originalModelHash = 0

    /**
     * Any change of the hash re-evaluates edit mode. An edit that moves the hash away from the
     * baseline switches to edit state, and undoing it so the hash matches again returns to default
     * state.
     */
    private val modelHashListener = ChangeListener<Number> { _, _, _ ->
        toggleInfoEditMode(isModelChanged())
    }

    /**
     * Drops any time part: "1990-05-12T00:00" becomes "1990-05-12", while a value without "T"
     * passes unchanged.
     */
    private val modelBirthdayDateListener = ChangeListener<String> { _, _, newValue ->
        val birthday = if (newValue.contains("T")) newValue.split("T")[0] else newValue
        // The partially-changed marker means the combo box selection is incomplete, so it must not
        // overwrite the stored birthday.
        if (birthday!=ComboBoxChanges.PARTIALLY_CHANGED.value){
            model.birthday.set(birthday)
        }
    }

    init {
        val currentUser = profileInteractor.userProfile
        // Builds the first model synchronously. The birthday falls back to "" when the formatter
        // returns null, and ITS info comes from the local getItsInfo. updateModel later asks the
        // interactor for both values by counterpart id instead.
        model = ProfileInfoModel(currentUser, localPreferenceInteractor.userApplicationPreferences.showHiddenConferences, dateTimeUtils.dateTimeToLocalizedString(currentUser.agentEntity.birthday, "yyyy-MM-dd")?: "", localeService.tr("profile.account", currentUser.agentEntity.login), localeService.tr(currentUser.agentEntity.counterpartEntity.itsLevel.text()), currentUser.agentEntity.counterpartEntity.getItsInfo())
        // Recorded before any listener is attached, so the baseline reflects the loaded data and
        // no edits.
        originalModelHash = model.hashCode()
        infoFragment = infoProfileFragmentFactory.create(this, navigator, interceptingBrowserNavigator, model)
        model.hashProperty.addListener(modelHashListener)
        model.birthdayDate.addListener(modelBirthdayDateListener)
        createSearchWords()
    }


    /**
     * Returns "" when there is no product serial number. It returns the unavailable text when the
     * level is NONE, and the expired text when itsTo is before now. When itsTo is after now it
     * returns "till" with the date formatted as dd.MM.yyyy. A null itsTo also yields "", as does
     * one exactly equal to now.
     */
    private fun CounterpartEntity.getItsInfo(): String {
        var itsInfo = ""
        val counterpartEntity = this
        if (counterpartEntity.productSerialMainNumber.isNotNullOrEmpty()) {
            val date = DateTime()
            if (counterpartEntity.itsLevel != ITSLevel.NONE) {
                if (counterpartEntity.itsTo?.isBefore(date) == true) {
                    itsInfo = localeService.tr("chat.side_its_expired")
                } else if (counterpartEntity.itsTo?.isAfter(date) == true) {
                    itsInfo = localeService.tr("app.till", counterpartEntity.itsTo!!.toString("dd.MM.yyyy"))
                }
            } else {
                itsInfo = localeService.tr("chat.side_its_unavailable")
            }
        }

        return itsInfo
    }

    /**
     * The controller is always told. The header changes only while the info page is current, so
     * the password page keeps its own header state.
     */
    private fun toggleInfoEditMode(isEdit: Boolean) {
        controller?.toggleInfoEditMode(isEdit)
        if (currentPage is InfoProfileFragment){
            changeHeaderState?.invoke(if (isEdit) HeaderButtonsState.EditProfileState else HeaderButtonsState.DefaultProfileState)
        }
    }


    /**
     * Also reached from onDestroy. The child page is hidden before the XMPP listener is removed
     * and the controller is dropped.
     */
    override fun onAfterHide() {
        controller?.resetPage()
        currentPage?.onAfterHide()
        xmppInteractor.removeXmppEventListener(this)
        controller = null
    }

    /**
     * Callbacks are cleared before currentPage is nulled below, so that assignment's setter finds
     * updateSearchText null and publishes nothing.
     */
    override fun onDestroy() {
        onAfterHide()
        resetMainScrollPane = null
        changeHeaderState = null
        showInfoPage = null
        showPasswordChangePage = null
        showConfirmEmailPage = null
        updateSearchText = null
        model.hashProperty.removeListener(modelHashListener)
        model.birthdayDate.removeListener(modelBirthdayDateListener)
        infoFragment.onDestroy()
        currentPage = null
        super<BaseNullableControllerFragment>.onDestroy()
    }

    override fun onBeforeShow() {
        // Each show gets a new controller. updateModel runs as a launched job, so the model may
        // still hold old values when onAfterShow runs.
        controller = ProfilePageController(this, model)
        updateModel()
        xmppInteractor.addXmppEventListener(this)

    }

    override fun onAfterShow() {
        showInfo()
    }

    override suspend fun updatePresence(
        agentId: String,
        xmppResource: String,
        agentXmppStatus: XmppStatus,
        isOwn: Boolean,
        sessionXmppStatus: XmppStatus
    ) {
        // Only the user's own presence matters. The session count is read first, then both
        // properties are set inside withContext.
        if (isOwn) {

            val sessionsCount = profileInteractor.getCurrentUserSessionCount()
            withContext(coroutineContext) {
                model.status.set(agentXmppStatus)
                model.sessionsCount.set(sessionsCount)
            }
        }
    }


    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Disconnected, connecting and refreshing all show as CONNECTING. Any other state takes
        // the status from the current session info.
        when (connectionState) {
            ConnectionState.DISCONNECTED, ConnectionState.CONNECTING, ConnectionState.REFRESHING -> {
                withContext(coroutineContext) {
                    model.status.set(XmppStatus.CONNECTING)
                }
            }

            else -> {
                val currentUser = profileInteractor.userProfile
                withContext(coroutineContext) {
                    model.status.set(currentUser.agentEntity.sessionInfoEntity.getXmppStatus())

                }
            }
        }

    }

    /**
     * Updates to other agents are ignored; the user's own update reloads the whole model.
     */
    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        if (isOwn) {
            updateModel()
        }
    }

    fun wantChangeNext(){
        currentPage?.wantNext()
    }

    fun wantChangePrev(){
        currentPage?.wantPrev()
    }

    fun setInfoShowMode(){
        toggleInfoEditMode(false)
    }

    fun setInfoEditMode(){
        toggleInfoEditMode(true)
    }

    /**
     * Same effect as setInfoEditMode.
     */
    fun setInfoContainerEditMode(){
        toggleInfoEditMode(true)
    }

    /**
     * The old page gets onBeforeHide before the info page is prepared. In the controller callback
     * the old page gets onAfterHide only if it is not the info page, so reshowing info never hides
     * the page just shown. The scroll pane is reset with true and the header is chosen from
     * isModelChanged.
     */
    fun showInfo(){
        currentPage?.onBeforeHide()
        infoFragment.onBeforeShow()
        controller?.showInfoPage(infoFragment.rootView!!) {
            infoFragment.onAfterShow()
            if (currentPage !is InfoProfileFragment){
                currentPage?.onAfterHide()
            }
            currentPage = infoFragment
        }
        showInfoPage?.invoke()
        resetMainScrollPane?.invoke(true)
        changeHeaderState?.invoke(if (isModelChanged()) HeaderButtonsState.EditProfileState else HeaderButtonsState.DefaultProfileState)
    }

    fun showPasswordChange(){
        // A new page is created and attached on every call. onFirstAttach runs before
        // onBeforeShow, and the scroll pane is reset with false. Unlike showInfo, the callback
        // always hides the previous page, because it is always a different instance.
        val passwordChangePage = passwordChangeFragmentFactory.create(
            rootFragment = this,
            navigator = navigator
        )
        passwordChangePage.onFirstAttach()
        currentPage?.onBeforeHide()
        resetMainScrollPane?.invoke(false)
        passwordChangePage.onBeforeShow()
        controller?.showPasswordChangePage(passwordChangePage.rootView!!) {
            passwordChangePage.onAfterShow()
            currentPage?.onAfterHide()
            currentPage = passwordChangePage
        }
        showPasswordChangePage?.invoke()
        changeHeaderState?.invoke(HeaderButtonsState.ChangePasswordDefaultState)
    }


    override fun onBeforeHide() {
        currentPage?.onBeforeHide()
    }

    fun selectNewAvatar() {
        (currentPage as? InfoProfileFragment)?.selectNewAvatarClick()
    }

    fun deleteAvatar() {
        (currentPage as? InfoProfileFragment)?.deleteAvatarClick()
    }

    /**
     * A missing page counts as valid. Only ValidationException turns into false and a log entry;
     * any other exception propagates to the caller.
     */
    fun checkValid(): Boolean {
        return try {
            currentPage?.checkValid()
            true
        } catch (e: ValidationException) {
            logService.error(TAG, "Profile info not valid")
            false
        }
    }

    fun setAwait() {
        changeHeaderState?.invoke(HeaderButtonsState.ProgressBarProfileState)
    }

    fun unsetAwait() {
        changeHeaderState?.invoke(HeaderButtonsState.DefaultProfileState)
    }

    /**
     * Throws when called while no controller exists, that is, outside the shown span.
     */
    fun getContainerWidth(): ReadOnlyDoubleProperty = controller!!.getInfoContainerWidth()

    /**
     * The profile is read and the new model is built on bgDispatcher. The job then returns to
     * coroutineContext to update the shared model and the info page.
     */
    fun updateModel(): Job = launch(coroutineContext) {
        val currentUser =
            withContext(bgDispatcher) { profileInteractor.userProfile }
        val newModel =
            withContext(bgDispatcher) {
                ProfileInfoModel(
                    currentUser,
                    localPreferenceInteractor.userApplicationPreferences.showHiddenConferences,
                    dateTimeUtils.dateTimeToLocalizedString(
                        currentUser.agentEntity.birthday,
                        "yyyy-MM-dd"
                    ) ?: "",
                    localeService.tr("profile.account", currentUser.agentEntity.login),
                    localeService.tr(
                        profileInteractor.getItsLevel(
                            currentUser.agentEntity.counterpartEntity.id
                        ).run {
                            text()
                        }),
                    profileInteractor.getItsInfo(currentUser.agentEntity.counterpartEntity.id)
                )
            }

        // The baseline is set before assign. If assign changes hashProperty, modelHashListener
        // already compares against the new baseline and reports the model as unchanged.
        originalModelHash = newModel.hashCode()
        model.assign(newModel)

        // For non-specialists the level text is replaced with one looked up by user id. NONE gives
        // the "no level" text; any other level gives the support-line label, a space, and the
        // level's translated text.
        if (!model.isSpecialist) {
            val itsLevel = profileInteractor.getItsLevel(currentUser.id)
            if (itsLevel == ITSLevel.NONE) {
                model.itsLevel.set(localeService.tr("app.its_level_none"))
            } else {
                model.itsLevel.set(localeService.tr("chat.side_support_line_its") + " " + localeService.tr(itsLevel.text()))
            }
        }
        // The info page is refreshed only after assign, so it reads the new values.
        val avatar = model.avatar.value
        infoFragment.showAvatar(avatar)
        infoFragment.getExternalAccounts()
        infoFragment.setFields()
    }

    /**
     * A null hash counts as changed. With a baseline of 42, a hash of 42 gives false, while 43 or
     * null gives true.
     */
    fun isModelChanged(): Boolean {
        val hashProperty = model.hashProperty.value
        return hashProperty == null || (originalModelHash != hashProperty)
    }

    fun showProgressBarOnLogOut() {
        changeHeaderState?.invoke(HeaderButtonsState.ProgressBarProfileState)
    }

    fun setPasswordDefaultHeaderButtonState() {
        changeHeaderState?.invoke(HeaderButtonsState.ChangePasswordDefaultState)
    }

    /**
     * Progress has priority, then edit state when the model differs from its baseline, then the
     * default state.
     */
    fun setProfileButtonState(needProgress: Boolean) {
        changeHeaderState?.invoke(
            if (needProgress)
                HeaderButtonsState.ProgressBarProfileState
            else if (isModelChanged())
                HeaderButtonsState.EditProfileState
            else
                HeaderButtonsState.DefaultProfileState
        )
    }

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted navigator: IBasedNavigator,
            @Assisted interceptingBrowserNavigator: IInterceptingBrowserNavigator,
            @Assisted resetMainScrollPane: ((Boolean) -> Unit)?,
            @Assisted changeHeaderState: ((HeaderButtonsState) -> Unit)?,
            @Assisted showInfoPage: (() -> Unit)?,
            @Assisted("showPasswordChangePage") showPasswordChangePage: (() -> Unit)?,
            @Assisted("showConfirmEmailPage") showConfirmEmailPage: (() -> Unit)?,
            @Assisted updateSearchText: ((String) -> Unit)?,
        ): ProfilePageFragment
    }

    /**
     * Search words and info page texts are rebuilt; the current password page is not notified
     * here.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        createSearchWords()
        infoFragment.onLocaleChange()
    }

    override val fragmentSearchText: String
        get() = currentPage?.createSearchableText() ?: ""

    /**
     * Runs only when the current page's controller is a BaseProfileController with a root. This
     * fragment's own controller root is preferred, and the child root is the fallback.
     */
    override fun highlightSearchElements(searchText: String) {
        (currentPage?.controller as? BaseProfileController)?.root?.let {
            (currentPage?.controller as? ISettingsSearchableController)?.
            highlightSearchElements(
                searchText,
                searchWords,
                controller?.root ?: it
            )
        }
    }

    fun createCurrentPageSearchWords() {
        currentPage?.createSearchWords()
    }

    private fun getCurrentPageSearchText(): String {
        return currentPage?.createSearchableText() ?: ""
    }

    private fun getCurrentSearchWords(): HashMap<String, String> {
        return currentPage?.searchWords ?: hashMapOf()
    }

    /**
     * The child page's root is preferred; rootPane is used only when the child controller is not a
     * BaseProfileController or has no root.
     */
    fun highlightCurrentPageSearchElements(searchText: String, rootPane: Parent){
        (currentPage?.controller as ISettingsSearchableController?)?.
        highlightSearchElements(
            searchText,
            searchWords,
            (currentPage?.controller as? BaseProfileController)?.root ?: rootPane
        )
    }

    fun clearAllHighlights(rootPane: Parent) {
        (currentPage?.controller as ISettingsSearchableController?)?.
        clearAllHighlights((currentPage?.controller as? BaseProfileController)?.root ?: rootPane)
    }

    /**
     * Search words belong to the current child page; with no page shown, nothing is built.
     */
    override fun createSearchWords() {
        createCurrentPageSearchWords()
    }

    public override fun createSearchableText(): String {
        return getCurrentPageSearchText()
    }
}
