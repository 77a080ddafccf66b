/*
 * Supplies the fragment base's log service through field injection, so concrete fragments receive
 * their logger from the injector.
 */
package com.fenteno.desktop.ui.fragments

import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.ui.controllers.BaseController

import javax.inject.Inject

abstract class AppBaseFragment<TController : BaseController<*>> : BaseFragment<TController>(){
    @Inject
    override lateinit var logService : ILogService
}
