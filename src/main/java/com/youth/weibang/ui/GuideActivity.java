/*
 * Runs a full-screen guide in which each drawable listed in initPages becomes a page in a
 * ViewPager, with one indicator dot per page when there is more than one page. The skip image on
 * every page and the start button on the last page both call checkLogin, which uses saved
 * preferences to open either the home tabs or the login screen, and then close the guide. When the
 * selected page changes, the selected state moves to the matching dot.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.ui.login.LoginActivity1;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class GuideActivity extends Activity {

	private ViewPager viewPager;
	private LinearLayout dotsLayout;
	/**
	 * Built once by initPages and handed to the pager adapter in onCreate.
	 */
	private List<View> pages;

	// 新建一个点
	private View createDot() {
		return LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.layout_dot, null);
	}

	// 初始化页面
	private void initPages() {
		// With the single image listed, totalPage is 0, so page 0 is also the last page and gets
		// the start button, and addDots(1) adds no dots.
		pages = new ArrayList<View>();
		int[] imgIds = {
				R.drawable.guide_0,
		};
		for (int i = 0; i < imgIds.length; i++) {
			pages.add(createPageView(imgIds[i], i, imgIds.length - 1));
		}
		addDots(pages.size());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these two calls keep their
		// place ahead of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guide_page);

		// Written before any page is built, so the value is stored as false even if the user
		// leaves the guide at once.
		PrefsHelper.putBoolean(this, PrefsHelper.PREFS_NAME, "guide_version_code_1254", false);

		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		dotsLayout = (LinearLayout) findViewById(R.id.guide_dots);

		// Must run after dotsLayout is looked up, because addDots writes into it.
		initPages();

		// 设置适配器数据
		viewPager.setAdapter(new ViewPagerAdapter(pages));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				Timber.i("onPageSelected arg0 = %s", arg0);

				// Selects only the dot whose index equals the new page; with no dots added, the
				// loop does nothing.
				for (int i = 0; i < dotsLayout.getChildCount(); i++) {
					if (i == arg0) {
						dotsLayout.getChildAt(i).setSelected(true);
					} else {
						dotsLayout.getChildAt(i).setSelected(false);
					}
				}
			}
		});
	}

	// 动态添加点
	private void addDots(int size) {
		// A single page gets no indicator; otherwise the first dot starts selected to match the
		// pager's first page.
		if (size > 1) {
			for (int i = 0; i < size; i++) {
				dotsLayout.addView(createDot());
			}
			// 默认选中第一个点
			dotsLayout.getChildAt(0).setSelected(true);
		}
	}

	// 新建页面
	@SuppressWarnings("deprecation")
	private View createPageView(int resId, int num, int totalPage) {
		// num is the page index and totalPage is the last index, so num == totalPage marks the
		// final page.
		View v = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.item_guide, null);
		ImageView v_guide = (ImageView) v.findViewById(R.id.iguide_img);
		ImageView v_btn = (ImageView) v.findViewById(R.id.iguide_btn);
		v_btn.setImageDrawable(getResources().getDrawable(R.drawable.guide_skip_btn1));
		v_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkLogin();
				finish();
			}
		});
		v_btn.setVisibility(View.VISIBLE);

		// Only the final page shows the start button. For three images, totalPage would be 2 and
		// only page 2 would match.
		if (num == totalPage) {
			TextView v_goto = (TextView) v.findViewById(R.id.iguide_start_btn);
			v_goto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					checkLogin();
					finish();
				}
			});
			v_goto.setVisibility(View.VISIBLE);

		}

		v_guide.setImageBitmap(decodeBitmap(this, resId));

		return v;
	}

	/**
	 * Decodes at RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888, to keep
	 * full-screen guide images smaller in memory; the purgeable and share flags only have effect
	 * on older Android versions.
	 */
	public static Bitmap decodeBitmap(Context context, int resId) {
		Bitmap bitmap = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		bitmap = BitmapFactory.decodeStream(is, null, opt);
		return bitmap;
	}

	/** 此处做判断，是跳转到登陆界面，还是跳转到主界面 **/
	public void checkLogin() {
		// Opens the home tabs only when all five saved values hold: logged in, fragment tag set,
		// org-id sync flag set, and a non-empty user name and password. If any one fails, the
		// login screen opens instead. The log masks the password.
		Timber.i("launcherActivity >>> ");
		String userName = PrefsHelper.getUserName(this);
		String userPwd = PrefsHelper.getPassword(this);
		boolean isLogin = PrefsHelper.getLoginStatus(this);
		boolean isSync = PrefsHelper.getNeedSyncOrgIds(this);
		boolean isFg = PrefsHelper.getShowFragmentTag(this);

		Timber.i("checkLogin userName = %s, password = %s, LoginStatus = %s, needSyncOrgIds = %s, showFragmentTag = %s", userName, TextUtils.isEmpty(userPwd) ? "" : "***", isLogin, isSync, isFg);

		// 判断用户是否已经登录过有效
		if (isLogin && isFg && isSync && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd)) {
			Timber.i("checkLogin >>> FragmentTabs");
			// 跳转到首页
			HomeTabsActivity.startHomeTabs(GuideActivity.this);
		} else {
			Timber.i("checkLogin >>> LoginActivity");
			// 跳转到登录页
			LoginActivity1.start(GuideActivity.this, -1, "");
		}
	}

}
