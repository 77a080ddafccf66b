/*
 * Marker interface joining IWindow with CoroutineScope, adding no members.
 */
package com.fenteno.desktop.base.ui.stages

import com.fenteno.desktop.base.ui.interfaces.IWindow

import kotlinx.coroutines.CoroutineScope

interface IBaseStage : IWindow, CoroutineScope{

}
