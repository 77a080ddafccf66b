/*
 * Drives the floating in-call panel for one call. It builds its controller on the navigator's
 * invisible stage and fills labels and avatar from CallDialogInfo. It listens to agent window
 * activity, microphone state, call duration and locale to keep the panel current. Clicks on the
 * panel come back here and go to the call process manager or the navigator. Listeners added in
 * bindListeners are removed in onDestroy, which also clears the position callback and destroys the
 * controller.
 */
package com.fenteno.desktop.ui.stages.popups.talkingpanel.fragment

import com.fenteno.desktop.base.ui.controls.ImageLoadCallback
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.services.navigation.AgentActivityEventListener
import com.fenteno.desktop.base.ui.stages.models.WindowPosition
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.ui.stages.popups.talkingpanel.controller.TalkingPanelController
import com.fenteno.desktop.utils.platform.macos.activateFocus
import com.fenteno.media.data.enums.CallDialogInfo
import com.fenteno.media.data.enums.CallDirection
import com.fenteno.media.data.enums.CallType
import com.fenteno.media.data.services.call.ICallProcessManager
import com.fenteno.media.data.services.media.listeners.MicrophoneStateEventListener
import com.fenteno.media.data.services.sip.events.CallDurationListener
import com.sun.jna.Platform

import javafx.beans.InvalidationListener
import javafx.scene.image.Image

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TalkingPanelFragment(
    private val navigator: IMainWindowFragmentNavigator,
    screenIndex: Int,
    position: Pair<Double, Double>,
    private var onPositionChanged: ((Pair<Double, Double>) -> Unit)?,
    private val callProcessManager: ICallProcessManager,
    private val callDialogInfo: CallDialogInfo,
    os: OSContext.OS,
) : AppBaseFragment<TalkingPanelController, IFragment>(),
    AgentActivityEventListener, MicrophoneStateEventListener, CallDurationListener {

    companion object {
        private const val TAG = "TalkingDialogFragment";
    }

    /**
     * Kept in a field so the same instance can be removed in onDestroy.
     */
    private val localeListener = InvalidationListener {
        onLocaleChange()
    }

    /**
     * When the remote avatar arrives it replaces the placeholder set in setupLabels under the same
     * id; keyCallback is not used.
     */
    private val loadAbonentCallback = object : ImageLoadCallback {
        override fun load(image: Image?, keyCallback: String?) {
            callDialogInfo.abonentAvatarInfo?.let {
                setAbonentAvatar(it.id, image, it.name);
            }
        }
    }

    /**
     * Built during property initialization, before init runs, so setupLabels can use it. The
     * controller's init may already call onPanelPositionChanged, which works because constructor
     * properties such as onPositionChanged are assigned first.
     */
    override val controller: TalkingPanelController = TalkingPanelController(
        this,
        navigator.getInvisibleStage(),
        position.first,
        position.second,
        screenIndex,
        os
    )

    override val nameFragment: String get() = javaClass.name;

    private fun setAbonentAvatar(key: String, avatar: Image?, text: String){
        controller.setAvatar(key, avatar, text);
    }

    init {
        setupLabels()
        bindListeners()
        // Shown only while the agent window is minimized or unfocused; for example, not iconified
        // and focused gives false, so the panel starts hidden.
        setVisible(navigator.agentIsIconofied() || !navigator.agentIsFocused());
    }

    private fun bindListeners() {
        locale.addLanguageListener(localeListener)
        navigator.addAgentActivityEventListener(this);
        callProcessManager.addMicrophoneEventListener(this)
        callProcessManager.registerCallEventListener(this);
    }

    fun setDuration(duration: String) {
        controller.setDuration(duration);
    }


    /**
     * After onDestroy the callback is null and positions are only logged.
     */
    fun onPanelPositionChanged(position: WindowPosition) {
        LogUtils.info(TAG, "Event - panel position change x=${position.x}, y=${position.y} ");
        onPositionChanged?.invoke(position.x to position.y);
    }

    override fun onDurationChanged(value: String) {
        setDuration(value);
    }

    /**
     * Also rerun on every locale change, which resets the duration to the connecting text until
     * the next onDurationChanged and restarts the avatar load.
     */
    fun setupLabels() {
        controller.setDuration(tr("talkpanel.connecting"))
        controller.setTitle(callDialogInfo.contactInfo);
        controller.setSubtitle( callDialogInfo.detailInfo)

        // The avatar is set first with a null image so the name shows at once; the asynchronous
        // load fills in the picture.
        callDialogInfo.abonentAvatarInfo?.let { info ->
            setAbonentAvatar(info.id, null, info.name);
            info.avatarUrl?.let {
                info.imageLoader.get(null, it, 0.0, true, false, false, loadAbonentCallback);
            }
        }

        controller.setMicState(callProcessManager.getCurrentMicState())
    }

    fun openChatFromPanel() {
        LogUtils.info(TAG, "Open chat from talking panel");
        val callType = callDialogInfo.callType;
        // Colleague and conference calls open the contact chat. SPEC and USER map direction
        // oppositely: incoming SPEC and outgoing USER open the support line chat, while outgoing
        // SPEC and incoming USER open a client chat keyed recipientId-supportLineID, e.g. "42-7".
        when(callType) {
            CallType.COLLEAGUE ->  {
                navigator.showContactChat(null, callDialogInfo.recipientId, null, null, false)
            }
            CallType.CONFERENCE ->  {
                navigator.showContactChat(null, callDialogInfo.recipientId, null, null, false)
            }
            CallType.SPEC -> {
                when (callDialogInfo.callDirection) {
                    CallDirection.INCOMING -> {
                        navigator.showSupportLineChat(null, callDialogInfo.supportLineID, false);
                    }
                    CallDirection.OUTGOING -> {
                        navigator.showClientChat(null, callDialogInfo.recipientId +"-"+callDialogInfo.supportLineID, false, false);
                    }
                    else -> {
                        LogUtils.info(TAG, "Not support other call direction");
                    }
                }
            }
            CallType.USER -> {
                when (callDialogInfo.callDirection) {
                    CallDirection.INCOMING -> {
                        navigator.showClientChat(null, callDialogInfo.recipientId +"-"+callDialogInfo.supportLineID, false, false);
                    }
                    CallDirection.OUTGOING -> {
                        navigator.showSupportLineChat(null, callDialogInfo.supportLineID, false);
                    }
                    else -> {
                        LogUtils.info(TAG, "Not support other call direction");
                    }
                }
            }
            else -> {
                LogUtils.info(TAG, "No chat for echo...")
            }
        }

        // On macOS focus is activated explicitly before the app is shown.
        if(Platform.isMac()) {
            activateFocus();
        }
        navigator.showApp();
    }

    fun onStopTalking() {
        LogUtils.info(TAG, "Stop talking button click...");
        callProcessManager.stopCall(true, false);
    }

    /**
     * Runs changeMicState in a coroutine on the fragment's own context and returns its Job; the
     * displayed mic state changes only through onMicrophoneChangeState.
     */
    fun onChangeMicState(): Job = launch(coroutineContext) {
        callProcessManager.changeMicState();
    }

    private fun setVisible(visible: Boolean) {
        controller.setVisiblePanel(visible);
    }

    override fun onDestroy() {
        super.onDestroy()
        locale.removeLanguageListener(localeListener)
        navigator.removeAgentActivityEventListener(this);
        callProcessManager.removeMicrophoneEventListener(this)
        callProcessManager.unregisterCallEventListener(this);
        // Clearing the callback keeps late position events from the control from reaching the
        // owner.
        onPositionChanged = null;
        controller.destroy();
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        setupLabels()
    }

    /**
     * Visibility follows whichever event came last: iconified or showing true shows the panel,
     * while focus gained hides it.
     */
    override fun onIconofiedChange(state: Boolean) {
        setVisible(state);
    }

    override fun onFocusedChanged(state: Boolean) {
        setVisible(!state);
    }

    override fun onShowingChanged(state: Boolean) {
        setVisible(state);
    }

    override fun onMicrophoneChangeState(newState: Boolean) {
        controller.setMicState(newState);
    }
}
