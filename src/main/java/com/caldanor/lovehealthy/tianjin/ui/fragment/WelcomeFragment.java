/*
 * Shows a four-page swipeable guide with a banner over it that explains one runtime permission at
 * a time while that permission is requested. initViews builds the pager, then starts the
 * permission chain: advancePermissionStep moves permissionStep forward, fills the banner text and
 * calls requestNextPermission. Both the grant callback and the deny callback call
 * advancePermissionStep again, so the three permissions are asked in array order whatever the user
 * answers. A tap, or a fast leftward fling, on the last guide page opens MainActivity when the
 * host is SplashActivity.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.caldanor.core.base.QuickActivity;
import com.caldanor.core.base.QuickFragment;
import com.caldanor.core.permission.EasyPermissions;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.lovehealthy.tianjin.MainActivity;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.base.BaseFragment;
import com.caldanor.lovehealthy.tianjin.ui.activity.SplashActivity;
import com.caldanor.lovehealthy.tianjin.util.ScreenUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WelcomeFragment extends BaseFragment implements QuickActivity.PermissionCallback {
    @BindView(R.id.root)
    public RelativeLayout root;
    /**
     * Static, so one bitmap is shared by every instance; onDestroyView recycles and clears it
     * whenever any instance's view is destroyed.
     */
    public static Bitmap backgroundBitmap;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.ll_permission)
    public LinearLayout llPermission;
    @BindView(R.id.tv_permission)
    public TextView tvPermission;
    @BindView(R.id.tv_permission_info)
    public TextView tvPermissionInfo;
    private GestureDetector gestureDetector;
    /**
     * Drawable ids of the guide pages in display order; the gesture handlers compare the pager's
     * current item with size() - 1 to tell when the last page is showing.
     */
    private List<Integer> guideImageIds;

    /**
     * Must run after guideImageIds is filled, since both gesture callbacks read its size.
     */
    private void setupGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // gestureEnabled gates both the fling and the tap navigation; when it is false the
                // event is left to the pager.
                if (!gestureEnabled) {
                    return false;
                }
                // 在最后一张图上向左滑动，且速率小于-500时才跳转到下一页
                if (viewPager.getCurrentItem() == guideImageIds.size() - 1
                        && (e2.getX() - e1.getX()) < -100
                        && velocityX < (-500)) {
                    // With four pages this is reached only on item 3, for example after a 150 px
                    // leftward drag at -800 px/s; a 60 px drag or -300 px/s would not qualify.
                    navigateToMain();
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (!gestureEnabled)
                    return false;

                // 如果点击的是最后一张图，则切换到下一页
                if (viewPager.getCurrentItem() == guideImageIds.size() - 1) {
                    navigateToMain();
                }
                // Returns false even after navigating, so the touch listener reports the event
                // unconsumed and the pager still handles it.
                return false;
            }
        });

        // The listener returns the detector's result, and onDown and onScroll return false, so
        // most events count as unhandled and the ViewPager keeps paging normally; only a
        // qualifying fling on the last page returns true and consumes the lift event.
        viewPager.setOnTouchListener((view, motionEvent) -> gestureDetector.onTouchEvent(motionEvent));
    }

    /**
     * Public switch read by both gesture callbacks; true by default.
     */
    public boolean gestureEnabled = true;

    public static WelcomeFragment newInstance() {
        WelcomeFragment fragment = new WelcomeFragment();
        return fragment;
    }

    private void setupViews() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llPermission.getLayoutParams();
        // Places the permission banner 5 dp below the status bar by editing its existing
        // RelativeLayout params.
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this) + ScreenUtil.dpToPx(5.0F);
        guideImageIds = new ArrayList<>();
        guideImageIds.add(R.drawable.guide1);
        guideImageIds.add(R.drawable.guide2);
        guideImageIds.add(R.drawable.guide3);
        guideImageIds.add(R.drawable.guide4);
        // The adapter keeps this same list object, so the page count and the last-page checks in
        // the gesture handlers always agree.
        viewPager.setAdapter(new GuidePagerAdapter(guideImageIds, context));
        setupGestureDetector();
    }

    /**
     * Each page is a full-size ImageView that shows the guide drawable as its background, wrapped
     * in its own RelativeLayout.
     */
    class GuidePagerAdapter extends PagerAdapter {
        private List<ImageView> imageViews = new ArrayList<ImageView>();
        private List<Integer> imageIds;
        private Context context;

        public GuidePagerAdapter(List<Integer> imageIds, Context context) {
            this.imageIds = imageIds;
            this.context = context;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageIds.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundResource(imageIds.get(position));
            RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.setLayoutParams(layoutParams);
            relativeLayout.addView(imageView);
            container.addView(relativeLayout);
            // The wrapper is both the view added to the pager and the key returned, which is why
            // isViewFromObject can compare by identity and destroyItem can remove the key
            // directly.
            return relativeLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    //跳转到主页面
    private void navigateToMain() {
        // Does nothing unless the fragment's context is a SplashActivity; the instanceof test
        // already rejects null.
        if (context != null && context instanceof SplashActivity) {
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
            // Stores 2 under "guidePageVersion" in the app config before the splash activity
            // finishes.
            PrefsUtil.putConfig("guidePageVersion", 2);
            ((SplashActivity) context).finish();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setupViews();
        // The permission chain starts once the guide is up, with the first step's banner (case 0).
        permissionStep = -1;
        // The first banner and the first request happen here; an IOException from the chain is
        // only printed.
        try {
            advancePermissionStep();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_welcome;
    }

    /**
     * Requested one at a time in this order; permissionStep indexes this array, so steps 0 to 2
     * map to phone state, storage and location.
     */
    String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    int permissionStep = 0;

    public void requestNextPermission() throws IOException {
        // Step 3 is past the last permission: the banner is hidden and nothing more is requested,
        // which ends the chain.
        if (permissionStep == 3) {
            llPermission.setVisibility(View.GONE);
            return;
        }
        // Request code 1 is the code onPermissionDialogResult matches, and this fragment is passed
        // as the PermissionCallback whose grant and deny methods advance the chain.
        onPermissionResult(1, 2000, new String[]{permissions[permissionStep]}, this);
    }

    void advancePermissionStep() throws IOException {
        permissionStep++;
        // The order of the cases does not matter: step 0 is device info, 1 is storage and 2 is
        // location, matching the permissions array. Step 3 has no case, so the old text stays
        // until requestNextPermission hides the banner.
        switch (permissionStep) {
            case 1:
                tvPermission.setText("访问照片、媒体内容和文件权限");
                tvPermissionInfo.setText(getString(R.string.storage_info));
                break;
            case 2:
                tvPermission.setText("位置信息权限说明");
                tvPermissionInfo.setText(getString(R.string.location_info));
                break;
            case 0:
                tvPermission.setText("设备信息权限说明");
                tvPermissionInfo.setText(getString(R.string.phone_info));
                break;
        }
        requestNextPermission();
    }

    /**
     * Granting moves to the next permission exactly as denying does.
     */
    @Override
    public void onPermissionsGranted(List<String> allPerms) throws IOException {
        Logger.logInfo(QuickFragment.TAG, "allPerms:" + allPerms.toString());
        advancePermissionStep();
    }

    @Override
    public void onPermissionsDenied(List<String> deniedPerms, List<String> permsList, Boolean isShowDialog) throws IOException {
        Logger.logInfo(QuickFragment.TAG, "deniedPerms:" + deniedPerms.toString());
        advancePermissionStep();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        // Requests a garbage collection after the shared bitmap is freed.
        System.gc();
    }

    @Override
    public void onPermissionDialogResult(int requestCode, EasyPermissions.DialogCallback permissionsRequest) {
        // Only dialogs for request code 1, the code requestNextPermission uses, are continued;
        // other codes and a null callback are ignored.
        if (requestCode == 1) {
            if (permissionsRequest != null) {
                permissionsRequest.proceed();
            }
        }
    }

}
