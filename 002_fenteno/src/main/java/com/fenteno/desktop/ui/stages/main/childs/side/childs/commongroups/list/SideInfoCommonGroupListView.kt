/*
 * A list of conference models that creates its skin once, at construction, and returns it as its
 * default skin. It also holds the callback the skin calls when more items are needed.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.commongroups.list

import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listnormalstate.models.ConferenceNormalModel

import javafx.scene.control.ListView
import javafx.scene.control.Skin

class SideInfoCommonGroupListView : ListView<ConferenceNormalModel>() {
    private val skin = SideInfoCommonGroupListViewSkin(this)

    var onNeedLoadMore: (() -> Unit)? = null

    override fun createDefaultSkin(): Skin<*> {
        return skin
    }

    companion object {
        private const val TAG = "SideInfoCommonGroupListView"
    }
}
