/*
 * Shows a consultation rating screen in one of two modes chosen by the type argument: mode 0 lets
 * the user give a star rating and write a comment, and mode 1 displays an existing rating fetched
 * by session id. newInstance packs type, sessionId and serviceTime into the arguments. initData
 * unpacks them and sets up the views for the chosen mode, and in mode 0 the rating bar and text
 * box write into the AppraiseBean held in appraiseVM.appraise. The view model's LiveData then
 * drives what is shown: errors, loading, a loaded or edited bean, and a finished submission, which
 * posts an EventBus message and pops the fragment.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.caldanor.common.base.DataBindingConfig
import com.caldanor.common.base.LazyVmFragment
import com.caldanor.core.event.EventMessage
import com.caldanor.core.util.FragmentUtil
import com.caldanor.core.util.CaldanorNetUtil
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.AppraiseBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.activity.CounselingChatActivity
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.activity.MyConsultationActivity
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.AppraiseVM
import com.caldanor.lovehealthy.tianjin.view.LoadContainer
import org.greenrobot.eventbus.EventBus

class AppraiseFragment : LazyVmFragment() {
    companion object {
        @JvmStatic
        fun newInstance(type: Int, sessionId: String?, serviceTime: String?): AppraiseFragment {
            val appraiseFragment = AppraiseFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("sessionId", sessionId)
            bundle.putString("serviceTime", serviceTime)
            appraiseFragment.arguments = bundle
            return appraiseFragment
        }
    }

    /**
     * Assigned only in initViewModel. getBindingVariables and every observer read it, so they must
     * run after that call or the lateinit access throws.
     */
    private lateinit var appraiseVM: AppraiseVM
    /**
     * Any other value from the arguments matches neither branch of the when in initData, so no
     * mode-specific setup runs.
     */
    private var fragmentType = 0 // 0：填写评价，1：查看评价
    private var sessionId = ""

    /**
     * Copied into the bean's duration in mode 0, and it stays "0" when the argument is absent.
     */
    private var serviceTime = "0"

    override fun getLayoutId(): Int {
        return 2131493010
    }

    override fun initView() {

    }

    override fun getBindingVariables(): DataBindingConfig {
        val config = DataBindingConfig(getLayoutId(), appraiseVM)
        // Registers the same view model as an extra binding parameter, besides the one given to
        // the constructor.
        config.addBindingParam(2, appraiseVM)
        return config
    }

    override fun initViewModel() {
        appraiseVM = getViewModel(AppraiseVM::class.java)
    }

    override fun observeData() {


        // In view mode a failed load hides the content and switches the load container to state 3,
        // and the container's refresh listener set in mode 1 calls loadData again. In edit mode
        // the error is taken as a failed submit and only shows a toast.
        appraiseVM.errorLiveData.observe(this, Observer {
            if (fragmentType == 1) {
                requireView().findViewById<RelativeLayout>(R.id.ll_appraise_content).visibility = View.GONE
                requireView().findViewById<LoadContainer>(R.id.load_container).showState(3)
            } else {
                ToastUtil.show("提交失败")
            }

        })

        // Only true is acted on. False leaves the views unchanged, and it is the appraise observer
        // that shows the content again.
        appraiseVM.loadingState.observe(this, Observer {
            if (it) {
                requireView().findViewById<RelativeLayout>(R.id.ll_appraise_content).visibility = View.GONE
                requireView().findViewById<LoadContainer>(R.id.load_container).showState(1)
            }
        })

        // Fires for every value posted to appraise, including the seed bean and each rating or
        // text edit in mode 0. Every change therefore re-shows the content and resets the
        // container to state 0.
        appraiseVM.appraise.observe(this, Observer {
            requireView().findViewById<RelativeLayout>(R.id.ll_appraise_content).visibility = View.VISIBLE
            requireView().findViewById<LoadContainer>(R.id.load_container).showState(0)
        })

        // A true value means the submit succeeded. The toast, the EventBus message carrying
        // sessionId and the back-stack pop all happen once per true emission.
        appraiseVM.submitting.observe(this, Observer {
            if (it) {
                ToastUtil.show("评价成功")
                EventBus.getDefault().post(EventMessage(1020, 2, sessionId))
                FragmentUtil.popBackStack((mContext as FragmentActivity).supportFragmentManager)
            }
        })

    }

    override fun initData(bundle: Bundle?) {

        // Outside the two listed host activities, the root gets top padding equal to the status
        // bar height. For example, a 72 px bar gives 72 px of top padding, which keeps the content
        // below the bar.
        if (mContext !is CounselingChatActivity && mContext !is MyConsultationActivity) {

            val statusBarHeight = ImmersionBar.getStatusBarHeight(this)

            requireView().findViewById<RelativeLayout>(R.id.appraise_root_layout).setPadding(0, statusBarHeight, 0, 0)
        }

        requireView().findViewById<ImageButton>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // A true result from hideSoftInput ends the tap there, and only a false result
                // pops this fragment off the back stack.
                if (FragmentUtil.hideSoftInput(mContext, requireView().findViewById<EditText>(R.id.et_appraise_content))) {

                } else {
                    FragmentUtil.popBackStack((mContext as FragmentActivity).supportFragmentManager)
                }
            }

        })
        // getString with a default also returns the default when the stored value is null, so
        // newInstance(0, id, null) leaves serviceTime as "0". fragmentType must be set here,
        // before the when below reads it.
        val arguments = arguments
        if (arguments != null) {
            fragmentType = arguments.getInt("type", 0)
            sessionId = arguments.getString("sessionId", "")
            serviceTime = arguments.getString("serviceTime", "0")
        }

        when (fragmentType) {
            0 -> {
                // base_right acts as the submit control in edit mode, and the ?.let skips this
                // setup if the layout has no such view.
                requireView().findViewById<TextView>(R.id.base_right)?.let {
                    it.text = "评价"
                    it.textSize = 16f
                    it.setTextColor(ContextCompat.getColor(mContext, com.tencent.qcloud.tim.uikit.R.color.color_2A8BFF))

                    it.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            // submitAppraise takes no arguments, so it relies on the bean that the
                            // listeners below keep current in appraise.
                            appraiseVM.submitAppraise()
                        }

                    })
                }


                requireView().findViewById<TextView>(R.id.tv_centerTitle).text = "填写评价"

                requireView().findViewById<RatingBar>(R.id.rating_num).setIsIndicator(false)

                requireView().findViewById<EditText>(R.id.et_appraise_content).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.submit_appraise).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_appraise_content).visibility = View.GONE


                appraiseVM.remark.set("请您对本次咨询进行评价")


                // A fresh bean, seeded with sessionId and serviceTime, is posted so that later
                // rating and text edits have a value to update.
                val appraiseBean = AppraiseBean()
                appraiseBean.sessionId = sessionId

                appraiseBean.duration = serviceTime
                appraiseVM.appraise.postValue(appraiseBean)
                requireView().findViewById<RatingBar>(R.id.rating_num).onRatingBarChangeListener = object : RatingBar.OnRatingBarChangeListener {
                    override fun onRatingChanged(p0: RatingBar?, p1: Float, p2: Boolean) {
                        // postValue is delivered asynchronously, so value can still be null right
                        // after the seed is posted, and the let then drops that change. The float
                        // rating is truncated, so 3.5 stars is stored as 3.
                        appraiseVM.appraise.value?.let {
                            it.evalutegrade = p1.toInt()
                            appraiseVM.appraise.postValue(it)
                        }
                    }
                }

                requireView().findViewById<EditText>(R.id.et_appraise_content).addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }

                    override fun afterTextChanged(p0: Editable?) {
                        // Stores the whole current text after each edit and reposts the same bean
                        // instance.
                        appraiseVM.appraise.value?.let {
                            it.evalutecontent = p0.toString()
                            appraiseVM.appraise.postValue(it)
                        }
                    }
                })
                // Lets the multi-line box scroll its own text when it sits inside a scrolling
                // parent.
                requireView().findViewById<EditText>(R.id.et_appraise_content).setOnTouchListener(TouchInterceptListener)

            }
            1 -> {
                requireView().findViewById<LoadContainer>(R.id.load_container).let {
                    it.background = it.resources.getDrawable(2131231338, null)
                }

                // The content stays hidden until a loaded bean arrives through the appraise
                // observer.
                requireView().findViewById<RelativeLayout>(R.id.ll_appraise_content).visibility = View.GONE

                requireView().findViewById<LoadContainer>(R.id.load_container).let {
                    it.setNoDataText("用户暂未对本次服务进行评价")
                    // State 0 is set first, and loadData right below replaces it with state 3 or
                    // state 4 depending on connectivity.
                    it.showState(0)

                    it.setOnRefreshListener(object : LoadContainer.OnRefreshListener {
                        override fun onRefresh() {
                            loadData()
                        }

                    })
                }

                requireView().findViewById<TextView>(R.id.tv_centerTitle).text = "查看评价"

                requireView().findViewById<RatingBar>(R.id.rating_num).setIsIndicator(true)
                requireView().findViewById<EditText>(R.id.et_appraise_content).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.submit_appraise).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_appraise_content).visibility = View.VISIBLE

                appraiseVM.remark.set("用户对您本次咨询的评价")
                loadData()

            }

        }
    }


    /**
     * When offline, it shows a toast, sets state 3 and returns without asking the view model, so
     * no request is made. When online, it sets state 4 and loads by sessionId, and the result
     * reaches the observers in observeData.
     */
    private fun loadData() {
        if (!CaldanorNetUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToastRes(2131820769)
            requireView().findViewById<LoadContainer>(R.id.load_container).showState(3)
            return
        }

        requireView().findViewById<LoadContainer>(R.id.load_container).showState(4)
        appraiseVM.loadAppraise(sessionId)
    }


}
