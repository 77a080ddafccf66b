package com.fenteno.desktop.ui.services.navigation

import com.fenteno.desktop.base.ui.interfaces.IWindow
import com.fenteno.desktop.base.ui.services.navigation.AgentActivityEventListener
import com.fenteno.desktop.base.ui.services.navigation.IRootNavigator
import com.fenteno.desktop.base.ui.stages.models.AuthCredential
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.utils.IApplicationContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.StageContext
import com.fenteno.desktop.base.utils.platform.windows.getWindowPointer
import com.fenteno.desktop.ui.stages.InvisibleStage
import com.fenteno.desktop.ui.stages.auth.fragments.AuthFragment
import com.fenteno.desktop.ui.stages.auth.stages.AuthStage
import com.fenteno.desktop.ui.stages.main.stages.MainWindowStage
import javafx.application.Platform
import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.stage.Stage
import javafx.stage.WindowEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Класс [RootNavigationService] предоставляет сервис для управления навигацией между окнами верхнего уровня (windows)
 * в контексте приложения.
 * Этот класс реализует интерфейсы [IRootNavigator] и [CoroutineScope], что позволяет
 * асинхронно управлять окнами верхнего уровня в приложении.
 *
 * @property context Контекст приложения, используемый для взаимодействия с ресурсами приложения и другими функциями.
 */
class RootNavigationService(val context: IApplicationContext) : IRootNavigator, CoroutineScope {

    companion object {
        private const val TAG = "RootNavigator"
    }

    /**
     * Диспетчер корутин, используемый для управления корутинами в текущем контексте.
     */
    override val coroutineContext: MainCoroutineDispatcher = Dispatchers.Main

    override val invisibleStage = InvisibleStage()

    /**
     * Текущая активное окно
     */
    override var currentRootStage: IWindow? = null

    /**
     * A listener must not add or remove listeners inside its own callback. forEach over an
     * ArrayList would throw ConcurrentModificationException.
     */
    private val agentActiveEventListener = ArrayList<AgentActivityEventListener>()

    // Listeners are kept as fields so that the same instances can be removed later
    private val iconofiedAgentListener = ChangeListener<Boolean> { _, _, stageIconified -> onStageIconofiedChange(stageIconified) }

    private val focusedAgentListener = ChangeListener<Boolean> { _, _, stageFocused -> onStageFocusedChange(stageFocused) }

    /**
     * Shows the app when no stage is showing or the stage is iconified. Otherwise does nothing.
     */
    fun appShouldReopen() {
        if (!isWindowShowing()) {
            showApp()
        }
    }

    /**
     * Implemented natively and called only when context.os is MAC.
     */
    private external fun setDelegate(navigator: RootNavigationService)

    private external fun destroyAppDelegate()

    /**
     * Переходит на экран авторизации.
     *
     * @param authCredential Учетные данные для авторизации.
     */
    override fun navigateToAuth(authCredential: AuthCredential?) {
        navigate {
            AuthStage(context as StageContext, authCredential = authCredential)
        }
    }

    /**
     * Переходит на экран авторизации, если пользователь достиг лимита сессии.
     *
     * @param authCredential Учетные данные для авторизации.
     */
    override fun navigateToAuthSessionLimit(authCredential: AuthCredential?) {
        navigate {
            AuthStage(context as StageContext, AuthFragment.AuthFragments.SESSION_LIMIT_FRAGMENT, authCredential)
        }
    }

    /**
     * Переходит на экран авторизации, если приложение нуждается в обновлении.
     */
    override fun navigateToAuthUpdate() {
        navigate {
            AuthStage(context as StageContext, AuthFragment.AuthFragments.UPDATE_FRAGMENT)
        }
    }

    /**
     * Переходит на экран авторизации, если приложение нуждается в принудительном обновлении.
     */
    override fun navigateToAuthUpdateNeeded() {
        navigate {
            AuthStage(context as StageContext, AuthFragment.AuthFragments.OLD_VERSION_FRAGMENT)
        }
    }

    /**
     * Переходит на экран авторизации для выбора другой сессии.
     */
    override fun navigateToAuthAnotherSession() {
        navigate {
            AuthStage(context as StageContext, AuthFragment.AuthFragments.ANOTHER_SESSION_FRAGMENT)
        }
    }

    /**
     * Переходит на главный экран приложения.
     */
    override fun navigateToMain() {
        navigate {
            MainWindowStage(context as StageContext)
        }
    }

    /**
     * Переходит на экран авторизации с информацией о завершении сессии.
     */
    override fun navigateToSessionEnd() {
        navigate {
            AuthStage(context as StageContext, AuthFragment.AuthFragments.SESSION_ENDED_FRAGMENT)
        }
    }

    /**
     * Выполняет навигацию к новому окну верхнего уровня.
     *
     * @param value Функция, возвращающая новое окно верхнего уровня.
     */
    private fun navigate(value: () -> IWindow) = launch {
        // stopStage detaches both listeners from the old stage and clears currentRootStage before
        // the factory builds the next window.
        stopStage()
        currentRootStage = value()

        currentRootStage?.let {
            if (it is Stage) {
                if (context.os == OSContext.OS.WINDOWS) {
                    it.onShown = EventHandler<WindowEvent> {
                        // Only on Windows. Once the stage is shown, the native handle from
                        // getWindowPointer is stored on the current root window.
                        currentRootStage!!.windowHandle = getWindowPointer(currentRootStage!!.stage)
                    }
                }
            }
        }

        if (context.os == OSContext.OS.MAC) {
            // On macOS this service is handed to the native side again after every navigation.
            setDelegate(this@RootNavigationService)
        }
        // Listeners are attached before start(), so focus and iconify changes made while starting
        // reach agent listeners.
        currentRootStage?.focusedProperty?.addListener(focusedAgentListener)
        currentRootStage?.iconifiedProperty?.addListener(iconofiedAgentListener)

       currentRootStage?.start()

        // A ChangeListener fires only on change, so the current iconified state is pushed once to
        // agent listeners after start.
        currentRootStage?.let { onStageIconofiedChange(it.stageIsIconified()) }
    }

    /**
     * Выходит из приложения: подготавливает текущее окно к выходу и останавливает его.
     */
    fun exit() {
        LogUtils.info(TAG, "Exiting from app...")
        if (context.os == OSContext.OS.MAC) {
            // Launched on Dispatchers.Main, so it is queued rather than run inline, after
            // prepareExit and stopStage below.
            launch {
                destroyAppDelegate()
            }
        }
        // prepareExit runs before stop, while the stage is still current.
        currentRootStage?.prepareExit()
        stopStage()
    }

    override fun closeApp() {
        exit()
        // exit() stops the current stage before the JavaFX runtime is asked to shut down.
        Platform.exit()
    }

    private fun stopStage() {

        // The stage is stopped while the listeners are still attached, so focus or iconify changes
        // caused by stopping still reach agent listeners.
        currentRootStage?.stop()

        currentRootStage?.focusedProperty?.removeListener(focusedAgentListener)
        currentRootStage?.iconifiedProperty?.removeListener(iconofiedAgentListener)

        // Cleared so that isWindowShowing, isRootStageFocused and isRootStageIconofied report
        // false until the next navigation.
        currentRootStage = null
    }

    /**
     * Не следует использовать напрямую, используется при вызове нативного кода
     */
    fun onStageHide() {
        onStageShowingChange(true)
    }

    /**
     * Не следует использовать напрямую, используется при вызове нативного кода
     */
    fun onStageShow() {
        onStageShowingChange(false)
    }

    /**
     * Возвращает информацию о состоянии отображения окна приложения.
     *
     * Данный метод позволяет узнать, отображается ли окно в данный момент. Он проверяет два условия:
     * 1. Отображение окна (`stageIsShowing`).
     * 2. Наличие окна на экране (`stageIsIconified`).
     *
     * @return Возвращает `true`, если окно отображается, и не является минимизированным,
     *         и `false`, если окно либо не отображается, либо минимизировано.
     */
    override fun isWindowShowing(): Boolean {
        // Elvis binds tighter than &&, so this reads as (showing ?: false) && !(iconified ?:
        // false). With no current stage it returns false.
        return currentRootStage?.stageIsShowing() ?: false && !(currentRootStage?.stageIsIconified() ?: false)
    }

    override fun addAgentActivityEventListener(listener: AgentActivityEventListener) {
        agentActiveEventListener.add(listener)
    }

    override fun removeAgentActivityEventListener(listener: AgentActivityEventListener) {
        agentActiveEventListener.remove(listener)
    }

    private fun onStageFocusedChange(state: Boolean) {
        agentActiveEventListener.forEach { it.onFocusedChanged(state) }
    }

    private fun onStageIconofiedChange(state: Boolean) {
        agentActiveEventListener.forEach { it.onIconofiedChange(state) }
    }

    private fun onStageShowingChange(state: Boolean) {
        agentActiveEventListener.forEach { it.onShowingChanged(state) }
    }

    /**
     * Показывает текущее окно, если оно есть.
     */
    override fun showApp(): Job = launch {
        currentRootStage?.showStage()
    }

    /**
     * Скрывает текущее окно, если оно есть.
     */
    override fun hideApp(): Job = launch {
        currentRootStage?.hideStage()
    }

    /**
     * False when there is no current root stage.
     */
    override val isRootStageFocused: Boolean
        get() = currentRootStage?.focusedProperty?.value ?: false

    override val isRootStageIconofied: Boolean
        get() = currentRootStage?.iconifiedProperty?.value ?: false
}
