/*
 * Builds the menu panel shown with the floating ball. The constructor wraps an inflated content
 * layout in a rounded container of the given size, records the content's natural size in
 * contentWidth and contentHeight, and wires three menu entries to onClick. moveToLeft and
 * moveToRight mirror the inner margins, and setMeanVisibility chooses which entries show. Clicks
 * check login state through BeeManager and close the panel through the FloatBarManager instance.
 */
package com.ralnorix.jz.floatbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnorix.jz.activities.BeeWebBrowerActivity;
import com.ralnorix.jz.config.ApiConstants;
import com.ralnorix.jz.platform.BeeSdkBasePlatform;
import com.ralnorix.jz.platform.BeeSdkBaseTransit;
import com.ralnorix.jz.utils.BeeManager;
import com.ralnorix.jz.utils.DensityUtils;
import com.ralnorix.jz.utils.ResourceUtil;
import com.ralnorix.jz.widgets.ConfirmDialog;
import com.ralnorix.jz.widgets.RoundedStrokeDrawable;

import java.util.List;

/**
 * 悬浮球View扩展组件：菜单面板
 */
@SuppressLint("NewApi")
public class BeeFloatBarContentLayout extends LinearLayout implements View.OnClickListener{
	
	/** 静态悬浮球管理器实例对象 **/
	private static FloatBarManager manager = null;
	
	private LinearLayout container;
	private LinearLayout contentView;
	private LinearLayout animationLayout;
	private LinearLayout marginLayout;
	private LinearLayout.LayoutParams animationParams;
	private LinearLayout.LayoutParams marginParams;
	int borderWidth = 0;
	/** 菜单内容View高度 **/
	public int contentHeight;
	/** 菜单内容View宽度 **/
	public int contentWidth;
	Context context;
	private LayoutInflater inflater;
	
	private LinearLayout logoutLayout;
	private LinearLayout securityLayout;
	private LinearLayout servicesLayout;
	private List<Integer> meanTypes;
	private BeeHorizontalListView listView;
	
	private int defaultLeftMargin = 0;
	
	public BeeFloatBarContentLayout(Context context, int width, int height) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// This writes a static field, so the most recently constructed panel decides which manager
		// hideMenu is called on for every instance.
		manager = FloatBarManager.getInstance(context);
		
		LinearLayout linear = new LinearLayout(context);
		// The corner radius is half the height, which gives fully rounded ends; because
		// borderWidth is 0, the stroke width works out to 0 * 3 / 600 = 0.
		linear.setBackground(new RoundedStrokeDrawable(height / 2,
				borderWidth * 3 / 600));
		
		LayoutParams params = new LayoutParams(width, height);
		params.gravity = Gravity.CENTER_VERTICAL;
		linear.setPadding(0, 0, 0, 0);
		linear.setLayoutParams(params);
		
		container = linear;
		contentView = (LinearLayout) inflater.inflate(ResourceUtil.getLayoutId(this.context, "bee_float_content_layout"), null);
		animationLayout = (LinearLayout) contentView.findViewById(ResourceUtil.getViewId(context, "float_animation_layout"));
		marginLayout = (LinearLayout) contentView.findViewById(ResourceUtil.getViewId(context, "float_margin_layout"));
		animationParams = (LayoutParams) animationLayout.getLayoutParams();
		marginParams = (LayoutParams) marginLayout.getLayoutParams();
		// Saved so that moveToLeft can restore it and moveToRight can reuse the same distance as a
		// right margin.
		defaultLeftMargin = animationParams.leftMargin;
		
		container.addView(contentView);
		// Measuring with UNSPECIFIED on both axes gives the content's natural size, whatever width
		// and height were passed in.
		contentView.measure(View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		
		contentHeight = contentView.getMeasuredHeight();
		contentWidth = contentView.getMeasuredWidth();
		// Set after measuring, so contentHeight keeps the natural height while the laid-out view
		// takes the requested height.
		contentView.getLayoutParams().height = height;
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		
		logoutLayout = (LinearLayout) contentView.findViewById(ResourceUtil.getViewId(this.context, "bee_float_logout_layout"));
		securityLayout = (LinearLayout) contentView.findViewById(ResourceUtil.getViewId(this.context, "bee_float_security_layout"));
		servicesLayout = (LinearLayout) contentView.findViewById(ResourceUtil.getViewId(this.context, "bee_float_services_layout"));
		
		logoutLayout.setOnClickListener(this);
		securityLayout.setOnClickListener(this);
		servicesLayout.setOnClickListener(this);
	}
	
	/**
	 * Sets both margins on every call because the params objects are shared with moveToRight;
	 * after moveToRight, for example, leftMargin returns to defaultLeftMargin and rightMargin to
	 * 0. The margin layout gets 5dp left and 10dp right, the mirror of moveToRight.
	 */
	public final void moveToLeft() {
		animationParams.leftMargin = defaultLeftMargin;
		animationParams.rightMargin = 0;
		animationLayout.setLayoutParams(animationParams);
		marginParams.leftMargin = DensityUtils.dip2px(context, 5.0F);
		marginParams.rightMargin = DensityUtils.dip2px(context, 10.0F);
		marginLayout.setLayoutParams(marginParams);
	}
	
	public final void moveToRight() {
		animationParams.rightMargin = defaultLeftMargin;
		animationParams.leftMargin = 0;
		animationLayout.setLayoutParams(animationParams);
		marginParams.leftMargin = DensityUtils.dip2px(context, 10.0F);
		marginParams.rightMargin = DensityUtils.dip2px(context, 5.0F);
		marginLayout.setLayoutParams(marginParams);
	}
	
	/**
	 * Call this after changing which entries are visible, so that contentWidth and contentHeight
	 * are refreshed.
	 */
	public final void measureContent() {
		contentView.measure(View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		contentHeight = contentView.getMeasuredHeight();
		contentWidth = contentView.getMeasuredWidth();
	}
	
	@Override
	public void onClick(View view) {
		// Logout and binding both require the stored login flag. Without it a toast is shown, and
		// the early return leaves the panel open; every other path ends at hideMenu.
		if (view.getId() == ResourceUtil.getViewId(context, "bee_float_logout_layout")) {// 退出
			if (!BeeManager.getSharedBoolean(this.context, BeeManager.KEY_LOGIN_STATUS)){
				BeeManager.showToast(this.context, this.context.getString(ResourceUtil.getStringId(this.context, "tip_mean_content_login")));
				return;
			}
			ConfirmDialog dialog = new ConfirmDialog(this.context, this.context.getString(ResourceUtil.getStringId(this.context, "tip_mean_content_logout")), this.context.getString(ResourceUtil.getStringId(this.context, "tip_mean_content_logout_confirm")), new LogoutCallback(this));
			dialog.show();
		} else if (view.getId() == ResourceUtil.getViewId(context, "bee_float_security_layout")) {// 绑定
			if (!BeeManager.getSharedBoolean(this.context, BeeManager.KEY_LOGIN_STATUS)){
				BeeManager.showToast(this.context, this.context.getString(ResourceUtil.getStringId(this.context, "tip_mean_content_login")));
				return;
			}
			BeeSdkBasePlatform.getInstance().bindings(context);
		} else if (view.getId() == ResourceUtil.getViewId(context, "bee_float_services_layout")) {// 客服
			// The customer service entry needs no login; it opens the browser activity with the
			// FAQ address and a title.
			Intent intent = new Intent();
			intent.setClass(this.context, BeeWebBrowerActivity.class);
			intent.putExtra("url", ApiConstants.faqUrl);
			intent.putExtra("title", this.context.getString(ResourceUtil.getStringId(this.context, "tip_mean_service")));
			this.context.startActivity(intent);
		}
		
		/** 点击任一菜单项，都关闭菜单面板 **/
		manager.hideMenu();
	}
	
	@Override
	public void scrollTo(int x, int y) {
		// Ignores x and y entirely; its only effect is to reset listView to its first item, and it
		// does nothing while listView is null.
		if (listView != null) {
			listView.setSelection(0);
		}
	}
	
	public void setMeanVisibility(List<Integer> typeList) {
		// Lists with fewer than two entries are ignored and the current visibility stays as it is.
		// Otherwise all three entries are hidden first, so only the listed types end up visible;
		// unknown values are skipped and duplicates do no harm.
		if (typeList.size() < 2) {
			return;
		}
		this.meanTypes = typeList;
		
		logoutLayout.setVisibility(View.GONE);
		securityLayout.setVisibility(View.GONE);
		servicesLayout.setVisibility(View.GONE);
		
		for (int i = 0; i < this.meanTypes.size(); i++) {
			if (this.meanTypes.get(i) == BeeSdkBaseTransit.BEESDK_MEAN_LOGOUT) {
				logoutLayout.setVisibility(View.VISIBLE);
			} else if (this.meanTypes.get(i) == BeeSdkBaseTransit.BEESDK_MEAN_SECURITY) {
				securityLayout.setVisibility(View.VISIBLE);
			} else if (this.meanTypes.get(i) == BeeSdkBaseTransit.BEESDK_MEAN_CUSTOMER_SERVICE) {
				servicesLayout.setVisibility(View.VISIBLE);
			}
		}
		
		// The separator inside the security entry is hidden when customer service is not listed;
		// this method never makes it visible again, so a later list that includes service leaves
		// it hidden.
		boolean hasService = false;
		for (int i = 0; i < this.meanTypes.size(); i++) {
			if (this.meanTypes.get(i) == BeeSdkBaseTransit.BEESDK_MEAN_CUSTOMER_SERVICE) {
				hasService = true;
			}
		}
		if (!hasService) {
			((ImageView) securityLayout.findViewById(ResourceUtil.getViewId(context, "float_security_split"))).setVisibility(View.GONE);
		}
	}
	
	/** 在容器上播放动画 **/
	@Override
	public void startAnimation(Animation animation) {
		container.startAnimation(animation);
	}
	
}
