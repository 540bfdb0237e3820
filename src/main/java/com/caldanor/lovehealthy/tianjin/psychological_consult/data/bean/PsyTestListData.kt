/*
 * Holds questions for a multi-type list adapter, each with optional child choice items.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class PsyTestListData {

    var datas: MutableList<PsyTestModelBean> = ArrayList()

    class PsyTestModelBean : MultiItemEntity {

        var type = 0
        var evaluationType = ""
        var toic = ""
        var selectType = ""
        var isChecked = ""
        var qchildrens: MutableList<PsyTestItemBean>? = null

        // Returns type unchanged, so type must match a layout registered in the adapter.
        override fun getItemType(): Int {
            return type
        }
    }

    class PsyTestItemBean {
        val option = ""
        var isChecked = ""
    }

}
