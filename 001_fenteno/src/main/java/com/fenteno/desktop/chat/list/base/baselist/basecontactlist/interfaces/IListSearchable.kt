/*
 * Contract for a list that runs searches and keeps its current query.
 */
package com.fenteno.desktop.chat.list.base.baselist.basecontactlist.interfaces

interface IListSearchable {
    fun makeSearch(query: String, forceSearch: Boolean = false)

    var currentSearchQuery: String
}
