/*
 * These are selection tests for the date pickers: a null item, index -1 or index 0 count as no
 * choice, and isNull is isNotNull negated.
 */
@file:JvmName("DateFieldWithErrorSkinKt")

package com.fenteno.desktop.ui.custom.controls.field.skins

import javafx.scene.control.ComboBox

fun ComboBox<out Any>.isNotNull() =
    selectionModel.selectedItem != null && selectionModel.selectedIndex != 0 && selectionModel.selectedIndex != -1

fun ComboBox<out Any>.isNull() =
    selectionModel.selectedItem == null || selectionModel.selectedIndex == 0 || selectionModel.selectedIndex == -1
