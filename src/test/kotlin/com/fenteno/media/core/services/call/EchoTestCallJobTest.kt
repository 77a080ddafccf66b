package com.fenteno.media.core.services.call

import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.sip.events.CallEventChangeCallState
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.Pane
import org.junit.jupiter.api.Test
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The echo test call (a chat's Shift+click on the call button, BaseChatFragmentWithMessage.onEchoTestCallAction)
 * registers over SIP, calls 9999, which webrtc-java in the backend answers, reaches the talking state with the talk panel
 * and hangs up from it.
 */
class EchoTestCallJobTest {
    @Test
    fun `the echo test call reaches the talking state and hangs up`() {
        val main = ProgramHarness.signedIn("alice", "alice123")
        val calls = GlobalComponents.logicComponent.getCallInteractor()
        val service = GlobalComponents.logicComponent.getCallService()
        waitFor("no audio devices") { calls.hasDevicesForCall() }
        calls.startCall(CallType.ECHO, "", "", false)
        waitFor("the echo call did not reach TALKING", 30) { service.currentCallState == CallState.TALKING }
        val panel = onFx { main.scene.lookup("#callContainer") as Pane }
        waitFor("the talk panel did not show") { onFx { panel.isVisible && panel.children.isNotEmpty() } }
        onFx {
            panel.lookup("#denyButton").fireEvent(MouseEvent(MouseEvent.MOUSE_CLICKED, 1.0, 1.0, 1.0, 1.0,
                MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, false, false, false, null))
        }
        waitFor("the echo call did not end", 30) { service.currentCallState == CallState.NONE }
        waitFor("the talk panel did not hide") { onFx { !panel.isVisible } }
    }

    @Test
    fun `a media password the SIP server refuses ends the call instead of registering again and again`() {
        ProgramHarness.signedIn("alice", "alice123")
        val calls = GlobalComponents.logicComponent.getCallInteractor()
        val service = GlobalComponents.logicComponent.getCallService()
        val passwords = ProgramHarness.backend.state.xmppPasswords
        val aliceId = ProgramHarness.backend.state.userByLogin("alice")!!.id
        val saved = passwords.getValue(aliceId)
        val states = CopyOnWriteArrayList<CallState>()
        val listener = object : CallEventChangeCallState {
            override suspend fun changeCallState(callState: CallState) { states += callState }
        }
        waitFor("no audio devices") { calls.hasDevicesForCall() }
        passwords[aliceId] = "not-the-password"
        (service as CallService).eventListeners += listener
        try {
            calls.startCall(CallType.ECHO, "", "", false)
            waitFor("the call with a refused password did not end", 15) { states.isNotEmpty() && service.currentCallState == CallState.NONE }
        } finally {
            service.eventListeners -= listener
            passwords[aliceId] = saved
        }
    }
}
