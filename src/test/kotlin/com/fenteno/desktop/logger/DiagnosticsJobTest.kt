package com.fenteno.desktop.logger

import com.fenteno.desktop.ProfileJobSupport.field
import com.fenteno.desktop.ProfileJobSupport.openSettings
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.settings.childs.generalpage.fragment.GeneralSettingsFragment
import io.sentry.Hub
import io.sentry.SentryEvent
import io.sentry.SentryOptions
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The program keeps an encrypted log file of this start in its logs folder, and builds an error report for the
 * error reporting SDK (with the signed-in user and session) while bug reports are allowed; with them switched off in
 * the settings nothing is reported. The reports are taken from the SDK before it sends them (its address is fixed in
 * the code and reaches nowhere here).
 */
class DiagnosticsJobTest {
    @Test
    fun `errors are logged to an encrypted file and reported only while bug reports are allowed`() {
        // Beta mode: every report is kept (Work mode samples a quarter of them).
        ProgramHarness.signedIn("alice", "alice123", "--mode=Beta")
        val alice = backend.state.userByLogin("alice")!!
        val context = GlobalComponents.contextComponent.getContext()
        val logService = GlobalComponents.utilsComponent.getLogService()

        val log = File(context.logsDirPath).listFiles()!!.single { it.name == context.startTime.toString("yyyy-MM-dd HH-mm-ss") + ".log" }
        assertTrue(log.length() > 0)
        assertFalse(String(log.readBytes(), Charsets.ISO_8859_1).contains("ConnectApplication"), "the log file is not encrypted")

        val hub: Hub = field(logService, "sentry")
        val reports = CopyOnWriteArrayList<SentryEvent>()
        hub.options.beforeSend = SentryOptions.BeforeSendCallback { event, _ -> if (event.getTag("tag") == "DiagnosticsJobTest") reports += event; null }

        logService.error("DiagnosticsJobTest", "the check failed")
        val report = reports.single()
        assertEquals("the check failed", report.message!!.message)
        assertEquals("DiagnosticsJobTest", report.getTag("tag"))
        assertEquals(alice.id, report.user!!.id)

        // Bug reports switched off on the general page: the next error is only logged.
        val general: GeneralSettingsFragment = openSettings("SETTINGS_GENERAL")
        onFx { general.changeBugReportSwitch(false) }
        logService.error("DiagnosticsJobTest", "not reported")
        assertEquals(1, reports.size)
        assertFalse(GlobalComponents.logicComponent.getLocalPreferenceInteractor().userApplicationPreferences.bugReportSending)
    }
}
