package com.fenteno.desktop.ui.custom.contextmenu.reroute

import javafx.scene.control.Menu

/**
 * Класс модели для элементов меню перенаправления.
 *
 * @property quote Цитата для перенаправления.
 * @property menu Меню с готовыми блоками перенаправления.
 */
data class RerouteItemModel(
    val quote: String?,
    val menu: Menu
)
