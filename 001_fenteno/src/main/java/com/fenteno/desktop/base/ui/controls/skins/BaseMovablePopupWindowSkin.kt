/*
 * Hosts the movable control's content in a JavaFX Popup placed at the base skin's start position,
 * styled with shared stylesheets and an OS-specific class. mainWindow is built before the init
 * block runs, and that block relies on the Popup having already put contentContainer into a scene.
 * showWindow opens the popup owned by the control's stage, and setShowWindowPosition moves its
 * anchor.
 */
package com.fenteno.desktop.base.ui.controls.skins

import com.fenteno.desktop.base.ui.controls.movableview.BaseMovableControl
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.utils.getOsCssClass
import com.fenteno.desktop.style.R
import javafx.stage.Popup
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/**
 * Класс скина для BaseMovableControl, являющегося всплывающим окном.
 *
 * По умолчанию для окна задаются преопределенный стили окна.
 *
 * */

abstract class BaseMovablePopupWindowSkin<T : BaseMovableControl>(
    control: T,
    os: IApplicationContext.OS,
    screenIndex: Int
) : BaseMovableWindowSkin<T>(control, screenIndex) {

    override val mainWindow: Popup = Popup().also {
        // Auto-hide, hide-on-escape and auto-fix are all off, so the popup stays where it is
        // placed until the skin hides it.
        it.isAutoHide = false
        it.isHideOnEscape = false
        it.isAutoFix = false
        it.anchorX = posX
        it.anchorY = posY
        it.content.clear()
        it.content.addAll(contentContainer)
    }

    init {
        contentContainer.scene.stylesheets.addAll(
            R["/styles/fonts.css"],
            R["/styles/colors.css"],
            R["/styles/icons.css"],
            R["/styles/general.css"]
        )

        contentContainer.styleClass.add(
            getOsCssClass(os)
        )
    }

    val coroutineContext: CoroutineContext = Dispatchers.Main

    override fun showWindow() {
        skinnable?.let {
            // Skipped when the skin has no control or the popup is already showing.
            if (!mainWindow.isShowing)
                mainWindow.show(it.stage)
        }
    }

    override fun setShowWindowPosition(posX: Double, posY: Double) {
        mainWindow.anchorX = posX
        mainWindow.anchorY = posY
    }
}
