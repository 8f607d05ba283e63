/*
 * Runs a fixed startup chain. If the privacy policy has not been accepted, it first shows the
 * policy dialog. Accepting leads to an APK update check, and once that finishes, a
 * HotUpdateViewModel is created and launched; it reports the JS bundle to load or reload through
 * registered callbacks. Resumes after the first one trigger a hot-update sync, and configuration
 * changes are rebroadcast as an intent.
 */
package com.calnovan.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.calnovan.ui.react.CustomReactActivity;
import com.calnovan.ui.viewmodels.ApkUpdateViewModel;
import com.calnovan.ui.viewmodels.HotUpdateViewModel;
import com.calnovan.ui.viewmodels.ViewModelCallback;
import com.calnovan.utils.DialogUtil;
import com.calnovan.utils.SharedPrefUtils;

import timber.log.Timber;

/**
 * 主activity<br> 1 检测apk的自更新 2 检测是否更新jsbundle 3 加载本地jsbundle
 **/

public class ReactMainActivity extends CustomReactActivity {

  public static final String TAG = "ReactMainActivity";
  private HotUpdateViewModel mViewModel = null;
  /**
   * Module name passed to both view models and to loadJsBundleFile.
   */
  private String mModuleName = "rtswb";
  /**
   * True until the first onResume completes, so that resume does not start a sync.
   */
  private boolean mIsInit = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initData();
  }

  private void addCustomDevOption() {
  }

  private void initData() {
    Timber.i("initData ConnectConf.DEVELOPER_SUPPORT = %s", false);
    // The flag is written in checkApkUpdate, so once the chain has started after consent, later
    // launches skip the dialog.
    boolean isAgree = SharedPrefUtils.getBooleanData(this, "isPrivacyPolicyAgree");
    if (!isAgree) {//如果没同意隐私政策，先显示隐私政策
      // Only the agree action continues to the update check.
      DialogUtil.dlgWebview(this, "https://privacy.example/rts/privacy-policy", (view) -> {//同意内部操作
        checkApkUpdate();
      }, null);
    } else
    {
      checkApkUpdate();
    }
  }

  /**
   * 检测apk更新
   */
  private void checkApkUpdate() {
    // Saved on every call, including when consent was already stored.
    SharedPrefUtils.saveData(this, "isPrivacyPolicyAgree", true);
    // The bundle is loaded whether or not the update check completed.
    new ApkUpdateViewModel(this, mModuleName).check((boolean isCompleted) -> {
      Timber.i("checkApkUpdate: isCompleted = %s", isCompleted);
      loadLocalJsBundle();
    });
  }

  /**
   * 加载本地的JsBundle
   */
  private void loadLocalJsBundle() {
    mViewModel = new HotUpdateViewModel(this, mModuleName);
    initViewModelListener();
    mViewModel.launchApp();
  }

  /**
   * 注入各种回调
   */
  private void initViewModelListener() {
    mViewModel.regCallback(new ViewModelCallback() {
      @Override
      public void onLoadJsBundle(String jsBundleFile) {
        // An empty path is ignored, so nothing is loaded.
        if (!TextUtils.isEmpty(jsBundleFile)) {
          loadJsBundleFile(mModuleName, jsBundleFile);
        }
      }

      @Override
      public void onReloadJsBundle(String jsBundleFile) {
        reloadBundle(jsBundleFile);
      }
    });
  }

  // 非首次进入页面时，再检测下热更新
  @Override
  protected void onResume() {
    super.onResume();
    Timber.i("onResume >>> mIsInit = " + mIsInit);
    // mViewModel stays null until the update check finishes, so resumes before then do nothing.
    if (!mIsInit && mViewModel != null) {
      mViewModel.normalHotUpdateSync();
    }
    mIsInit = false;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Broadcasts the new Configuration under the action "onConfigurationChanged" for any
    // registered receiver.
    Intent intent = new Intent("onConfigurationChanged");
    intent.putExtra("newConfig", newConfig);
    this.sendBroadcast(intent);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

}
