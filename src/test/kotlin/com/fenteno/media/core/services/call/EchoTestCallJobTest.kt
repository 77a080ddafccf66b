package com.fenteno.media.core.services.call

import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType
import org.junit.jupiter.api.Test

class EchoTestCallJobTest {
    @Test
    fun `the echo test call reaches the talking state and hangs up`() {
        ProgramHarness.signedIn("alice", "alice123")
        val calls = GlobalComponents.logicComponent.getCallInteractor()
        val service = GlobalComponents.logicComponent.getCallService()
        waitFor("no audio devices") { calls.hasDevicesForCall() }
        calls.startCall(CallType.ECHO, "", "", false)
        waitFor("the echo call did not reach TALKING", 30) { service.currentCallState == CallState.TALKING }
        Thread.sleep(3000)
        calls.stopCall(true, false)
        waitFor("the echo call did not end", 30) { service.currentCallState == CallState.NONE }
    }
}
