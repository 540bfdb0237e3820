/*
 * Shows a sheet-style picker of family members passed in through start. The root layer fades in,
 * then the member panel slides up, and tapping a member posts event 6 carrying that member before
 * the sheet slides away. The close button, back key, root tap and item tap all go through
 * startExitAnimation, whose exiting flag allows only one exit run, ending in finish. familyMembers
 * is reordered once by moveSelfToSecond before the adapter gets it, and event 4 later inserts new
 * members at its head. The add button opens AddCustomActivity until the list holds eight members.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.caldanor.core.event.Event;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.adapter.FamilyMemberAdapter2;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.bean.FamilyInfoBean;
import com.caldanor.lovehealthy.tianjin.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

public class ChangeFamilyActivity extends BaseActivity  implements AdapterView.OnItemClickListener {

    @BindView(R.id.listView)
    public ListView listView;

    @BindView(R.id.container)
    public LinearLayout container;
    @BindView(R.id.content_panel)
    public LinearLayout contentPanel;

    @BindView(R.id.root_layout)
    public RelativeLayout rootLayout;

    @BindView(R.id.tv_dialog_button)
    public TextView dialogButton;
    @BindView(R.id.close_btn)
    public ImageView closeBtn;

    /**
     * Never null once initView has run, because a missing extra is replaced by an empty list.
     */
    private ArrayList<FamilyInfoBean.ItemBean> familyMembers;

    /**
     * Set while the exit animation runs, so repeated close triggers do not start a second run or
     * call finish twice.
     */
    private boolean exiting = false;
    private FamilyMemberAdapter2 adapter = null;


    /**
     * Fades rootLayout from 0 to 1 over 300 ms, linearly. When alpha passes 0.5, about 150 ms in,
     * the hidden content panel is made visible and slides up from one screen height to its resting
     * position over 800 ms with a mild overshoot.
     */
    private void startEnterAnimation() {
        // content动画
        final ObjectAnimator contentAnimator = ObjectAnimator.ofFloat(contentPanel, "translationY", CommonUtil.getScreenHeight(this), 0);
        contentAnimator.setDuration(800);
        contentAnimator.setInterpolator(new OvershootInterpolator(0.8f));
        // Only after the slide-in completes does a tap on the root layout dismiss the sheet, so a
        // tap on the root during the entrance does nothing.
        contentAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startExitAnimation();
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });
        // 透明度动画: 超过0.5后开始content动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout, "alpha", 0, 1);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The update listener fires on every frame, and the isRunning check keeps later
                // frames above 0.5 from restarting the slide that has already begun.
                if ((float) animation.getAnimatedValue() > 0.5 && !contentAnimator.isRunning()) {
                    contentPanel.setVisibility(View.VISIBLE);
                    contentAnimator.start();
                }
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Passes the member list as a serializable extra under the key initView reads back. The launch
     * is skipped whenever CommonUtil.isIntervalElapsed(0) returns false.
     */
    public static void start(Context context, ArrayList<FamilyInfoBean.ItemBean> familyMemberBeans ) {
        if (CommonUtil.isIntervalElapsed(0)) {
            Intent intent = new Intent(context, ChangeFamilyActivity.class);
            intent.putExtra("familyMemberBeans", familyMemberBeans);
            context.startActivity(intent);
        }
    }


    /**
     * Runs the fade-out and a slide down by one screen height together for 500 ms, with the set
     * duration overriding both children. The first call sets exiting, and any further call returns
     * at once until the set ends.
     */
    private void startExitAnimation() {
        if (exiting) return;
        exiting = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout, "alpha", 1, 0);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (rootLayout != null) {
                    rootLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(contentPanel, "translationY", 0, CommonUtil.getScreenHeight(this));
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator2, animator);
        set.setDuration(500);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Resetting the flag and finishing only here means the activity closes after both
                // children have ended, never mid-slide.
                exiting = false;
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        set.start();
    }

    @Override
    protected boolean hasTransitionAnimation() {
        // Zero resources for the window transition leave the custom fade and slide as the only
        // visible animation.
        overridePendingTransition(0, 0);
        return false;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_family;
    }

    /**
     * When the list has more than two members and someone other than the self entry (rcode "01")
     * is first, pulls the self entry out and reinserts it at index 1. For example, [A, B, Self, C]
     * becomes [A, Self, B, C]. A list of one or two, or one already led by self, is left alone.
     */
    private void moveSelfToSecond() {
        if (familyMembers.size() == 0) {
            return;
        }
        FamilyInfoBean.ItemBean itemBean = familyMembers.get(0);
        if (itemBean == null) {
            return;
        }
        if (familyMembers.size() > 2 && !"01".equals(itemBean.getRcode())) {
            FamilyInfoBean.ItemBean selfBean = null;
            Iterator<FamilyInfoBean.ItemBean> iterator = familyMembers.iterator();
            while (iterator.hasNext()) {
                FamilyInfoBean.ItemBean member = iterator.next();
                // 01代表"本人"
                if ("01".equals(member.getRcode())) {
                    iterator.remove();
                    selfBean = member;
                }
            }
            if (selfBean != null) {
                // Because the head is not a self entry it survives the removal, so at least one
                // item remains and index 1 is a valid insert position.
                familyMembers.add(1, selfBean);
            }
        }
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        final Intent intent = getIntent();
        if (intent != null) {
            // Reads the extra under the same key start writes. A missing intent or absent extra
            // falls through to the empty list below.
            familyMembers = (ArrayList<FamilyInfoBean.ItemBean>) intent.getSerializableExtra("familyMemberBeans");
        }
        if(familyMembers==null){
            familyMembers=new ArrayList<>();
        }
        listView.setOnItemClickListener(this);
        if (familyMembers != null) {
            moveSelfToSecond();
            adapter = new FamilyMemberAdapter2(this, familyMembers);
            listView.setAdapter(adapter);
        }
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the current list, so eight entries, including any added through event 4,
                // block further additions with a toast naming the limit of eight.
                if (familyMembers.size() >= 8) {
                    ToastUtil.showToast("最多添加8位就诊人");
                }else{
                    Intent intent = new Intent(ChangeFamilyActivity.this,
                            AddCustomActivity.class);
                    startActivity(intent);
                }

            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startExitAnimation();
            }
        });

        // The panel is forced to full width and hidden before startEnterAnimation, which reveals
        // it only once the fade passes halfway.
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentPanel.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentPanel.setLayoutParams(lp);
        contentPanel.setVisibility(View.GONE);
        startEnterAnimation();
    }


    @Override
    protected void onEventComing(Event event) {
        super.onEventComing(event);
        // Event code 4 carries a single member, which goes to the top of the list.
        // moveSelfToSecond is not re-run, so the self entry may drop to index 2.
        if (event != null && event.getCode() == 4) {
            FamilyInfoBean.ItemBean itemBean = (FamilyInfoBean.ItemBean) event.getData();
            if(itemBean!=null){
                familyMembers.add(0,itemBean);
                adapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Event code 6 carries the tapped member, and the sheet then closes through the same exit
        // path as the close button.
        FamilyInfoBean.ItemBean itemBean= familyMembers.get(position);
        EventBus.getDefault().post(new Event<>(6, itemBean));
        startExitAnimation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key sends it through the exit animation instead of the default
        // immediate finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startExitAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
