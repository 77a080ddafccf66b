package com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment

import backend.Profile
import com.fenteno.desktop.ProfileJobSupport.call
import com.fenteno.desktop.ProfileJobSupport.openSettings
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.app.enums.AccountType
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The profile offers the portal account of the auth session; the portal's sign-in hands back a code as a
 * `connect://portal-1c/success/<code>` link, which links the account (`PUT`); a used code is refused; unlinking
 * (`DELETE`) clears it.
 */
class PortalAccountJobTest {
    @Test
    fun `a portal account is linked by its code, a used code is refused, and it is unlinked`() {
        ProgramHarness.signedIn("alice", "alice123")
        val alice = backend.state.userByLogin("alice")!!
        openSettings<ProfilePageFragment>("PROFILE_SETTINGS")
        val profiles = GlobalComponents.logicComponent.getProfileInteractor()
        val portal = profiles.getExternalAccounts()!!.single { it.accountType == AccountType.PORTAL_1C }
        assertNull(portal.accountLogin)

        // The browser: the portal's sign-in page, then the redirect with a one-time code.
        val (page, form) = call("GET", portal.authUrl +
            "?response_type=code&client_id=${portal.clientId}&redirect_uri=${portal.redirectUrl}&scope=openid-profile")
        assertEquals(200, page)
        assertTrue("name=\"login\"" in form)
        val (redirect, location) = call("POST", portal.authUrl, form = "login=alice.adams&password=portal-pass")
        assertEquals(302, redirect)
        val code = location.substringAfter("code=")

        // The redirect page's link reaches the program, which links the account.
        val links = GlobalComponents.appCoreComponent.getLinkService()
        links.handleLinkByPublicId("portal-1c", "success/$code")
        waitFor("the account was not linked") { Profile.portalLogins[alice.id] == "alice.adams" }
        waitFor("the program did not keep the login") {
            profiles.getExternalAccounts()!!.single { it.accountType == AccountType.PORTAL_1C }.accountLogin == "alice.adams"
        }

        // The same code again: refused by the portal's backend, the link stays as it was.
        links.handleLinkByPublicId("portal-1c", "success/$code")
        Thread.sleep(1500)
        assertEquals("alice.adams", Profile.portalLogins[alice.id])

        // Unlinking clears it on both sides.
        val linked = profiles.getExternalAccounts()!!.single { it.accountType == AccountType.PORTAL_1C }
        assertEquals(200, runBlocking { profiles.unlinkAccount(linked) })
        assertNull(Profile.portalLogins[alice.id])
        assertTrue(profiles.getExternalAccounts()!!.single { it.accountType == AccountType.PORTAL_1C }.accountLogin.isNullOrEmpty())
    }
}
