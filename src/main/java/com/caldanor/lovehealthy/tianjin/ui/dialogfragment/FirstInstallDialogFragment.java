/*
 * Shows a consent dialog either at first install or when the agreement versions passed in are
 * newer than the ones stored, with clickable titles that open each agreement in WebViewActivity.
 * The builder copies the install mode and the three versions into a new fragment and dismisses any
 * earlier one held in the static instance. attachAndShow must run first, because it stores the
 * context the title links use; onViewCreated then draws either the agreement text or, if exitArmed
 * is set, the exit prompt. Button taps flip exitArmed, redraw the text, record consent in
 * PrefsUtil, and then move on to WelcomeFragment or MainActivity, or end the process.
 */
package com.caldanor.lovehealthy.tianjin.ui.dialogfragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.caldanor.lovehealthy.tianjin.R;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.dialog.dialogfragment.BaseDialogFragment;
import com.caldanor.core.util.FragmentHelper;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.lovehealthy.tianjin.MainActivity;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.SplashActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.WebViewActivity;
import com.caldanor.lovehealthy.tianjin.ui.fragment.WelcomeFragment;

public class FirstInstallDialogFragment extends BaseDialogFragment {
    @BindView(2131296469)
    TextView dialogTitle;
    @BindView(2131296460)
    TextView dialogContent01;
    @BindView(2131297063)
    TextView tvAgree;
    @BindView(2131297117)
    TextView tvDisAgree;
    /**
     * Most recently built dialog; build() dismisses it before replacing it, so building again
     * takes the older dialog off screen.
     */
    private static FirstInstallDialogFragment instance;
    private int installMode;//0首次安装；1升级隐私协议
    /**
     * Each of the three versions is compared in showUpdatedAgreement with the value stored under
     * its key, and in update mode it is written back under that key when the user agrees.
     */
    private int userProtocolVersion;
    private int privacyProtocolVersion;
    private int childPrivacyProtocolVersion;
    /**
     * Set after the first refusal. While it is true, the dialog shows the exit prompt, a second
     * refusal exits the process, and agreeing clears the flag and redraws the agreement.
     * onViewCreated reads it, so a view recreated on this same instance keeps showing the prompt.
     */
    private boolean exitArmed = false;
    private boolean cancelable;
    /**
     * Context passed to attachAndShow; all three ClickableSpans build their WebViewActivity
     * intents from it.
     */
    private Context activityContext;


    /**
     * Copies only the mode and the three protocol versions from the builder.
     */
    public FirstInstallDialogFragment(FirstInstallBuilder builder) {
        installMode = builder.installMode;
        userProtocolVersion = builder.userProtocolVersion;
        childPrivacyProtocolVersion = builder.childPrivacyProtocolVersion;
        privacyProtocolVersion = builder.privacyProtocolVersion;
    }

    /**
     * Public no-argument constructor, which the fragment framework needs to recreate the fragment;
     * the default builder leaves mode 0 and every version 0.
     */
    public FirstInstallDialogFragment() {
        this(new FirstInstallBuilder());
    }

    public static FirstInstallBuilder builder() {
        return new FirstInstallBuilder();
    }

    public static class FirstInstallBuilder {
        private AgreementSpec agreement;
        private int installMode = 0;
        private int userProtocolVersion;
        private int privacyProtocolVersion;
        private int childPrivacyProtocolVersion;


        public FirstInstallBuilder setAgreement(AgreementSpec mAgreement) {
            this.agreement = mAgreement;
            return this;
        }

        public FirstInstallBuilder setInstallMode(int installMode) {
            this.installMode = installMode;
            return this;
        }

        public FirstInstallBuilder setUserProtocolVersion(int userProtocolVersion) {
            this.userProtocolVersion = userProtocolVersion;
            return this;
        }

        public FirstInstallBuilder setPrivacyProtocolVersion(int privacyProtocolVersion) {
            this.privacyProtocolVersion = privacyProtocolVersion;
            return this;
        }

        public FirstInstallBuilder setChildPrivacyProtocolVersion(int childPrivacyProtocolVersion) {
            this.childPrivacyProtocolVersion = childPrivacyProtocolVersion;
            return this;
        }


        /**
         * Dismisses the previous instance with state loss allowed, so this works even after the
         * host has saved its state, then creates and records the new instance.
         */
        public FirstInstallDialogFragment build() {
            if (instance != null) {
                instance.dismissAllowingStateLoss();
            }
            instance = new FirstInstallDialogFragment(this);

            return instance;
        }
    }

    public interface AgreementSpec {
    }

    @Override
    public boolean isCancelable() {
        return cancelable;
    }


    @Override
    public int getLayoutId() {
        return 2131492978;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getDialogWidth() {
        return 0;
    }

    @Override
    public int getDialogHeight() {
        return 0;
    }

    /**
     * Stores the context for the link spans before showing. A context that is not a BaseActivity
     * is still stored, but nothing is shown.
     */
    public void attachAndShow(Context context) {
        activityContext=context;
        if (context instanceof BaseActivity) {
            show(((BaseActivity) context).getSupportFragmentManager(), "FirstDialogFragment");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taps outside the dialog never dismiss it, so the user must pick one of the two buttons.
        getDialog().setCanceledOnTouchOutside(false);
        // Any mode other than 0 is handled as the update case.
        if (installMode == 0) {
            if (!exitArmed) {
                showFirstInstallAgreement();
            } else {
                showExitConfirmation();
            }
        } else {
            if (!exitArmed) {
                showUpdatedAgreement();
            } else {
                showExitConfirmation();
            }
        }
    }

    private void showFirstInstallAgreement() {
        // Returning true consumes the long press, so the TextView's own long-click handling never
        // runs on the agreement text.
        dialogContent01.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // setText clears earlier content, so calling this again after the exit prompt rebuilds the
        // text instead of appending it twice.
        dialogContent01.setText(getString(2131820633));
        SpannableStringBuilder spannedStringBuilder = new SpannableStringBuilder();
        spannedStringBuilder.append("《健康天津用户服务协议》、");
        // The span covers indices 0 to 12, which is the bracketed title, and leaves the trailing
        // separator plain. The same pattern applies below: the privacy title is 10 characters and
        // the child title is 12.
        spannedStringBuilder.setSpan(userProtocolSpan(), 0, 12, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        dialogContent01.append(spannedStringBuilder);

        SpannableStringBuilder privacyBuilder = new SpannableStringBuilder();
        privacyBuilder.append("《健康天津隐私政策》和");
        privacyBuilder.setSpan(privacySpan(), 0, 10, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        dialogContent01.append(privacyBuilder);

        SpannableStringBuilder childPrivacyBuilder = new SpannableStringBuilder();
        childPrivacyBuilder.append("《健康天津儿童隐私政策》的全部内容。\n");
        childPrivacyBuilder.setSpan(childPrivacySpan(), 0, 12, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        dialogContent01.append(childPrivacyBuilder);

        dialogContent01.append(getString(2131820634));
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the titles
        // would be coloured but would not respond.
        dialogContent01.setMovementMethod(LinkMovementMethod.getInstance());
        tvDisAgree.setText("不同意");
        tvAgree.setText("同意");
    }

    /**
     * Lists only the agreements whose passed-in version is newer than the stored one, with each
     * stored value defaulting to 1 when absent. For example, if the stored values are all 1 and
     * the versions are 2, 1 and 3, only the user and child titles appear. Each listed title is
     * added twice, plain in the first builder and clickable in the second, and each is followed by
     * a separator.
     */
    private void showUpdatedAgreement() {
        dialogTitle.setText("温馨提示");
        dialogContent01.setText(getString(2131820760));
        SpannableStringBuilder spannedStringBuilder = new SpannableStringBuilder();
        SpannableStringBuilder targetSpannedStringBuilder = new SpannableStringBuilder();
        if (userProtocolVersion > (int) PrefsUtil.getConfig("userProtocol", 1)) {
            spannedStringBuilder.append("《健康天津用户服务协议》、");
            SpannableStringBuilder targetSpanned = new SpannableStringBuilder();
            targetSpanned.append("《健康天津用户服务协议》、");
            targetSpanned.setSpan(userProtocolSpan(), 0, 12, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            targetSpannedStringBuilder.append(targetSpanned);
        }
        if (privacyProtocolVersion > (int) PrefsUtil.getConfig("privacyProtocol", 1)) {
            spannedStringBuilder.append("《健康天津隐私政策》、");
            SpannableStringBuilder targetSpanned = new SpannableStringBuilder();
            targetSpanned.append("《健康天津隐私政策》、");
            targetSpanned.setSpan(privacySpan(), 0, 10, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            targetSpannedStringBuilder.append(targetSpanned);
        }
        if (childPrivacyProtocolVersion > (int) PrefsUtil.getConfig("childPrivacyProtocol", 1)) {
            spannedStringBuilder.append("《健康天津儿童隐私政策》、");
            SpannableStringBuilder targetSpanned = new SpannableStringBuilder();
            targetSpanned.append("《健康天津儿童隐私政策》、");
            targetSpanned.setSpan(childPrivacySpan(), 0, 12, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            targetSpannedStringBuilder.append(targetSpanned);
        }
        // Removes the separator left after the last listed title. At least one version must be
        // newer than its stored value, because on an empty builder the start index would be -1.
        spannedStringBuilder.delete(spannedStringBuilder.length() - 1, spannedStringBuilder.length());
        targetSpannedStringBuilder.delete(targetSpannedStringBuilder.length() - 1, targetSpannedStringBuilder.length());

        // Resulting text order: intro string, plain titles, a middle string, clickable titles,
        // closing string.
        dialogContent01.append(spannedStringBuilder);
        dialogContent01.append(getString(2131820761));
        dialogContent01.append(targetSpannedStringBuilder);
        dialogContent01.append(getString(2131820762));
        dialogContent01.setMovementMethod(LinkMovementMethod.getInstance());
        tvDisAgree.setText("不同意");
        tvAgree.setText("同意");
    }


    /**
     * Replaces only the body text and the button labels, turning agree into view-again and
     * disagree into exit; the agreement text comes back through showFirstInstallAgreement or
     * showUpdatedAgreement.
     */
    private void showExitConfirmation() {
        dialogContent01.setText(getString(2131820635));
        tvDisAgree.setText("退出应用");
        tvAgree.setText("再次查看");
    }


    /**
     * Opens the user agreement page in WebViewActivity, passing its URL and isShowTopTitle "0" as
     * extras. The intent is built from activityContext, which is set in attachAndShow. The link is
     * drawn in #3399FF with no underline.
     */
    public ClickableSpan userProtocolSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://portal.example/agreement/user.html?type=present");
                bundle.putString("isShowTopTitle", "0");
                Intent intent = new Intent(activityContext, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#3399FF"));
                ds.setUnderlineText(false);
            }
        };
    }

    /**
     * Same as userProtocolSpan, but opens the privacy policy page.
     */
    public ClickableSpan privacySpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://portal.example/agreement/index.html?type=present");
                bundle.putString("isShowTopTitle", "0");
                Intent intent = new Intent(activityContext, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#3399FF"));
                ds.setUnderlineText(false);
            }
        };
    }

    /**
     * Same as userProtocolSpan, but opens the child privacy policy page.
     */
    public ClickableSpan childPrivacySpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://portal.example/agreement/children.html?type=present");
                bundle.putString("isShowTopTitle", "0");
                Intent intent = new Intent(activityContext, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#3399FF"));
                ds.setUnderlineText(false);
            }
        };
    }

    /**
     * 点击事件
     */
    @OnClick({2131297063, 2131297117})
    public void onViewClicked(View view) {
        // The two ids are the ones bound to tvAgree and tvDisAgree; the view binding routes both
        // buttons here.
        switch (view.getId()) {
            case 2131297063:
                // Agree while the exit prompt is showing means view again: clear the flag and
                // redraw the agreement for the current mode.
                if (exitArmed) {
                    exitArmed = false;
                    if (installMode == 0) {
                        showFirstInstallAgreement();
                    } else {
                        showUpdatedAgreement();
                    }
                } else {
                    if (installMode == 0) {
                        //跳转到欢迎页
                        PrefsUtil.putConfig("isFirstInstall", false);
                        // First install: after consent is recorded, the dialog is dismissed and
                        // WelcomeFragment is passed with R.id.container to
                        // FragmentHelper.addFragment, using this fragment's manager.
                        dismissAllowingStateLoss();
                        FragmentHelper.addFragment(R.id.container,getFragmentManager(),WelcomeFragment.newInstance(),false);
                    } else {
                        //跳转到主页
                        PrefsUtil.putConfig("isFirstInstall", false);
                        // Update mode: context is the field inherited from the base class, and it
                        // must be a SplashActivity for the cast to succeed before finish.
                        startActivity(new Intent(context, MainActivity.class));
                        // Stores the accepted versions under the same keys showUpdatedAgreement
                        // compares against, so those comparisons are no longer true for these
                        // versions.
                        PrefsUtil.putConfig("userProtocol", userProtocolVersion);
                        PrefsUtil.putConfig("privacyProtocol", privacyProtocolVersion);
                        PrefsUtil.putConfig("childPrivacyProtocol", childPrivacyProtocolVersion);
                        dismissAllowingStateLoss();
                        ((SplashActivity) context).finish();
                    }
                }
                break;
            case 2131297117:
                if (exitArmed) {
                    // Second refusal: System.exit(0) ends the whole process, not just the
                    // activity.
                    System.exit(0);

                } else {
                    // First refusal: show the exit prompt and arm the flag, so that the next
                    // refusal exits.
                    showExitConfirmation();
                    exitArmed = true;
                }
                break;
            default:
                break;
        }
    }

}
