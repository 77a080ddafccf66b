/*
 * Concrete side-files controller built by a Dagger assisted factory: the fragment is supplied at
 * creation time, while the list view factory and locale service are injected. It adds nothing to
 * the base except calling bindListeners.
 */
package com.fenteno.desktop.chat.side.childs.files.controller.childs

import com.fenteno.desktop.chat.side.childs.files.controller.BaseSideFilesController
import com.fenteno.desktop.chat.side.childs.files.fragment.BaseSideFilesFragment
import com.fenteno.desktop.chat.side.childs.files.list.SideFilesListView
import com.fenteno.desktop.services.locale.ILocale
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class ClientsSideFilesController @AssistedInject constructor(
    @Assisted fragment: BaseSideFilesFragment,
    sideFilesListViewFactory: SideFilesListView.Factory,
    localeService: ILocale
) : BaseSideFilesController(fragment, sideFilesListViewFactory, localeService) {

    init {
        // Runs after the base constructor has built listView, so the load-more hook has a list to
        // attach to.
        bindListeners()
    }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: BaseSideFilesFragment): ClientsSideFilesController
    }
}
