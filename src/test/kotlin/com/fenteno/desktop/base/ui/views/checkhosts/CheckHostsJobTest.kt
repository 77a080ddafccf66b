package com.fenteno.desktop.base.ui.views.checkhosts

import com.fenteno.desktop.ProfileJobSupport.field
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.rootStage
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.auth.fragments.AuthFragment
import com.fenteno.desktop.auth.stages.AuthStage
import com.fenteno.desktop.base.ui.views.checkhosts.HostCheckModel.Companion.HostCheckStatus
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The network check of the sign-in window checks the hosts of the program's own settings (updates, router, the
 * download site the code names, the saved REST and NoIP addresses): those pointed at 127.0.0.1 answer; the download site
 * is fixed in the code (no setting) and is not reachable here.
 */
class CheckHostsJobTest {
    @Test
    fun `the hosts of the settings are checked, the unreachable one is marked`() {
        ProgramHarness.start(null, null, "--updatesCheckUrl=${backend.base}updates")
        waitFor("the sign-in window did not show") { rootStage() is AuthStage }
        val stage = rootStage() as AuthStage
        val auth = stage.rootFragment as AuthFragment
        waitFor("the sign-in window is not showing") { onFx { stage.isShowing } }

        onFx { auth.showCheckConnectionDialog() }
        val hosts: List<HostCheckModel> = field(auth.checkHostsDialog, "hosts")
        waitFor("the checks did not end") { onFx { hosts.isNotEmpty() && hosts.none { it.checkStatusProperty.get() == HostCheckStatus.IN_PROGRESS } } }
        val results = onFx { hosts.map { "${it.hostNameProperty.get()}:${it.hostPortProperty.get()}" to it.checkStatusProperty.get() } }
        val local = results.filter { it.first == "127.0.0.1:${backend.port}" }
        assertTrue(local.size >= 2, "$results")
        local.forEach { assertEquals(HostCheckStatus.AVAILABLE, it.second, "$results") }
        assertEquals(HostCheckStatus.UNAVAILABLE, results.single { it.first.startsWith("vendor.example") }.second)
    }
}
