package com.fenteno.rda.core.data.services

import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.services.historysessions.HistoryIncomingRdaCompleteSessions
import com.fenteno.rda.core.data.services.timers.WrongPasswordAttemptsManager
import java.lang.reflect.Proxy
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

private const val EMPTY_ID = "00000000-0000-0000-0000-000000000000"

class RdaPasswordAttemptsAndHistoryTest {

    private val logger = Proxy.newProxyInstance(
        ILogService::class.java.classLoader, arrayOf(ILogService::class.java)
    ) { _, _, _ -> null } as ILogService

    @Test
    fun `password entry is blocked after the tenth wrong attempt of a dialog only`() {
        val manager = WrongPasswordAttemptsManager(logger)
        repeat(WrongPasswordAttemptsManager.WRONG_PASSWORD_ATTEMPTS_COUNT - 1) { manager.invalidPassword("u1s1") }
        manager.invalidPassword("u2s2")
        assertFalse(manager.isLimitExceeded("u1s1"))

        manager.invalidPassword("u1s1")
        assertTrue(manager.isLimitExceeded("u1s1"))
        assertFalse(manager.isLimitExceeded("u2s2"))
        assertEquals(1, manager.getCountAttempts("u2s2"))

        manager.remove("u1s1")
        assertFalse(manager.isLimitExceeded("u1s1"))
        assertNull(manager.getCountAttempts("u1s1"))
    }

    @Test
    fun `auto reconnect is allowed only for a completed session of the same line and treatment`() {
        val history = HistoryIncomingRdaCompleteSessions()
        history.addCandidate("session-1", "recipient", "line", "treatment")
        assertFalse(history.checkAllowAutoReconnect("recipient", "line", "treatment"))

        history.checkAndAddToHistorySession("session-1")
        assertTrue(history.checkAllowAutoReconnect("recipient", "line", "treatment"))
        assertFalse(history.checkAllowAutoReconnect("recipient", "line", "other-treatment"))
        assertFalse(history.checkAllowAutoReconnect("recipient", "other-line", "treatment"))

        history.checkAndAddToHistorySession("unknown-session")
        history.addCandidate("session-2", "recipient", EMPTY_ID, "treatment")
        history.checkAndAddToHistorySession("session-2")
        assertFalse(history.checkAllowAutoReconnect("recipient", EMPTY_ID, "treatment"))
    }
}
