/*
 * Shows the saved search history from the local DBUtil table of SearchInfo rows and sends a search
 * term on to CommodityActivity. Each resume rebuilds the screen through initView, which reads the
 * intent extras and wires the search button and the keyboard search action; loadData then fills
 * the list. A submitted non-empty term is recorded in the history before navigating. Tapping a
 * history row reuses its term without recording it, and the clear button empties the table and
 * reloads.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.SearchAdp;
import com.belvetor.tfshop.model.SearchInfo;
import com.belvetor.tfshop.util.DBUtil;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.Collections;
import java.util.List;

/**
 * 搜索界面
 *
 */
public class SearchActivity extends BaseActivity {
	private SearchAdp adapter;
	@ViewInject(R.id.listView)
	private ListView listView;
	@ViewInject(R.id.btnClearSearch)
	private Button btnClearSearch;
	private DBUtil db;
	/**
	 * Term passed in under the "f_co_name" extra; when present it pre-fills the search box.
	 */
	private String content;
	/**
	 * Both ids come from the starting intent and are forwarded unchanged to CommodityActivity on
	 * every search.
	 */
	private String fk_member_information_id,pkid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createChildView(R.layout.activity_search);
	}
	
	@Override
	public void onResume() {
		// initView runs on every resume rather than in onCreate, so the history list and listeners
		// are rebuilt each time the user returns, picking up terms saved by an earlier search.
		super.onResume();
		initView();
	}
	
	@SuppressWarnings("unchecked")
	private void initView() {
		activity = this;
		showChildPage();
		db = DBUtil.getInstance(this.getApplicationContext());
		content = getIntent().getStringExtra("f_co_name");
		fk_member_information_id = getIntent().getStringExtra("fk_member_information_id");
		pkid = getIntent().getStringExtra("pkid");
		showSearch();
		if (ValidatorUtil.isValidString(content)){
			editSearch.setText(content);
		}
		showSearchBtn();
		btnSearch.setOnClickListener(SearchListener);
		editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled; returning false for any other
				// action leaves it to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String sc = editSearch.getText().toString();
					
					SearchInfo search = new SearchInfo();
					search.setContent(sc);
					
					// History is written only for a non-empty term: a new term is inserted, while
					// an existing row matching on f_co_name is deleted and then written again
					// through update.
					if (ValidatorUtil.isValidString(sc)){
						btnClearSearch.setVisibility(View.VISIBLE);
						SearchInfo searchInfo = db.getDataByCondition(SearchInfo.class, "f_co_name", sc);
						if (null==searchInfo)
							db.insert(search);
						else{
							db.del(search);
							db.update(search);
						}
					} 
					// Navigation happens even for an empty term; the content is then passed as
					// typed and the last argument of toNewActivity becomes true.
					Bundle bundle = new Bundle();
					bundle.putString("f_co_name", search.getContent());
					bundle.putString("fk_member_information_id", fk_member_information_id);
					bundle.putString("pkid", pkid);
					IntentUtil.toNewActivity(activity, CommodityActivity.class,bundle,!ValidatorUtil.isValidString(sc));
					return true;  
				}
				return false;
			}
		});
		loadData();
	}
	
	/**
	 * Same record-and-navigate flow as the keyboard search action, so a change to one must be
	 * repeated in the other.
	 */
	View.OnClickListener SearchListener= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String sc = editSearch.getText().toString();
			SearchInfo searchInfo = new SearchInfo();
			searchInfo.setContent(sc);
			if (ValidatorUtil.isValidString(sc)){
				btnClearSearch.setVisibility(View.VISIBLE);
				SearchInfo search = db.getDataByCondition(SearchInfo.class, "f_co_name", sc);
				if (null==search)
					db.insert(searchInfo);
				else{
					db.del(searchInfo);
					db.update(searchInfo);
				}
			} 
			Bundle bundle = new Bundle();
			bundle.putString("f_co_name", searchInfo.getContent());
			bundle.putString("fk_member_information_id", fk_member_information_id);
			bundle.putString("pkid", pkid);
			IntentUtil.toNewActivity(activity, CommodityActivity.class,bundle,!ValidatorUtil.isValidString(sc));
		}
	};
	
	@Override
	public void loadData() {
		showBar();
		setBarCancelListenrOnLoadData();
		db = DBUtil.getInstance(this.getApplicationContext());
		List<SearchInfo> list = db.getAll(SearchInfo.class);		
		// The list from getAll is reversed in place before binding, so rows appear in the opposite
		// order to how the table returns them.
		Collections.reverse(list);    
		adapter = new SearchAdp(activity, list);
		listView.setAdapter(adapter);
		
		// The clear button is hidden when the list fails ValidatorUtil's check; it is made visible
		// again only when a non-empty term is searched.
		if (!ValidatorUtil.isValidList(list)){
			btnClearSearch.setVisibility(View.GONE);
		}
		closeBar();;
	}

	/**
	 * 对于列表的点击事件
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@OnItemClick(R.id.listView)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Picking a history row copies its term into the box and opens results without touching
		// the stored history.
		SearchInfo info=(SearchInfo) parent.getItemAtPosition(position);		
		editSearch.setText(info.getContent());
		Bundle bundle = new Bundle();		
		bundle.putString("f_co_name",info.getContent());
		bundle.putString("fk_member_information_id", fk_member_information_id);
		bundle.putString("pkid", pkid);
		IntentUtil.toNewActivity(activity, CommodityActivity.class,bundle,false);
	}
	
	@OnClick(R.id.btnClearSearch)
	private void OnClickClearSearch(View view) {
		// Clearing the table and then calling loadData binds an empty list, which also hides this
		// button.
		db.clearTable(SearchInfo.class);
		loadData();
	}

}
