/*
 * A ticket list that hands out one skin created with the control, plus a callback the skin calls
 * when the user scrolls near the end of the list.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.list

import com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.model.BaseTicketModel
import javafx.scene.control.ListView
import javafx.scene.control.Skin

class SideInfoTicketsListView : ListView<BaseTicketModel>() {

    private val skin = SideInfoTicketsListViewSkin(this)

    override fun createDefaultSkin(): Skin<*> {
        return skin
    }

    /**
     * While this is null, scrolling near the end requests nothing.
     */
    var onNeedLoadMore: (() -> Unit)? = null

    companion object {
        private const val TAG = "SideInfoTicketsListView"
    }
}
