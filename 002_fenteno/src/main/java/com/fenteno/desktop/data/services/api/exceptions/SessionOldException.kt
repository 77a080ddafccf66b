/*
 * IllegalArgumentException with a fixed message saying the session is no longer available.
 */
package com.fenteno.desktop.data.services.api.exceptions

class SessionOldException : IllegalArgumentException("This session isn't available anymore")
