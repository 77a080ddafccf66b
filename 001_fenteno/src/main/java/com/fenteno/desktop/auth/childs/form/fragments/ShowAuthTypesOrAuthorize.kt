/*
 * On Kerberos success, authorizes and logs the result; otherwise shows the auth-type choices
 * instead.
 */
package com.fenteno.desktop.auth.childs.form.fragments

internal fun AuthFormFragment.showAuthTypesOrAuthorize(kerberosSuccess: Boolean) {
    if (kerberosSuccess) {
        handleAuthorize()
        logService.info("KERBEROS", "Kerberos authorization success.")
    } else {
        controller.showAuthTypes()
    }
}
