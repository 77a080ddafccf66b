/*
 * Base for fragments with a required controller: locale changes and destruction go to the
 * controller first, then to the parent fragment's own handling.
 */
package com.fenteno.desktop.ui.fragments

import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.desktop.ui.interfaces.IFragment

abstract class BaseFragment<out TController : BaseController<*>> : ParentBaseFragment(),
	IFragment {

	abstract override val controller: TController

	override fun onLocaleChange() {
		controller.onLocaleChange()
		super.onLocaleChange()
	}

	override fun onDestroy() {
		controller.onDestroy()
		super<ParentBaseFragment>.onDestroy()
	}
}
