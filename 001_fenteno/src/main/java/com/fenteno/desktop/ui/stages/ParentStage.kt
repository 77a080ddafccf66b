/*
 * Tracks child stages opened from a parent window, mapping each stage to the epoch millis when it
 * was registered. Children are matched by stageId, added once per id, removed on their own when
 * they start hiding, and can be brought forward or stopped together.
 */
package com.fenteno.desktop.ui.stages

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.interfaces.IFragment
import com.fenteno.desktop.ui.navigation.IRootNavigator

import java.util.HashMap

import javafx.event.EventHandler

import org.joda.time.DateTime

abstract class ParentStage<TFragment : IFragment>(context: IApplicationContext,
                                                  rootNavigator: IRootNavigator? = null,
                                                  logService: ILogService,
                                                  localeService: ILocale)
    : BaseStage<TFragment>(context, rootNavigator, logService, localeService) {

    val childStages = HashMap<BaseStage<*>, Long>()

    /**
     * The duplicate check is by stageId, not by object identity, so a second stage whose id is
     * already present is ignored.
     */
    fun addChild(stage: BaseStage<*>) {
        val destination = childStages.mapKeys { it.key.stageId }
        if (!destination.containsKey(stage.stageId)) {
            initNewStage(stage)
        }
    }

    private fun removeChild(stageId: String) {
        val remStage = childStages.keys.firstOrNull { it.stageId == stageId }
        remStage?.let { childStages.remove(it) }
    }

    fun getStageFromChilds(stageId: String?): BaseStage<*>? {
        return childStages.keys.firstOrNull { it.stageId == stageId }
    }

    fun getOpenAndFocusedStage(): BaseStage<*>? {
        return childStages.keys.firstOrNull { it.isFocused }
    }

    /**
     * Each stage leaves the map before stop(), so the loop shrinks on every pass and ends; HashMap
     * key order decides which stage goes first.
     */
    fun clearAllChildStages() {
        while (childStages.isNotEmpty()) {
            val lastStage = childStages.keys.last()
            childStages.remove(lastStage)
            lastStage.stop()
        }
    }

    fun showingStageToFront(stageId: String?) {
        val stage = childStages.keys.firstOrNull { it.stageId == stageId }
        stage?.let {
            if (it.isIconified) it.isIconified = false
            it.toFront()
        }
    }

    private fun initNewStage(stage: BaseStage<*>) {
        // Hiding removes the child by id, so closed children need no manual removal.
        stage.onHiding = EventHandler {
            stage.stageId?.let { removeChild(it) }
        }
        stage.stageId?.let { childStages[stage] = DateTime.now().millis }
    }

}
