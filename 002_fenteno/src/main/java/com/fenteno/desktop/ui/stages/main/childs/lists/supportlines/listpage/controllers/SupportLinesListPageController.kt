/*
 * Drives the search field of the support lines list page and gives it a line-specific prompt text.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.listpage.controllers

import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselistpage.controllers.BaseContactListPageController
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.listpage.fragments.SupportLinesListPageFragment

class SupportLinesListPageController(fragment: SupportLinesListPageFragment) : BaseContactListPageController<SupportLinesListPageFragment, SupportLinesListPageController>(fragment) {
    init {
        setupLabels()
        bindListeners()

        // Restores an earlier search when the controller is built. Non-empty saved text in the
        // page state wins; otherwise non-empty current text from the fragment is used. Either way
        // the field is filled and searchable mode turns on. If both are empty, the field is left
        // as is.
        fragment.currentPageState?.contactListSearchText?.takeIf { it.isNotEmpty() }?.let {
            searchField.text = it
            setSearchableTextState(true)
        } ?: fragment.currentSearchText.takeIf { it.isNotEmpty() }?.let {
            searchField.text = it
            setSearchableTextState(true)
        }
    }

    override fun setupDefaultPromptText() {
        setSearchPromptTextLocale("list.search_lines")
    }
}
