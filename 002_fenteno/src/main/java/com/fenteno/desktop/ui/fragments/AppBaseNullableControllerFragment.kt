/*
 * Counterpart of the app base fragment for BaseNullableControllerFragment, whose fragment type
 * must implement INullableControllerFragment. It adds the same overridable locale accessor, read
 * from ConnectApplication.uiComponent on every access.
 */
package com.fenteno.desktop.ui.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.fragments.BaseNullableControllerFragment
import com.fenteno.desktop.services.locale.ILocale

abstract class AppBaseNullableControllerFragment< TController, TFragment> :
        BaseNullableControllerFragment<TController, TFragment>()
        where TController : com.fenteno.desktop.base.ui.controllers.BaseController<*>,
              TFragment : com.fenteno.desktop.base.ui.interfaces.INullableControllerFragment {

    open val locale: ILocale get() = ConnectApplication.uiComponent.locale

}
