/*
 * A hint list whose skin comes from an injected factory; the skin is built once and returned as
 * the default skin.
 */
package com.fenteno.desktop.chat.side.base.hints.list

import com.fenteno.desktop.chat.side.base.hints.model.HintModel

import javafx.scene.control.ListView
import javafx.scene.control.Skin

import javax.inject.Inject

class HintsListView @Inject constructor(
    skinFactory: HintsListViewSkin.Factory,
) : ListView<HintModel>() {

    private val skin = skinFactory.create(this)

    /**
     * Returns the instance created at construction rather than building a new skin on each call.
     */
    override fun createDefaultSkin(): Skin<*> {
        return skin
    }

    companion object {
        private const val TAG = "HintsListView"
    }
}
