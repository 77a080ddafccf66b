/*
 * Navigation actions a viewer fragment asks of its stage: stopping it, retitling it and getting an
 * invisible Stage.
 */
package com.fenteno.rda.ui.aspia.navigator

import com.fenteno.desktop.base.ui.services.navigation.IBasedNavigator
import javafx.stage.Stage

interface IAspiaViewerFragmentNavigator: IBasedNavigator {

    fun closeRdaStage()
    fun changeStageTitle(newTitle: String)
    fun getInvisibleStage(): Stage

}
