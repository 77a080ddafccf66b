/*
 * Two axes, X and Y, with no attached values or helpers.
 */
package com.fenteno.rda.core.data.enums.viewer

enum class Axis { X, Y }
