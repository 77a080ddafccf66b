/*
 * Maps pin kind strings to constants; fromValue returns null for unknown or null input.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat

enum class PinType(val value: String) {
	P2P("p2p"),
	LINE("line"),
	GROUP("group");

	companion object {

		fun fromValue(value: String?): PinType? {
			for (v in entries) {
				if (v.value == value) return v
			}
			return null
		}
	}
}
