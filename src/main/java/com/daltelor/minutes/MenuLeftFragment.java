/*
 * Builds the left navigation drawer and keeps its six menu labels showing a single selected entry.
 * onCreateView inflates the layout, stores the host MainActivity in context, and calls init. init
 * binds the views, attaches this fragment as the click listener and draws Home as selected.
 * onClick switches on the tapped view's id: a row sets the activity title and restyles all six
 * labels, while either image button starts an activity and sends a broadcast. onResume and onPause
 * bracket the page for Umeng analytics.
 */
package com.daltelor.minutes;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * A single listener serves every clickable view here, so onClick tells them apart only by layout
 * id and never by field.
 */
public class MenuLeftFragment extends Fragment implements View.OnClickListener {

	/**
	 * The row fields get layout ids whose names do not match them: homeRow is learning_btn,
	 * catalogRow is course_btn, specialRow is setting_btn, rankRow is learning_message, historyRow
	 * is course_biji and searchRow is setting_setting. onClick switches on these ids.
	 */
	RelativeLayout homeRow;

	RelativeLayout catalogRow;

	RelativeLayout specialRow;

	RelativeLayout rankRow;

	RelativeLayout historyRow;

	/**
	 * Scratch slot reused for every icon load in init and onClick. It holds only the last icon
	 * applied and means nothing between calls.
	 */
	Drawable drawable;

	/**
	 * 退出登录
	 */
	RelativeLayout logoutRow;

	RelativeLayout searchRow;

	/**
	 * Image buttons bound to setting_fornt and setting_about. Each opens its own activity in
	 * onClick.
	 */
	ImageView imageViewfornt;

	ImageView imageViewabout;

	/**
	 * One of the six labels that onClick recolours together. The selected label is #BA081F with
	 * its "_2" icon, and the rest are #606060 with their "_1" icons.
	 */
	private TextView home;

	private TextView catagole;

	private TextView zhuanti;

	private TextView rank;

	private TextView more;

	private TextView serach;

	/**
	 * Application-wide singleton, fetched in onCreateView before init hands it the labels.
	 */
	private MyApplication myApplication;

	/**
	 * The same name goes to onPageStart and onPageEnd so the analytics SDK can pair the two calls
	 * as one page visit.
	 */
	private final String mPageName = "MenuLeftFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.left_drawer_fragment, container,
				false);
		// The cast fails with ClassCastException unless the host is a MainActivity. onClick needs
		// this reference for setTitle, startActivity and sendBroadcast.
		context = (MainActivity) getActivity();
		// Runs xUtils view injection with the activity over the inflated view. init then binds
		// this fragment's views by hand with findViewById.
		ViewUtils.inject(getActivity(), v);
		myApplication = MyApplication.getInstance();
		// init must run after myApplication is assigned because it calls addTextView on it.
		init(v);
		return v;
	}

	/**
	 * Stays null until onCreateView runs. Clicks can only arrive after that, because init
	 * registers the listeners inside onCreateView.
	 */
	private MainActivity context;

	@Override
	public void onPause() {
		super.onPause();
		// Closes the page session opened by onPageStart in onResume.
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Opens an analytics page session on every resume, matched by onPageEnd on the next pause.
		MobclickAgent.onPageStart(mPageName);
	}

	/**
	 * Binds every view, registers the listener, passes the labels to the application, and sets the
	 * starting selection. The starting look matches the learning_btn branch of onClick for Home
	 * only: the other five labels keep their layout styling until the first row tap.
	 */
	private void init(View v) {

		homeRow = (RelativeLayout) v.findViewById(R.id.learning_btn);
		catalogRow = (RelativeLayout) v.findViewById(R.id.course_btn);
		specialRow = (RelativeLayout) v.findViewById(R.id.setting_btn);

		rankRow = (RelativeLayout) v.findViewById(R.id.learning_message);
		historyRow = (RelativeLayout) v.findViewById(R.id.course_biji);
		logoutRow = (RelativeLayout) v.findViewById(R.id.logout_layout);

		searchRow = (RelativeLayout) v.findViewById(R.id.setting_setting);

		imageViewfornt = (ImageView) v.findViewById(R.id.setting_fornt);

		imageViewabout = (ImageView) v.findViewById(R.id.setting_about);

		home = (TextView) v.findViewById(R.id.text_home);
		catagole = (TextView) v.findViewById(R.id.text_catagole);
		zhuanti = (TextView) v.findViewById(R.id.text_zhuanti);
		rank = (TextView) v.findViewById(R.id.text_rank);
		more = (TextView) v.findViewById(R.id.text_more);
		serach = (TextView) v.findViewById(R.id.text_serach);

		// Seven rows and two image buttons all route to onClick below.
		homeRow.setOnClickListener(this);
		catalogRow.setOnClickListener(this);
		specialRow.setOnClickListener(this);
		rankRow.setOnClickListener(this);
		historyRow.setOnClickListener(this);
		logoutRow.setOnClickListener(this);

		searchRow.setOnClickListener(this);

		imageViewabout.setOnClickListener(this);
		imageViewfornt.setOnClickListener(this);

		// The label views themselves are passed to the application object, so anything it keeps
		// refers to this fragment's view hierarchy.
		myApplication.addTextView(catagole);
		myApplication.addTextView(home);
		myApplication.addTextView(zhuanti);
		myApplication.addTextView(rank);
		myApplication.addTextView(more);
		myApplication.addTextView(serach);
		// Home starts as the selected entry: red text and the home_2 icon.
		home.setTextColor(Color.parseColor("#BA081F"));
		drawable=getResources().getDrawable(R.drawable.home_2);
		// setCompoundDrawables draws a drawable only within its bounds. Without setBounds the icon
		// would have zero size and not appear. Using the minimum width and height gives the icon
		// its natural size.
		drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
		home.setCompoundDrawables(drawable, null, null, null);
		// Gap of 40 pixels between the left icon and the label text. Every icon update in onClick
		// repeats this value.
		home.setCompoundDrawablePadding(40);
	}

	/**
	 * Lint's resource-as-colour check is suppressed. The colours here are ints from
	 * Color.parseColor, not resource ids.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// An id that matches no case does nothing, so any view sharing this listener without a
		// case below is ignored.
		switch (v.getId()) {
		// Home row. Sets the title to "首页" (home) and restores the same state init draws at start.
		case R.id.learning_btn:
			context.setTitle("首页");
			
			// Every branch sets all six labels, never only the changed ones. The result therefore
			// does not depend on which entry was selected before.
			home.setTextColor(Color.parseColor("#BA081F"));
			catagole.setTextColor(Color.parseColor("#606060"));
			zhuanti.setTextColor(Color.parseColor("#606060"));
			rank.setTextColor(Color.parseColor("#606060"));
			more.setTextColor(Color.parseColor("#606060"));
			serach.setTextColor(Color.parseColor("#606060"));
			
			// Icons are reloaded from resources on every tap instead of being cached.
			drawable=getResources().getDrawable(R.drawable.home_2);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			home.setCompoundDrawables(drawable, null, null, null);
			home.setCompoundDrawablePadding(40);
			
			drawable=getResources().getDrawable(R.drawable.class_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			catagole.setCompoundDrawables(drawable, null, null, null);
			catagole.setCompoundDrawablePadding(40);
			
			// The zhuanti label always takes the studylog_ icons, and more takes the history_
			// icons.
			drawable=getResources().getDrawable(R.drawable.studylog_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			zhuanti.setCompoundDrawables(drawable, null, null, null);
			zhuanti.setCompoundDrawablePadding(40);
		    
			drawable=getResources().getDrawable(R.drawable.rank_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			rank.setCompoundDrawables(drawable, null, null, null);
			rank.setCompoundDrawablePadding(40);
			
			drawable=getResources().getDrawable(R.drawable.history_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			more.setCompoundDrawables(drawable, null, null, null);
			more.setCompoundDrawablePadding(40);
			
			drawable=getResources().getDrawable(R.drawable.serach_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			serach.setCompoundDrawables(drawable, null, null, null);
			serach.setCompoundDrawablePadding(40);
			
			break;
		// Category row, titled "分类". Example: tapping it makes catagole red with class_2, and
		// turns home, zhuanti, rank, more and serach grey with home_1, studylog_1, rank_1,
		// history_1 and serach_1.
		case R.id.course_btn:
			
			context.setTitle("分类");
			
			catagole.setTextColor(Color.parseColor("#BA081F"));
			home.setTextColor(Color.parseColor("#606060"));
			zhuanti.setTextColor(Color.parseColor("#606060"));
			rank.setTextColor(Color.parseColor("#606060"));
			more.setTextColor(Color.parseColor("#606060"));
			serach.setTextColor(Color.parseColor("#606060"));
			
			drawable=getResources().getDrawable(R.drawable.home_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			home.setCompoundDrawables(drawable, null, null, null);
			home.setCompoundDrawablePadding(40);
			
			drawable=getResources().getDrawable(R.drawable.class_2);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			catagole.setCompoundDrawables(drawable, null, null, null);
			catagole.setCompoundDrawablePadding(40);
			
			drawable=getResources().getDrawable(R.drawable.studylog_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			zhuanti.setCompoundDrawables(drawable, null, null, null);
			zhuanti.setCompoundDrawablePadding(40);
		    
			drawable=getResources().getDrawable(R.drawable.rank_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			rank.setCompoundDrawables(drawable, null, null, null);
			rank.setCompoundDrawablePadding(40);
			
			drawable=getResources().getDrawable(R.drawable.history_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			more.setCompoundDrawables(drawable, null, null, null);
			more.setCompoundDrawablePadding(40);
			
			drawable=getResources().getDrawable(R.drawable.serach_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			serach.setCompoundDrawables(drawable, null, null, null);
			serach.setCompoundDrawablePadding(40);
			
			
			break;
		// Row bound to setting_btn, titled "专题" (special topics). zhuanti becomes the red label
		// with studylog_2.
		case R.id.setting_btn:
			
			context.setTitle("专题");
			zhuanti.setTextColor(Color.parseColor("#BA081F"));
			home.setTextColor(Color.parseColor("#606060"));
			catagole.setTextColor(Color.parseColor("#606060"));
			rank.setTextColor(Color.parseColor("#606060"));
			more.setTextColor(Color.parseColor("#606060"));
			serach.setTextColor(Color.parseColor("#606060"));
			
			drawable=getResources().getDrawable(R.drawable.home_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			home.setCompoundDrawables(drawable, null, null, null);
			home.setCompoundDrawablePadding(40);
			
			drawable=getResources().getDrawable(R.drawable.class_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			catagole.setCompoundDrawables(drawable, null, null, null);
			catagole.setCompoundDrawablePadding(40);
			
			drawable=getResources().getDrawable(R.drawable.studylog_2);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			zhuanti.setCompoundDrawables(drawable, null, null, null);
			zhuanti.setCompoundDrawablePadding(40);
		    
			drawable=getResources().getDrawable(R.drawable.rank_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			rank.setCompoundDrawables(drawable, null, null, null);
			rank.setCompoundDrawablePadding(40);
			
			drawable=getResources().getDrawable(R.drawable.history_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			more.setCompoundDrawables(drawable, null, null, null);
			more.setCompoundDrawablePadding(40);
			
			drawable=getResources().getDrawable(R.drawable.serach_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			serach.setCompoundDrawables(drawable, null, null, null);
			serach.setCompoundDrawablePadding(40);
			
			break;
		// Row bound to learning_message, titled "排行榜" (rankings). rank becomes red with rank_2.
		case R.id.learning_message:
			
			context.setTitle("排行榜");
			rank.setTextColor(Color.parseColor("#BA081F"));
			home.setTextColor(Color.parseColor("#606060"));
			catagole.setTextColor(Color.parseColor("#606060"));
			zhuanti.setTextColor(Color.parseColor("#606060"));
			more.setTextColor(Color.parseColor("#606060"));
			serach.setTextColor(Color.parseColor("#606060"));
			
			drawable=getResources().getDrawable(R.drawable.home_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			home.setCompoundDrawables(drawable, null, null, null);
			home.setCompoundDrawablePadding(40);
			
			drawable=getResources().getDrawable(R.drawable.class_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			catagole.setCompoundDrawables(drawable, null, null, null);
			catagole.setCompoundDrawablePadding(40);
			
			drawable=getResources().getDrawable(R.drawable.studylog_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			zhuanti.setCompoundDrawables(drawable, null, null, null);
			zhuanti.setCompoundDrawablePadding(40);
		    
			drawable=getResources().getDrawable(R.drawable.rank_2);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			rank.setCompoundDrawables(drawable, null, null, null);
			rank.setCompoundDrawablePadding(40);
			
			drawable=getResources().getDrawable(R.drawable.history_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			more.setCompoundDrawables(drawable, null, null, null);
			more.setCompoundDrawablePadding(40);
			
			drawable=getResources().getDrawable(R.drawable.serach_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			serach.setCompoundDrawables(drawable, null, null, null);
			serach.setCompoundDrawablePadding(40);
			
			
			break;
		// Row bound to course_biji, titled "学习记录" (study record). The label named more becomes red
		// with history_2.
		case R.id.course_biji:
			
			context.setTitle("学习记录");
			more.setTextColor(Color.parseColor("#BA081F"));
			home.setTextColor(Color.parseColor("#606060"));
			catagole.setTextColor(Color.parseColor("#606060"));
			zhuanti.setTextColor(Color.parseColor("#606060"));
			rank.setTextColor(Color.parseColor("#606060"));
			serach.setTextColor(Color.parseColor("#606060"));
			
			drawable=getResources().getDrawable(R.drawable.home_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			home.setCompoundDrawables(drawable, null, null, null);
			home.setCompoundDrawablePadding(40);
			
			drawable=getResources().getDrawable(R.drawable.class_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			catagole.setCompoundDrawables(drawable, null, null, null);
			catagole.setCompoundDrawablePadding(40);
			
			drawable=getResources().getDrawable(R.drawable.studylog_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			zhuanti.setCompoundDrawables(drawable, null, null, null);
			zhuanti.setCompoundDrawablePadding(40);
		    
			drawable=getResources().getDrawable(R.drawable.rank_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			rank.setCompoundDrawables(drawable, null, null, null);
			rank.setCompoundDrawablePadding(40);
			
			drawable=getResources().getDrawable(R.drawable.history_2);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			more.setCompoundDrawables(drawable, null, null, null);
			more.setCompoundDrawablePadding(40);
			
			drawable=getResources().getDrawable(R.drawable.serach_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			serach.setCompoundDrawables(drawable, null, null, null);
			serach.setCompoundDrawablePadding(40);
			
		
			
			break;

		// Row bound to setting_setting, titled "搜索" (search). serach becomes red with serach_2.
		case R.id.setting_setting:
			context.setTitle("搜索");
			serach.setTextColor(Color.parseColor("#BA081F"));
			home.setTextColor(Color.parseColor("#606060"));
			catagole.setTextColor(Color.parseColor("#606060"));
			zhuanti.setTextColor(Color.parseColor("#606060"));
			rank.setTextColor(Color.parseColor("#606060"));
			more.setTextColor(Color.parseColor("#606060"));
			
			drawable=getResources().getDrawable(R.drawable.home_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			home.setCompoundDrawables(drawable, null, null, null);
			home.setCompoundDrawablePadding(40);
			
			drawable=getResources().getDrawable(R.drawable.class_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			catagole.setCompoundDrawables(drawable, null, null, null);
			catagole.setCompoundDrawablePadding(40);
			
			drawable=getResources().getDrawable(R.drawable.studylog_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			zhuanti.setCompoundDrawables(drawable, null, null, null);
			zhuanti.setCompoundDrawablePadding(40);
		    
			drawable=getResources().getDrawable(R.drawable.rank_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			rank.setCompoundDrawables(drawable, null, null, null);
			rank.setCompoundDrawablePadding(40);
			
			drawable=getResources().getDrawable(R.drawable.history_1);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			more.setCompoundDrawables(drawable, null, null, null);
			more.setCompoundDrawablePadding(40);
			
			drawable=getResources().getDrawable(R.drawable.serach_2);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			serach.setCompoundDrawables(drawable, null, null, null);
			serach.setCompoundDrawablePadding(40);
				
			break;

		// Starts SetFrontActivity, then reuses the variable for a new Intent carrying only an
		// action string. That broadcast is sent through the host activity after the start request,
		// so any receiver registered for the action gets it.
		case R.id.setting_fornt:
			Intent intentf = new Intent(context, SetFrontActivity.class);
			this.context.startActivity(intentf);
			intentf = new Intent();
			intentf.setAction("com.miutus.colse");
			this.context.sendBroadcast(intentf);
			break;
		// Same steps as the setting_fornt case but opens AboutActivity. The action string must
		// stay identical to the one above for both buttons to reach the same receivers.
		case R.id.setting_about:
			Intent intenta = new Intent(context, AboutActivity.class);
			this.context.startActivity(intenta);
			intenta = new Intent();
			intenta.setAction("com.miutus.colse");
			this.context.sendBroadcast(intenta);
			break;
		}

	}

}
