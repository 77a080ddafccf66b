/*
 * A menu button whose items are built from a fixed list of values, each labelled by
 * createValueText, with the current selection styled and shown as the button text. Choosing an
 * item, or calling setMenuItem, updates selectedValue and rebuilds every item so only the new
 * selection carries the selected style. It then fires onChangeSelectedValue. While hovered, the
 * graphic uses the icon's hover image, or the regular image if no hover image exists.
 */
package com.fenteno.desktop.ui.custom.controls.field

import com.fenteno.desktop.style.Icons
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.image.ImageView

class IconMenuButton<T>(
    private val icon: String,
    var selectedValue: T,
    private val list: List<T>,
    private val createValueText: (T)->String
) : MenuButton() {

    var onChangeSelectedValue: ((T) -> Unit)? = null

    init {
        styleClass.addAll("icon-menu-button", "button-arrow", "medium", "size-14")
        graphic = ImageView(Icons[icon]?.regular)
        text = createValueText(selectedValue)
        updateItems()
        hoverProperty().addListener { _, _, hover ->
            setIcon(hover)
        }
    }

    private fun setButtonText(text: String){
        this.text = text
    }
    private fun createMenuItem(title: String, itemValue: T, selectedItemValue: T): MenuItem{
        val item = MenuItem(title)
        item.userData = itemValue
        if (itemValue == selectedItemValue){
            item.styleClass.addAll("selected", "medium")
        }

        item.setOnAction {
            // userData holds the item's value; the cast is unchecked because T is erased at
            // runtime.
            selectedValue = item.userData as T
            setButtonText(item.text)
            updateItems()
            onChangeSelectedValue?.invoke(selectedValue)
        }
        return item
    }

    fun updateItems(){
        text = createValueText(selectedValue)
        // Items are recreated instead of restyled, because the selected style is applied only when
        // an item is created.
        items.clear()
        val list = list.map {
            createMenuItem(createValueText(it), it, selectedValue)
        }
        items.addAll(list)
    }

    private fun setIcon(isHover: Boolean){
        if (isHover){
            graphic = ImageView((if (Icons[icon]?.hover != null) Icons[icon]?.hover else Icons[icon]?.regular))
        }else{
            graphic = ImageView(Icons[icon]?.regular)
        }
    }

    fun setMenuItem(value: T){
        // Matches each item's userData by equality; a value not in the list changes nothing and
        // fires no callback.
        val item = items.firstOrNull { it.userData == value }
        if (item != null){
            text = item.text
            userData = item.userData
            selectedValue = userData as T
            updateItems()
            onChangeSelectedValue?.invoke(selectedValue)
            item.styleClass.addAll("selected", "medium")
        }
    }
}
