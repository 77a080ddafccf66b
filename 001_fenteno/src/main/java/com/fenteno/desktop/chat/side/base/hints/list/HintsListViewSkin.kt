/*
 * A list skin that refreshes its cells when the screen DPI changes. It registers with the DPI
 * listener on creation and unregisters on dispose. The assisted factory supplies the control, and
 * the listener is injected.
 */
package com.fenteno.desktop.chat.side.base.hints.list

import com.fenteno.desktop.chat.side.base.hints.model.HintModel
import com.fenteno.desktop.dpi.IDpiCheck
import com.fenteno.desktop.dpi.IScreenDpiChangeListener

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.scene.control.skin.ListViewSkin

class HintsListViewSkin @AssistedInject constructor(
    @Assisted val control: HintsListView,
    private val screenDpiChangeListener: IScreenDpiChangeListener
) : ListViewSkin<HintModel>(control), IDpiCheck {

    override fun onScreenDPIChange() {
        // refresh() rebuilds the visible cells so they redraw for the new DPI.
        skinnable.refresh()
    }

    init {
        screenDpiChangeListener.addListener(this)
    }

    override fun dispose() {
        screenDpiChangeListener.removeListener(this)
        super.dispose()
    }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted control: HintsListView): HintsListViewSkin
    }
}
