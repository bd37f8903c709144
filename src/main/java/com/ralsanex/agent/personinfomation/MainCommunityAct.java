/*
 * Lists the units carried in a PersonInformationBean, which the caller puts in the launching
 * intent under the key "personInformationBean". onCreate inflates the layout and calls init. init
 * reads that extra, keeps its unit list in a field, and posts the bean to a main-thread Handler.
 * The handler then writes the unit total into the header text and attaches an adapter. The adapter
 * reads that same units field for both its row count and its rows, so the field must be set before
 * the adapter is attached. A click on the view with id title_btn_left closes the screen.
 */
package com.ralsanex.agent.personinfomation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsanex.agent.personinfomation.bean.PersonInformationBean;
import com.ralsanex.agent.personinfomation.bean.UnitBean;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.impl.TitleActivity;

import java.util.List;

/**
 * 我的主营小区
 * 
 */
public class MainCommunityAct extends TitleActivity implements View.OnClickListener {

	private View view;
	private TextView zuying_xiaoqu_num;
	private ListView zuying_xiaoqu_lv;
	/**
	 * Shared by init and the adapter; a null list gives zero rows instead of an error.
	 */
	private List<UnitBean> units;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.act_main_community, null);
		addView(view);
		init();
	}

	private void init() {
		zuying_xiaoqu_num = (TextView) view.findViewById(R.id.zuying_xiaoqu_num);
		zuying_xiaoqu_lv = (ListView) view.findViewById(R.id.zuying_xiaoqu_lv);
		// The extra is a precondition: with no bean under this key, the getUnit call below
		// dereferences null.
		PersonInformationBean personInformationBean = (PersonInformationBean) getIntent().getSerializableExtra("personInformationBean");
		units = personInformationBean.getUnit();
		// Posting defers the header text and adapter to a later pass of the main looper, after
		// onCreate has returned.
		Message msg = Message.obtain();
		msg.obj = personInformationBean;
		handler.sendMessage(msg);
		
		titleView.setText("主营小区");
		hideButton(btnRight1);
		btnLeft.setOnClickListener(this);
		
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				PersonInformationBean personInformationBean = (PersonInformationBean)msg.obj;
				// Example: a unit total of 3 shows as "我的主营小区：3个".
				zuying_xiaoqu_num.setText("我的主营小区："+personInformationBean.getUnit_total()+"个");
				zuying_xiaoqu_lv.setAdapter(new MainCommunityAdapter());
			}
		};
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finish();
			break;

		default:
			break;
		}
	}
	
	class MainCommunityAdapter extends BaseAdapter{

		private ViewHolder holder;

		@Override
		public int getCount() {
			return units == null ? 0 : units.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated and its views cached in a ViewHolder tag only when the list offers
			// no recycled row to reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(MainCommunityAct.this, R.layout.main_community_item, null);
				holder.main_comm_title = (TextView) convertView.findViewById(R.id.main_comm_title);
				holder.main_comm_rr = (RelativeLayout) convertView.findViewById(R.id.main_comm_rr);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			
			// Position is always below getCount, so units is non-null here.
			UnitBean unitBean = units.get(position);
			
			holder.main_comm_title.setText(unitBean.getUnit_name());
			return convertView;
		}
		
	}
	
	static class ViewHolder {
		TextView main_comm_title;
		RelativeLayout main_comm_rr;
		View main_comm_line;
	}
	
}
