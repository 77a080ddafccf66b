/*
 * A concrete side-files controller that only calls bindListeners during construction, which hooks
 * the list's load-more request to the fragment.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.controller.childs

import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.controller.BaseSideFilesController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.BaseSideFilesFragment

class ContactsSideFilesController(fragment: BaseSideFilesFragment) : BaseSideFilesController(fragment) {
    init {
        bindListeners()
    }
}
