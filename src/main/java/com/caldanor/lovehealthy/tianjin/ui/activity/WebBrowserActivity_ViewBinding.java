/*
 * Looks up the web page screen's views in source and assigns them to WebBrowserActivity's fields.
 * The feed, back and close views each get a debouncing click listener that forwards to the same
 * viewClick, which must tell them apart by view. Each clickable view is also kept in its own field
 * so unbind can remove its listener after nulling the target's fields.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.caldanor.lovehealthy.tianjin.R;

public class WebBrowserActivity_ViewBinding implements Unbinder {
  private WebBrowserActivity target;

  private View backView;

  private View closeView;

  private View feedView;

  @UiThread
  public WebBrowserActivity_ViewBinding(final WebBrowserActivity target, View source) {
    this.target = target;

    View view;
    target.rl_web = Utils.findRequiredViewAsType(source, R.id.rl_web, "field 'rl_web'", RelativeLayout.class);
    target.tv_webtitle = Utils.findRequiredViewAsType(source, R.id.tv_webtitle, "field 'tv_webtitle'", TextView.class);
    // findRequiredView names both the field and the method in its description, because this view
    // serves as both.
    view = Utils.findRequiredView(source, R.id.tv_feed, "field 'tv_feed' and method 'viewClick'");
    target.tv_feed = Utils.castView(view, R.id.tv_feed, "field 'tv_feed'", TextView.class);
    feedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ib_back' and method 'viewClick'");
    target.ib_back = Utils.castView(view, R.id.ib_back, "field 'ib_back'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_close, "field 'ib_close' and method 'viewClick'");
    target.ib_close = Utils.castView(view, R.id.ib_close, "field 'ib_close'", ImageButton.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.bridgeWebView = Utils.findRequiredViewAsType(source, 2131296389, "field 'bridgeWebView'", BridgeWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebBrowserActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_web = null;
    target.tv_webtitle = null;
    target.tv_feed = null;
    target.ib_back = null;
    target.ib_close = null;
    target.bridgeWebView = null;

    // Listeners are removed through the saved views, since the target's fields were already set to
    // null above.
    feedView.setOnClickListener(null);
    feedView = null;
    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
