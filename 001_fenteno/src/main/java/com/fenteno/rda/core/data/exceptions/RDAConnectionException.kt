/*
 * Exception that carries an RdaState value for the catching code to inspect.
 */
package com.fenteno.rda.core.data.exceptions

import com.fenteno.rda.core.data.enums.RdaState

class RDAConnectionException(val rdaState: RdaState) : Exception()
