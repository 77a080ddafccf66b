/*
 * Rebuilds the fragment's section headers by delegating to recreateSectionHeaders.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.fragment

internal suspend fun SideInfoTicketsFragment.refreshSectionHeaders() = recreateSectionHeaders()
