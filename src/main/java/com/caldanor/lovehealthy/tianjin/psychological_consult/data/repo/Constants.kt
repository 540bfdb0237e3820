package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

/**
 * Values the consultation backend sends and expects.
 */
object Constants {
    /** status of a talk record: in progress */
    const val TALK_STATUS_ING = "START"
    /** status of a talk record: ended */
    const val TALK_STATUS_ED = "END"
    /** response status of a delay request that only warns, the talk goes on */
    const val DELAY_WARN = "DELAY_WARN"
    /** error code when the talk has already ended */
    const val CONSULTANT_ENDED_CODE = 4001
}
