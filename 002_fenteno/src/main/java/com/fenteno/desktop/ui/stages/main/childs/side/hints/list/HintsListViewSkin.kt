/*
 * A standard ListView skin that registers with WindowsDpiCheck when created and unregisters when
 * disposed. Each screen DPI change it is told about makes the list redraw.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.hints.list

import com.fenteno.desktop.base.ui.utils.dpicheck.IDpiCheck
import com.fenteno.desktop.base.ui.utils.dpicheck.WindowsDpiCheck
import com.fenteno.desktop.ui.stages.main.childs.side.hints.model.HintModel

import javafx.scene.control.skin.ListViewSkin

class HintsListViewSkin(val control: HintsListView) :
    ListViewSkin<HintModel>(control), IDpiCheck {
    init {
        WindowsDpiCheck.addListener(this)
    }

    override fun onScreenDPIChange() {
        // refresh() makes the list recreate its visible cells.
        skinnable.refresh()
    }

    override fun dispose() {
        WindowsDpiCheck.removeListener(this)
        super.dispose()
    }
}
