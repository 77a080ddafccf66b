/*
 * Returns the fragment's line reroute menu handler, bound to that fragment instance.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

internal fun rerouteToLineClick(fragment: DefaultListClientsFragment): ((itemID: String, spec: String?) -> Unit) {
    return fragment::onMenuItemTreatmentRerouteToLineClick
}
