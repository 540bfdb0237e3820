/*
 * Holds anxiety and depression scores with their result and degree texts, defaulting to zero and
 * empty.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean

class PsyTestResultBean {

    var id = ""
    var anxietyscore = 0
    var depressionscore = 0
    var anxietyresult = ""
    var depressionresult = ""
    var anxietydegree = ""
    var depressiondegree = ""

}
