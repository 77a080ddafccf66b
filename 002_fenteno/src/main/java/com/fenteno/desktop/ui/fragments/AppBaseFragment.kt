/*
 * Base fragment for the app that adds a locale accessor. It is read from
 * ConnectApplication.uiComponent on every access rather than cached, and subclasses may override
 * it.
 */
package com.fenteno.desktop.ui.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.fragments.BaseFragment
import com.fenteno.desktop.services.locale.ILocale

abstract class AppBaseFragment< TController, TFragment> : BaseFragment<TController, TFragment>()
        where TController : com.fenteno.desktop.base.ui.controllers.BaseController<*>,
              TFragment : com.fenteno.desktop.base.ui.interfaces.IParentFragment {

    open val locale: ILocale get() = ConnectApplication.uiComponent.locale

}
