/*
 * Three quality levels, HIGH through LOW, as plain constants with no values.
 */
package com.fenteno.rda.core.data.enums.viewer

enum class Quality { HIGH, MIDDLE, LOW }
