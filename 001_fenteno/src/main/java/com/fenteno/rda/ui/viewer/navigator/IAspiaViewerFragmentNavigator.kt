/*
 * Contract for the viewer fragment's navigator: close the stage, change its title, and expose
 * invisibleStage typed as a JavaFX Stage.
 */
package com.fenteno.rda.ui.viewer.navigator

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator

import javafx.stage.Stage

interface IAspiaViewerFragmentNavigator : IBasedNavigator {
    fun closeRdaStage()

    /**
     * Изменить название стейджа
     * @param newTitle - новое название
     */
    fun changeStageTitle(newTitle: String)

    override val invisibleStage: Stage
}
