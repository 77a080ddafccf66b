/*
 * Builds a stage whose root fragment is a BaseAccessRemoteRmsFragment wired to a new
 * RemoteAccessRmsNavigator, and forwards per-dialog model-list adding and removal to that
 * fragment. Construction sets needShow to false and registers the first dialogId at the given
 * screenIndex. start() then adds the viewer icon stylesheet and an OS-specific style class to the
 * scene root.
 */
package com.fenteno.rda.ui.rms.stages

import com.fenteno.desktop.base.ui.services.navigation.IRootNavigator
import com.fenteno.desktop.base.ui.stages.BaseStage
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.getOsCssClass
import com.fenteno.desktop.base.utils.StageContext
import com.fenteno.rda.data.interactors.IAnonymousInteractor
import com.fenteno.rda.data.services.RdaService
import com.fenteno.rda.ui.rms.fragments.BaseAccessRemoteRmsFragment
import com.fenteno.rda.ui.rms.navigator.RemoteAccessRmsNavigator

import javafx.stage.Stage

class RemoteAccessRmsStage(
    context: StageContext,
    dialogId: String,
    rootNavigator: IRootNavigator,
    rdaService: RdaService,
    anonymousInteractor: IAnonymousInteractor,
    screenIndex: Int,
): BaseStage<BaseAccessRemoteRmsFragment>(context) {

    /**
     * Returning this as a Stage means BaseStage is itself a Stage subclass.
     */
    override val stage: Stage = this

    fun addModelList(dialogId: String, screenIndex: Int) {
        rootFragment.addModelList(dialogId, screenIndex)
    }

    /**
     * Returns whatever the fragment reports for removing dialogId.
     */
    fun removeModelList(dialogId: String): Boolean = rootFragment.removeModelList(dialogId)

    /**
     * rootFragment is assigned here, before the addModelList call below, which reads it.
     */
    init {
        rootFragment = BaseAccessRemoteRmsFragment(
            context,
            this,
            RemoteAccessRmsNavigator(
                this,
                rootNavigator,
            ),
            rdaService,
            anonymousInteractor,
        )
        rootFragment.needShow = false
        rootFragment.addModelList(
            dialogId,
            screenIndex
        )
    }

    override fun start() {
        super.start()
        applyBasicCss()
    }

    fun prepareExit() {

    }

    private fun applyBasicCss() {
        scene.apply {
            stylesheets.addAll(
                R.get("/styles/viewer_icons.css")
            )
            // The class name comes from context.os, so stylesheets can select rules per operating
            // system.
            root.styleClass.add(getOsCssClass(context.os))
        }
    }
}
