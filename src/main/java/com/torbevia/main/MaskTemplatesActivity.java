/*
 * Lists the saved mask templates in a grid and lets the user either pick one to hand back to the
 * caller or, in edit mode, edit or delete one. initData reads every template from TemplateDatabase
 * into the templates list, which backs the TemplateAdapter shown by the grid. A grid tap checks
 * editFlag_: when it is off, the chosen template is stored on MainApplication and returned with
 * RESULT_OK; when it is on, a reusable dialog offers cancel, edit and delete for that position.
 * The edit button flips editFlag_ and swaps the button and title text to match.
 */
package com.torbevia.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.telrivo.android.R;
import com.torbevia.db.TemplateDatabase;
import com.torbevia.adapter.TemplateAdapter;
import com.torbevia.constants.MaskTemplate;
import com.sky.manhua.tool.AppUtils;

import java.util.ArrayList;

public class MaskTemplatesActivity extends BaseActivity{
	GridView pictureGridView = null;
	private Button cancelButton = null;
	private Button editButton = null;
	/**
	 * Set by the edit button; decides whether a grid tap returns a template or opens the edit
	 * dialog.
	 */
	public boolean editFlag_ = false;
	ArrayList<MaskTemplate> templates = null;
	/**
	 * Created on the first edit-mode tap and reused afterwards, so its buttons are rewired on
	 * every show.
	 */
	Dialog editDialog = null;
	TemplateAdapter templateAdapter = null;
	private TextView titleView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		setContentLayout(this,R.layout.activity_masktemplates);
		super.onCreate(savedInstanceState);
		AppUtils.setLight(getWindow());
		
		initView();
		setListener();
		initData();
	}
	
	public void initView() {
		titleView = (TextView)findViewById(R.id.titleTextView);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		editButton = (Button) findViewById(R.id.editButton);
		pictureGridView = (GridView) findViewById(R.id.pictureGridView);
	}

	public void setListener(){
		
		editButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		pictureGridView.setOnItemClickListener(new  OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				if(editFlag_){
					launchEditcustomDialog(position);
				}else{
				
					// The launching intent is reused as the result, so any extras the caller put
					// on it travel back alongside id and title.
					Intent intent = getIntent();  
		            intent.putExtra("id", templates.get(position).ID);  
		            intent.putExtra("title",templates.get(position).title);
		            
		            MainApplication app = (MainApplication)getApplication();

		            // The bitmap and the template object are handed over through the application
		            // object; the intent carries only id and title.
		            app.setBmap(templates.get(position).getMaskBitmap());		            
					app.setMasktemplate(templates.get(position));		            
		            MaskTemplatesActivity.this.setResult(RESULT_OK, intent);  
					finish();
				}
			}
			
		});
	}
	
	public void initData(){
				
		templates = new ArrayList<MaskTemplate>();
		TemplateDatabase tdb =  new TemplateDatabase(this);
		tdb.open();
		// The database is opened for just this read and closed straight after; the returned list
		// becomes the adapter's data and the list that later deletions shrink.
		templates = tdb.getTemplateInfo();
		tdb.close();
		templateAdapter = new TemplateAdapter(this,templates,pictureGridView);
		pictureGridView.setAdapter(templateAdapter);
		templateAdapter.notifyDataSetChanged();
	}

	
	@Override  
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);    
	} 	
	@Override
	public void onClick(View v) {
		super.onClick(v);		
		switch (v.getId()) {
		case R.id.cancelButton:
		{			
			finish();			
			break;
		}
		case R.id.editButton:
		{
			// Each press flips the mode, and the button then shows done while editing and edit
			// otherwise.
			if(!editFlag_){
				editButton.setBackgroundResource(R.drawable.donebtn);
				editButton.setText(getResources().getString(R.string.done));
				titleView.setText(getResources().getString(R.string.edittemplate));
				editFlag_ = true;				
			}else{
				editButton.setBackgroundResource(R.drawable.cancelbtn);
				editButton.setText(getResources().getString(R.string.edit));
				titleView.setText(getResources().getString(R.string.mytemplates));
				editFlag_ = false;
			}
			break;
		}
			
		default:
			break;
		}
	}
	
	public void launchEditcustomDialog(final int position) {

		if (editDialog == null) {
			editDialog = new Dialog(this);
		
			// The no-title feature has to be requested before setContentView, which is why both
			// calls sit inside the one-time creation block.
			editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			editDialog.setContentView(R.layout.customeditphotodialog);
		}
		editDialog.show();
		// ColorDrawable(0) is fully transparent, so only the dialog layout itself is visible,
		// without the default window background.
		editDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// Listeners are reset on every call so they capture the position of the latest tap; a
		// button absent from the layout is skipped by the null check.
		Button cancelDialogButton = (Button) editDialog
				.findViewById(R.id.cancelbtn);
		if (cancelDialogButton != null) {
			cancelDialogButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editDialog.dismiss();
				}
			});
		}
		
		Button editDialogButton = (Button) editDialog
				.findViewById(R.id.editbtn);
		if (editDialogButton != null) {
			editDialogButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MaskTemplatesActivity.this,TemplateEditorActivity.class);
					Bundle bundle = new Bundle();
					// Passes the template itself, serialized, under templateInfo; startActivity
					// returns no result, and the grid keeps the data loaded in onCreate.
					bundle.putSerializable("templateInfo", templates.get(position));
					intent.putExtras(bundle);   
				    startActivity(intent);
				    editDialog.dismiss();
				}
			});
		}
		
		
		Button deleteDialogButton = (Button) editDialog
				.findViewById(R.id.deletebtn);
		if (deleteDialogButton != null) {
			deleteDialogButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {					
					TemplateDatabase tdb = new TemplateDatabase(MaskTemplatesActivity.this);
					tdb.open();
					// The row is deleted from the database first, then from the in-memory list at
					// the same position, so the grid matches storage.
					tdb.deleteTemplateInfo(templates.get(position));
					tdb.close();
					templates.remove(position);
					templateAdapter.notifyDataSetChanged();
					editDialog.dismiss();
				}
			});

		}
	}


}
