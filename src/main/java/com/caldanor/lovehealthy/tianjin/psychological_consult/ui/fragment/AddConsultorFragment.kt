/*
 * Shows and edits the intake form for a psychological consultation, in one of two modes chosen by
 * the "openType" argument: "MYSELF" for the account holder, or "FAMILY" for a family member who
 * needs the consultation. Answers are written straight into psyConsultVM.editableDetail. In self
 * mode they go into its top-level fields, and in family mode into its demanderRequest. Changes to
 * LiveData in the view model come back through observeData, which rebinds the name header and the
 * picker labels. The family_consult button pushes a second, FAMILY-mode instance of this fragment.
 * When a consultDetail of the matching type arrives, PsyTestFragment is pushed.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import com.caldanor.common.base.BaseVmActivity
import com.caldanor.common.base.BaseVmFragment
import com.caldanor.common.base.DataBindingConfig
import com.caldanor.common.common.setDebounceClick
import com.caldanor.common.common.setSingleClick
import com.caldanor.core.util.FragmentUtil
import com.caldanor.core.util.Logger
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.bean.PickerBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.DemandPerson
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.PsyConsultVM
import com.caldanor.lovehealthy.tianjin.ui.activity.AddCustomActivity
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.ConfirmDialogFragment
import com.caldanor.lovehealthy.tianjin.util.MultiPicker.MultiLevelPicker
import com.caldanor.lovehealthy.tianjin.util.MultiPicker.SinglePicker

/**
 * 添加咨询人
 */
class AddConsultorFragment : BaseVmFragment() {

    /**
     * Holds "MYSELF" or "FAMILY" and decides which record in editableDetail the form reads and
     * writes. The default stays in place until initData reads the arguments.
     */
    private var openType: String = "MYSELF"
    /**
     * Assigned in initViewModel. Because it is lateinit, any read before that assignment throws.
     */
    private lateinit var psyConsultVM: PsyConsultVM


    override fun getLayoutId(): Int? {
        // 布局资源 id
        return 2131493008
    }

    override fun initViewModel() {
        // The family_consult handler writes relationId and demanderRequest before it pushes a
        // FAMILY instance, and that instance reads them through its own psyConsultVM. The flow
        // therefore needs both instances to resolve to the same model.
        psyConsultVM = getViewModel(PsyConsultVM::class.java)
    }


    /**
     * 表单必填校验：各项均已选择时有效
     */
    private val isFormValid: Boolean
        get() {
            // Checks six required choices in a fixed order and stops at the first one that is
            // null, showing only that field's toast. For example, if marriage is set but education
            // is null, only the education toast appears. Reading this property has side effects,
            // because every read can raise a toast.
            if (isSelfOpenMode) {
                if (psyConsultVM.editableDetail.value?.marriage == null) {
                    ToastUtil.showToast("婚姻状况不能为空！")
                    return false
                }
                if (psyConsultVM.editableDetail.value?.education == null) {
                    ToastUtil.showToast("文化程度不能为空！")
                    return false
                }
                if (psyConsultVM.editableDetail.value?.job == null) {
                    ToastUtil.showToast("主要职业不能为空！")
                    return false
                }
                if (psyConsultVM.editableDetail.value?.address == null) {
                    ToastUtil.showToast("居住地点不能为空！")
                    return false
                }
                if (psyConsultVM.editableDetail.value?.residetimeType == null) {
                    ToastUtil.showToast("居住时间不能为空！")
                    return false
                }
                if (psyConsultVM.editableDetail.value?.obtainChannelType == null) {
                    ToastUtil.showToast("得知咨询渠道不能为空！")
                    return false
                }
                return true
            } else {
                // Family mode checks the same six fields on demanderRequest. If demanderRequest
                // itself is null, the first check already fails and shows the marriage toast.
                if (psyConsultVM.editableDetail.value?.demanderRequest?.marriage == null) {
                    ToastUtil.showToast("婚姻状况不能为空！")
                    return false
                }
                if (psyConsultVM.editableDetail.value?.demanderRequest?.education == null) {
                    ToastUtil.showToast("文化程度不能为空！")
                    return false
                }
                if (psyConsultVM.editableDetail.value?.demanderRequest?.job == null) {
                    ToastUtil.showToast("主要职业不能为空！")
                    return false
                }
                if (psyConsultVM.editableDetail.value?.demanderRequest?.address == null) {
                    ToastUtil.showToast("居住地点不能为空！")
                    return false
                }
                if (psyConsultVM.editableDetail.value?.demanderRequest?.residetimeType == null) {
                    ToastUtil.showToast("居住时间不能为空！")
                    return false
                }
                if (psyConsultVM.editableDetail.value?.demanderRequest?.obtainChannelType == null) {
                    ToastUtil.showToast("得知咨询渠道不能为空！")
                    return false
                }
                return true
            }
        }

    /**
     * Any openType value other than "MYSELF" counts as family mode for this property.
     */
    private val isSelfOpenMode: Boolean
        get() = openType == "MYSELF"

    override fun initData(savedInstanceState: Bundle?) {
        // If the arguments or the key are missing, the mode falls back to "MYSELF". Instances made
        // through create always carry the key.
        openType = arguments?.getString("openType") ?: "MYSELF"

        // initView needs openType to be known, so it runs only after the line above. Its
        // viewInitialized guard makes any later call for the same view do nothing.
        initView()
        // Runs after initView. In family mode, initView has already defaulted relationId to the
        // first family member, so loadDetail receives that id.
        loadConsultData()

    }

    override fun initListeners() {
        // A single handler serves fourteen views and dispatches on the clicked view's id.
        setDebounceClick(
            findCachedView(R.id.back) as ImageButton,
            findCachedView(R.id.tv_change_family) as TextView,
            findCachedView(R.id.tv_consult_select) as TextView,
            findCachedView(R.id.tv_degree_select) as TextView,
            findCachedView(R.id.tv_major_select) as TextView,
            findCachedView(R.id.tv_marry_select) as TextView,
            findCachedView(R.id.tv_locate_area_select) as TextView,
            findCachedView(R.id.tv_locate_time_select) as TextView,
            findCachedView(R.id.owner_consult) as TextView,
            findCachedView(R.id.family_consult) as TextView,
            findCachedView(R.id.tv_if_false) as TextView,
            findCachedView(R.id.tv_if_true) as TextView,
            findCachedView(R.id.tv_consult_true) as TextView,
            findCachedView(R.id.tv_consult_false) as TextView
        ) { _v ->
            when (_v.id) {
                // Each yes/no pair acts like a radio pair: selecting one side clears the other,
                // then the matching boolean is written into the active mode's record.
                R.id.tv_consult_true -> {
                    (findCachedView(R.id.tv_consult_true) as TextView).setSelected(true)
                    (findCachedView(R.id.tv_consult_false) as TextView).setSelected(false)
                    if (isSelfOpenMode) {
                        // The object in editableDetail is changed in place and never reassigned,
                        // so LiveData observers are not notified and bindDetailFields does not run
                        // again for this click.
                        psyConsultVM.editableDetail.value?.advisorystatus = true

                    } else {

                        psyConsultVM.editableDetail.value?.demanderRequest?.advisorystatus = true
                    }
                }
                R.id.tv_consult_false -> {
                    (findCachedView(R.id.tv_consult_true) as TextView).setSelected(false)
                    (findCachedView(R.id.tv_consult_false) as TextView).setSelected(true)
                    if (isSelfOpenMode) {
                        psyConsultVM.editableDetail.value?.advisorystatus = false

                    } else {
                        psyConsultVM.editableDetail.value?.demanderRequest?.advisorystatus = false
                    }
                }
                // The treatment-history pair follows the same pattern and writes treatstatus.
                R.id.tv_if_true -> {
                    (findCachedView(R.id.tv_if_false) as TextView).setSelected(false)
                    (findCachedView(R.id.tv_if_true) as TextView).setSelected(true)
                    if (isSelfOpenMode) {
                        psyConsultVM.editableDetail.value?.treatstatus = true

                    } else {
                        psyConsultVM.editableDetail.value?.demanderRequest?.treatstatus = true
                    }

                }
                R.id.tv_if_false -> {
                    (findCachedView(R.id.tv_if_false) as TextView).setSelected(true)
                    (findCachedView(R.id.tv_if_true) as TextView).setSelected(false)
                    if (isSelfOpenMode) {
                        psyConsultVM.editableDetail.value?.treatstatus = false

                    } else {
                        psyConsultVM.editableDetail.value?.demanderRequest?.treatstatus = false
                    }
                }
                // The self-mode instance sits directly in the activity, so back finishes the
                // activity. A family-mode instance was pushed onto the fragment stack, so back
                // pops it instead.
                R.id.back -> {
                    if (openType == "MYSELF") {
                        (mContext as BaseVmActivity).finish()
                    } else {
                        FragmentUtil.popFragment(
                            activity?.getSupportFragmentManager()
                        )
                    }
                }
                // Saves with type "MYSELF" only after the self form passes validation. The
                // consultDetail observer reacts to results whose advisorysType is "MYSELF".
                R.id.owner_consult -> {
                    if (isFormValid) {
                        psyConsultVM.saveAdvisoryType("MYSELF")
                    }
                }
                // This button is shown only in self mode, so isFormValid checks the account
                // holder's own answers before the family form opens.
                R.id.family_consult -> {
                    if (isFormValid) {
                        // Elvis binds tighter than ">", so this reads as (size ?: 0) > 0. A list
                        // that is null or empty goes to the prompt dialog instead.
                        if (psyConsultVM.familyList.value
                                ?.size ?: 0 > 0
                        ) {
                            // Clears the selection so the new FAMILY instance's initView sees an
                            // empty relationId and picks the first family member. This instance's
                            // relationId observer ignores the change because its openType is
                            // "MYSELF".
                            psyConsultVM.relationId.value = ""

                            // Gives the family form a fresh record, so it does not show answers
                            // left over from an earlier family member.
                            psyConsultVM.editableDetail.value?.demanderRequest =
                                DemandPerson()

                            // Pushes a FAMILY-mode copy of this fragment into R.id.container under
                            // the tag "AddConsultorFragment2".
                            FragmentUtil.addFragment(
                                R.id.container,
                                activity?.getSupportFragmentManager(),
                                create("FAMILY"),
                                "AddConsultorFragment2",
                                true
                            )
                        } else {
                            // 没有家人时提示去添加
                            val builder = ConfirmDialogFragment.builder()
                            builder.setType(4)
                            builder.setCancelable(true)
                            // When no family members exist, confirming the dialog opens
                            // AddCustomActivity.
                            builder.setConfirmCallback(object : ConfirmDialogFragment.ConfirmCallback {
                                override fun onConfirm() {
                                    val intent = Intent(
                                        mContext,
                                        AddCustomActivity::class.java
                                    )
                                    this@AddConsultorFragment.startActivity(intent)
                                }
                            })
                            val dialog = builder.build()
                            dialog.show(mContext)
                        }
                    }
                }
                // The education picker lists selectorData.educations. It stores the whole chosen
                // PickerBean but shows the desc of its first child. bindDetailFields reads the
                // same children[0], so the label stays the same after a rebind.
                R.id.tv_degree_select -> {
                    val selector = psyConsultVM.selectorData.value
                    val picker = SinglePicker(
                        mContext,
                        object : SinglePicker.OnSingleSelectListener<PickerBean?> {
                            override fun onSelected(
                                item: PickerBean?,
                                index: Int
                            ) {
                                (findCachedView(R.id.tv_degree_select) as TextView).text =
                                    item!!.children?.get(0)?.desc
                                if (isSelfOpenMode) {
                                    psyConsultVM.editableDetail.value?.education = item

                                } else {
                                    psyConsultVM.editableDetail.value?.demanderRequest?.education =
                                        item
                                }
                            }
                        },
                        selector?.educations, "文化程度"
                    )
                    picker.setCyclic(false)
                    // The single pickers preselect by the stored item itself, while the
                    // multi-level pickers below preselect by the item's code.
                    if (isSelfOpenMode) {
                        picker.setSelectedItem(
                            psyConsultVM.editableDetail.value?.education
                        )
                    } else {
                        picker.setSelectedItem(
                            psyConsultVM.editableDetail
                                .value?.demanderRequest?.education
                        )
                    }
                }
                // The job picker is multi-level. It stores the chosen item and shows that item's
                // own desc, not a child's.
                R.id.tv_major_select -> {
                    val selector = psyConsultVM.selectorData.value
                    val picker1 = MultiLevelPicker(
                        mContext,
                        object : MultiLevelPicker.OnLevelSelectListener<PickerBean?> {
                            override fun onSelected(item: PickerBean?, index: Int) {
                                (findCachedView(R.id.tv_major_select) as TextView).text =
                                    item!!.desc
                                if (isSelfOpenMode) {
                                    psyConsultVM.editableDetail.value?.job = item

                                } else {
                                    psyConsultVM.editableDetail.value?.demanderRequest?.job = item
                                }
                            }
                        },
                        selector?.jobs, "主要工作"
                    )
                    picker1.setCyclic(false)
                    // Before anything has been chosen, the code is null, and that null is what is
                    // passed in.
                    if (isSelfOpenMode) {
                        picker1.setSelectedCode(
                            psyConsultVM.editableDetail.value?.job?.code,
                        )
                    } else {
                        picker1.setSelectedCode(
                            psyConsultVM.editableDetail
                                .value?.demanderRequest?.job?.code,
                        )
                    }
                }
                // Marriage uses the same single-picker scheme as education: the whole item is
                // stored and the first child's desc is shown.
                R.id.tv_marry_select -> {
                    val selector = psyConsultVM.selectorData.value
                    val picker2 =
                        SinglePicker(
                            mContext,
                            object : SinglePicker.OnSingleSelectListener<PickerBean?> {
                                override fun onSelected(
                                    item: PickerBean?,
                                    index: Int
                                ) {
                                    (findCachedView(R.id.tv_marry_select) as TextView).text =
                                        item!!.children?.get(0)?.desc
                                    if (isSelfOpenMode) {
                                        psyConsultVM.editableDetail.value?.marriage =
                                            item

                                    } else {
                                        psyConsultVM.editableDetail.value?.demanderRequest?.marriage =
                                            item
                                    }
                                }
                            },
                            selector?.marriages, "婚姻状况"
                        )
                    picker2.setCyclic(false)
                    if (isSelfOpenMode) {
                        picker2.setSelectedItem(
                            psyConsultVM.editableDetail.value?.marriage
                        )
                    } else {
                        picker2.setSelectedItem(
                            psyConsultVM.editableDetail
                                .value?.demanderRequest?.marriage
                        )
                    }
                }
                // The residence-area picker lists selectorData.addresses and stores the item in
                // address.
                R.id.tv_locate_area_select -> {
                    val selector = psyConsultVM.selectorData.value
                    val picker3 = MultiLevelPicker(
                        mContext,
                        object : MultiLevelPicker.OnLevelSelectListener<PickerBean?> {
                            override fun onSelected(item: PickerBean?, index: Int) {
                                (findCachedView(R.id.tv_locate_area_select) as TextView).text =
                                    item!!.desc
                                if (isSelfOpenMode) {
                                    psyConsultVM.editableDetail.value?.address = item

                                } else {
                                    psyConsultVM.editableDetail.value?.demanderRequest?.address =
                                        item
                                }
                            }
                        },
                        selector?.addresses, "居住地区"
                    )
                    picker3.setCyclic(false)
                    if (isSelfOpenMode) {
                        picker3.setSelectedCode(
                            psyConsultVM.editableDetail.value?.address?.code,
                        )
                    } else {
                        picker3.setSelectedCode(
                            psyConsultVM.editableDetail
                                .value?.demanderRequest?.address?.code,
                        )
                    }
                }
                // The residence-time picker lists selectorData.resideTime and stores the item in
                // residetimeType.
                R.id.tv_locate_time_select -> {
                    val selector = psyConsultVM.selectorData.value
                    val picker4 = MultiLevelPicker(
                        mContext,
                        object : MultiLevelPicker.OnLevelSelectListener<PickerBean?> {
                            override fun onSelected(item: PickerBean?, index: Int) {
                                (findCachedView(R.id.tv_locate_time_select) as TextView).text =
                                    item!!.desc
                                if (isSelfOpenMode) {
                                    psyConsultVM.editableDetail
                                        .value?.residetimeType = item


                                } else {
                                    psyConsultVM.editableDetail.value?.demanderRequest?.residetimeType = item
                                }
                            }
                        },
                        selector?.resideTime, "居住时间"
                    )
                    picker4.setCyclic(false)
                    if (isSelfOpenMode) {
                        picker4.setSelectedCode(
                            psyConsultVM.editableDetail.value?.residetimeType?.code
                        )
                    } else {
                        picker4.setSelectedCode(
                            psyConsultVM.editableDetail.value?.demanderRequest?.residetimeType?.code
                        )
                    }
                }
                // The channel picker lists selectorData.findPath and stores the item in
                // obtainChannelType, which is the last field isFormValid checks.
                R.id.tv_consult_select -> {
                    val selector = psyConsultVM.selectorData.value
                    val picker5 = MultiLevelPicker(
                        mContext,
                        object : MultiLevelPicker.OnLevelSelectListener<PickerBean?> {
                            override fun onSelected(item: PickerBean?, index: Int) {
                                (findCachedView(R.id.tv_consult_select) as TextView).text =
                                    item!!.desc
                                if (isSelfOpenMode) {
                                    psyConsultVM.editableDetail
                                        .value?.obtainChannelType = item

                                } else {
                                    psyConsultVM.editableDetail
                                        .value?.demanderRequest?.obtainChannelType = item
                                }
                            }
                        },
                        selector?.findPath, "得知渠道"
                    )
                    picker5.setCyclic(false)
                    if (isSelfOpenMode) {
                        picker5.setSelectedCode(
                            psyConsultVM.editableDetail.value?.obtainChannelType?.code
                        )
                    } else {
                        picker5.setSelectedCode(
                            psyConsultVM.editableDetail
                                .value?.demanderRequest?.obtainChannelType?.code
                        )
                    }
                }
                // Opens ChangeFamilyConsultFragment. This fragment refreshes only through its
                // relationId observer in observeData.
                R.id.tv_change_family -> {

                    val changer = ChangeFamilyConsultFragment()
                    changer.showFrom(mContext)
                }
            }
        }
    }

    override fun observeData() {
        //家人模式下切换家人时刷新详情，并刷新家人信息
        psyConsultVM.relationId.observe(this, Observer {
            // Only a FAMILY instance reloads. The self instance also sees relationId change, for
            // example when family_consult clears it, and ignores it.
            if (openType == "FAMILY") {
                // Calling toString on a null value gives the text "null", so that text is what
                // loadDetail receives when relationId is unset.
                psyConsultVM.loadDetail(psyConsultVM.relationId.value.toString())
                bindFamilyInfo()
            }
        })
        //家人列表加载完成后绑定选中家人信息
        psyConsultVM.familyList.observe(this, Observer {
            // Whenever the list changes, the header is refreshed, because the member matching
            // relationId may only now be present.
            bindFamilyInfo()
        })
        //详情数据加载完成后刷新所有字段
        psyConsultVM.editableDetail.observe(this, Observer {
            // A new editableDetail value, such as one produced by loading, refills every label and
            // yes/no pair for the active mode.
            bindDetailFields()
        })

        // A self instance and a family instance can be alive at the same time. The type check
        // means only the instance whose mode matches the result reacts.
        psyConsultVM.consultDetail.observe(this, Observer {
            if (it != null && it.advisorysType == openType) {
                val fragmentManager = activity?.supportFragmentManager
                val testFragment =
                    fragmentManager?.findFragmentByTag("PsyTestFragment")
                // Looks up the tag first, so a second PsyTestFragment is not pushed when the
                // observer fires again for the same result.
                if (null == testFragment) {
                    FragmentUtil.addFragment(
                        R.id.container,
                        activity?.supportFragmentManager,
                        PsyTestFragment.create(),
                        "PsyTestFragment",
                        true
                    )
                }
            }
        })

    }

    /**
     * Finds views lazily by id and remembers them in viewCache. If the call comes before the view
     * exists, it returns null without caching anything. A null result from findViewById is stored,
     * but because the stored value is null the lookup is tried again on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        var view = viewCache!![id]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Holds views from the current view hierarchy only. onDestroyView clears it so a recreated
     * view never gets stale references.
     */
    private var viewCache: MutableMap<Int, View?>? = null
    /**
     * No binding variables are supplied; every view here is reached through findCachedView.
     */
    override fun getBindingVariables(): DataBindingConfig? {
        return null
    }

    /**
     * Clears the cache and resets viewInitialized, so the next view is fully set up by initView
     * again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
        viewInitialized = false
    }

    fun clearViews() {
        viewCache?.clear()
    }

    /**
     * 根据 openType 加载咨询详情
     */
    fun loadConsultData() {
        // Family mode always reloads for the current relationId. Self mode loads only once per
        // view model, guarded by isHasLoaded, so returning to the self form keeps earlier edits.
        if (!isSelfOpenMode) {
            psyConsultVM.loadDetail(psyConsultVM.relationId.value.toString())

        } else if (!psyConsultVM.isHasLoaded) {
            psyConsultVM.loadDetailData()
            // The flag is set as soon as the load starts, not when it finishes.
            psyConsultVM.isHasLoaded = true
        }
    }

    /**
     * 绑定咨询人信息：本人模式取当前成员，家人模式根据 relationId 找到对应家人，填入姓名/性别/证件号/年龄
     */
    fun bindFamilyInfo() {
        // Self mode shows selectedFamily and does nothing while it is null.
        if (isSelfOpenMode) {
            val fi =
                psyConsultVM.selectedFamily.value ?: return
            (findCachedView(R.id.tv_name
            ) as TextView).text = fi.realName
            // Any gender other than "MALE" is shown as female. For example, "MALE" with age 30
            // produces "男   30岁".
            var gender = if (fi.gender == "MALE") "男" else "女"
            (findCachedView(R.id.tv_idcard
            ) as TextView).text = "身份证号： " + fi.icm
            (findCachedView(R.id.tv_gender_age
            ) as TextView).text = gender + "   " + fi.age + "岁"


        } else {
            // Family mode scans familyList for the entry whose id equals relationId. If nothing
            // matches, the previous texts stay on screen.
            psyConsultVM.familyList.value
                ?.forEach { fi ->
                    if (psyConsultVM.relationId.value == fi.id
                    ) {
                        (findCachedView(R.id.tv_name
                        ) as TextView).text = fi.realName

                        var gender = if (fi.gender == "MALE") "男" else "女"
                        (findCachedView(R.id.tv_idcard
                        ) as TextView).text = "身份证号： " + fi.icm
                        (findCachedView(R.id.tv_gender_age
                        ) as TextView).text = gender + "   " + fi.age + "岁"

                    }
                }
        }
    }

    /**
     * 绑定详情字段：婚姻/文化/职业/地区/居住时间/渠道/治疗史/接受咨询
     */
    fun bindDetailFields() {
        // Self mode fills the labels from the top-level fields, and a missing value becomes an
        // empty string. For education and marriage, getOrNull(0) turns an empty children list into
        // "" as well.
        if (isSelfOpenMode) {
            val detail = psyConsultVM.editableDetail.value ?: return
            (findCachedView(R.id.tv_locate_area_select) as TextView).text =
                detail.address?.desc ?: ""

            (findCachedView(R.id.tv_degree_select) as TextView).text =
                detail.education?.children?.getOrNull(0)?.desc ?: ""
            (findCachedView(R.id.tv_major_select) as TextView).text =
                detail.job?.desc ?: ""

            (findCachedView(R.id.tv_marry_select) as TextView).text =
                detail.marriage?.children?.getOrNull(0)?.desc ?: ""

            (findCachedView(R.id.tv_locate_time_select) as TextView).text =
                detail.residetimeType?.desc ?: ""
            (findCachedView(R.id.tv_consult_select) as TextView).text =
                detail.obtainChannelType?.desc ?: ""

            // 治疗史
            if (detail.treatstatus) {
                (findCachedView(R.id.tv_if_false) as TextView).isSelected = false
                (findCachedView(R.id.tv_if_true) as TextView).isSelected = true
            } else {
                (findCachedView(R.id.tv_if_false) as TextView).isSelected = true
                (findCachedView(R.id.tv_if_true) as TextView).isSelected = false
            }

            // 接受咨询
            if (detail.advisorystatus) {
                (findCachedView(R.id.tv_consult_false) as TextView).isSelected =
                    false
                (findCachedView(R.id.tv_consult_true) as TextView).isSelected =
                    true
            } else {
                (findCachedView(R.id.tv_consult_false) as TextView).isSelected =
                    true
                (findCachedView(R.id.tv_consult_true) as TextView).isSelected =
                    false
            }


        } else {
            // Family mode reads demanderRequest and returns early while it is null, leaving the
            // current labels as they are.
            val detail = psyConsultVM.editableDetail.value?.demanderRequest
                ?: return
            (findCachedView(R.id.tv_locate_area_select) as TextView).text =
                detail.address?.desc ?: ""

            (findCachedView(R.id.tv_degree_select) as TextView).text =
                detail.education?.children?.getOrNull(0)?.desc ?: ""
            (findCachedView(R.id.tv_major_select) as TextView).text =
                detail.job?.desc ?: ""

            (findCachedView(R.id.tv_marry_select) as TextView).text =
                detail.marriage?.children?.getOrNull(0)?.desc ?: ""

            (findCachedView(R.id.tv_locate_time_select) as TextView).text =
                detail.residetimeType?.desc ?: ""
            (findCachedView(R.id.tv_consult_select) as TextView).text =
                detail.obtainChannelType?.desc ?: ""

            // 治疗史
            if (detail.treatstatus) {
                (findCachedView(R.id.tv_if_false) as TextView).isSelected = false
                (findCachedView(R.id.tv_if_true) as TextView).isSelected = true
            } else {
                (findCachedView(R.id.tv_if_false) as TextView).isSelected = true
                (findCachedView(R.id.tv_if_true) as TextView).isSelected = false
            }

            // 接受咨询
            if (detail.advisorystatus) {
                (findCachedView(R.id.tv_consult_false) as TextView).isSelected =
                    false
                (findCachedView(R.id.tv_consult_true) as TextView).isSelected =
                    true
            } else {
                (findCachedView(R.id.tv_consult_false) as TextView).isSelected =
                    true
                (findCachedView(R.id.tv_consult_true) as TextView).isSelected =
                    false
            }
        }
    }

    /** Set once initView has run for this view, so the base's later initView call changes nothing. */
    private var viewInitialized = false
    /**
     * Sets up the layout for the mode, applies the default "no" answers, wires family_submit and
     * binds whatever data is already loaded.
     */
    override fun initView() {
        // The base class may call initView again after initData has already called it. The guard
        // keeps the view from being reset a second time.
        if (viewInitialized) return
        viewInitialized = true

        // Family mode retitles the screen, shows the change-family link and family_submit, and
        // hides both self-mode submit buttons.
        if (openType == "FAMILY") {
            (findCachedView(R.id.tv_centerTitle) as TextView).text = "填写需求人信息"
            (findCachedView(R.id.tv_top_tip) as TextView).text = "选择心理咨询的需求人"
            (findCachedView(R.id.tv_change_family) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.tv_tip) as TextView).visibility = View.GONE
            (findCachedView(R.id.family_submit) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.family_consult) as TextView).visibility = View.GONE
            (findCachedView(R.id.owner_consult) as TextView).visibility = View.GONE
            // Defaults the selection to the first family member when none is set, which is the
            // case after family_consult clears it.
            if (psyConsultVM.relationId.value.isNullOrEmpty()) {
                psyConsultVM.relationId.value = psyConsultVM.familyList.value?.get(0)?.id
            }

        } else {
            (findCachedView(R.id.tv_centerTitle) as TextView).text = "填写咨询人信息"
            (findCachedView(R.id.tv_top_tip) as TextView).text = "账号本人为咨询人"
            (findCachedView(R.id.tv_change_family) as TextView).visibility = View.GONE
            (findCachedView(R.id.tv_tip) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.family_submit) as TextView).visibility = View.GONE
            (findCachedView(R.id.family_consult) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.owner_consult) as TextView).visibility = View.VISIBLE
        }
        (findCachedView(R.id.tv_if_true) as TextView).isSelected = false
        (findCachedView(R.id.tv_if_false) as TextView).isSelected = true

        (findCachedView(R.id.tv_consult_true) as TextView).isSelected =
            false
        (findCachedView(R.id.tv_consult_false) as TextView).isSelected =
            true

        (findCachedView(R.id.family_submit) as TextView).setSingleClick(1000L) {
            Logger.d("zhangsan", "click")
            // family_submit validates the demanderRequest fields and saves with type "FAMILY". The
            // consultDetail observer then matches only the FAMILY instance.
            if (isFormValid) {
                psyConsultVM.saveAdvisoryType("FAMILY")
            }
        }


        // Binds once here so data that was already loaded appears without waiting for an observer
        // to fire.
        bindFamilyInfo()
        bindDetailFields()
    }

    companion object {
        /**
         * Creates the fragment with openType in its arguments, under the same key that initData
         * reads back.
         */
        fun create(openType: String): AddConsultorFragment {
            val f = AddConsultorFragment()
            val args = Bundle()
            args.putString("openType", openType)
            f.arguments = args
            return f
        }
    }


}
