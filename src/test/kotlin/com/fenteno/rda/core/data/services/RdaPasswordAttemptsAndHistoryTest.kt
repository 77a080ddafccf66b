package com.fenteno.rda.core.data.services

import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.services.historysessions.HistoryIncomingRdaCompleteSessions
import com.fenteno.rda.core.data.services.model.PasswordAttemptsModel
import com.fenteno.rda.core.data.services.timers.WrongPasswordAttemptsManager
import java.lang.reflect.Proxy
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.joda.time.DateTime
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
    fun `the tenth wrong password locks the dialog for the full time from that attempt`() {
        val manager = WrongPasswordAttemptsManager(logger)
        // Nine wrong passwords, the first of them 100 s ago.
        val attempts = PasswordAttemptsModel("u1s1", DateTime.now().minusSeconds(100), WrongPasswordAttemptsManager.WRONG_PASSWORD_ATTEMPTS_COUNT - 1)
        manager.set(listOf(attempts), {}, {})
        try {
            val tenth = DateTime.now()
            manager.invalidPassword("u1s1")
            assertTrue(manager.isLimitExceeded("u1s1"))
            assertFalse(attempts.errorTime!!.isBefore(tenth), "the lockout runs from ${attempts.errorTime}, not from the tenth attempt at $tenth")
        } finally {
            manager.clear()
        }
    }

    @Test
    fun `a wrong password entered while the timer releases expired dialogs does not break the release`() {
        val manager = WrongPasswordAttemptsManager(logger)
        val inCheck = CountDownLatch(1)
        val goOn = CountDownLatch(1)
        val expired = AtomicInteger()
        val updated = CompletableFuture<List<PasswordAttemptsModel>>()
        val longAgo = DateTime.now().minusMinutes(3)
        manager.set(
            listOf(PasswordAttemptsModel("u1s1", longAgo, 11), PasswordAttemptsModel("u2s2", longAgo, 11)),
            { if (expired.incrementAndGet() == 1) { inCheck.countDown(); goOn.await() } },
            { updated.complete(it) }
        )
        try {
            assertTrue(inCheck.await(5, TimeUnit.SECONDS))
            manager.invalidPassword("u3s3")
            goOn.countDown()
            // The next check runs only 3 s after the first one, so this answer comes from the first.
            assertEquals(listOf("u3s3"), updated.get(2, TimeUnit.SECONDS).map { it.dialogId })
            assertEquals(2, expired.get())
        } finally {
            manager.clear()
        }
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
