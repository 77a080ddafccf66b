/*
 * Drives a small floating panel shown during a call. It fills the controller with the call's
 * title, subtitle, avatar, mic state and a placeholder duration, then keeps them current from
 * locale, window-activity, microphone and call-duration events. The constructor creates the
 * controller before setting labels and registering listeners, so no callback finds it unassigned.
 * User actions come back here: stopping the call, toggling the mic, and opening the matching chat
 * before the main app is shown. onDestroy removes each listener added in bindListeners and drops
 * the position callback before destroying the controller.
 */
package com.fenteno.media.ui.talkingpanel.fragment

import com.fenteno.desktop.base.ui.navigation.AgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.imageloader.IImageLoadCallback
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.imageloader.ImageLoadCallback
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.platform.utils.platform.macos.activateFocus
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.desktop.ui.navigation.AgentActivityEventListener
import com.fenteno.desktop.ui.utils.WindowPosition
import com.fenteno.media.core.enums.CallDialogInfo
import com.fenteno.media.core.enums.CallDirection
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.call.ICallProcessManager
import com.fenteno.media.core.services.media.listeners.MicrophoneStateEventListener
import com.fenteno.media.core.services.sip.events.CallDurationListener
import com.fenteno.media.ui.talkingpanel.controller.TalkingPanelController

import javafx.beans.InvalidationListener
import javafx.scene.image.Image

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TalkingPanelFragment(
    private val navigator: IBasedNavigator,
    screenIndex: Int,
    position: Pair<Double, Double>,
    private var onPositionChanged: ((Pair<Double, Double>) -> Unit)?,
    private val callProcessManager: ICallProcessManager,
    private val callDialogInfo: CallDialogInfo,
    private val os: IApplicationContext.OS,
    private val imageLoader: IImageLoader,
    private val agentWindowStateService: AgentWindowStateService,
    private val chatNavigator: IChatNavigator,
    private val localeService: ILocale,
    override var logService: ILogService
) : AgentActivityEventListener, MicrophoneStateEventListener, BaseFragment<TalkingPanelController>(), CallDurationListener {

    companion object {
        private const val TAG = "TalkingDialogFragment"
    }

    /**
     * Kept as a field so the same instance can be removed in onDestroy.
     */
    private val localeListener = InvalidationListener { onLocaleChange() }

    /**
     * Runs when the async avatar load completes. It re-reads the avatar info and, if present,
     * passes the loaded image with the same id and name, replacing the image-less placeholder set
     * in setupLabels.
     */
    private val loadAbonentCallback = ImageLoadCallback { image, _ ->
        callDialogInfo.abonentAvatarInfo?.let {
            setAbonentAvatar(it.id, image, it.name)
        }
    }

    override val controller: TalkingPanelController

    init {
        // Must run before setupLabels and bindListeners, which both use the controller; position
        // supplies x then y.
        controller = TalkingPanelController(this, navigator.invisibleStage, position.first, position.second, screenIndex, os)
        setupLabels()
        bindListeners()
        // The panel is shown only while the main window is minimized or out of focus
        setVisible(agentWindowStateService.agentIsIconofied() || !agentWindowStateService.agentIsFocused())
    }

    override val nameFragment: String get() = javaClass.name

    private fun setAbonentAvatar(key: String, avatar: Image?, text: String) {
        controller.setAvatar(key, avatar, text)
    }

    private fun bindListeners() {
        localeService.addLanguageListener(localeListener)
        agentWindowStateService.addAgentActivityEventListener(this)
        callProcessManager.addMicrophoneEventListener(this)
        callProcessManager.registerCallEventListener(this)
    }

    fun setDuration(duration: String) = controller.setDuration(duration)

    /**
     * Forwards the new x and y as a pair to the owner; nothing is sent once onDestroy has cleared
     * the callback.
     */
    fun onPanelPositionChanged(position: WindowPosition) {
        logService.info(TAG, "Event - panel position change x=${position.x}, y=${position.y} ")
        onPositionChanged?.invoke(Pair(position.x, position.y))
    }

    /**
     * Each duration from call events overwrites the connecting placeholder set by setupLabels.
     */
    override fun onDurationChanged(value: String) {
        setDuration(value)
    }


    /**
     * Runs from the constructor and again on every locale change, so the duration is reset to the
     * translated connecting text until the next onDurationChanged. The avatar is first set without
     * an image, and a load starts only when a URL exists.
     */
    fun setupLabels() {
        controller.setDuration(localeService.tr("talkpanel.connecting"))
        controller.setTitle(callDialogInfo.contactInfo)
        controller.setSubtitle(callDialogInfo.detailInfo)
        callDialogInfo.abonentAvatarInfo?.let {
            setAbonentAvatar(it.id, null, it.name)
            it.avatarUrl?.let { avatarUrl ->
                imageLoader.get(null, avatarUrl, 0.0, true, false, false, loadAbonentCallback as IImageLoadCallback)
            }
        }
        // Reads the current state so the icon is right before any microphone event arrives.
        controller.setMicState(callProcessManager.currentMicState)
    }

    /**
     * Picks the chat by call type and direction: an incoming USER call opens the client chat keyed
     * "recipientId-supportLineID", an outgoing one the support line chat, and SPEC calls reverse
     * this. COLLEAGUE and CONFERENCE open a contact chat by recipient id; other types only log.
     */
    fun openChatFromPanel() {
        logService.info(TAG, "Open chat from talking panel")
        when (callDialogInfo.callType) {
            CallType.USER -> when (callDialogInfo.callDirection) {
                CallDirection.INCOMING -> chatNavigator.showClientChat(null, "${callDialogInfo.recipientId}-${callDialogInfo.supportLineID}", false)
                CallDirection.OUTGOING -> chatNavigator.showSupportLineChat(null, callDialogInfo.supportLineID, false)
                else -> {
                    logService.info(TAG, "Not support other call direction")
                }
            }
            CallType.SPEC -> when (callDialogInfo.callDirection) {
                CallDirection.INCOMING -> chatNavigator.showSupportLineChat(null, callDialogInfo.supportLineID, false)
                CallDirection.OUTGOING -> chatNavigator.showClientChat(null, "${callDialogInfo.recipientId}-${callDialogInfo.supportLineID}", false, false)
                else -> {
                    logService.info(TAG, "Not support other call direction")
                }
            }
            CallType.COLLEAGUE -> chatNavigator.showContactChat(null, callDialogInfo.recipientId, null,null, false)
            CallType.CONFERENCE -> chatNavigator.showContactChat(null, callDialogInfo.recipientId, null,null, false)
            else -> logService.info(TAG, "No chat for echo...")
        }
        // On MAC, activateFocus runs before navigator.showApp brings the app forward.
        if (os == IApplicationContext.OS.MAC) {
            activateFocus()
        }
        navigator.showApp()
    }

    fun onStopTalking() {
        logService.info(TAG, "Stop talking button click...")
        callProcessManager.stopCall(byUser = true, onLogout = false)
    }

    /**
     * Runs changeMicState in a coroutine on this fragment's context and returns its Job. The
     * controller is not updated here; the icon changes through onMicrophoneChangeState.
     */
    fun onChangeMicState(): Job = launch(coroutineContext) {
        callProcessManager.changeMicState()
    }

    private fun setVisible(visible: Boolean) = controller.setVisiblePanel(visible)

    override fun onDestroy() {
        super.onDestroy()
        localeService.removeLanguageListener(localeListener)
        agentWindowStateService.removeAgentActivityEventListener(this)
        callProcessManager.removeMicrophoneEventListener(this)
        callProcessManager.unregisterCallEventListener(this)
        // Clearing the callback stops any later position report reaching the owner.
        onPositionChanged = null
        controller.destroy()
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        setupLabels()
    }

    /**
     * Each window callback sets visibility from its latest event alone: iconifying shows the
     * panel, and focusing the main window hides it even if it was shown by an earlier iconify.
     */
    override fun onIconofiedChange(state: Boolean) {
        setVisible(state)
    }

    override fun onFocusedChanged(state: Boolean) {
        // Inverted: a focused main window hides the panel, a lost focus shows it.
        setVisible(!state)
    }

    /**
     * Passes the showing state straight through, unlike onFocusedChanged.
     */
    override fun onShowingChanged(state: Boolean) {
        setVisible(state)
    }

    override fun onMicrophoneChangeState(newState: Boolean) {
        controller.setMicState(newState)
    }

}
