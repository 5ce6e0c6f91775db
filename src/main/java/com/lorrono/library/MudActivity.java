/*
 * Shows one MudFragment for a numeric id that comes either from a deep-link URI or from an "id"
 * extra, and closes itself when no valid id is found. onCreate and onNewIntent follow the same
 * path: parse the intent into mudId, check it, then replace the content container with a new
 * fragment, which reads the id back through getId.
 */
package com.lorrono.library;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.SearchTracker;
import com.lorrono.library.util.UriParser;
import com.umeng.analytics.MobclickAgent;

public class MudActivity extends FragmentActivity {

    /**
     * Set only by parseIntent; when the intent carries an unmatched action or an unparseable URI,
     * the field keeps its earlier value, which is null on first creation.
     */
    private String mudId;
	private static final String DOMAIN="rt.com";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_placeholder);
		Intent intent=getIntent();
		parseIntent(intent,DOMAIN);
		// A null, empty or non-numeric id ends the activity before any fragment or tracking call
		// runs.
		if(isInvalidId(mudId)){
			Log.d("","无效地址");
			finish();
		}else{
			showMudFragment();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void back(){
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// showMudFragment reads getIntent().getExtras(), so without setIntent the new fragment
		// would get the previous intent's extras.
		setIntent(intent);
		// Pending requests are cancelled before the current fragment is replaced.
		ApiRequests.cancelAll();
		parseIntent(intent,DOMAIN);
		if(isInvalidId(mudId)){
			Log.d("","无效地址");
			finish();
		}else{
			showMudFragment();
		}
	}

	private void showMudFragment() {
		MudFragment fragment=new MudFragment();
		fragment.setArguments(getIntent().getExtras());
		//这里统计
        SearchTracker.mud(this,mudId);
		// commitAllowingStateLoss lets the replace go through even after the activity's state was
		// saved, at the cost of losing that transaction if the state is restored.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment,"mud").commitAllowingStateLoss();
	}
	public String getId(){
		return mudId;
	}

	/**
	 * TextUtils.isEmpty covers both null and ""; anything else is judged by AppUtils.isNumeric.
	 */
	private boolean isInvalidId(String id){
		return TextUtils.isEmpty(id)||!AppUtils.isNumeric(id);
	}

	private void parseIntent(Intent intent,String domain) {
		if(intent!=null){
			// With a non-empty action, only the one matching action is handled, taking the first
			// element of the parsed URI; with no action the id is read from the "id" extra.
			String action=intent.getAction();
			if(!TextUtils.isEmpty(action)){
				if(action.equals("com.telrivo.baodianmanhua")){
					Uri uri=intent.getData();
					if(uri!=null){
						String[] result=UriParser.commonParseUri(uri,domain);
						if(result!=null){
							mudId=result[0];
						}
					}
				}
			}else{
				mudId=intent.getStringExtra("id");
			}
		}
	}

}
