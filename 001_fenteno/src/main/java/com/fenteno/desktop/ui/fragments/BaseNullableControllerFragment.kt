/*
 * Base for fragments whose controller may be absent: locale changes and destruction reach the
 * controller only when it is set, and the parent handlers run after that.
 */
package com.fenteno.desktop.ui.fragments

import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.desktop.ui.interfaces.INullableControllerFragment

abstract class BaseNullableControllerFragment<TController : BaseController<*>> : ParentBaseFragment(),
	INullableControllerFragment {
	abstract override var controller: TController?

	override fun onLocaleChange() {
		controller?.onLocaleChange()
		super.onLocaleChange()
	}

	override fun onDestroy() {
		controller?.onDestroy()
		super<ParentBaseFragment>.onDestroy()
	}
}
