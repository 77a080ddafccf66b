/*
 * Runs the profile section of the settings screen. It loads a ProfileInfoModel from the profile,
 * preference and XMPP interactors, shares that single model with ProfilePageController and the
 * info sub-page, and swaps between the info page and a password-change page. Each edit changes the
 * model's hash, which is compared with originalModelHash; that comparison chooses between the edit
 * and default header buttons. The host passes callbacks at creation that drive its header, scroll
 * pane and search text, and onDestroy clears them. The model and info fragment are set in a
 * background coroutine started from init, so they must exist before onBeforeShow, which builds the
 * controller that showInfo and the edit toggles depend on.
 */
package com.fenteno.desktop.settings.childs.profilepage.fragment

import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.enums.ITSLevel
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.base.ui.controls.field.skins.ComboBoxChanges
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx
import org.joda.time.DateTime

/**
 * Фрагмент для страницы профиля/аккаунта
 * @param profileInteractor - интерактор для получения профиля пользователя
 * @param localPreferenceInteractor - интерактор для получения настроек локальной БД
 * @param localeService - сервис для получения Локали
 * @param dateTimeUtils - утилиты для работы с датой
 * @param logService - сервис для логов
 */
class ProfilePageFragment @AssistedInject constructor(
    @Assisted private val navigator: IBasedNavigator,
    @Assisted private val interceptingBrowserNavigator: IInterceptingBrowserNavigator,
    @Assisted var resetMainScrollPane: ((Boolean) -> Unit)?,
    @Assisted var changeHeaderState: ((headerButtonsState: HeaderButtonsState) -> Unit)?,
    @Assisted var showInfoPage: (() -> Unit)?,
    @Assisted("showPasswordChangePage") var showPasswordChangePage: (() -> Unit)?,
    @Assisted("showConfirmEmailPage") var showConfirmEmailPage: (() -> Unit)?,
    @Assisted var updateSearchText: ((String) -> Unit)?,
    internal val profileInteractor: IProfileInteractor,
    internal val localPreferenceInteractor: ILocalPreferenceInteractor,
    private val xmppInteractor: IXmppInteractor,
    internal val localeService: ILocale,
    internal val dateTimeUtils: IDateTimeLocaleUtils,
    override var logService: ILogService,
    private val infoProfileFragmentFactory: InfoProfileFragment.Factory,
    private val passwordChangeFragmentFactory: PasswordChangeFragment.Factory,
) : BaseNullableControllerFragment<ProfilePageController>(), IPage,
    XmppPresenseListener, XmppConnectionStateListener, XmppUpdateAgentListener,
    ISettingsSearchableFragment {

    companion object {
        /**
         * Log tag used when checkValid reports a failed validation.
         */
        private const val TAG = "ProfileFragment"
    }

    /**
     * The same instance goes to ProfilePageController and InfoProfileFragment. updateModel
     * refreshes it through assign instead of replacing the reference, so both keep pointing at the
     * live model.
     */
    internal lateinit var model: ProfileInfoModel
    /**
     * The sub-page now on screen. It is only written through setCurrentPage, so the host's search
     * text always follows the page change.
     */
    private var currentPage: BaseProfileFragment<*>? = null
    private lateinit var infoFragment: InfoProfileFragment
    /**
     * Created in onBeforeShow and set to null in onAfterHide. While the fragment is hidden, the
     * `controller?.` calls do nothing, but getContainerWidth needs it to be non-null.
     */
    override var controller: ProfilePageController? = null
    /**
     * Hash of the model as last loaded. For example, if loading gives 42 and an edit moves
     * hashProperty to 57, isModelChanged returns true and the header switches to edit mode.
     */
    var originalModelHash: Int = 0

    /**
     * Слушатель изменения хэша модели
     */
    private val modelHashListener = ChangeListener<Number> { observable, oldValue, newValue ->
        toggleInfoEditMode(isEdit = isModelChanged())
    }

    /**
     * Слушатель изменения даты рождения в модели
     */
    private val modelBirthdayDateListener = ChangeListener<String> { observable, oldValue, newValue ->
        val newDate = if (newValue.contains("T")) newValue.split("T").first() else newValue
        // The time part is cut off first, so "1990-05-12T00:00" becomes "1990-05-12". A combo-box
        // value equal to PARTIALLY_CHANGED is not copied into birthday, so a half-picked date
        // never overwrites it.
        if (newDate != ComboBoxChanges.PARTIALLY_CHANGED.value) {
            model.birthday.set(newDate)
        }
    }

    /**
     * Установка текущей страницы
     */
    private fun setCurrentPage(value: BaseProfileFragment<*>?) {
        // Assigned before the callback, so createSearchableText reads the new page's labels.
        currentPage = value
        updateSearchText?.invoke(createSearchableText())
    }

    init {
        //Получаем информацию о профиле
        launch(bgDispatcher) {
            // Runs on bgDispatcher. Until this block finishes, model and infoFragment stay
            // uninitialised, and touching them (onBeforeShow, onDestroy, onLocaleChange) would
            // throw.
            val currentUser = profileInteractor.getUserProfile()
            val currentUserEntity = profileInteractor.getCurrentUserEntity()
            //Инициализируем модель
            model = ProfileInfoModel(
                currentUser = currentUser,
                currentUserEntity = currentUserEntity,
                isShowHiddenConferences = localPreferenceInteractor.getUserApplicationPreferences().showHiddenConferences,
                birthdayDate = dateTimeUtils.dateTimeToLocalizedString(
                    dateTime = currentUserEntity.birthday,
                    pattern = "yyyy-MM-dd"
                ).orEmpty(),
                accountLabel = localeService.tr(
                    key = "profile.account",
                    currentUserEntity.login
                ),
                itsLevel = localeService.tr(currentUserEntity.counterpartEntity.itsLevel.text()),
                itsResourcesAvaliableText = getItsInfo(counterpart = currentUserEntity.counterpartEntity),
                profileParameters = profileInteractor.getListCounterpartParametersEntities(
                    counterpartId = currentUserEntity.counterpartId
                )
            )
            // The baseline hash is stored before the listeners are attached, so the first user
            // edit is measured against the loaded state.
            originalModelHash = model.hashCode()
            //Инициализируем фрагмент с информацией о пользователе
            infoFragment = infoProfileFragmentFactory.create(
                this@ProfilePageFragment,
                navigator,
                interceptingBrowserNavigator,
                model,
            )
            //Добавляем слушателя для меняемой модели
            model.hashProperty.addListener(modelHashListener)
            //Добавляем слушателя изменения даты рождения
            model.birthdayDate.addListener(modelBirthdayDateListener)
        }
        // Runs straight away, not after the coroutine. currentPage is still null here, so this
        // call builds no words.
        createSearchWords()
    }

    /**
     * The runtime class name serves as the fragment's name.
     */
    override fun getNameFragment(): String = this::class.java.name

    /**
     * Resets the controller's page, lets the current sub-page finish hiding, and stops receiving
     * XMPP events. It then drops the controller, so controller-based calls do nothing until the
     * next onBeforeShow.
     */
    override fun onAfterHide() {
        controller?.resetPage()
        currentPage?.onAfterHide()
        xmppInteractor.removeXmppEventListener(this)
        controller = null
    }


    /**
     * Reuses onAfterHide for teardown, then clears every host callback. Because updateSearchText
     * is already null when setCurrentPage(null) runs, no empty search text is pushed to the host.
     */
    override fun onDestroy() {
        onAfterHide()
        resetMainScrollPane = null
        changeHeaderState = null
        showInfoPage = null
        showPasswordChangePage = null
        showConfirmEmailPage = null
        updateSearchText = null
        // Unregisters the same listener instances added in init. This needs the model to have been
        // built.
        model.hashProperty.removeListener(modelHashListener)
        model.birthdayDate.removeListener(modelBirthdayDateListener)
        infoFragment.onDestroy()
        setCurrentPage(null)
        super.onDestroy()
    }

    /**
     * The controller is built first because updateModel and showInfo reach the page through it.
     * Listening to XMPP events starts only after the reload is launched.
     */
    override fun onBeforeShow() {
        controller = ProfilePageController(this, model)
        updateModel()
        xmppInteractor.addXmppEventListener(this)
    }

    /**
     * Runs after onBeforeShow, so the controller exists when the info page is swapped in.
     */
    override fun onAfterShow() {
        showInfo()
    }

    override fun onBeforeHide() {
        currentPage?.onBeforeHide()
    }



    /**
     * Only infoFragment is told about the locale change, even when the password page is showing.
     * Search words are rebuilt for whichever page is current.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        createSearchWords()
        infoFragment.onLocaleChange()
    }

    override suspend fun updatePresence(
        agentId: String,
        xmppResource: String,
        agentXmppStatus: XmppStatus,
        isOwn: Boolean,
        sessionXmppStatus: XmppStatus
    ) {
        // The body runs on the JavaFX thread because it writes observable model properties.
        // Presence of other agents is ignored. For the user's own presence, the session count is
        // fetched on bgDispatcher and then set with the new status.
        withContext(Dispatchers.JavaFx) {
            if (isOwn) {
                val newSessionsCount = withContext(bgDispatcher) { profileInteractor.getCurrentUserSessionCount() }
                model.status.set(agentXmppStatus)
                model.sessionsCount.set(newSessionsCount)
            }
        }
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // DISCONNECTED, CONNECTING and REFRESHING all show as CONNECTING. Any other state reads
        // the real status from the current user's session info in the caller's context and writes
        // it on the JavaFX thread.
        when (connectionState) {
            ConnectionState.DISCONNECTED, ConnectionState.CONNECTING, ConnectionState.REFRESHING -> {
                withContext(Dispatchers.JavaFx) {
                    model.status.set(XmppStatus.CONNECTING)
                }
            }

            else -> {
                //Получаем информацию о профиле
                val currentUserEntity = profileInteractor.getCurrentUserEntity()
                withContext(Dispatchers.JavaFx) {
                    model.status.set(currentUserEntity.sessionInfoEntity.getXmppStatus())
                }
            }
        }
    }

    /**
     * An update to the user's own agent reloads the whole model. Updates for other agents are
     * dropped.
     */
    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        if (isOwn) {
            updateModel()
        }
    }

    /**
     * Метод для перехода вперёд на текущей странице
     */
    fun wantChangeNext() {
        // Delegates to the current sub-page and does nothing when no page is shown.
        currentPage?.wantNext()
    }

    /**
     * Метод для перехода назад на текущей странице
     */
    fun wantChangePrev() {
        currentPage?.wantPrev()
    }

    /**
     * Метод переводит AccountView в фоновое состояние
     */
    fun setInfoShowMode() {
        // Leaves edit mode. The header changes only if the info page is current.
        toggleInfoEditMode(false)
    }

    /**
     * Метод переводит AccountView в редактируемое состояние
     */
    fun setInfoEditMode() {
        // Same effect as setInfoContainerEditMode: both call toggleInfoEditMode(true).
        toggleInfoEditMode(true)
    }

    /**
     * Метод переводит Контейнер в редактируемое состояние
     */
    fun setInfoContainerEditMode() {
        toggleInfoEditMode(true)
    }

    /**
     * Показ страницы с информацией профиля
     */
    fun showInfo() {
        // The old page gets onBeforeHide and infoFragment gets onBeforeShow before the views swap.
        // The block passed to the controller finishes the switch. The old page's onAfterHide is
        // skipped when it is already the info page, so re-showing info never hides itself.
        // rootView!! is evaluated only when a controller exists.
        currentPage?.onBeforeHide()
        infoFragment.onBeforeShow()
        controller?.showInfoPage(infoFragment.rootView!!) {
            infoFragment.onAfterShow()
            if (currentPage !is InfoProfileFragment) {
                currentPage?.onAfterHide()
            }
            setCurrentPage(infoFragment)
        }
        showInfoPage?.invoke()
        // True on the info page and false on the password page. The host decides what the flag
        // does.
        resetMainScrollPane?.invoke(true)
        //Устанавливаем состояние кнопок в зависимости от изменений модели
        changeHeaderState?.invoke(if (isModelChanged()) HeaderButtonsState.EditProfileState else HeaderButtonsState.DefaultProfileState)
    }

    /**
     * Показ страницы для смены пароля
     */
    fun showPasswordChange() {
        // Each call makes a new password page and calls onFirstAttach before onBeforeShow. The
        // page that was current, even an earlier password page, gets onAfterHide once the swap
        // completes.
        val passwordChangePage = passwordChangeFragmentFactory.create(
            fragment = this,
            navigator = navigator,
        )
        passwordChangePage.onFirstAttach()
        currentPage?.onBeforeHide()
        resetMainScrollPane?.invoke(false)
        passwordChangePage.onBeforeShow()
        controller?.showPasswordChangePage(newPage = passwordChangePage.rootView!!) {
            passwordChangePage.onAfterShow()
            currentPage?.onAfterHide()
            setCurrentPage(passwordChangePage)
        }
        showPasswordChangePage?.invoke()
        //При открытии страницы устанавливаем состояние кнопок для смены пароля
        changeHeaderState?.invoke(HeaderButtonsState.ChangePasswordDefaultState)
    }

    /**
     * Метод срабатывает при нажатии на кнопку "Выбрать аватар"
     */
    fun selectNewAvatar() {
        (currentPage as? InfoProfileFragment)?.selectNewAvatarClick()
    }

    /**
     * Метод срабатывает при нажатии на кнопку "Удалить аватар"
     */
    fun deleteAvatar() {
        (currentPage as? InfoProfileFragment)?.deleteAvatarClick()
    }

    /**
     * Метод проверяет, корректно ли заполнены данные на текущей странице
     */
    fun checkValid(): Boolean {
        // Returns true when there is no current page or the page raises nothing. A
        // ValidationException is logged and turned into false. Any other exception is passed on.
        try {
            currentPage?.checkValid()
            return true
        } catch (e: ValidationException) {
            logService.error(tag = TAG, message = "Profile info not valid")
            return false
        }
    }

    /**
     * Установка состояния ожидания (показ ProgressBar)
     */
    fun setAwait() {
        // Shows the same progress state that showProgressBarOnLogOut uses. unsetAwait returns to
        // the default state even if the model has unsaved edits.
        changeHeaderState?.invoke(HeaderButtonsState.ProgressBarProfileState)
    }

    /**
     * Снятие состояния ожидания (сокрытие ProgressBar)
     */
    fun unsetAwait() {
        changeHeaderState?.invoke(HeaderButtonsState.DefaultProfileState)
    }


    /**
     * Функция для получения ширины контейнера фрагмента
     * @return ReadOnlyDoubleProperty - ширина контейнера фрагмента
     */
    fun getContainerWidth(): ReadOnlyDoubleProperty = controller!!.infoContainerWidth

    /**
     * Функция для обновления всех данных в модели профиля
     */
    fun updateModel(): Job {
        // The coroutine runs on the JavaFX thread, while both reads and the model construction
        // move to bgDispatcher. Unlike init, the ITS level and ITS text come from the interactor
        // by counterpart id instead of from the counterpart entity.
        return launch(Dispatchers.JavaFx) {
            //Получаем информацию о профиле
            val (userProfile, currentUserEntity) = withContext(bgDispatcher) {
                Pair(profileInteractor.getUserProfile(), profileInteractor.getCurrentUserEntity())
            }
            val newModel = withContext(bgDispatcher) {
                ProfileInfoModel(
                    currentUser = userProfile,
                    currentUserEntity = currentUserEntity,
                    isShowHiddenConferences = localPreferenceInteractor.getUserApplicationPreferences().showHiddenConferences,
                    birthdayDate = dateTimeUtils.dateTimeToLocalizedString(
                        dateTime = currentUserEntity.birthday,
                        pattern = "yyyy-MM-dd"
                    ).orEmpty(),
                    accountLabel = localeService.tr(
                        key = "profile.account",
                        currentUserEntity.login
                    ),
                    itsLevel = localeService.tr(
                        profileInteractor.getItsLevel(currentUserEntity.counterpartEntity.id).text()
                    ),
                    itsResourcesAvaliableText = profileInteractor.getItsInfo(currentUserEntity.counterpartEntity.id),
                    profileParameters = profileInteractor.getListCounterpartParametersEntities(
                        counterpartId = currentUserEntity.counterpartId
                    )
                )
            }
            // The baseline is updated before assign, so any hash change that assign triggers
            // compares against the fresh values and leaves the header in its default state.
            originalModelHash = newModel.hashCode()
            //Получаем актуальные данные по профилю
            model.assign(newModel)
            //Если пользователь не специалист - то выставляем уровень поддержки пользователя
            if (!model.isSpecialist) {
                // For non-specialists, itsLevel is replaced using the level looked up by the user
                // profile id. NONE gives the "none" text. Any other level gives the support-line
                // label, a space, then the level's translated text.
                val itsLevel = profileInteractor.getItsLevel(userProfile.id)
                if (itsLevel == ITSLevel.NONE) {
                    model.itsLevel.set(localeService.tr("app.its_level_none"))
                } else {
                    model.itsLevel.set(
                        "${localeService.tr("chat.side_support_line_its")} ${
                            localeService.tr(itsLevel.text())
                        }"
                    )
                }
            }
            // After assign, the info fragment redraws its avatar, external accounts and fields
            // from the updated model.
            infoFragment.showAvatar(model.avatar.value)
            infoFragment.getExternalAccounts()
            infoFragment.setFields()
        }
    }

    /**
     * Метод для проверки изменена ли модель
     */
    fun isModelChanged(): Boolean {
        // A null hash counts as changed. Otherwise the model is changed only when the hash differs
        // from the loaded baseline.
        val newModelHash = model.hashProperty.value
        return newModelHash == null || originalModelHash != newModelHash
    }

    /**
     * Функция для установки ProgressBar на кнопку при выходе из профиля
     */
    fun showProgressBarOnLogOut() {
        // Same header state as setAwait.
        changeHeaderState?.invoke(HeaderButtonsState.ProgressBarProfileState)
    }

    /**
     * Функция для установки состояния кнопок страницы смены пароля
     */
    fun setPasswordDefaultHeaderButtonState() {
        changeHeaderState?.invoke(HeaderButtonsState.ChangePasswordDefaultState)
    }

    /**
     * Функция для обновления состояния кнопки при изменении любых параметров
     */
    fun setProfileButtonState(needProgress: Boolean) {
        // Progress takes priority. Without it, a changed model gives the edit state and an
        // unchanged one the default state.
        changeHeaderState?.invoke(
            if (needProgress) {
                HeaderButtonsState.ProgressBarProfileState
            } else if (isModelChanged()) {
                HeaderButtonsState.EditProfileState
            } else HeaderButtonsState.DefaultProfileState
        )
    }

    /**
     * The controller always toggles edit mode, but the header buttons follow only while the info
     * page is current. This keeps the password page's header state untouched. modelHashListener
     * calls this with isModelChanged().
     */
    private fun toggleInfoEditMode(isEdit: Boolean) {
        controller?.toggleInfoEditMode(isEdit)
        //Если сейчас открыта страница Аккаунта - тогда тоглим кнопки в зависимости от состояния профиля
        if (currentPage is InfoProfileFragment) {
            changeHeaderState?.invoke(
                if (isEdit) {
                    HeaderButtonsState.EditProfileState
                } else HeaderButtonsState.DefaultProfileState
            )
        }
    }

    /**
     * Returns an empty string when no sub-page is shown.
     */
    override fun getFragmentSearchText() = currentPage?.createSearchableText() ?: ""

    /**
     * Highlighting happens only when the page's controller is both a BaseProfileController with a
     * root and an ISettingsSearchableController. The pane searched is this fragment's controller
     * root when present, with the page's root as fallback.
     */
    override fun highlightSearchElements(searchText: String) {
        (currentPage?.controller as? BaseProfileController)?.root?.let { column ->
            (currentPage?.controller as? ISettingsSearchableController)?.let { searchableController ->
                searchableController.highlightSearchElements(
                    searchText = searchText,
                    searchWords = getSearchWords(),
                    rootPane = controller?.root ?: column,
                )
            }
        }
    }

    /**
     * Only the current page's words are built, so switching pages requires calling this again to
     * refresh them.
     */
    override fun createSearchWords() {
        createCurrentPageSearchWords()
    }

    /**
     * Создаёт словарь поисковых слов для текущей открытой страницы
     */
    fun createCurrentPageSearchWords() {
        currentPage?.createSearchWords()
    }

    /**
     * Создаёт строку со всеми поисковыми лейблами текущей открытой страницы
     */
    private fun getCurrentPageSearchText(): String = currentPage?.createSearchableText() ?: ""

    /**
     * Возвращает словарь поисковых слов для текущей открытой страницы
     */
    private fun getCurrentSearchWords(): HashMap<String, String> = currentPage?.getSearchWords() ?: HashMap()

    /**
     * Returns an empty map when no page is shown.
     */
    override fun getSearchWords() = getCurrentSearchWords()

    /**
     * Выделяет найденные элементы для текущей страницы
     */
    fun highlightCurrentPageSearchElements(searchText: String, rootPane: Parent) {
        (currentPage?.controller as? BaseProfileController)?.let { baseProfileController ->
            baseProfileController as ISettingsSearchableController
            // Here the page's own root is preferred and the passed rootPane is the fallback, the
            // reverse of highlightSearchElements.
            baseProfileController.highlightSearchElements(
                searchText = searchText,
                searchWords = getSearchWords(),
                rootPane = (currentPage?.controller as? BaseProfileController)?.root ?: rootPane,
            )
        }
    }

    /**
     * Убирает выделение во всех найденных элементах на странице.
     */
    fun clearAllHighlights(rootPane: Parent) {
        (currentPage?.controller as? BaseProfileController)?.let { baseProfileController ->
            baseProfileController as ISettingsSearchableController
            // Uses the same root choice as highlightCurrentPageSearchElements: the page root
            // first, then the rootPane argument.
            baseProfileController.clearAllHighlights(
                rootPane = (currentPage?.controller as? BaseProfileController)?.root ?: rootPane
            )
        }
    }

    /**
     * Uses the same text as getFragmentSearchText, taken from the current sub-page.
     */
    override fun createSearchableText() = getCurrentPageSearchText()

    /**
     * Формирует строку со сроком оказания ITS услуг пользователю
     * @param counterpart - данные по профилю пользователя
     * @return String - строка со сроком оказания ITS услуг пользователю
     */
    private fun getItsInfo(counterpart: CounterpartEntity): String {
        // Stays empty when the counterpart has no main serial number. Level NONE gives the
        // "unavailable" text. Otherwise, an itsTo before now gives "expired", an itsTo after now
        // gives the "till" text with the date as dd.MM.yyyy, and a null itsTo leaves it empty.
        var itsInfo = ""
        if (isNotNullOrEmpty(counterpart.productSerialMainNumber)) {
            val now = DateTime()
            if (counterpart.itsLevel != ITSLevel.NONE) {
                if (counterpart.itsTo != null && counterpart.itsTo!!.isBefore(now)) {
                    itsInfo = localeService.tr("chat.side_its_expired")
                } else if (counterpart.itsTo != null && counterpart.itsTo!!.isAfter(now)) {
                    itsInfo = localeService.tr("app.till", counterpart.itsTo!!.toString("dd.MM.yyyy"))
                }
            } else {
                itsInfo = localeService.tr("chat.side_its_unavailable")
            }
        }
        return itsInfo
    }

    /**
     * Dagger assisted factory. The named qualifiers keep the three () -> Unit callbacks apart,
     * since assisted parameters of the same type need distinct names.
     */
    @AssistedFactory
    interface Factory {

        fun create(
            @Assisted navigator: IBasedNavigator,
            @Assisted interceptingBrowserNavigator: IInterceptingBrowserNavigator,
            @Assisted resetMainScrollPane: ((Boolean) -> Unit)?,
            @Assisted changeHeaderState: ((headerButtonsState: HeaderButtonsState) -> Unit)?,
            @Assisted showInfoPage: (() -> Unit)?,
            @Assisted("showPasswordChangePage") showPasswordChangePage: (() -> Unit)?,
            @Assisted("showConfirmEmailPage") showConfirmEmailPage: (() -> Unit)?,
            @Assisted updateSearchText: ((String) -> Unit)?,
        ): ProfilePageFragment

    }

}
