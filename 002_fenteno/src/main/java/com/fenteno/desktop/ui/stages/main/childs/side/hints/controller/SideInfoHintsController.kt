/*
 * Builds the hints list for the side fragment and switches what the list shows when it has no
 * items. The list displays the fragment's own list through HintCell. While it is empty it shows
 * either a spinner or a translated "no answers" label. setPlaceholder switches between those two
 * states and keeps exactly one of two style classes on the list. onLocaleChange refreshes the
 * label text.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.hints.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.stages.main.childs.side.hints.cell.HintCell
import com.fenteno.desktop.ui.stages.main.childs.side.hints.fragment.SideInfoHintsFragment
import com.fenteno.desktop.ui.stages.main.childs.side.hints.list.HintsListView

import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.control.ProgressIndicator
import javafx.scene.text.TextAlignment

class SideInfoHintsController(fragment: SideInfoHintsFragment) :
    BaseController<SideInfoHintsFragment>(fragment, "") {

    override fun bindListeners() {
    }

    override fun onLocaleChange() {
        emptyListPlaceHolder.text = tr("hints.no_answers")
    }

    private val emptyListPlaceHolder = Label(tr("hints.no_answers")).apply {
        styleClass.addAll("placeholder-content", "color-grey-80", "size-14")
        alignment = Pos.CENTER
        textAlignment = TextAlignment.CENTER
    }
    /**
     * Both placeholders are declared above listView because properties initialize in order, and
     * listView's setup reads progressBar.
     */
    private val progressBar = ProgressIndicator().apply {
        id = "progressBarProfile"
        minHeight = 25.0
        minWidth = 25.0
        prefHeight = 25.0
        prefWidth = 25.0
        isVisible = true
    }

    val listView = HintsListView().apply {
        styleClass.setAll("curtain-hints")
        setCellFactory { HintCell() }
        items = fragment.list
        // The list starts in the loading state, the same as setPlaceholder(true).
        placeholder = progressBar
    }

    /**
     * The contains checks stop repeated calls from adding the same style class twice.
     */
    fun setPlaceholder(isProgressBar: Boolean) {
        if (isProgressBar) {
            listView.placeholder = progressBar
            listView.styleClass.remove("curtain-hints-empty")
            if (!listView.styleClass.contains("curtain-hints"))
                listView.styleClass.add("curtain-hints")
        } else {
            listView.styleClass.remove("curtain-hints")
            if (!listView.styleClass.contains("curtain-hints-empty"))
                listView.styleClass.add("curtain-hints-empty")
            listView.placeholder = emptyListPlaceHolder
        }
    }

}
