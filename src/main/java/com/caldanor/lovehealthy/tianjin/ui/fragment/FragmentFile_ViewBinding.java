package com.caldanor.lovehealthy.tianjin.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;

/**
 * Only click handlers are bound; no fields are assigned on FragmentFile. All six views of its
 * @OnClick, the two auth buttons, the member switch and the three record entries, route to the one
 * viewClick, which tells them apart by view id.
 */
public final class FragmentFile_ViewBinding implements Unbinder {
  private FragmentFile target;

  private View viewTvNopassBottom;

  private View viewTvUpdateAuth;

  private View viewTvChangeFamily;

  private View viewFlDocumentalHospital;

  private View viewFlDocumentalHealth;

  private View viewFlDocumentalFamily;

  @UiThread
  public FragmentFile_ViewBinding(final FragmentFile target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing, so all six views must exist in the layout passed as
    // source.
    view = Utils.findRequiredView(source, R.id.tv_nopass_bottom, "method 'viewClick'");
    viewTvNopassBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_auth, "method 'viewClick'");
    viewTvUpdateAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_family, "method 'viewClick'");
    viewTvChangeFamily = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_documental_hospital, "method 'viewClick'");
    viewFlDocumentalHospital = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_documental_health, "method 'viewClick'");
    viewFlDocumentalHealth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_documental_family, "method 'viewClick'");
    viewFlDocumentalFamily = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Only the first unbind succeeds. A later call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each removed listener held the final target, so clearing them stops the views from keeping
    // the fragment alive.
    viewTvNopassBottom.setOnClickListener(null);
    viewTvNopassBottom = null;
    viewTvUpdateAuth.setOnClickListener(null);
    viewTvUpdateAuth = null;
    viewTvChangeFamily.setOnClickListener(null);
    viewTvChangeFamily = null;
    viewFlDocumentalHospital.setOnClickListener(null);
    viewFlDocumentalHospital = null;
    viewFlDocumentalHealth.setOnClickListener(null);
    viewFlDocumentalHealth = null;
    viewFlDocumentalFamily.setOnClickListener(null);
    viewFlDocumentalFamily = null;
  }
}
