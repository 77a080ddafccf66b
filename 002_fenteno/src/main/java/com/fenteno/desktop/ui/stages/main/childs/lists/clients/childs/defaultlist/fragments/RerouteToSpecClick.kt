/*
 * Returns the fragment's spec reroute menu handler, bound to that fragment instance.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

internal fun rerouteToSpecClick(fragment: DefaultListClientsFragment): ((itemID: String, spec: String?) -> Unit) {
    return fragment::onMenuItemTreatmentRerouteToSpecClick
}
