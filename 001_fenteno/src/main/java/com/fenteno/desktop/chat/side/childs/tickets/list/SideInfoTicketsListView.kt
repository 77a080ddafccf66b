/*
 * A list control for ticket entries. It builds its skin once, through the injected factory, and
 * returns that skin from createDefaultSkin. The skin calls onNeedLoadMore when scrolling stops
 * near the end of the list.
 */
package com.fenteno.desktop.chat.side.childs.tickets.list

import com.fenteno.desktop.chat.side.childs.tickets.model.BaseTicketModel

import javafx.scene.control.ListView
import javafx.scene.control.Skin

import javax.inject.Inject

class SideInfoTicketsListView @Inject constructor(
    sideInfoTicketsListViewSkinFactory: SideInfoTicketsListViewSkin.Factory
) : ListView<BaseTicketModel>() {

    companion object {
        private const val TAG = "SideInfoTicketsListView"
    }

    /**
     * The skin is created while this control is being constructed and receives this instance.
     */
    private val skin = sideInfoTicketsListViewSkinFactory.create(this)

    var onNeedLoadMore: (() -> Unit)? = null

    override fun createDefaultSkin(): Skin<*> = skin

}
