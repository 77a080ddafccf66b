package com.fenteno.desktop.auth.childs.form.fragments

import backend.Oidc
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.rootStage
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.ui.stages.main.stages.MainWindowStage
import java.io.File
import org.junit.jupiter.api.Assumptions.assumeTrue
import org.junit.jupiter.api.Test

/**
 * With a Kerberos ticket of alice in the credential cache (stubs/kerberos/setup.sh) and an OpenID offer that names
 * the realm, the sign-in window sends the ticket to the provider and goes on to the main window without a form.
 */
class KerberosSignInJobTest {
    @Test
    fun `the Kerberos ticket of the desktop user signs the seeded user of that principal in`() {
        assumeTrue(File("/etc/krb5.keytab").canRead() && runCatching { ProcessBuilder("klist", "-s").start().waitFor() == 0 }.getOrDefault(false),
            "no KDC ticket here: run stubs/kerberos/setup.sh as root first")
        backend
        Oidc.config.offer = true
        Oidc.config.spnego = true
        ProgramHarness.start(null, null)

        waitFor("the main window did not show after the Kerberos sign-in", 300) { (rootStage() as? MainWindowStage)?.let { onFx { it.isShowing } } == true }
        val alice = backend.state.userByLogin("alice")!!
        waitFor("alice did not come online over XMPP") { backend.xmpp.isOnline(alice.id) }
    }
}
