/*
 * Pairs a case id with a growable list of option selections, one per test.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean

class PsyTestBean {
    var ipId = ""
    var evaluationTestRequests: MutableList<PsyTestOptionBean> = ArrayList<PsyTestOptionBean>()
}
