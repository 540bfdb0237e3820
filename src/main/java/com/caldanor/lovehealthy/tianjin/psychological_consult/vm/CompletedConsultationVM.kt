/*
 * Declares a BaseViewModel subclass with no members of its own.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.vm

import com.caldanor.common.base.BaseViewModel

class CompletedConsultationVM: BaseViewModel() {

}
