package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

/**
 * Takes a nullable result so requestConfirmIsAgreeVisit output needs no check.
 */
fun confirmIsAgreeVisitDone(result: String?) {
    // Nothing to do with the result.
}
