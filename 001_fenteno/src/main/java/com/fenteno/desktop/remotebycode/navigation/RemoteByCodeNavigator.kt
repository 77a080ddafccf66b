/*
 * Implements the navigator by passing viewer requests to rdaNavigator and settings requests to
 * whatever callback was assigned to showRaSettings.
 */
package com.fenteno.desktop.remotebycode.navigation

import com.fenteno.desktop.base.ui.navigation.BaseNavigator
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.stages.BaseStage
import com.fenteno.rda.navigation.IRdaNavigator

class RemoteByCodeNavigator(
    stage: BaseStage<*>,
    rootNavigator: IRootNavigator,
    private val rdaNavigator: IRdaNavigator
) : BaseNavigator(stage, rootNavigator), IRemoteByCodeNavigator {

    override var showRaSettings: (() -> Unit)? = null

    override fun showViewer(dialogId: String) {
        this.rdaNavigator.showAspiaViewer(dialogId)
    }

    /**
     * Does nothing while showRaSettings is null, so callers need no check before the callback is
     * set.
     */
    override fun showRaSettings() {
        this.showRaSettings?.invoke()
    }
}
