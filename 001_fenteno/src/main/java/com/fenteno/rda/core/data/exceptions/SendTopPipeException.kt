/*
 * Exception whose fixed message reports that sending to a pipe failed.
 */
package com.fenteno.rda.core.data.exceptions

class SendTopPipeException : Exception("Error. Can't send to PIPE!")
