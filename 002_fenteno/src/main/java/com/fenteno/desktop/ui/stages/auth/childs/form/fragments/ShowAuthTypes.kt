/*
 * Proceeds straight to authorization and logs success when Kerberos succeeded; otherwise the
 * controller shows the auth type choices.
 */
package com.fenteno.desktop.ui.stages.auth.childs.form.fragments

import com.fenteno.desktop.base.utils.LogUtils

internal fun AuthFormFragment.showAuthTypes(kerberosSuccess: Boolean) {
    if (kerberosSuccess) {
        handleAuthorize()
        LogUtils.info("KERBEROS", "Kerberos authorization success.")
    } else {
        controller.showAuthTypes()
    }
}
