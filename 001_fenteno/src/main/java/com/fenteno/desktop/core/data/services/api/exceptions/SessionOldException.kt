/*
 * IllegalArgumentException subtype with a fixed message, so handlers for IllegalArgumentException
 * also catch it.
 */
package com.fenteno.desktop.core.data.services.api.exceptions

class SessionOldException : IllegalArgumentException("This session isn't available anymore")
