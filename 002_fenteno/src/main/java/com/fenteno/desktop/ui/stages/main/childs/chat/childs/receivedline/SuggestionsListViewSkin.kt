/*
 * Skins a suggestions ListView so a supplied callback hears of layout or cell-count changes in its
 * virtual flow, and offers a fixed-step pixel scroll.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline

import com.fenteno.desktop.ui.stages.main.childs.chat.views.suggestions.SuggestionModel

import javafx.scene.control.ListView
import javafx.scene.control.skin.ListViewSkin

/**
 * The callback is only captured by the listeners in init, so it runs for as long as this skin's
 * virtual flow exists.
 */
class SuggestionsListViewSkin(
    val control: ListView<SuggestionModel>,
    onCellsBoundsChangesEvent: () -> Unit
) : ListViewSkin<SuggestionModel>(control) {

    init {
        // Notify whenever the flow's bounds or its number of cells change
        virtualFlow.layoutBoundsProperty().addListener { _, _, _ ->
            onCellsBoundsChangesEvent()
        }

        virtualFlow.cellCountProperty().addListener { _, _, _ ->
            onCellsBoundsChangesEvent()
        }
    }

    fun scrollPixel(){
        // Each call moves the viewport a fixed 5 pixels toward the end of the list.
        virtualFlow.scrollPixels(5.0)
    }
}
