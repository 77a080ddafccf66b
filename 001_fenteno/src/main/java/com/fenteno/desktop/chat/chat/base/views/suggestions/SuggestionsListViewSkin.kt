/*
 * A list skin that calls the given callback whenever its virtual flow changes its layout bounds or
 * cell count, and that can scroll the flow by a fixed 5 pixels.
 */
package com.fenteno.desktop.chat.chat.base.views.suggestions

import javafx.scene.control.ListView
import javafx.scene.control.skin.ListViewSkin

class SuggestionsListViewSkin(
    val control: ListView<SuggestionModel>,
    onCellsBoundsChangesEvent: () -> Unit
) : ListViewSkin<SuggestionModel>(control) {

    init {
        virtualFlow.layoutBoundsProperty().addListener { _, _, _ ->
            onCellsBoundsChangesEvent()
        }
        virtualFlow.cellCountProperty().addListener { _, _, _ ->
            onCellsBoundsChangesEvent()
        }
    }

    fun scrollPixel() {
        virtualFlow.scrollPixels(5.00)
    }
}
