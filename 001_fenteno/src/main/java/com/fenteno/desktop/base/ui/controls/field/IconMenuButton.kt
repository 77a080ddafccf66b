/*
 * Menu button that shows an icon and the text of a value selected from a fixed list. updateItems
 * rebuilds one menu item per list value and marks the selected one with style classes. Picking an
 * item or calling setMenuItem updates selectedValue, rebuilds the menu and then notifies the
 * change callback. The icon swaps to its hover image while the pointer is over the button.
 */
package com.fenteno.desktop.base.ui.controls.field

import com.fenteno.desktop.style.Icons

import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.image.ImageView

class IconMenuButton<T>(
    private val icon: String,
    var selectedValue: T,
    private val list: List<T>,
    private val createValueText: (T) -> String
) : MenuButton() {

    private var onChangeSelectedValue: ((T) -> Unit)? = null

    init {
        this.styleClass.addAll("icon-menu-button", "button-arrow", "medium", "size-14")
        val icon = Icons.get(icon)
        graphic = ImageView(icon?.regular)

        hoverProperty().addListener { _, _, isHover -> setIcon(isHover) }
    }

    fun setOnChangeSelectedValue(event: ((T) -> Unit)?) {
        onChangeSelectedValue = event
    }

    private fun setButtonText(text: String) {
        this.setText(text)
    }

    private fun createMenuItem(title: String, itemValue: T, selectedItemValue: T): MenuItem {
        val item = MenuItem(title)
        item.userData = itemValue
        if (itemValue == selectedItemValue) {
            item.styleClass.addAll("selected", "medium")
        }

        item.setOnAction {

            // The rebuild that follows moves the selected styling to the picked item before the
            // callback sees the new value.
            selectedValue = item.userData as T
            setButtonText(item.text)

            updateItems()
            onChangeSelectedValue?.invoke(selectedValue)
        }

        return item

    }

    fun updateItems() {
        // The menu stays empty until this is called, since the constructor builds no items.
        this.text = createValueText.invoke(selectedValue)
        items.clear()
        list.map { item ->
            createMenuItem(createValueText.invoke(item), item, selectedValue)
        }.toCollection(items)
    }

    private fun setIcon(isHover: Boolean) {
        if (isHover) {
            val icon1 = Icons.get(icon)
            val hover = icon1?.hover
            // Falls back to the regular image when the icon has no hover image.
            graphic = ImageView(hover ?: Icons.get(icon)?.regular)
        } else {
            graphic = ImageView(Icons.get(icon)?.regular)
        }
    }

    fun setMenuItem(value: T) {
        // This only finds values already built into items, so before updateItems it does nothing.
        items.firstOrNull { it.userData == value }?.let {
            this.text = it.text
            userData = it.userData
            selectedValue = userData as T
            updateItems()
            onChangeSelectedValue?.invoke(selectedValue)
            it.styleClass.addAll("selected", "medium")
        }
    }
}
