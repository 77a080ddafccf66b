/*
 * Switches the application's single root window between authentication stages and the main stage,
 * and passes focus, iconify and showing changes on to registered listeners. Every navigation goes
 * through navigate, which stops the current stage and detaches its listeners, builds the new
 * stage, attaches the two property listeners, starts it and reports its initial iconified state.
 * On Windows the native window handle is captured when the stage is shown, and on macOS a native
 * delegate is installed on each navigation and destroyed on exit. The shared state is
 * currentRootStage, which stopStage clears, so readers see null before the first navigation and
 * after exit.
 */
package com.fenteno.desktop.ui.services.navigation

import com.fenteno.desktop.auth.fragments.AuthFragment
import com.fenteno.desktop.auth.stages.AuthStage
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.dpi.IScreenDpiChangeListener
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.platform.utils.platform.windows.getWindowPointer
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.interfaces.IWindow
import com.fenteno.desktop.ui.navigation.AgentActivityEventListener
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.stages.InvisibleStage
import com.fenteno.desktop.ui.stages.main.stages.MainWindowStage
import com.fenteno.desktop.ui.stages.models.AuthCredential

import java.util.ArrayList

import javafx.application.Platform
import javafx.beans.value.ChangeListener
import javafx.stage.Stage

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch

class RootNavigationService @Inject constructor(
    val context: IApplicationContext,
    private val logService : ILogService,
    private val localeService: ILocale,
    private val screenDpiChangeListener : IScreenDpiChangeListener,
    private val authStageFactory : AuthStage.Factory,
): IRootNavigator, CoroutineScope{

    companion object{
        private const val TAG = "RootNavigator"
    }

    /**
     * Work launched from this scope runs on the main dispatcher, not on the caller's thread, so
     * navigation, showApp and hideApp finish later than the call returns.
     */
    override val coroutineContext: MainCoroutineDispatcher = Dispatchers.Main

    override val invisibleStage = InvisibleStage()

    /**
     * Null before the first navigation, during the gap inside navigate and after exit.
     */
    override var currentRootStage: IWindow? = null

    /**
     * Notified in insertion order; add does not check for duplicates, so a listener added twice is
     * called twice, and remove drops only its first occurrence.
     */
    private val agentActiveEventListener = ArrayList<AgentActivityEventListener>()

    // Kept as listener instances so the same objects can later be removed from the properties
    private val iconofiedAgentListener = ChangeListener<Boolean> {_ , _, newValue -> this.onStageIconofiedChange(newValue)}
    private val focusedAgentListener = ChangeListener<Boolean> {_,_,newValue -> this.onStageFocusedChange(newValue)}

    /**
     * A stage that is hidden or iconified counts as not showing, so it is shown again; when no
     * stage exists, showApp does nothing.
     */
    fun appShouldReopen() {
        if (isWindowShowing()){
            return;
        }
        showApp()
    }

    // Native bridge to the macOS application delegate
    private external fun setDelegate(service : RootNavigationService)
    private external fun destroyAppDelegate()

    /**
     * No start fragment is passed, so the factory's default for that parameter applies.
     */
    override fun navigateToAuth(authCredential : AuthCredential?) =
        navigate {
            authStageFactory.create(rootNavigator = this@RootNavigationService, authCredential = authCredential)
        }

    override fun navigateToAuthSessionLimit(authCredential : AuthCredential?) =
        navigate {
            authStageFactory.create(rootNavigator = this@RootNavigationService,
                startFragment = AuthFragment.AuthFragments.SESSION_LIMIT_FRAGMENT,
                authCredential = authCredential
            )
        }

    override fun navigateToAuthUpdate() =
        navigate {
            authStageFactory.create(rootNavigator = this@RootNavigationService, startFragment = AuthFragment.AuthFragments.UPDATE_FRAGMENT)
        }

    override fun navigateToAuthUpdateNeeded() =
        navigate {
            authStageFactory.create(rootNavigator = this@RootNavigationService, startFragment = AuthFragment.AuthFragments.OLD_VERSION_FRAGMENT)
        }

    override fun navigateToAuthAnotherSession() =
        navigate {
            authStageFactory.create(rootNavigator = this@RootNavigationService, startFragment = AuthFragment.AuthFragments.ANOTHER_SESSION_FRAGMENT)
        }

    /**
     * The lambda has no receiver, so this is the service itself and becomes the main stage's root
     * navigator.
     */
    override fun navigateToMain() =
        navigate { MainWindowStage(context, this, logService, localeService, screenDpiChangeListener) }

    override fun navigateToSessionEnd() =
        navigate { authStageFactory.create(rootNavigator = this@RootNavigationService, startFragment = AuthFragment.AuthFragments.SESSION_ENDED_FRAGMENT)}

    /**
     * The old stage is stopped and its listeners removed before the new one is assigned; otherwise
     * the old stage's property changes would keep reaching the agent listeners.
     */
    private fun navigate(value: () -> IWindow) { launch {
        stopStage()
        currentRootStage = value()
        if (context.os == IApplicationContext.OS.WINDOWS
            && currentRootStage is Stage){
            // The native window handle is only available once the stage is shown
            (currentRootStage as Stage).setOnShown {
                currentRootStage!!.windowHandle = getWindowPointer(currentRootStage!!.stage)
            }
        }
        // The delegate is set again on every navigation, not once, so each new root stage is
        // paired with it.
        if(context.os == IApplicationContext.OS.MAC){
            setDelegate(this@RootNavigationService)
        }
        currentRootStage?.focusedProperty?.addListener(focusedAgentListener)
        currentRootStage?.iconifiedProperty?.addListener(iconofiedAgentListener)
        currentRootStage?.start()
        // ChangeListener fires only on later changes, so the starting iconified state is pushed to
        // listeners here by hand.
        currentRootStage?.let {onStageIconofiedChange(it.stageIsIconified())}
      } }

    /**
     * prepareExit runs while the stage is still current, before stopStage stops it and clears the
     * reference.
     */
    override fun exit(){
        logService.info(TAG, "Exiting from app...")
        if(context.os == IApplicationContext.OS.MAC)
            // Launched rather than called directly, so the delegate is destroyed on the main
            // dispatcher after exit has returned.
            launch {
                destroyAppDelegate()
            }
        currentRootStage?.prepareExit()
        stopStage()
    }

    override fun closeApp(){
        exit()
        // Shuts down the JavaFX runtime after the root stage has been stopped.
        Platform.exit()
    }

    /**
     * Does nothing when no stage is current; the reference is cleared last so both listeners can
     * still be removed from it.
     */
    private fun stopStage(){
        currentRootStage?.stop()
        currentRootStage?.focusedProperty?.removeListener(focusedAgentListener)
        currentRootStage?.iconifiedProperty?.removeListener(iconofiedAgentListener)
        currentRootStage = null
    }

    override fun onStageHide() = onStageShowingChange(true)

    override fun onStageShow() = onStageShowingChange(false)

    /**
     * True only when a stage exists, is showing and is not iconified; a showing but minimised
     * stage gives false.
     */
    override fun isWindowShowing() =  currentRootStage?.stageIsShowing() == true && currentRootStage?.stageIsIconified() != true

    override fun addAgentActivityEventListener(listener: AgentActivityEventListener){
        agentActiveEventListener.add(listener)
    }

    override fun removeAgentActivityEventListener(listener: AgentActivityEventListener){
        agentActiveEventListener.remove(listener)
    }

    private fun onStageFocusedChange(state: Boolean){
        agentActiveEventListener.forEach { listener -> listener.onFocusedChanged(state) }
    }

    private fun onStageIconofiedChange(state: Boolean){
        agentActiveEventListener.forEach { listener -> listener.onIconofiedChange(state) }
    }

    private fun onStageShowingChange(state: Boolean){
        agentActiveEventListener.forEach { listener -> listener.onShowingChanged(state) }
    }

    /**
     * Returns the launched Job, so the stage is shown asynchronously rather than when this call
     * returns.
     */
    override fun showApp() = launch {
        currentRootStage?.showStage()
    }

    override fun hideApp() = launch {
        currentRootStage?.hideStage()
    }

    /**
     * False when no stage is current, as is isRootStageIconofied below.
     */
    override fun isRootStageFocused() = currentRootStage?.focusedProperty?.get() == true

    override fun isRootStageIconofied() = currentRootStage?.iconifiedProperty?.get() == true
}
