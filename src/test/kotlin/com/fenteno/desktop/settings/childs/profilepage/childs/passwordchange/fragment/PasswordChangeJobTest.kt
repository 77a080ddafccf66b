package com.fenteno.desktop.settings.childs.profilepage.childs.passwordchange.fragment

import com.fenteno.desktop.ProfileJobSupport.field
import com.fenteno.desktop.ProfileJobSupport.mainFragment
import com.fenteno.desktop.ProfileJobSupport.openSettings
import com.fenteno.desktop.ProfileJobSupport.restSignIn
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.base.ui.controls.field.textfields.PasswordTextFieldWithError
import com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment
import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** The password page sends the old password (sha256) and the new one; a wrong old password is refused and marked. */
class PasswordChangeJobTest {
    @Test
    fun `a wrong old password is refused, the right one changes the password`() {
        ProgramHarness.signedIn("alice", "alice123")
        val alice = backend.state.userByLogin("alice")!!
        val profile: ProfilePageFragment = openSettings("PROFILE_SETTINGS")
        val window = mainFragment().window
        onFx { profile.showPasswordChange() }
        waitFor("the password page did not show") { field<Any?>(profile, "currentPage") is PasswordChangeFragment }
        fun fill(current: String, new: String) = onFx {
            val scene = window.scene
            (scene.lookup("#currentPasswordField_passwordChangeProfile") as PasswordTextFieldWithError).valueField = current
            (scene.lookup("#newPasswordField_passwordChangeProfile") as PasswordTextFieldWithError).valueField = new
            (scene.lookup("#confirmPasswordField_passwordChangeProfile") as PasswordTextFieldWithError).valueField = new
        }

        // A wrong old password: the backend refuses it, the page marks the field and stays.
        fill("alice124", "secret99")
        onFx { profile.wantChangeNext() }
        waitFor("the wrong old password was not marked") {
            onFx { !(window.scene.lookup("#currentPasswordField_passwordChangeProfile") as PasswordTextFieldWithError).valid }
        }
        assertEquals("alice123", alice.password)

        // The right one: the password changes, the page goes back to the profile, the new password signs in.
        fill("alice123", "secret99")
        onFx { profile.wantChangeNext() }
        waitFor("the password did not change") { alice.password == "secret99" }
        waitFor("the profile page did not come back") { field<Any?>(profile, "currentPage") is InfoProfileFragment }
        restSignIn("alice", "secret99")
    }
}
