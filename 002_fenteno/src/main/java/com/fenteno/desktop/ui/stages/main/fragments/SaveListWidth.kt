/*
 * Stores the navigator's current divider position as the application list width, then logs the d
 * value of the given width.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.desktop.ui.utils.WindowListWidth
import com.fenteno.desktop.base.utils.LogUtils

private fun MainWindowFragment.saveListWidth(it: WindowListWidth) {
    preferenceInteractor.saveApplicationListWidth(navigator.dividerPosition.get())
    LogUtils.debug("MainWindowFragment", "List width is ${it.d}")
}
