/*
 * Rebuilds the fragment's section headers by delegating to recreateSectionHeaders.
 */
package com.fenteno.desktop.chat.side.childs.tickets.fragment

private fun SideInfoTicketsFragment.refreshSectionHeaders() {
	recreateSectionHeaders()
}
