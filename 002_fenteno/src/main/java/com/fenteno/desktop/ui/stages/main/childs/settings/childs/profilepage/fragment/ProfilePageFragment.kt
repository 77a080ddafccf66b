/*
 * Hosts the profile settings area and swaps between an info page, a password change page and a
 * confirm email page inside a ProfilePageController. It passes header button states, scroll resets
 * and search text to its host through nullable callbacks. One ProfileInfoModel is built in init
 * and later refilled in place by updateModel. The model's hash is compared with originalModelHash
 * to decide whether the info page counts as edited. The page swaps need the controller, which
 * exists only between onBeforeShow and onAfterHide; while shown, XMPP events update the model's
 * status and session count or trigger a reload.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.ITSLevel
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.interactors.profile.IProfileInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.ui.custom.ValidationException
import com.fenteno.desktop.ui.custom.controls.field.skins.ComboBoxChanges
import com.fenteno.desktop.ui.fragments.AppBaseNullableControllerFragment
import com.fenteno.desktop.ui.interfaces.IPage
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.ISettingsSearchableController
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.ISettingsSearchableFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.base.controller.BaseProfileController
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.base.fragment.BaseProfileFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.confirmemail.fragment.ConfirmEmailFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.passwordchange.fragment.PasswordChangeFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.controller.ProfilePageController
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.model.ProfileInfoModel
import com.fenteno.desktop.ui.stages.main.childs.settings.controller.HeaderButtonsState
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

import java.util.HashMap

import javafx.beans.property.DoubleProperty
import javafx.beans.property.ReadOnlyDoubleProperty
import javafx.beans.value.ChangeListener
import javafx.scene.Parent

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every host callback is nullable and is cleared in onDestroy, so each call site invokes it with
 * ?.invoke and does nothing once the fragment is destroyed.
 */
class ProfilePageFragment(private val navigator: IMainWindowFragmentNavigator,
                          var resetMainScrollPane: ((Boolean) -> Unit)?,
                          var changeHeaderState: ((HeaderButtonsState) -> Unit)?,
                          var showInfoPage: (() -> Unit)?,
                          var showPasswordChangePage: (() -> Unit)?,
                          var showConfirmEmailPage: (() -> Unit)?,
                          var updateSearchText: ((String) -> Unit)?
) : AppBaseNullableControllerFragment<ProfilePageController, ProfilePageFragment>(), IPage, XmppPresenseListener, XmppConnectionStateListener, XmppUpdateAgentListener, ISettingsSearchableFragment {
    companion object {
        private const val TAG = "ProfileFragment"
    }

    /**
     * Shared with infoFragment and never replaced: updateModel copies new data into it with
     * assign, so the info page's reference stays valid.
     */
    private lateinit var model: ProfileInfoModel

    /**
     * Changed only through setCurrentPage inside the controller's completion lambdas, so during a
     * page transition it still points to the outgoing page.
     */
    private var currentPage: BaseProfileFragment<*, *>? = null
    /**
     * Built once and reused on every showInfo, while the password and confirm email pages are
     * created anew on each show.
     */
    private val infoFragment: InfoProfileFragment

    /**
     * Created in onBeforeShow and set back to null in onAfterHide, so it is non-null only while
     * the fragment is shown.
     */
    override var controller: ProfilePageController? = null

    @Inject lateinit var profileInteractor: IProfileInteractor
    @Inject lateinit var localPreferenceInteractor: ILocalPreferenceInteractor
    @Inject lateinit var xmppInteractor: IXmppInteractor

    /**
     * The hash of the model as last loaded; isModelChanged compares the live hash against this
     * baseline.
     */
    var originalModelHash = 0

    /**
     * Each hash change re-evaluates edit mode, so edits made on the info page switch the header
     * without any explicit call.
     */
    private val modelHashListener = ChangeListener<Number> { _, _, _ -> toggleInfoEditMode(isModelChanged) }

    // Keeps only the date part of a date-time value
    private val modelBirthdayDateListener = ChangeListener<String> { _, _, newValue ->
        val newDate = if(newValue.contains("T")) newValue.split("T")[0] else newValue
        // For example, "1990-05-12T08:00" becomes "1990-05-12". The partially-changed marker value
        // is not written to birthday.
        if (newDate != ComboBoxChanges.PARTIALLY_CHANGED.value) model.birthday.set(newDate)
    }

    init {
        // Injection must come first, because building the model below reads profileInteractor and
        // localPreferenceInteractor.
        ConnectApplication.logicComponent.inject(this)

        model = ProfileInfoModel(profileInteractor.userProfile, localPreferenceInteractor.userApplicationPreferences.showHiddenConferences)
        // The baseline is taken right after construction, so a freshly built model reports itself
        // as unchanged.
        originalModelHash = model.hashCode()
        infoFragment = InfoProfileFragment(this, navigator, model)

        model.hashProperty.addListener(modelHashListener)
        model.birthdayDate.addListener(modelBirthdayDateListener)

        // currentPage is still null here, so this delegating call has no effect until a page is
        // set.
        createSearchWords()
    }

    /**
     * After each page switch, the new page's searchable text is pushed to the host.
     */
    private fun setCurrentPage(value: BaseProfileFragment<*, *>?) {
        currentPage = value
        updateSearchText?.invoke(createSearchableText())
    }

    /**
     * The controller is always told. The header changes only while the info page is current, so
     * the password and confirm email pages keep their own header states.
     */
    private fun toggleInfoEditMode(isEdit: Boolean) {
        controller?.toggleInfoEditMode(isEdit)
        if (currentPage is InfoProfileFragment) {
            changeHeaderState?.invoke(if (isEdit) HeaderButtonsState.EditProfileState else HeaderButtonsState.DefaultProfileState)
        }
    }

    fun getNameFragment(): String {
        return this.javaClass.name
    }

    /**
     * onDestroy calls this again, and the null-safe calls let that second pass run after
     * controller is already null.
     */
    override fun onAfterHide() {
        controller?.resetPage()
        currentPage?.onAfterHide()

        xmppInteractor.removeXmppEventListener(this)

        controller = null
    }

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
        super.onDestroy()
    }

    /**
     * Each show gets a new controller. updateModel only launches a job, so the info page shown in
     * onAfterShow may briefly display the previous data.
     */
    override fun onBeforeShow() {
        controller = ProfilePageController(this, model)

        navigator.setCurrentChat(null)

        updateModel()
        xmppInteractor.addXmppEventListener(this)
    }

    override fun onAfterShow() {
        showInfo()
    }

    /**
     * Only the user's own presence is applied. The session count is read before the property
     * writes, and those writes run in the fragment's own coroutine context.
     */
    override suspend fun updatePresence(agentId: String, xmppResource: String, agentXmppStatus: XmppStatus, isOwn: Boolean, sessionXmppStatus: XmppStatus) {
        if (isOwn) {
            val newSessionsCount = profileInteractor.currentUserSessionCount
            withContext(this.coroutineContext) {
                model.status.set(agentXmppStatus)
                model.sessionsCount.set(newSessionsCount)
            }
        }
    }

    /**
     * DISCONNECTED, CONNECTING and REFRESHING all display as CONNECTING. Any other state takes the
     * status stored in the profile's session info.
     */
    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        when (connectionState) {
            ConnectionState.DISCONNECTED, ConnectionState.CONNECTING, ConnectionState.REFRESHING -> withContext(this.coroutineContext) { model.status.set(XmppStatus.CONNECTING) }
            else -> {
                val currentUser = profileInteractor.userProfile
                withContext(this.coroutineContext) { model.status.set(currentUser.agentEntity.sessionInfoEntity.getXmppStatus()) }
            }
        }
    }

    /**
     * A change to the user's own agent reloads the whole model. Other agents are ignored.
     */
    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        if (isOwn) updateModel()
    }

    fun wantChangeNext() {
        currentPage?.wantNext()
    }

    fun wantChangePrev() {
        currentPage?.wantPrev()
    }

    fun setInfoShowMode() {
        toggleInfoEditMode(false)
    }

    fun setInfoEditMode() {
        toggleInfoEditMode(true)
    }

    /**
     * Has the same effect as setInfoEditMode.
     */
    fun setInfoContainerEditMode() {
        toggleInfoEditMode(true)
    }

    /**
     * Order: the old page gets onBeforeHide and the info page gets onBeforeShow. After the
     * controller's transition, the info page gets onAfterShow, and the old page gets onAfterHide
     * unless it is the info page itself. Without that check, re-showing the info page would hide
     * it.
     */
    fun showInfo() {
        currentPage?.onBeforeHide()
        infoFragment.onBeforeShow()

        controller?.showInfoPage(infoFragment.rootView!!) {
            infoFragment.onAfterShow()
            if (currentPage !is InfoProfileFragment) currentPage?.onAfterHide()
            setCurrentPage(infoFragment)
        }

        showInfoPage?.invoke()
        resetMainScrollPane?.invoke(true)

        // The header reflects unsaved edits, so returning to the info page keeps the edit buttons
        // if the model differs from its baseline.
        changeHeaderState?.invoke(if (!isModelChanged) HeaderButtonsState.DefaultProfileState else HeaderButtonsState.EditProfileState)
    }

    fun showPasswordChange() {
        // A fresh page each time. rootView is dereferenced with !! below, so it must be set by the
        // onFirstAttach and onBeforeShow calls first.
        val passwordChangePage = PasswordChangeFragment(this, navigator)
        passwordChangePage.onFirstAttach()

        currentPage?.onBeforeHide()
        resetMainScrollPane?.invoke(false)
        passwordChangePage.onBeforeShow()

        controller?.showPasswordChangePage(passwordChangePage.rootView!!) {
            passwordChangePage.onAfterShow()

            currentPage?.onAfterHide()
            setCurrentPage(passwordChangePage)
        }

        showPasswordChangePage?.invoke()

        changeHeaderState?.invoke(HeaderButtonsState.ChangePasswordDefaultState)
    }

    fun showConfirmEmail() {
        updateModel()
        // updateModel is launched but not awaited, so the avatar passed here is whatever the model
        // holds at call time.
        val confirmEmailPage = ConfirmEmailFragment(this, model.avatar.value)
        confirmEmailPage.onFirstAttach()

        resetMainScrollPane?.invoke(false)
        currentPage?.onBeforeHide()
        confirmEmailPage.onBeforeShow()
        
        controller?.showConfirmEmailPage(confirmEmailPage.rootView!!) {
            confirmEmailPage.onAfterShow()

            currentPage?.onAfterHide()
            setCurrentPage(confirmEmailPage)
        }

        showConfirmEmailPage?.invoke()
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
     * Returns false and logs when the current page throws ValidationException. With no current
     * page it returns true, and other exceptions propagate.
     */
    fun checkValid() : Boolean {
        try {
            currentPage?.checkValid()
            return true
        } catch (ex: ValidationException) {
            LogUtils.error(TAG, "Profile info not valid")
        }
        return false
    }

    fun setAwait() {
        changeHeaderState?.invoke(HeaderButtonsState.ProgressBarProfileState)
    }

    fun unsetAwait() {
        changeHeaderState?.invoke(HeaderButtonsState.DefaultProfileState)
    }

    /**
     * Throws when called while the fragment is hidden, because controller is null then.
     */
    fun getContainerWidth(): ReadOnlyDoubleProperty = controller!!.infoContainerWidth

    fun updateModel(): Job = launch {
        // The profile and the new model are built on bgDispatcher, and the remaining steps run
        // back in the launching context.
        val userProfile = withContext(bgDispatcher) { profileInteractor.userProfile }
        val newModel = withContext(bgDispatcher) { ProfileInfoModel(userProfile, localPreferenceInteractor.userApplicationPreferences.showHiddenConferences) }
        // The baseline is updated before assign, so the hash change that assign triggers is
        // compared against the new data. A reload therefore leaves edit mode off rather than
        // turning it on.
        originalModelHash = newModel.hashCode()

        model.assign(newModel)

        // The ITS level is filled only for non-specialists. NONE gives the localized "none" text.
        // Any other level gives the support-line prefix, a space, then the level's text().
        if (!model.isSpecialist) {
            val itsLevel = profileInteractor.getItsLevel(userProfile.id)

            when (itsLevel) {
                (ITSLevel.NONE) -> {
                    model.itsLevel.set(tr("app.its_level_none"))
                }
                else -> {
                    model.itsLevel.set(tr("chat.side_support_line_its") + " " + itsLevel.text())
                }
            }
        }

        // The info page is refreshed from the updated model: avatar, external accounts, then field
        // values.
        infoFragment.showAvatar(model.avatar.value)
        infoFragment.getExternalAccounts()
        infoFragment.setFields()
    }

    fun getDividerProperty(): DoubleProperty? = navigator.getDividerPosition()

    val isModelChanged: Boolean
        get() {
            val value = model.hashProperty.value
            // A null hash counts as changed. With a baseline of 42, a hash of 42 gives false and
            // 43 gives true.
            return value == null || originalModelHash != value.toInt()
        }

    fun showProgressBarOnLogOut() {
        changeHeaderState?.invoke(HeaderButtonsState.ProgressBarProfileState)
    }

    fun setPasswordDefaultHeaderButtonState() {
        changeHeaderState?.invoke(HeaderButtonsState.ChangePasswordDefaultState)
    }

    fun setProfileButtonState(needProgress: Boolean) {
        // The progress state takes priority; otherwise the edit or default state follows
        // isModelChanged.
        changeHeaderState?.invoke(if (needProgress) HeaderButtonsState.ProgressBarProfileState else if (isModelChanged) HeaderButtonsState.EditProfileState else HeaderButtonsState.DefaultProfileState)
    }

    /**
     * Search words are rebuilt for the current page and for the cached info page, which may not be
     * current.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        createSearchWords()
        infoFragment.onLocaleChange()
    }

    override fun getFragmentSearchText(): String {
        return getCurrentPageSearchText()
    }

    /**
     * Runs only when the current page has a controller with a root. It prefers this fragment's
     * root and falls back to the page's root.
     */
    override fun highlightSearchElements(searchText: String) {
        currentPage?.controller?.let { currentController ->
            currentController.root?.let { currentRoot ->
                (currentPage?.controller as? ISettingsSearchableController)?.highlightSearchElements(searchText, getSearchWords(), this.controller?.root ?: currentRoot)
            }
        }
    }

    /**
     * The fragment has no search words of its own; all search data comes from the current page.
     */
    override fun createSearchWords() { return createCurrentPageSearchWords() }

    fun createCurrentPageSearchWords() {
        currentPage?.createSearchWords()
    }

    private fun getCurrentPageSearchText() : String {
        return currentPage?.createSearchableText() ?: ""
    }

    private fun getCurrentSearchWords() : HashMap<String, String> {
        return currentPage?.getSearchWords() ?: hashMapOf()
    }

    override fun getSearchWords(): HashMap<String, String> {
        return getCurrentSearchWords()
    }

    override fun createSearchableText(): String {
        return getCurrentPageSearchText()
    }

    /**
     * The cast is unchecked, so the current page's controller is expected to implement
     * ISettingsSearchableController. The page's own root is preferred and rootPane is the
     * fallback, the reverse of highlightSearchElements.
     */
    fun highlightCurrentPageSearchElements(searchText: String, rootPane: Parent) {
        currentPage?.controller?.let { currentController ->
            (currentController as ISettingsSearchableController).highlightSearchElements(searchText, getSearchWords(), (currentPage?.controller as? BaseProfileController)?.root ?: rootPane)
        }
    }

    /**
     * Uses the same root choice as highlightCurrentPageSearchElements, so highlights are cleared
     * under the same root they were added to.
     */
    fun clearAllHighlights(rootPane: Parent) {
        currentPage?.controller?.let { currentController ->
            (currentController as ISettingsSearchableController).clearAllHighlights((currentPage?.controller as? BaseProfileController)?.root ?: rootPane)
        }
    }
}
