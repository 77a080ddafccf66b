/*
 * Exposes the fragment's suspending conference side-model creation as one callable object.
 */
package com.fenteno.desktop.chat.side.childs.conference.fragments

class ConferenceSideModelLoader(
	private val fragment: SideInfoConferenceFragment) {

	suspend operator fun invoke() = fragment.createConferenceSideModel()
}
