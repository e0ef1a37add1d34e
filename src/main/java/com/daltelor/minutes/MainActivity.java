/*
 * Shows one page fragment at a time in rl_main_content. setTitle writes the title text and then
 * calls initDefaultFragment, which adds a new fragment for that title and hides the others. The
 * search icon is shown only on the 学习记录 page; tapping it asks for confirmation, empties
 * PAD_HISTORY_INFO and broadcasts "com.miutus". Back opens an exit dialog instead of closing the
 * activity. The close-drawer receiver is registered in onCreate and unregistered in onDestroy, and
 * analytics calls are paired in onResume and onPause.
 */
package com.daltelor.minutes;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.minutes.data.minutesCrudService;
import com.app.minutes.data.sqlDbHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * Hosts one visible fragment in rl_main_content, chosen by the text of mTitleView. The drawer closes
 * when a "com.miutus.colse" broadcast arrives.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Each page field stays null until its title is first chosen, and it is replaced by a new
	 * instance each time that title is chosen again.
	 */
	private HomeFragment homeFragment;
	private AccountFragment accountFragment;
	private ChannelFragment channelFragment;
	private MoreFragment moreFragment;
	private SearchFragment searchFragment;
	private ProjectFragment projectFragment;

	private DrawerLayout mDrawerLayout;
	private CharSequence mTitle;

	/**
	 * Its text decides which page initDefaultFragment shows.
	 */
	TextView mTitleView;

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	MyBroadcastReciver broadcastReciver;

	private MyApplication myApplication;

	ImageView top_head;
	/**
	 * Search icon; only the 学习记录 branch makes it visible, and every other branch hides it.
	 */
	ImageView serach;

	private final String mPageName = "MainActivity";
			

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The pages are not restored after a rotation: initDefaultFragment opens the layout's
		// title page again, and restored pages would stay beneath it.
		if (savedInstanceState != null) {
			// This removal has to come before super.onCreate, which is where the saved fragments
			// would be restored.
			savedInstanceState.remove("android:support:fragments");
		}
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_two);
		
		myApplication = MyApplication.getInstance();
		myApplication.addActivity(this);
		// Reports the app start to the push agent.
		PushAgent.getInstance(this).onAppStart();
		broadcastReciver=new MyBroadcastReciver();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("com.miutus.colse");
		// The receiver is registered before the views exist; it touches mDrawerLayout only when a
		// broadcast arrives.
		registerReceiver(broadcastReciver, intentFilter);

		// initview must run first, because initDefaultFragment reads mTitleView, serach and
		// mDrawerLayout.
		initview();
		initDefaultFragment();

	}

	/**
	 * The title text selects the page. Each matching branch removes the page's previous instance,
	 * creates a new fragment, adds it with its tag, hides every other non-null fragment and closes
	 * the drawer. A title matching no label changes nothing. It is called from onCreate with the
	 * layout's initial title and from every setTitle.
	 */
	private void initDefaultFragment() {
		if ("首页".equals(mTitleView.getText().toString())) {
			if (homeFragment != null) {
				// The old instance is removed in its own commit before the new one is added. The
				// tags here and below do not follow the class names, so any lookup by tag must use
				// these exact strings.
				getSupportFragmentManager().beginTransaction().remove(homeFragment).commit();
			}
			homeFragment = new HomeFragment();
			FragmentTransaction beginTransaction = getSupportFragmentManager()
					.beginTransaction();
			beginTransaction.add(R.id.rl_main_content, homeFragment,
					"homefragment");
			if (accountFragment != null) {
				beginTransaction.hide(accountFragment);
			}
			if (channelFragment != null) {
				beginTransaction.hide(channelFragment);
			}
			if (moreFragment != null) {
				beginTransaction.hide(moreFragment);
			}
			if (searchFragment != null) {
				beginTransaction.hide(searchFragment);
			}
			if (projectFragment != null) {
				beginTransaction.hide(projectFragment);
			}
			beginTransaction.commit();
			serach.setVisibility(View.GONE);
			mDrawerLayout.closeDrawer(Gravity.LEFT);
			return;
		}
		
		// Each branch below follows the same pattern as the first, with its own fragment field and
		// tag.
		if ("排行榜".equals(mTitleView.getText().toString())) {
			if (accountFragment != null) {
				getSupportFragmentManager().beginTransaction().remove(accountFragment).commit();
			}
			accountFragment = new AccountFragment();
			FragmentTransaction beginTransaction =getSupportFragmentManager()
					.beginTransaction();
			beginTransaction.add(R.id.rl_main_content, accountFragment,
					"mycoursefragment");
			if (homeFragment != null) {
				beginTransaction.hide(homeFragment);
			}
			if (channelFragment != null) {
				beginTransaction.hide(channelFragment);
			}
			if (moreFragment != null) {
				beginTransaction.hide(moreFragment);
			}
			if (searchFragment != null) {
				beginTransaction.hide(searchFragment);
			}
			if (projectFragment != null) {
				beginTransaction.hide(projectFragment);
			}
			beginTransaction.commit();
			serach.setVisibility(View.GONE);
			mDrawerLayout.closeDrawer(Gravity.LEFT);
			return;
		}
		// Of all the branches, only this one makes the search icon visible.
		if ("学习记录".equals(mTitleView.getText().toString())) {
			if (moreFragment != null) {
				getSupportFragmentManager().beginTransaction().remove(moreFragment).commit();
			}
			moreFragment = new MoreFragment();
			FragmentTransaction beginTransaction = getSupportFragmentManager()
					.beginTransaction();
			beginTransaction
					.add(R.id.rl_main_content, moreFragment, "messagefragment");
			if (homeFragment != null) {
				beginTransaction.hide(homeFragment);
			}
			if (accountFragment != null) {
				beginTransaction.hide(accountFragment);
			}
			if (channelFragment != null) {
				beginTransaction.hide(channelFragment);
			}
			if (searchFragment != null) {
				beginTransaction.hide(searchFragment);
			}
			if (projectFragment != null) {
				beginTransaction.hide(projectFragment);
			}
			beginTransaction.commit();
			// The search icon is what starts the history-clearing flow in onClick.
			serach.setVisibility(View.VISIBLE);
			mDrawerLayout.closeDrawer(Gravity.LEFT);
			return;
		}
		if ("分类".equals(mTitleView.getText().toString())) {
			if (channelFragment != null) {
				getSupportFragmentManager().beginTransaction().remove(channelFragment).commit();
			}
			channelFragment = new ChannelFragment();
			FragmentTransaction beginTransaction = getSupportFragmentManager()
					.beginTransaction();
			beginTransaction
					.add(R.id.rl_main_content, channelFragment, "notesfragment");
			if (homeFragment != null) {
				beginTransaction.hide(homeFragment);
			}
			if (accountFragment != null) {
				beginTransaction.hide(accountFragment);
			}
			if (moreFragment != null) {
				beginTransaction.hide(moreFragment);
			}
			if (searchFragment != null) {
				beginTransaction.hide(searchFragment);
			}
			if (projectFragment != null) {
				beginTransaction.hide(projectFragment);
			}
			beginTransaction.commit();
			serach.setVisibility(View.GONE);
			mDrawerLayout.closeDrawer(Gravity.LEFT);
			return;
		}
		if ("搜索".equals(mTitleView.getText().toString())) {
			if (searchFragment != null) {
				getSupportFragmentManager().beginTransaction().remove(searchFragment).commit();
			}
			searchFragment = new SearchFragment();
			FragmentTransaction beginTransaction = getSupportFragmentManager()
					.beginTransaction();
			beginTransaction
					.add(R.id.rl_main_content, searchFragment, "searchfragment");
			if (homeFragment != null) {
				beginTransaction.hide(homeFragment);
			}
			if (channelFragment != null) {
				beginTransaction.hide(channelFragment);
			}
			if (accountFragment != null) {
				beginTransaction.hide(accountFragment);
			}
			if (moreFragment != null) {
				beginTransaction.hide(moreFragment);
			}
			if (projectFragment != null) {
				beginTransaction.hide(projectFragment);
			}
			beginTransaction.commit();
			serach.setVisibility(View.GONE);
			mDrawerLayout.closeDrawer(Gravity.LEFT);
			return;
		}

		if ("专题".equals(mTitleView.getText().toString())) {
			if (projectFragment != null) {
				getSupportFragmentManager().beginTransaction().remove(projectFragment).commit();
			}
			projectFragment = new ProjectFragment();
			FragmentTransaction beginTransaction = getSupportFragmentManager()
					.beginTransaction();
			beginTransaction
					.add(R.id.rl_main_content, projectFragment, "projectfragment");
			if (homeFragment != null) {
				beginTransaction.hide(homeFragment);
			}
			if (accountFragment != null) {
				beginTransaction.hide(accountFragment);
			}
			if (moreFragment != null) {
				beginTransaction.hide(moreFragment);
			}
			if (searchFragment != null) {
				beginTransaction.hide(searchFragment);
			}
			if (channelFragment != null) {
				beginTransaction.hide(channelFragment);
			}
			beginTransaction.commit();
			serach.setVisibility(View.GONE);
			mDrawerLayout.closeDrawer(Gravity.LEFT);
			return;
		}
	}

	private void initview() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
		mTitleView = (TextView) findViewById(R.id.title);
		serach = (ImageView) findViewById(R.id.search);
		
		myApplication.addTextView(mTitleView);
	}

	/**
	 * A public method taking a View, the form a layout's onClick attribute can call.
	 */
	public void OpenLeftMenu(View view) {
		mDrawerLayout.openDrawer(Gravity.LEFT);
	}

	/**
	 * Every call also switches the content fragment, so mTitleView must already be set up by initview.
	 */
	@SuppressLint("NewApi")
	@Override
	public void setTitle(CharSequence title) {
		// mTitle is only stored here; the page switch reads the text from mTitleView.
		this.mTitle = title;
		mTitleView.setText(title);
		initDefaultFragment();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReciver);
	}

	@Override
	public void onClick(View view) {
		// Only the search icon is handled; any other view id does nothing.
		switch (view.getId()) {
		case R.id.search:
			minutesCrudService s = new minutesCrudService(this);
			// Counts every row of PAD_HISTORY_INFO and closes the cursor right after. No dialog
			// appears when the table is empty.
			Cursor cursor = s.findList("PAD_HISTORY_INFO", null, null, null,
					null, null, null);
			int historyCount = cursor.getCount();
			cursor.close();
			if (historyCount > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setMessage("确认全部删除吗？");

				builder.setTitle("提示");

				builder.setPositiveButton("确认",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Clears the table and sends its broadcast before the dialog
								// closes.
								deletehistroydata();
								dialog.dismiss();

							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Deletes every row of PAD_HISTORY_INFO. It then sends "com.miutus" with the table name in the
	 * "name" extra so receivers know which table was emptied. If any step throws, the trace is
	 * printed and, when the failure comes before sendBroadcast, no broadcast is sent.
	 */
	private void deletehistroydata() {
		try {
			sqlDbHelper dbHelper = new sqlDbHelper(this);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			db.delete("PAD_HISTORY_INFO", null, null);
			dbHelper.close();
			Intent intent = new Intent();
			intent.setAction("com.miutus");
			intent.putExtra("name", "PAD_HISTORY_INFO");
			// 发送一个无序广播
			this.sendBroadcast(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	/**
	 * The cancel button only closes the dialog; the confirm button finishes this activity.
	 */
	private void openExitDialog(){
		new AlertDialog.Builder(this)
		.setTitle(R.string.dialog_title)
		.setMessage(R.string.app_exit_msg)
		.setNegativeButton(R.string.str_cancle,//设置cancle按钮
			      new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        }
		      })
		      .setPositiveButton(R.string.str_ok,//设置确认按钮
		    		  new DialogInterface.OnClickListener() {
		     @Override
		     public void onClick(DialogInterface dialog, int which) {
		    	   finish();
		       }
      }).show();
	}

	/**
	 * Back never takes its default action; leaving goes through the exit dialog's confirm button.
	 */
	@Override
	public void onBackPressed() {
		openExitDialog();
	}
	
    /**
     * Starts the page timing and the session, which end in onPause.
     */
    @Override  
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}	
	@Override  
	public void onPause() {
		super.onPause();
	    MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Closes the left drawer when the close action arrives; any other action is ignored.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver{
    	

		@Override
		public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.miutus.colse")) {
			mDrawerLayout.closeDrawer(Gravity.LEFT);
		}
		}
    	
    }

}
