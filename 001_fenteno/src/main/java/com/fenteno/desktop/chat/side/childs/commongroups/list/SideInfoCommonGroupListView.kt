/*
 * Makes a list of conference models whose skin is built once, at construction, by the injected
 * factory. The list also holds an optional callback that its skin runs when scrolling nears the
 * end.
 */
package com.fenteno.desktop.chat.side.childs.commongroups.list

import com.fenteno.desktop.chat.side.childs.models.ConferenceNormalModel
import javafx.scene.control.ListView
import javafx.scene.control.Skin
import javax.inject.Inject

class SideInfoCommonGroupListView @Inject constructor(
    skinFactory: SideInfoCommonGroupListViewSkin.Factory
) : ListView<ConferenceNormalModel>() {

    private val skin = skinFactory.create(this)

    var onNeedLoadMore : (() -> Unit)? = null


    /**
     * Returns that same skin every time, not a new one.
     */
    override fun createDefaultSkin(): Skin<*> {
        return skin
    }

    companion object {
        private const val TAG = "SideInfoCommonGroupListView"
    }
}
