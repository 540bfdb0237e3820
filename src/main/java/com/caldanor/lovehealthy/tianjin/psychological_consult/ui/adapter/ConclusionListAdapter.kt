/*
 * Fills each row of a list of consultation conclusions from a ConclusionBean. Each row shows the
 * bean's date and case description as they are, and turns its coded fields into display labels.
 * Every coded field goes through its own private lookup, and each lookup returns an empty string
 * for null or unmatched codes. The handling label is built from two fields: a crisis-handling code
 * pulls in a suffix from the crisis-disposal lookup.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConclusionBean

/**
 * The caller supplies the row layout, which must contain every view id that convert writes to.
 */
class ConclusionListAdapter(layoutResId: Int, data: MutableList<ConclusionBean>?) : BaseQuickAdapter<ConclusionBean, BaseViewHolder>(layoutResId, data) {
    /**
     * When bean is null, no view in the row is written.
     */
    override fun convert(helper: BaseViewHolder, bean: ConclusionBean?) {
        if (bean != null){
            // The date is shown as it arrives, with no formatting.
            helper.setText(R.id.tv_conclusion_date,bean.date)

            helper.setText(R.id.tv_attention,attentionText(bean.attention))
            helper.setText(R.id.tv_consulting_nature_type,consultingNatureText(bean.consultingNatureType))

            helper.setText(R.id.tv_question_nature,questionNatureText(bean.questionnature))
            helper.setText(R.id.tv_question_handle,questionHandleText(bean.questionhandle,bean.crisesdispose))
            helper.setText(R.id.tv_return_visit,returnVisitText(bean.returnvisit))
            helper.setText(R.id.tv_effect_evaluation,effectEvaluationText(bean.effectevaluation))

            helper.setText(R.id.tv_conclusion,bean.casedescription)
        }
    }
    /**
     * Every lookup below follows this pattern: text starts empty, is replaced only when the
     * argument is non-null, and stays empty for a code not listed, so "4" or null both yield "".
     */
    private fun attentionText(attention: String?): String{
        var text = ""
        attention?.let {
            text = when(attention){
                "1" -> "暴恐"
                "2" -> "失独"
                "3" -> "疫情"
                else -> ""
            }
        }
        return text
    }
    private fun consultingNatureText(consultingNatureType: String?): String{
        var text = ""
        consultingNatureType?.let {
            text = when(consultingNatureType){
                "NO_CONSULTED_OUT" -> "尚未咨询即刻退出"
                "REPEAT" -> "重复"
                "INTERRUPT" -> "中断"
                "DIFFICULT" -> "困难"
                "GENERAL" -> "一般"
                "CRISIS" -> "危机"
                "HARASS" -> "骚扰"
                else -> ""
            }
        }
        return text
    }
    /**
     * The key "REFERRALS" here is a separate code from the one in questionHandleText and maps to
     * its own label.
     */
    private fun questionNatureText(questionnature: String?): String{
        var text = ""
        questionnature?.let {
            text = when(questionnature){
                "UNWELL" -> "躯体不适"
                "PLATFORM" -> "平台相关"
                "MENTAL_ILLNESS" -> "精神疾病"
                "INTERCOURES" -> "人际关系"
                "DISEASE_DRUG_KNOWLEDGE" -> "疾病或药物知识"
                "MARRIED_FAMILY" -> "婚姻家庭"
                "JOB" -> "工作"
                "SEX" -> "性"
                "LOVE" -> "恋爱"
                "OTHER" -> "其他"
                "STUDY" -> "学习"
                "CHILDREN_EDUCATION" -> "子女教育"
                "REFERRALS"  -> "转介信息"
                else -> ""
            }
        }
        return text
    }
    /**
     * Only "CRISIS_DEL" reads crisesDispose. For example, "CRISIS_DEL" with "POLICE" gives
     * "危机处理—110联动", and with null it gives "危机处理" alone; other handle codes ignore the second
     * argument.
     */
    private fun questionHandleText(questionhandle: String?,crisesDispose: String?): String{
        var text = ""
        questionhandle?.let {
            text = when(questionhandle){
                "CRISIS_DEL" -> "危机处理"+ crisisDisposeText(crisesDispose)
                "PSY_COUNSELING" -> "心理咨询"
                "REFERRALS" -> "转介"
                else -> ""
            }
        }
        return text
    }
    /**
     * Each label begins with a dash so that it joins directly onto the crisis-handling prefix; an
     * empty result leaves that prefix unchanged.
     */
    private fun crisisDisposeText(crisesDispose: String?): String{
        var text = ""
        crisesDispose?.let {
            text = when(crisesDispose){
                "POLICE" -> "—110联动"
                "PSY_INTERVENTION" -> "—心理干预"
                "ON_CRISIS_DEAL" -> "—现场危机处理指导"
                "AMBULANCE" -> "—120联动"
                else -> ""
            }
        }
        return text
    }
    private fun returnVisitText(returnvisit: String?): String{
        var text = ""
        returnvisit?.let {
            text = when(returnvisit){
                "NO_RESPONSE" -> "未响应"
                "NO" -> "否"
                "YES" -> "是"
                else -> ""
            }
        }
        return text
    }
    /**
     * The codes pair an emotional outcome with whether the problem was solved.
     */
    private fun effectEvaluationText(effectevaluation: String?): String{
        var text = ""
        effectevaluation?.let {
            text = when(effectevaluation){
                "EMOTIONAL_RELIEF_UNSOLVE" -> "情绪舒缓问题未解决"
                "EMOTIONAL_RELIEF_SOLVE" -> "情绪舒缓问题解决"
                "DETER_MOOD_UNSOLVE" -> "情绪恶化问题未解决"
                "NO_VARY_MOOD_UNSOLVE" -> "情绪无变化问题未解决"
                "NO_VARY_MOOD_SOLVE" -> "情绪无变化问题解决"
                else -> ""
            }
        }
        return text
    }
}
