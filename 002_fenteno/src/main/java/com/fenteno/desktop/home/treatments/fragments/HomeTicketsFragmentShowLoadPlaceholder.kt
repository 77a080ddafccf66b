/*
 * Forwards the load-placeholder request directly to the fragment's controller, adding no logic.
 */
package com.fenteno.desktop.home.treatments.fragments

internal fun HomeTicketsFragment.showLoadPlaceholder() {
    this.controller.showLoadPlaceholder()
}
