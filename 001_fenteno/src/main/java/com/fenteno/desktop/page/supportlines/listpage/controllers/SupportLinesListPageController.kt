/*
 * Drives the support-lines list page on top of the shared contact-list controller. It sets its own
 * search prompt key, and at construction wires labels and listeners before restoring earlier
 * search text.
 */
package com.fenteno.desktop.page.supportlines.listpage.controllers

import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.page.list.controllers.BaseContactListPageController
import com.fenteno.desktop.page.supportlines.listpage.fragments.SupportLinesListPageFragment
import com.fenteno.desktop.services.locale.ILocale

class SupportLinesListPageController(fragment: SupportLinesListPageFragment, localeService: ILocale, logService: ILogService) : BaseContactListPageController<SupportLinesListPageFragment, SupportLinesListPageController>(fragment, localeService, logService) {

    /**
     * Replaces the prompt with the support-lines locale key.
     */
    override fun setupDefaultPromptText(){
        setSearchPromptTextLocale("list.search_lines")
    }

    init {
        setupLabels()
        bindListeners()
        // Restore the search text from the saved page state, falling back to the fragment's current text
        val cachedSearch = fragment.currentPageState?.contactListSearchText?.takeIf { it.isNotEmpty() }
        // Empty strings count as absent: a saved "" with fragment text "vpn" restores "vpn", and
        // if both are empty the field and the searchable state are left untouched.
        val initialText = cachedSearch ?: fragment.getCurrentSearchText().takeIf { it.isNotEmpty() }
        initialText?.let {
            searchField.text = it
            setSearchableTextState(true)
        }
    }

}
