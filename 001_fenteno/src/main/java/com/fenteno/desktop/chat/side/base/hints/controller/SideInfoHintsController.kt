/*
 * Sets up a hints list whose cells come from the injected HintCell factory and whose items are the
 * fragment's list. The list's empty-state placeholder switches between a loading spinner and a
 * localized "no answers" label, and its style class switches with it.
 */
package com.fenteno.desktop.chat.side.base.hints.controller

import com.fenteno.desktop.chat.side.base.hints.cell.HintCell
import com.fenteno.desktop.chat.side.base.hints.fragment.SideInfoHintsFragment
import com.fenteno.desktop.chat.side.base.hints.list.HintsListView
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.controllers.BaseController
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.control.ProgressIndicator
import javafx.scene.text.TextAlignment

class SideInfoHintsController @AssistedInject constructor(
    @Assisted fragment: SideInfoHintsFragment,
    hintCell: HintCell.Factory,
    private val localeService: ILocale,
    val listView: HintsListView,
) : BaseController<SideInfoHintsFragment>(fragment, "") {
    /**
     * This is the empty-state label. Its text is set in onLocaleChange, so it is blank until init
     * calls that method.
     */
    private val emptyListPlaceHolder =
        Label().apply {
            styleClass.addAll("placeholder-content", "color-grey-80", "size-14")
            alignment = Pos.CENTER
            textAlignment = TextAlignment.CENTER
        }

    private val progressBar = ProgressIndicator().apply {
        id = "progressBarProfile"
        minHeight = 25.0
        minWidth = 25.0
        prefHeight = 25.0
        prefWidth = 25.0
        isVisible = true
    }

    /**
     * The list starts in the loading state, with the spinner as its placeholder and only the
     * "curtain-hints" style. Calling onLocaleChange here fills the label's text before the label
     * can be shown.
     */
    init {
        listView.styleClass.setAll("curtain-hints")
        listView.setCellFactory { hintCell.create() }
        listView.items = fragment.getList()
        listView.placeholder = progressBar
        onLocaleChange()
    }

    override fun bindListeners() {
    }

    override fun onLocaleChange() {
        emptyListPlaceHolder.text = localeService.tr("hints.no_answers")
    }

    /**
     * Passing true restores the spinner and the "curtain-hints" style. Passing false swaps in
     * "curtain-hints-empty" and the label. Checking contains before each add keeps repeated calls
     * from adding a class twice.
     */
    fun setPlaceholder(isProgressBar: Boolean) {
        if (isProgressBar) {
            listView.placeholder = progressBar
            listView.styleClass.remove("curtain-hints-empty")
            if (!listView.styleClass.contains("curtain-hints")) {
                listView.styleClass.add("curtain-hints")
            }
        } else {
            listView.styleClass.remove("curtain-hints")
            if (!listView.styleClass.contains("curtain-hints-empty")) {
                listView.styleClass.add("curtain-hints-empty")
            }
            listView.placeholder = emptyListPlaceHolder
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted fragment: SideInfoHintsFragment
        ): SideInfoHintsController
    }
}
