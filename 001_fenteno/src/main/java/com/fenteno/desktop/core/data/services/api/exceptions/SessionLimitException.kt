/*
 * IllegalArgumentException subtype with a fixed message about too many concurrent users.
 */
package com.fenteno.desktop.core.data.services.api.exceptions

class SessionLimitException : IllegalArgumentException("The number of concurrent users has been exceeded")
