/*
 * A window that owns one root fragment and lets callers add or remove dialog entries, each keyed
 * by a dialog ID and paired with a screen index. Building the stage also builds the navigator and
 * fragment and registers the first entry, so an instance never exists without one. Starting the
 * stage runs the base start and then adds the icon stylesheet and an OS style class to the scene.
 */
package com.fenteno.rda.ui.remoteaccess.stages

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.utils.getOsCssClass
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.stages.BaseStage
import com.fenteno.rda.ui.remoteaccess.fragments.BaseAccessRemoteRmsFragment
import com.fenteno.rda.ui.remoteaccess.navigator.RemoteAccessRmsNavigator
import javafx.stage.Stage

class RemoteAccessRmsStage(
    context: IApplicationContext,
    rootNavigator: IRootNavigator,
    dialogId: String,
    screenIndex: Int,
    logService: ILogService,
    localeService: ILocale
) : BaseStage<BaseAccessRemoteRmsFragment>(context, logService = logService, localeService = localeService) {

    override val stage: Stage
        get() = this

    init {
        // Create and configure root fragment
        rootFragment = BaseAccessRemoteRmsFragment(context, RemoteAccessRmsNavigator(this, rootNavigator))
        rootFragment.needShow = false
        rootFragment.addModelList(dialogId, screenIndex)
    }

    fun addModelList(dialogId: String, screenIndex: Int) {
        rootFragment.addModelList(dialogId, screenIndex)
    }

    fun removeModelList(dialogId: String): Boolean {
        // Passes on the fragment's own success flag for the removal unchanged.
        return rootFragment.removeModelList(dialogId)
    }

    override fun start() {
        super.start()
        // Runs after super.start(), so the base start work is done before the styles are added.
        applyBasicCss()
    }

    override fun prepareExit() {
    }

    // **** UI ****

    private fun applyBasicCss() {
        scene.apply {
            stylesheets.addAll(R.get("/styles/viewer_icons.css"))
            // Appends a style class chosen from the current OS, so shared stylesheets can style
            // each platform differently.
            root.styleClass += getOsCssClass(context.os)
        }
    }
}
