/*
 * Hosts a two-page tabbed screen of serialized comics, with a title-bar text that opens search.
 * The base class supplies rankingViewpager and the title bar. This class gives it the fragments
 * and the tab titles in matching order: the info fragment, then the search fragment. onCreate
 * selects the starting page from the launching intent.
 */
package com.telrivo.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorrono.library.SearchActivity;
import com.telrivo.android.base.BaseMulTittleFragmentActivity;
import com.telrivo.android.fragment.LormezaBaodianSearchFragment;
import com.telrivo.android.fragment.LormezaInfoFragment;
import com.sky.manhua.tool.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SerializeComicsActivity extends BaseMulTittleFragmentActivity{

	TextView manageText;
	
	
	List<Fragment> fragments;
	List<String> titles;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The page_current extra picks the starting tab and defaults to 0; rankingViewpager is
		// used right after super.onCreate, which must already have set it.
		int pagePosition = this.getIntent().getIntExtra("page_current", 0);
		rankingViewpager.setCurrentItem(pagePosition);
		manageText = (TextView) findViewById(R.id.my_manage_tv);
		manageText.setOnClickListener(this);
		manageText.setText("搜索漫画");
		// The text colour follows night mode, checked once when the screen is created.
		if (AppUtils.isNightMode())
			manageText.setTextColor(getResources().getColor(
					R.color.night_rank_maker_tips_color));
		else
			manageText.setTextColor(getResources().getColor(
					R.color.day_task_item_btn_color_normal));
		manageText.setVisibility(View.VISIBLE);
	
	}
	
	
	   @Override
	   public List<Fragment> getFragments() {
	      // Builds a new list on each call; index 0 pairs with the first title in
	      // getScrollTitleList and index 1 with the second.
	      fragments = new ArrayList<Fragment>();
	      LormezaInfoFragment lormezaInfoFragment = new LormezaInfoFragment();
	      fragments.add(lormezaInfoFragment);
	      LormezaBaodianSearchFragment searchFragment = new LormezaBaodianSearchFragment();
	      fragments.add(searchFragment);
	      return fragments;
	   }

	   @Override
	   public void onClick(View v) {
	      // super.onClick runs first, so clicks the base class handles still work; this method
	      // adds only the search text.
	      super.onClick(v);
	      switch (v.getId()) {
	      case R.id.my_manage_tv:
	         startActivity(new Intent(SerializeComicsActivity.this, SearchActivity.class));
	         // Uses activity_keep as both the enter and the exit animation.
	         SerializeComicsActivity.this.overridePendingTransition(R.anim.activity_keep, R.anim.activity_keep);
	         break;
	      }
	   }


	   



	@Override
	public String getTopTittle() {
		return "连载漫画";
	}	


	
	
	@Override
	protected void onResume() {
		super.onResume();
	}


	private void addPageListener() {
		rankingViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	@Override
	public List<String> getScrollTitleList() {
		titles = new ArrayList<String>();
		titles.add("热门推荐");
		titles.add("找漫画");
		return titles;
	}


}
