/*
 * Extension that asks the auth form's controller to show the default auth.
 */
package com.fenteno.desktop.ui.stages.auth.childs.form.fragments

internal fun AuthFormFragment.showDefaultAuthType() {
    controller.showDefaultAuth()
}
