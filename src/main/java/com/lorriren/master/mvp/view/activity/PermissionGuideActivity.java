/*
 * Shows a permission guide that fills the screen. initViews sizes the window to the default
 * display, looks up the views and calls updateGuideView. On a Xiaomi or Oppo ROM, updateGuideView
 * starts a looping Lottie animation from the assets. It then sends a guideAnimationShow statistics
 * event with the entrance extra, the permission item and the lowercased manufacturer. On other
 * ROMs updateGuideView does nothing. Clicks routed to onClick are reported to the GrowingIO
 * VdsAgent and close the activity.
 */
package com.lorriren.master.mvp.view.activity;

import android.os.Build;
import android.support.v7.widget.util.NetworkUtils;
import android.support.v7.widget.statistics.StatisticsTracker;
import android.support.v7.widget.base.BasePresenter;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.allmate.wifi.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lorriren.master.base.BaseMvpActivity;

import java.util.List;

/**
 * 权限引导界面
 */
public class PermissionGuideActivity extends BaseMvpActivity{

    /**
     * Guide screen that plays a looping Lottie animation chosen by RomUtils.isXiaomi() or RomUtils.isOppo(); any click
     * closes it.
     */
    private RelativeLayout singleGuideLayout;
    /**
     * Layout for the combined Xiaomi guide. singleGuideLayout and this layout are always switched
     * as a pair, one visible and the other gone.
     */
    private RelativeLayout bothGuideLayout;
    /**
     * Title of the single guide, set to the name of the permission being shown.
     */
    private TextView guideTitle;
    /**
     * Made visible only in the Oppo branch.
     */
    private RelativeLayout oppoLayout;

    private LottieAnimationView singleAnimation;
    private LottieAnimationView bothAnimation;
    private LottieAnimationView oppoAnimation;

    private boolean backgroundPopupAllowed, lockScreenAllowed;

    /**
     * Read from the permissionguideEntrance extra and sent with every guideAnimationShow event. It
     * is null when the starting intent omits the extra.
     */
    private String guideEntrance;

    @Override
    public int getLayoutId() {
        return R.layout.dt;
    }

    @Override
    public void initViews() {
        guideEntrance = getIntent().getStringExtra("permissionguideEntrance");
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The window attributes are read, resized to the display size and written back, because
        // the new size takes effect only through setAttributes.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = display.getWidth();
        layoutParams.height = display.getHeight();
        getWindow().setAttributes(layoutParams);
        singleGuideLayout = findViewById(R.id.oq);
        bothGuideLayout = findViewById(R.id.pf);
        guideTitle = findViewById(R.id.vw);
        oppoLayout = findViewById(R.id.or);

        oppoAnimation = findViewById(R.id.lb);
        singleAnimation = findViewById(R.id.la);
        bothAnimation = findViewById(R.id.lm);
        // Must run after the lookups above, since every branch dereferences these view fields.
        updateGuideView();
    }

    private void updateGuideView(){
        // Xiaomi is checked before Oppo. Each branch points Lottie at the asset folder holding the
        // animation's images, loads the JSON, enables merge paths, turns on looping and hardware
        // acceleration, and starts playback.
        if(android.support.v7.widget.system.RomUtils.isXiaomi()){
            backgroundPopupAllowed = NetworkUtils.isBackgroundPopupAllowed(this);
            lockScreenAllowed = NetworkUtils.isLockScreenShowAllowed(this);
            backgroundPopupAllowed = false;
            lockScreenAllowed = false;
            // With both permissions missing, the combined layout plays btn_xiaomi_2 and the event
            // lists both items joined by a vertical bar.
            if(!backgroundPopupAllowed && !lockScreenAllowed){
                singleGuideLayout.setVisibility(View.GONE);
                bothGuideLayout.setVisibility(View.VISIBLE);
                bothAnimation.setImageAssetsFolder("images_xiaomi");
                bothAnimation.setAnimation("btn_xiaomi_2.json");
                bothAnimation.enableMergePathsForKitKatAndAbove(true);
                bothAnimation.loop(true);
                bothAnimation.useHardwareAcceleration(true);
                bothAnimation.playAnimation();
                StatisticsTracker.trackEventJson("guideAnimationShow",
                        new String[]{"permissionguideEntrance", guideEntrance, "permissionItem", "background_show|lock_screen", "phoneBrand", Build.MANUFACTURER.toLowerCase()});

            }else if(!backgroundPopupAllowed){
                singleGuideLayout.setVisibility(View.VISIBLE);
                bothGuideLayout.setVisibility(View.GONE);
                guideTitle.setText("后台弹出界面");
                singleAnimation.setImageAssetsFolder("images_xiaomi");
                singleAnimation.setAnimation("btn_xiaomi_1.json");
                singleAnimation.enableMergePathsForKitKatAndAbove(true);
                singleAnimation.loop(true);
                singleAnimation.useHardwareAcceleration(true);
                singleAnimation.playAnimation();
                StatisticsTracker.trackEventJson("guideAnimationShow",
                        new String[]{"permissionguideEntrance", guideEntrance, "permissionItem", "后台弹出", "phoneBrand", Build.MANUFACTURER.toLowerCase()});
            }else if(!lockScreenAllowed){
                singleGuideLayout.setVisibility(View.VISIBLE);
                bothGuideLayout.setVisibility(View.GONE);
                guideTitle.setText("锁屏显示");
                singleAnimation.setImageAssetsFolder("images_xiaomi");
                singleAnimation.setAnimation("btn_xiaomi_1.json");
                singleAnimation.enableMergePathsForKitKatAndAbove(true);
                singleAnimation.loop(true);
                singleAnimation.useHardwareAcceleration(true);
                singleAnimation.playAnimation();
                StatisticsTracker.trackEventJson("guideAnimationShow",
                        new String[]{"permissionguideEntrance", guideEntrance, "permissionItem", "lock_screen", "phoneBrand", Build.MANUFACTURER.toLowerCase()});
            }
        }else if(android.support.v7.widget.system.RomUtils.isOppo()){
            // The Oppo layout is made visible here without changing the Xiaomi layouts, and it
            // plays btn_oppo from the images_oppo folder.
            oppoLayout.setVisibility(View.VISIBLE);
            oppoAnimation.setImageAssetsFolder("images_oppo");
            oppoAnimation.setAnimation("btn_oppo.json");
            oppoAnimation.enableMergePathsForKitKatAndAbove(true);
            oppoAnimation.loop(true);
            oppoAnimation.useHardwareAcceleration(true);
            oppoAnimation.playAnimation();
            StatisticsTracker.trackEventJson("guideAnimationShow",
                    new String[]{"permissionguideEntrance", guideEntrance, "permissionItem", "后台运行", "phoneBrand", Build.MANUFACTURER.toLowerCase()});
        }
    }

    @Override
    public void addPresenters(List<BasePresenter> allPresenters) {

    }

    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        switch (v.getId()){
            default:
                finish();
                break;

        }
    }



}
