/*
 * Lists third-party apps with authorisations, each showing logo, name, grant time and granted
 * content, plus a revoke button. A click on revoke goes to the OnRevokeListener set through
 * setOnRevokeListener, which receives the bound item; the adapter itself changes no data.
 */
package com.caldanor.lovehealthy.tianjin.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.image.ImageLoader;
import com.caldanor.core.util.StringUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.bean.ThirdAppAuthBean;

import java.util.List;

public class ThirdAuthManagerAdapter extends BaseQuickAdapter<ThirdAppAuthBean, BaseViewHolder> {

    private OnRevokeListener revokeListener;

    public ThirdAuthManagerAdapter(@Nullable List<ThirdAppAuthBean> data) {
        super(R.layout.item_third_auth, data);
    }

    //检测为空替为""空显示
    private String nonNullText(String content) {
        return StringUtil.isEmpty(content) ? "" : content;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void convert(BaseViewHolder helper, ThirdAppAuthBean item) {
        if (item != null) {
            ImageLoader.loadCircleImage(mContext, nonNullText(item.getLogoUrl()),
                    R.mipmap.ic_logo_default, (ImageView) helper.getView(R.id.iv_logo));
            helper.setText(R.id.tv_name, nonNullText(item.getName()));
            // The grant time is formatted into the third_auth_time string resource, and lint's
            // StringFormatInvalid check is suppressed for these getString calls.
            helper.setText(R.id.tv_auth_time, mContext.getString(R.string.third_auth_time, nonNullText(item.getGrantTime())));
            String[] contents = item.getContent();
            if (contents != null) {
                // Content entries are joined with a full-width comma, so ["a", "b"] becomes "a，b"
                // before it is placed in third_auth_info.
                helper.setText(R.id.tv_auth_info, mContext.getString(R.string.third_auth_info, TextUtils.join("，", contents)));
            }
            helper.getView(R.id.tv_revoke).setOnClickListener(v -> {
                // The listener is read at click time, not at bind, so one set after the rows are
                // drawn is still used; with none set, the click does nothing.
                OnRevokeListener listener = revokeListener;
                if (listener != null) {
                    listener.onRevoke(item);
                }
            });
        }
    }

    public interface OnRevokeListener {
        void onRevoke(ThirdAppAuthBean item);
    }

    public void setOnRevokeListener(OnRevokeListener revokeListener) {
        this.revokeListener = revokeListener;
    }
}
