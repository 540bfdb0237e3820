/*
 * Shows a family-member picker as an overlay. The backdrop fades in and, once it is past half
 * opacity, the content panel slides into place while the member list is fetched over the network
 * into a ListView. Picking a member posts an EventBus event carrying that member, then runs the
 * same exit animation that the close button, the back key and a backdrop tap run. The closing flag
 * lets only one exit run at a time, and the activity finishes only when that animation ends. The
 * caller's current relation id and type arrive as intent extras and are handed to the list
 * adapter.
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
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.caldanor.core.base.ApiCallback;
import com.caldanor.core.event.Event;
import com.caldanor.core.network.RetrofitManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.lovehealthy.tianjin.MyApplication;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.adapter.FamilyMemberSelectAdapter;
import com.caldanor.lovehealthy.tianjin.api.HealthApi;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.bean.FamilyInfoBean;
import com.caldanor.lovehealthy.tianjin.bean.FamilyMemberListBean;
import com.caldanor.lovehealthy.tianjin.util.CommonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ModelChangeFamilyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.list_view)
    public ListView listView;
    @BindView(R.id.content_panel)
    public RelativeLayout contentPanel;
    @BindView(R.id.root_layout)
    public RelativeLayout rootLayout;
    @BindView(R.id.dialogButton)
    public Button dialogButton;
    @BindView(R.id.close_btn)
    public TextView closeBtn;
    @BindView(R.id.contain_btn)
    public TextView containBtn;

    /**
     * Set while the exit animation runs, so repeated triggers (back key, close button, backdrop
     * tap, item click) start only one exit; cleared just before finish().
     */
    private boolean closing = false;
    /**
     * After a successful load this is the same list object the adapter is built from, so a
     * ListView position indexes it directly; it stays empty until then.
     */
    private List<FamilyInfoBean.ItemBean> items;
    private FamilyMemberSelectAdapter adapter = null;
    /**
     * Both are read from the intent extras in handleIntentExtras and passed to the adapter when
     * the list loads.
     */
    private String relationId;
    private String relationType;


    /**
     * Fades the backdrop from 0 to 1 over 300 ms and starts the panel slide from the fade's update
     * listener rather than as a fixed sequence.
     */
    private void playEnterAnimation() {
        // Slides the panel from an offset of MyApplication's getWidth() value down to 0 over 800
        // ms; the overshoot interpolator carries it slightly past its rest position before it
        // settles back.
        ObjectAnimator translateAnima = ObjectAnimator.ofFloat(contentPanel, "translationY",
                new float[]{MyApplication.getInstance().getWidth(), 0});
        translateAnima.setDuration(800);
        translateAnima.setInterpolator(new OvershootInterpolator(0.8f));
        translateAnima.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // No click listener is set on the backdrop here until the panel has landed, so
                // tapping it closes the screen only after the entrance finishes.
                if (null != rootLayout) {
                    rootLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            playExitAnimation();
                        }
                    });
                }

            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });

        // Fade in the root layout; past half opacity the content panel slides in
        ObjectAnimator bgAnim = ObjectAnimator.ofFloat(rootLayout, "alpha", 0,
                1);
        bgAnim.setInterpolator(new LinearInterpolator());
        bgAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = ((Float) animation.getAnimatedValue())
                        .floatValue();
                // With a linear 300 ms fade, alpha passes 0.5 about 150 ms in. The isRunning check
                // keeps later frames from restarting the slide, and the panel hidden in initView
                // is made visible just before it moves.
                if (alpha > 0.5 && !translateAnima.isRunning()) {
                    contentPanel.setVisibility(View.VISIBLE);
                    translateAnima.start();
                }
            }
        });
        bgAnim.setDuration(300);
        bgAnim.start();

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_select;
    }

    /**
     * 加载家庭成员
     */
    private void loadFamilyMembers() {
        // The request runs on the io scheduler and the callback on the main thread, which
        // onSuccess needs because it touches listView.
        RetrofitManager.getInstance().create(this, HealthApi.class)
                .fetchFamilyMembers("https://service.example/user_service/api/v1/relation/list/")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<FamilyMemberListBean>() {
                    @Override
                    public void onError(ApiException error) {
                        // Failures show the exception's message as a toast and leave the list
                        // empty.
                        ToastUtil.showToast(error.getMessage());
                    }

                    @Override
                    public void onSuccess(FamilyMemberListBean bean) {
                        new ArrayList<>();
                        // The list is filled only when the body is present, its code is 0 and its
                        // item list is non-null; any other response leaves the list empty with no
                        // message.
                        if (bean != null && bean.getCode() == 0 && bean.getItem() != null) {
                            items = bean.getItem();
                            adapter = new FamilyMemberSelectAdapter(context, bean.getItem(), relationId, relationType);
                            listView.setAdapter(adapter);
                        }
                    }
                });
    }

    /**
     * @param context      上下文对象
     * @param relationId   当前选中人关系的id
     * @param relationType 当前选中人的关系类型
     */
    public static void start(Context context, final String relationId, final String relationType) {
        // Launches only when CommonUtil.isIntervalElapsed(0) returns true; otherwise the call does
        // nothing. The extra keys must match those read in handleIntentExtras.
        if (CommonUtil.isIntervalElapsed(0)) {
            Intent intent = new Intent(context, ModelChangeFamilyActivity.class);
            intent.putExtra("relationId", relationId);
            intent.putExtra("relationType", relationType);
            context.startActivity(intent);
        }
    }

    private void playExitAnimation() {
        // A call made while an exit is already running returns at once.
        if (closing) {
            return;
        }
        closing = true;
        ObjectAnimator bgAnim = ObjectAnimator.ofFloat(rootLayout,
                "alpha", 1, 0);
        bgAnim.setInterpolator(new AccelerateInterpolator());
        bgAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // Hides the backdrop once its fade has ended.
                if (null != rootLayout) {
                    rootLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });// Fade out the root layout

        // Slide the content panel down
        ObjectAnimator translateAnima = ObjectAnimator.ofFloat(contentPanel,
                "translationY", 0,
                MyApplication.getInstance().getWidth());
        translateAnima.setInterpolator(new AccelerateDecelerateInterpolator());

        // The set's 500 ms duration is applied to both child animators, so the fade and the slide
        // each last 500 ms and run together.
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(translateAnima, bgAnim);
        animSet.setDuration(500);
        animSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Finishing here, rather than when the exit starts, lets the slide and fade play
                // out before the activity closes.
                closing = false;
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animSet.start();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Gives onItemClick a non-null list before any load completes.
        if (items == null) {
            items = new ArrayList<>();
        }
        listView.setOnItemClickListener(this);
        loadFamilyMembers();
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                playExitAnimation();
            }
        });
        // Hidden so the panel does not appear at rest before the entrance animation makes it
        // visible and slides it in.
        contentPanel.setVisibility(View.GONE);
        playEnterAnimation();
    }

    @Override
    protected boolean hasTransitionAnimation() {
        // Calls overridePendingTransition(0, 0), which removes the system window transition,
        // because this class animates the entrance and the exit itself.
        overridePendingTransition(0, 0);
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Posts the chosen member with event code 1017 to the default EventBus, then closes.
        FamilyInfoBean.ItemBean bean = items.get(position);
        EventBus.getDefault().post(new Event<>(1017, bean));
        playExitAnimation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the exit animation plays; the activity finishes when that
        // animation ends, not here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            playExitAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        super.handleIntentExtras(extras);
        // These keys match the ones written by start().
        relationId = extras.getString("relationId");
        relationType = extras.getString("relationType");
    }
}
