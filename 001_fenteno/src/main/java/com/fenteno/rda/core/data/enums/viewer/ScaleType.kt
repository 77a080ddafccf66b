/*
 * Three scaling modes as plain constants; ordinals follow declaration order, starting at ORIGINAL.
 */
package com.fenteno.rda.core.data.enums.viewer

enum class ScaleType { ORIGINAL, COMPRESSED, AUTOCOMPRESSED }
