/*
 * Declares how a list keeps and runs a text search query.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.interfaces

interface IListSearchable {
    var currentSearchQuery: String

    fun makeSearch(query: String, forceSearch:Boolean = false)
}
