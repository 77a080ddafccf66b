/*
 * App-level base over BaseNullableControllerFragment; it adds no members.
 */
package com.fenteno.desktop.ui.fragments

import com.fenteno.desktop.ui.controllers.BaseController

abstract class AppBaseNullableControllerFragment<TController : BaseController<*>> : BaseNullableControllerFragment<TController>()
