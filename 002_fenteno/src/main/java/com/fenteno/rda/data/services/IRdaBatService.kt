/*
 * Declares one call that starts creating an RDA bat file for an action and returns its Job.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.enums.rms.RdaServiceAction
import kotlinx.coroutines.Job

interface IRdaBatService {
  fun createRdaBatFile(rdaServiceAction: RdaServiceAction): Job
}
