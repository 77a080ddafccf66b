/*
 * Shows HintModel items in a ListView whose skin is built once, with the control, and reused.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.hints.list

import com.fenteno.desktop.ui.stages.main.childs.side.hints.model.HintModel

import javafx.scene.control.ListView
import javafx.scene.control.Skin

/**
 * List of hints that always uses its own [HintsListViewSkin].
 */
class HintsListView : ListView<HintModel>() {
    companion object {
        private const val TAG = "HintsListView"
    }

    /**
     * Created during construction, so every createDefaultSkin call returns this same instance
     * instead of a new skin.
     */
    private val skin: HintsListViewSkin = HintsListViewSkin(this)

    override fun createDefaultSkin(): Skin<*> {
        return skin
    }
}
