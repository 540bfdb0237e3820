/*
 * A bottom dialog lists family members so the user can pick which one a psychological consultation
 * is for. It reads the member list and the current relation id from the shared PsyConsultVM. The
 * selected member is moved to the top of the list, and tapping an entry writes its id back to the
 * view model. The dialog opens by fading in its background and then sliding its content panel up.
 * Every close path runs one guarded exit animation before dismissAllowingStateLoss is called.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.caldanor.common.base.BaseVmActivity
import com.caldanor.common.base.BaseVmDialogFragment
import com.caldanor.common.base.DataBindingConfig
import com.caldanor.common.common.setViewsClickListener
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.base.BaseActivity
import com.caldanor.lovehealthy.tianjin.bean.FamilyInfoBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.DemandPerson
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.AddFamilyMemberAdapter
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.PsyConsultVM
import com.caldanor.lovehealthy.tianjin.ui.activity.AddCustomActivity
import com.caldanor.lovehealthy.tianjin.util.ClickUtil

/**
 * The dialog is its own list listener, so onItemClick receives taps on the list_view rows.
 */
class ChangeFamilyConsultFragment : BaseVmDialogFragment(), AdapterView.OnItemClickListener {
    /**
     * This is lateinit; initViewModel must have run before initData, observeData or filterMembers
     * read it.
     */
    private lateinit var psyConsultVM:PsyConsultVM

    private lateinit var addFamilyMemberAdapter: AddFamilyMemberAdapter

    /**
     * This stays true while the exit animation runs, so repeated back presses or taps do not start
     * more exit animations.
     */
    private var isDismissing = false


    /**
     * This holds the filtered list shown by the adapter, and onItemClick uses it to map a row
     * position to a member.
     */
    private var memberList:List<FamilyInfoBean.ItemBean>?=null

    override fun getLayoutId() = R.layout.fragment_add_family_memmber

    override fun getBindingVariables(): DataBindingConfig? =null

    override fun initData(savedInstanceState: Bundle?) {
        // The back key is consumed and starts the animated dismiss. The menu key is consumed and
        // does nothing. All other keys fall through. onKey can fire for both key down and key up,
        // and the isDismissing guard absorbs the second call.
        dialog!!.setOnKeyListener(object :DialogInterface.OnKeyListener{
            override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissWithAnimation()
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return true
                }
                return false
            }

        })
        // The adapter is first built from the current LiveData value, and observeData rebuilds it
        // on later changes.
        memberList = filterMembers(psyConsultVM.familyList.value)

        addFamilyMemberAdapter = AddFamilyMemberAdapter(
            mContext,
            memberList,
            psyConsultVM.relationId.value
        )
        requireView().findViewById<ListView>(R.id.list_view).adapter = addFamilyMemberAdapter
        requireView().findViewById<ListView>(R.id.list_view).onItemClickListener = this
        (requireView().findViewById<LinearLayout>(R.id.content_panel).layoutParams as ViewGroup.LayoutParams).apply { width = ViewGroup.LayoutParams.MATCH_PARENT
            requireView().findViewById<LinearLayout>(R.id.content_panel).layoutParams = this}
        // The panel starts hidden and is only made visible midway through the background fade in
        // showEnterAnimation.
        requireView().findViewById<LinearLayout>(R.id.content_panel).visibility = View.GONE
        showEnterAnimation()
    }

    override fun initViewModel() {
        psyConsultVM = getViewModel(PsyConsultVM::class.java)
    }

    override fun observeData() {
        // Each new family list value is re-filtered, and a new adapter is set with the latest
        // relationId.
        psyConsultVM.familyList.observe(this)
        {
            memberList = filterMembers(psyConsultVM.familyList.value)

            addFamilyMemberAdapter = AddFamilyMemberAdapter(
                mContext,
                memberList,
                psyConsultVM.relationId.value
            )
            requireView().findViewById<ListView>(R.id.list_view).adapter = addFamilyMemberAdapter
        }

    }

    override fun initListeners() {
        setViewsClickListener(requireView().findViewById<ImageView>(R.id.close_btn),
            requireView().findViewById<TextView>(R.id.dialog_left_button))
        {
            when(it.id) {
                R.id.close_btn -> dismissWithAnimation()
                // Nothing happens when memberList is null. When it holds 7 or more members, a
                // toast is shown instead of opening AddCustomActivity.
                R.id.dialog_left_button -> if (memberList != null) {
                    if (memberList!!.size >= 7) {
                        ToastUtil.showToast("最多添加8位就诊人")
                    } else {
                        val intent = Intent(mContext, AddCustomActivity::class.java)
                        startActivity(intent)
                    }
                }
            }

        }
    }

    /**
     * The dialog is shown only when the context is one of the two activity types; any other
     * context is ignored silently.
     */
    @Synchronized
    fun showFrom(context: Context) {
        if (context is BaseActivity) {
            this.show(context.supportFragmentManager, "BottomSelectDialogFragment")
        }else if (context is BaseVmActivity){
            this.show(context.supportFragmentManager, "BottomSelectDialogFragment")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun getDialogWidth(): Int = 0

    override fun getDialogHeight(): Int = 0

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun isCanceledOnTouchOutside(): Boolean = true

    override fun isCancelable(): Boolean =true

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The tapped member's id becomes the new relation id.
        psyConsultVM.relationId.value = memberList?.get(position)?.id
        val psyConsultDetailBean = psyConsultVM.editableDetail.value
        if (psyConsultDetailBean != null) {
            // The demander request is replaced with a fresh DemandPerson. The bean is then set
            // back into editableDetail so its observers are notified, even though it is the same
            // object.
            psyConsultDetailBean.demanderRequest = DemandPerson()
            psyConsultVM.editableDetail.value = psyConsultDetailBean
        }
        dismissWithAnimation()
    }

    /**
     * Members keep their order, except that each one whose userId equals relationId is moved to
     * the front. Example: with [A, B, C] and B matching, B is appended at index 1, removed there
     * and inserted at 0, giving [B, A, C]. Then C is appended to give [B, A, C]. A null input
     * returns an empty list.
     */
    private fun filterMembers(list: List<FamilyInfoBean.ItemBean>?):MutableList<FamilyInfoBean.ItemBean>{
        var index = 0
        val mutableList = mutableListOf<FamilyInfoBean.ItemBean>()
        list?.forEach{
            mutableList.add(it)
            if (psyConsultVM.relationId.value == it.userId){
                // Removing and reinserting leaves the size unchanged, so index still points at the
                // slot where the current item was appended.
                mutableList.removeAt(index)
                mutableList.add(0,it)
            }
            index++
        }
        return mutableList
    }

    private fun showEnterAnimation(){
        // 内容面板入场动画
        val enterAnimator =
            ObjectAnimator.ofFloat(
                requireView().findViewById<LinearLayout>(R.id.content_panel),
                "translationY",
                ClickUtil.getScreenHeight(mContext), 0f).apply {

            // The panel slides up from one screen height below its place to 0 over 800 ms and
            // overshoots slightly.
            duration = 800
            interpolator = OvershootInterpolator(0.8f)
            addListener(object : Animator.AnimatorListener{
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The root click-to-dismiss listener is attached only when the slide-in ends,
                    // so taps during the entry are ignored. The view is null-checked because the
                    // fragment may be gone by then.
                    view?.findViewById<RelativeLayout>(R.id.root_layout)?.setOnClickListener{
                        dismissWithAnimation()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
        }

        // 背景渐变动画
        ObjectAnimator.ofFloat(
            requireView().findViewById<RelativeLayout>(R.id.root_layout),
            "alpha",
            0f, 1f).apply {
            interpolator = LinearInterpolator()
            // The fade runs linearly over 300 ms. The first frame past 0.5, around 150 ms, reveals
            // the panel and starts the slide. The isRunning check stops later frames from
            // restarting it while it runs.
            addUpdateListener { animation ->
                val progress = animation.animatedValue as Float
                // 当背景动画进度超过50%时开始内容面板动画
                if (progress > 0.5f && !enterAnimator.isRunning) {
                    requireView().findViewById<LinearLayout>(R.id.content_panel).visibility = View.VISIBLE
                    enterAnimator.start()
                }
            }
            duration = 300
            start()
        }
    }

    private fun dismissWithAnimation() {
        // isDismissing is set before any animation starts, so a second call returns at once.
        if (isDismissing) return
        isDismissing = true
        val alphaAnimator = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.root_layout), "alpha", 1f, 0f).apply {
            interpolator = AccelerateInterpolator()
            addListener(object : Animator.AnimatorListener{
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    // The root is hidden once its fade completes.
                    view?.findViewById<RelativeLayout>(R.id.root_layout)?.visibility = View.GONE
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }

            })
        }
        // 执行面板退出动画
        val exitPanelAnimator =
                ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.content_panel), "translationY",
                    0f, ClickUtil.getScreenHeight(mContext)).apply {

            interpolator = AccelerateDecelerateInterpolator()
        }
        AnimatorSet().apply {
            playTogether(exitPanelAnimator, alphaAnimator)
            // This 500 ms duration on the set overrides the durations of both child animators, so
            // they run in step.
            duration = 500
            addListener(object : Animator.AnimatorListener{
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    // The flag is cleared, and the dialog is dismissed with state loss allowed,
                    // because the callback can arrive after the host has saved its state.
                    isDismissing = false
                    dismissAllowingStateLoss()
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }

            })
            start()
        }
    }

}
