/*
 * Sends the controller's machine human id to the anonymous interactor as a user-info update.
 */
package com.fenteno.desktop.ui.stages.auth.childs.form.fragments

import com.fenteno.rda.domain.centrifuge.CentrifugeController

internal suspend fun AuthFormFragment.sendUserInfo(centrifugeController: CentrifugeController) {
    val empCode = centrifugeController.getMachineHumanId()
    anonymousInteractor.sendUpdateUserInfo(empCode)
}
