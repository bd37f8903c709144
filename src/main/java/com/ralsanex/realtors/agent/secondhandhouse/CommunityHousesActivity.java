/*
 * Lists the second-hand houses of one community, taken from the intent extra "community". onCreate
 * reads it, builds a HouseListResponseHandler with unitid and page params, adds a bottom bar with
 * the community's title, average price and address, then pulls the first page. listViewScroll
 * moves the page param forward before the base class pulls, and a tapped house gets the community
 * id and title before its detail screen opens.
 */
package com.ralsanex.realtors.agent.secondhandhouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.secondhandhouse.bean.Community;
import com.ralsanex.realtors.agent.secondhandhouse.bean.SecondHouse;
import com.ralsanex.realtors.agent.secondhandhouse.request.HouseListResponseHandler;

public class CommunityHousesActivity extends HousesListActivity{
	Community community;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: initData sets community and handler, initBottomView reads community,
		// and pullData needs handler.
		initData();
		initBottomView();
		pullData();
	}
	
	void initBottomView(){
		View view = getLayoutInflater().inflate(R.layout.houselist_bottom, null);
		addBottomView(view);
		TextView tv = (TextView)view.findViewById(R.id.communit_houselistbottom_title);
		tv.setText(community.title);
		tv = (TextView)view.findViewById(R.id.communit_houselistbottom_price);
		tv.setText("均价"+community.price);
		tv = (TextView)view.findViewById(R.id.communit_houselistbottom_adress);
		tv.setText(community.addres);
	}
	
	void initData(){
		community = (Community)getIntent().getSerializableExtra("community");
		handler = new HouseListResponseHandler(getApplicationContext(),community, callBack);
		handler.setParam("unitid", String.valueOf(community.id));
		handler.setParam("page", String.valueOf(currentPage));
		showLoadDialog();
	}
	
	@Override
	protected void listViewScroll() {
		// The base onScroll calls this before pullData, and the base callBack decrements
		// currentPage again if the result is null.
		currentPage++;
		handler.setParam("page", String.valueOf(currentPage));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions past the adapter count are the loading footer.
		if(position<adpter.getCount()){
			SecondHouse secondHouse = adpter.getItem(position);
			if(secondHouse!=null){
				secondHouse.communityId = String.valueOf(community.id);
				secondHouse.communityTitle = community.title;
				Intent intent = new Intent(getApplicationContext(),SecondHouseDetail.class);
				intent.putExtra("secondHouse", secondHouse);
				startActivity(intent);
			}
		}		
	}


}
