/*
 * Declares the Constants singleton object, which currently holds no members.
 */
package com.fenteno.desktop.app.utils

object Constants
