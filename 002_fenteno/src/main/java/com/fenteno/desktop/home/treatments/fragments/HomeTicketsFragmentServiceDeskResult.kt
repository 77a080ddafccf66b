/*
 * Returns the fragment's serviceDesk() value unchanged to callers within this module.
 */
package com.fenteno.desktop.home.treatments.fragments

internal fun HomeTicketsFragment.serviceDeskResult(): Boolean = this.serviceDesk()
