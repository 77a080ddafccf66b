/*
 * Routes a reroute-to-spec click to the fragment's menu handler.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

/**
 * Arguments pass through unchanged.
 */
private fun DefaultListClientsFragment<*>.rerouteToSpecClick(specID: String, userForSelectedLine: String?) = onMenuItemTreatmentRerouteToSpecClick(specID, userForSelectedLine)
