/*
 * Shows a title and ten image buttons, each of which opens CatalogActivity with the catalog id and
 * display name stored at one fixed index of two parallel arrays. onCreate inflates the layout,
 * then prepareView looks up the views and attaches one click listener per button. Each listener
 * reads the arrays only when tapped and packs the two values into the launch Intent. Pressing Back
 * asks for confirmation in a dialog, and confirming finishes this activity.
 */
package com.daltelor.minutes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

public class ChannelActivity extends Activity{
	
	/**
	 * Assigned in prepareView and null before it runs, so onCreate may set its text only after
	 * that call.
	 */
	TextView mTitleView;
	/**
	 * Parallel to catalogNameArray: index i in both arrays describes the same catalog. Both arrays
	 * hold ten entries, matching handler indices 0 to 9. Reordering one array without the other
	 * would send a mismatched id and name.
	 */
	private String[] arrayId = {"697b1d76-1ea3-470d-bc8a-2837383ac5eb","8fbc99eb-dced-495f-8a8a-4986cd727e27","d1f0712f-5e01-4fba-9981-54d9ccbaff8a",
			"cfec3274-ab15-4f93-b373-ae6fbbb33b83","65941965-0b76-4e61-b71a-5a76b225a98e","bb95d7bb-7426-4ac7-ad25-cbfde9f489cc",
			"5fd39a95-bd08-4478-8b6c-9658610c7323","d8e259af-a671-4c93-bc4e-d76aa5172ed1","43fc1d95-d2d1-4386-ace0-3ffa87f1365b",
			"8d65f630-85f2-49cc-ae06-69245f6f7254"};

	/**
	 * Sent as the "catalogName" extra beside the id at the same index.
	 */
	private String[] catalogNameArray = {"生活休闲","文学艺术","历史文化","语言文学","经济管理","教育体育","科学技术","农林牧渔","政治法律","哲学社科"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede prepareView, because findViewById searches only the inflated layout.
		// Without it every lookup returns null and the first setOnClickListener throws.
		setContentView(R.layout.channel_activity);
		
		prepareView();
		// Runs after prepareView because mTitleView is first assigned there.
		mTitleView.setText(R.string.category_channel);
	}
	
	/**
	 * Wires all ten buttons the same way, differing only in the view id and the array index each
	 * listener reads.
	 */
	private void prepareView() {
		mTitleView = (TextView)findViewById(R.id.title_text);
		
		ImageView channel_shxx = (ImageView)findViewById(R.id.channel_shxx);
		// Example: tapping channel_shxx reads index 0 and puts arrayId[0] and catalogNameArray[0]
		// into a new Bundle, then starts CatalogActivity. This activity is not finished, so it
		// stays beneath the new one.
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChannelActivity.this,CatalogActivity.class);
				Bundle bundle = new Bundle();
				// These two key strings are the contract with whatever reads the extras; a
				// receiver must use exactly "catalogId" and "catalogName".
				bundle.putString("catalogId", arrayId[0]);
				bundle.putString("catalogName",catalogNameArray[0]);
				intent.putExtras(bundle);
				ChannelActivity.this.startActivity(intent);
			}
		};
		channel_shxx.setOnClickListener(listener);
		
		// Same steps as the first button, with index 1.
		ImageView channel_wxys = (ImageView)findViewById(R.id.channel_wxys);
		OnClickListener channel_wxyslistener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChannelActivity.this,CatalogActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("catalogId",arrayId[1]);
				bundle.putString("catalogName",catalogNameArray[1]);
				intent.putExtras(bundle);
				ChannelActivity.this.startActivity(intent);
			}
		};
		channel_wxys.setOnClickListener(channel_wxyslistener);
		
		ImageView channel_lswh = (ImageView)findViewById(R.id.channel_lswh);
		OnClickListener channel_lswhlistener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChannelActivity.this,CatalogActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("catalogId",arrayId[2]);
				bundle.putString("catalogName",catalogNameArray[2]);
				intent.putExtras(bundle);
				ChannelActivity.this.startActivity(intent);
			}
		};
		channel_lswh.setOnClickListener(channel_lswhlistener);
		
		// Index 3; the blank line inside this handler has no effect.
		ImageView channel_yywz = (ImageView)findViewById(R.id.channel_yywz);
		OnClickListener channel_yywzlistener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChannelActivity.this,CatalogActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("catalogId",arrayId[3]);
				bundle.putString("catalogName",catalogNameArray[3]);
				intent.putExtras(bundle);
				ChannelActivity.this.startActivity(intent);
					
			}
		};
		channel_yywz.setOnClickListener(channel_yywzlistener);
		
		ImageView channel_jjgl = (ImageView)findViewById(R.id.channel_jjgl);
		OnClickListener channel_jjgllistener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChannelActivity.this,CatalogActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("catalogId",arrayId[4]);
				bundle.putString("catalogName",catalogNameArray[4]);
				intent.putExtras(bundle);
				ChannelActivity.this.startActivity(intent);
				
			}
		};
		channel_jjgl.setOnClickListener(channel_jjgllistener);
		
		// Index 5, following the same pattern.
		ImageView channel_jyty = (ImageView)findViewById(R.id.channel_jyty);
		OnClickListener channel_jytylistener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChannelActivity.this,CatalogActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("catalogId",arrayId[5]);
				bundle.putString("catalogName",catalogNameArray[5]);
				intent.putExtras(bundle);
				ChannelActivity.this.startActivity(intent);
				
			}
		};
		channel_jyty.setOnClickListener(channel_jytylistener);
		
		ImageView channel_kxjs = (ImageView)findViewById(R.id.channel_kxjs);
		OnClickListener channel_kxjslistener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChannelActivity.this,CatalogActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("catalogId",arrayId[6]);
				bundle.putString("catalogName",catalogNameArray[6]);
				intent.putExtras(bundle);
				ChannelActivity.this.startActivity(intent);
				
			}
		};
		channel_kxjs.setOnClickListener(channel_kxjslistener);

		ImageView channel_nlmy = (ImageView)findViewById(R.id.channel_nlmy);
		OnClickListener channel_nlmylistener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChannelActivity.this,CatalogActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("catalogId",arrayId[7]);
				bundle.putString("catalogName",catalogNameArray[7]);
				intent.putExtras(bundle);
				ChannelActivity.this.startActivity(intent);
				
			}
		};
		channel_nlmy.setOnClickListener(channel_nlmylistener);
		
		ImageView channel_zzfl = (ImageView)findViewById(R.id.channel_zzfl);
		OnClickListener channel_zzfllistener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChannelActivity.this,CatalogActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("catalogId",arrayId[8]);
				bundle.putString("catalogName",catalogNameArray[8]);
				intent.putExtras(bundle);
				ChannelActivity.this.startActivity(intent);
				
			}
		};
		channel_zzfl.setOnClickListener(channel_zzfllistener);
		
		// The last button reads index 9, the final entry of both arrays. Because the arrays are
		// read at click time, a button wired to a higher index would throw
		// ArrayIndexOutOfBoundsException only when tapped, not during setup.
		ImageView channel_zxsk = (ImageView)findViewById(R.id.channel_zxsk);
		OnClickListener channel_zxsklistener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChannelActivity.this,CatalogActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("catalogId",arrayId[9]);
				bundle.putString("catalogName",catalogNameArray[9]);
				intent.putExtras(bundle);
				ChannelActivity.this.startActivity(intent);
				
			}
		};
		channel_zxsk.setOnClickListener(channel_zxsklistener);
	}
	
	/**
	 * Consumes only the first Back event by returning true, so default Back handling does not run
	 * and the dialog decides instead. Repeats from a held key (repeat count above 0) and all other
	 * keys go to super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			openExitDialog();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * Builds and shows a two-button dialog each time it is called; nothing prevents a second
	 * dialog if it is called again while one is open.
	 */
	private void openExitDialog() {
		new AlertDialog.Builder(this)
			.setTitle(R.string.dialog_title)
			.setMessage(R.string.app_exit_msg)
			.setNegativeButton(R.string.str_cancle,
			new DialogInterface.OnClickListener() {
				// Intentionally empty: choosing cancel just lets the dialog close and leaves the
				// activity running.
				public void onClick(DialogInterface dialog, int which) {	
				}
			})
			.setPositiveButton(R.string.str_ok, 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Ends this activity only; the dialog button triggers no other shutdown.
					finish();	
				}
			})
			.show();
	}
}
