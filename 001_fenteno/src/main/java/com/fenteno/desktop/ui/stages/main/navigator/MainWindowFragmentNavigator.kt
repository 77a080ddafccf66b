/*
 * Implements the main window navigator on top of BaseNavigator. The fragment factories combine
 * their arguments with context.os and the injected services. The auth, session and exit methods
 * pass straight through to rootNavigator. The remote-desktop methods delegate to the IRdaNavigator
 * stored by setRdaNavigator. The injected fields are filled in the init block, so they are set
 * only if the main window component exists when this navigator is constructed.
 */
package com.fenteno.desktop.ui.stages.main.navigator

import com.fenteno.desktop.AppComponent
import com.fenteno.desktop.base.ui.navigation.AgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.BaseNavigator
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.settings.navigation.ISettingsNavigator
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.stages.BaseStage
import com.fenteno.desktop.ui.stages.ParentStage
import com.fenteno.desktop.ui.stages.models.AuthCredential
import com.fenteno.media.core.enums.CallDialogInfo
import com.fenteno.media.core.services.call.ICallProcessManager
import com.fenteno.media.ui.talkingpanel.fragment.TalkingPanelFragment
import com.fenteno.media.ui.voicecallnew.fragments.VoiceCallFragment
import com.fenteno.media.ui.voicecallnew.interfaces.ICallSoundPlayer
import com.fenteno.rda.entities.AgentRDAEntity
import com.fenteno.rda.navigation.IRdaNavigator

import javafx.beans.property.DoubleProperty
import javafx.beans.property.SimpleDoubleProperty

import javax.inject.Inject

import kotlin.Pair

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * currentStage is cast to BaseStage for the superclass. If the ParentStage is not a BaseStage,
 * construction throws ClassCastException.
 */
class MainWindowFragmentNavigator(
    currentStage: ParentStage<*>,
    rootNavigator: IRootNavigator,
    private val chatNavigator: IChatNavigator,
    private val agentWindowStateService: AgentWindowStateService
) : BaseNavigator(
    currentStage as BaseStage<*>, rootNavigator
), IMainWindowFragmentNavigator, ISettingsNavigator,
    CoroutineScope {

    @Inject lateinit var imageLoader: IImageLoader
    @Inject lateinit var logService: ILogService
    @Inject lateinit var localeService: ILocale

    /**
     * This field is assigned only by setRdaNavigator. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rdaNavigator: IRdaNavigator

    /**
     * The scope's context holds only the main dispatcher and has no Job, so coroutines launched
     * here are not cancelled together as a group.
     */
    override val coroutineContext: MainCoroutineDispatcher = Dispatchers.Main

    override var closeRdaDialog: ((String) -> Unit)? = null

    init {
        // When mainWindowComponent is null, injection is skipped. The first read of imageLoader,
        // logService or localeService then throws UninitializedPropertyAccessException.
        AppComponent.mainWindowComponent?.inject(this)
    }

    override fun getVoiceCallFragment(
        screenIndex: Int,
        callDialogInfo: CallDialogInfo,
        callProcessManager: ICallProcessManager,
        callSoundPlayer: ICallSoundPlayer
    ): VoiceCallFragment {
        // This navigator is passed as the fragment's navigator. context.os comes from
        // BaseNavigator.
        return VoiceCallFragment(
            this,
            screenIndex,
            callDialogInfo,
            callProcessManager,
            callSoundPlayer,
            context.os,
            imageLoader
        )
    }

    override fun getTalkingPanelFragment(
        screenIndex: Int,
        position: Pair<Double, Double>,
        onPositionChanged: ((Pair<Double, Double>) -> Unit)?,
        callProcessManager: ICallProcessManager,
        callDialogInfo: CallDialogInfo
    ): TalkingPanelFragment {
        // The panel also receives the chat navigator, the window state service, and the locale and
        // log services held here.
        return TalkingPanelFragment(
            this,
            screenIndex,
            position,
            onPositionChanged,
            callProcessManager,
            callDialogInfo,
            context.os,
            imageLoader,
            agentWindowStateService,
            chatNavigator,
            localeService,
            logService
        )
    }

    override fun navigateToAuth() {
        rootNavigator.navigateToAuth()
    }

    override fun navigateToAuthAnotherSession() {
        rootNavigator.navigateToAuthAnotherSession()
    }

    override fun navigateToAuthSessionLimit(authCredential: AuthCredential?) {
        rootNavigator.navigateToAuthSessionLimit(authCredential)
    }

    override fun navigateToSessionEnd() {
        rootNavigator.navigateToSessionEnd()
    }

    override fun navigateToAuthUpdateNeeded() {
        rootNavigator.navigateToAuthUpdateNeeded()
    }

    /**
     * The divider starts at 0.4. Every view bound to this property shares the same value.
     */
    override val dividerPosition: DoubleProperty = SimpleDoubleProperty(0.4)

    override fun showRemoteModule(dialogId: String) {
    }

    override fun setRdaNavigator(rdaNavigator: IRdaNavigator) {
        this.rdaNavigator = rdaNavigator
    }

    /**
     * Only dialogId is passed on to rdaNavigator. This needs setRdaNavigator to have run first.
     */
    override fun navigateToRemote(dialogId: String, currentAgentRDAEntity: AgentRDAEntity) {
        rdaNavigator.navigateToRemote(dialogId)
    }

    override fun showAspiaViewer(dialogId: String) {
        // Like navigateToRemote, this needs setRdaNavigator to have run first.
        rdaNavigator.showAspiaViewer(dialogId)
    }

    override fun exitApp() {
        // Closing the app is handled by the root navigator, not by this window.
        rootNavigator.closeApp()
    }

    companion object {
        private const val TAG = "MainWindowFragmentNavigator"
    }

}
