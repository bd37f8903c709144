/*
 * Shows a second set of per-date statistics, using LiangHuaBean values, in an expandable list.
 * Each date is a group with six labelled child rows. The request flow is the same as the other
 * tab: onCreate binds the host and calls init, callBack forwards a non-null SelfStatisticBean to
 * handler, and handleMessage takes getLianghua() and installs a new LiangHuanAdapter. Inside the
 * adapter, getChildrenCount rebuilds a shared childInfos list for one group, and getChildView
 * calls it first so that each row reads values from the right date.
 */
package com.ralsanex.realtors.agent.statistic.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.statistic.ActSelfStatistic;
import com.ralsanex.realtors.agent.statistic.bean.LiangHuaBean;
import com.ralsanex.realtors.agent.statistic.bean.SelfStatisticBean;
import com.ralsanex.realtors.agent.statistic.request.SelfStatisticResponseHandler;
import com.ralsanex.realtors.agent.utils.NetStateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The suppression allows the ActSelfStatistic constructor; onCreate assigns the host again anyway,
 * so a fragment rebuilt through the empty constructor works too.
 */
@SuppressLint("ValidFragment")
public class QuantifyStatisicInfomationFragment extends Fragment {
	
	/**
	 * Stays null until the first successful response, so getLianghua returns null before then.
	 */
	protected ArrayList<LiangHuaBean> lianghua;
	private ExpandableListView lianghua_elv;
	private LiangHuanAdapter adapter;
	private SelfStatisticResponseHandler responseHandler;
	private View view;
	private ActSelfStatistic actSelfStatistic;
	
	public LiangHuanAdapter getAdapter() {
		return adapter;
	}
	 @SuppressLint("ValidFragment")
	public QuantifyStatisicInfomationFragment(ActSelfStatistic actSelfStatistic) {
		this.actSelfStatistic = actSelfStatistic;
		
	}

	public QuantifyStatisicInfomationFragment() {

	}
	public ArrayList<LiangHuaBean> getLianghua() {
		return lianghua;
	}

	/**
	 * The host must be an ActSelfStatistic, or the cast below throws ClassCastException; the
	 * request goes out here, before onCreateView has run.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment the system rebuilds comes through the no-argument constructor.
		actSelfStatistic = (ActSelfStatistic) getActivity();
		init();
	}
	
	/**
	 * Runs on the Looper of the thread that constructed the fragment, so the list is updated there
	 * even if callBack fires elsewhere.
	 */
	Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			if (msg != null) {
				actSelfStatistic.closeLoadDialog();
				SelfStatisticBean selfStatisticBean = (SelfStatisticBean) msg.obj;
				lianghua = selfStatisticBean.getLianghua();

				// Depends on lianghua_elv having been set by onCreateView. Hiding the default
				// indicator leaves the arrow image in getGroupView as the only marker.
				lianghua_elv.setGroupIndicator(null);
				adapter = new LiangHuanAdapter(lianghua);
				adapter.notifyDataSetChanged();
				lianghua_elv.setAdapter(adapter);
			}
			
		}
	};

	/**
	 * On success the bean goes through handler; on failure the server's description is shown as a
	 * toast and the dialog is closed right away.
	 */
	BeanCallBack<SelfStatisticBean> callBack= new BeanCallBack<SelfStatisticBean>() {
		public void onCallBack(final SelfStatisticBean m, String description) {
			if (m != null) {
				Message msg = Message.obtain();
				msg.obj = m;
				handler.sendMessage(msg);
			} else {
				// 提示错误信息
				Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
				actSelfStatistic.closeLoadDialog();
			}
		}
	};
	/**
	 * Sets the date parameter and sends the request only when a network is available. The loading
	 * dialog is closed in handleMessage, or in callBack on an error.
	 */
	private void init() {
		responseHandler = new SelfStatisticResponseHandler(getActivity(),callBack,actSelfStatistic);
		String time=null;
		if (actSelfStatistic.getTime()==null) {
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			Date date=new Date();
			// 86,400,000 ms is one day, so the default date is the same clock time one day
			// earlier, formatted as yyyy-MM-dd.
			Date yesterday=new Date(date.getTime()-1000*60*60*24);
		    time=sdf.format(yesterday);
		}else {
			time=actSelfStatistic.getTime();
		}
		
		responseHandler.setParam("date",time);
		NetStateUtils netStateUtils=new NetStateUtils(getActivity());
		boolean result=netStateUtils.getNetWorkStatus();
		// The dialog opens only after pullData is called, and only on this branch; the offline
		// branch shows a toast and leaves the list empty.
		if(result){
				responseHandler.pullData();
				actSelfStatistic.showLoadDialog("正在加载数据");
		}else{
			Toast.makeText(getActivity(), "暂无网络,请开启网络！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// lianghua_elv is the list that handleMessage later fills.
		view = inflater.inflate(R.layout.self_tatistic_lianghua_fragment, null);
		lianghua_elv = (ExpandableListView) view.findViewById(R.id.lianghua_elv);
		return view;
	}
	/**
	 * Groups come from the adapter's own list, titled by each bean's getDate value; getGroup and
	 * getChild return null.
	 */
	private class LiangHuanAdapter extends BaseExpandableListAdapter{
		private List<String> groupNames = new ArrayList<String>();
		private List<LiangHuaBean> lianghua;
		public LiangHuanAdapter(List<LiangHuaBean> lianghua) {
			this.lianghua = lianghua;
			for (int i = 0; i < lianghua.size(); i++) {
				groupNames.add(lianghua.get(i).getDate()); 
			}
		}

		@Override
		public int getGroupCount() {
			// Counts the same list that filled groupNames, so every group position has a title.
			return lianghua.size();
		}
		/**
		 * Shared between getChildrenCount and getChildView, and valid only for the group most
		 * recently passed to getChildrenCount.
		 */
		private ArrayList<String> childInfos;
		@Override
		public int getChildrenCount(int groupPosition) {
			childInfos = new ArrayList<String>();
		    childInfos.add(lianghua.get(groupPosition).getXinzeng_total());
		    childInfos.add(lianghua.get(groupPosition).getXinzeng_shoufang());
		    childInfos.add(lianghua.get(groupPosition).getXinzeng_zufang());
		    childInfos.add(lianghua.get(groupPosition).getXiugai_total());
		    childInfos.add(lianghua.get(groupPosition).getShanchu_total());
		    childInfos.add(lianghua.get(groupPosition).getShuaxin_total());
			return childInfos.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * The arrow image is set to the same down drawable whether or not the group is expanded.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View groupview = convertView;
			if (null == groupview) {
				LayoutInflater inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
				groupview = inflater.inflate(R.layout.lianghua_parents, null);
			}
			TextView title=((TextView) groupview.findViewById(R.id.lianghua_parent_value));
			title.setText(groupNames.get(groupPosition));
			ImageView tubiao = (ImageView)groupview.findViewById(R.id.tubiao);
			tubiao.setBackgroundResource(R.drawable.tongji_jiantou_down);
			return groupview;
			
		
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			
			View childView = convertView;
			if (null == childView) {
				childView = LayoutInflater.from(getActivity()).inflate(R.layout.lianghua_child_value, null);
			}
			// load the values of the group this row belongs to
			getChildrenCount(groupPosition);
			TextView lianghua_child_text_right = (TextView) childView.findViewById(R.id.lianghua_child_text_right);
			TextView lianghua_child_text_left = (TextView) childView.findViewById(R.id.lianghua_child_text_left);
			// For example, childPosition 2 shows its label and getXinzeng_zufang() followed by
			// five spaces; a null value appears as "null". Positions above 5 leave a recycled
			// view's old text in place.
			if (childPosition==0) {
				lianghua_child_text_left.setText(Html.fromHtml("<font color=#78817D size=1 >新增总量</font>"));
				lianghua_child_text_right.setText(childInfos.get(childPosition)+"     ");
			} else if (childPosition==1) {
				lianghua_child_text_left.setText(Html.fromHtml("<font color=#78817D size=1 >新增售房</font>"));
				lianghua_child_text_right.setText(childInfos.get(childPosition)+"     ");
			} else if (childPosition==2) {
				lianghua_child_text_left.setText(Html.fromHtml("<font color=#78817D size=1 >新增租房</font>"));
				lianghua_child_text_right.setText(childInfos.get(childPosition)+"     ");
			} else if (childPosition==3) {
				lianghua_child_text_left.setText(Html.fromHtml("<font color=#78817D size=1 >修改总量</font>"));
				lianghua_child_text_right.setText(childInfos.get(childPosition)+"     ");
			} else if (childPosition==4) {
				lianghua_child_text_left.setText(Html.fromHtml("<font color=#78817D size=1 >删除总量</font>"));
				lianghua_child_text_right.setText(childInfos.get(childPosition)+"     ");
			} else if (childPosition==5) {
				lianghua_child_text_left.setText(Html.fromHtml("<font color=#78817D size=1 >刷新总量</font>"));
				lianghua_child_text_right.setText(childInfos.get(childPosition)+"     ");
			}
			return childView;
		}
		

		/**
		 * Child rows only display values and are not treated as selectable.
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
		
	}

}
