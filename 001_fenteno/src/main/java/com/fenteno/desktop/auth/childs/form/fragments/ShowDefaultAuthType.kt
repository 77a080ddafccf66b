/*
 * Delegates to the controller to display the default authorization type.
 */
package com.fenteno.desktop.auth.childs.form.fragments

internal fun AuthFormFragment.showDefaultAuthType() {
    controller.showDefaultAuth()
}
