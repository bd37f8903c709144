/*
 * Shows statistics for one requested date in an expandable list. Each group is a date, and each
 * group has nine child rows that pair a fixed label with one value from the matching RiCangBean.
 * onCreate takes the hosting ActSelfStatistic and calls init, which sets the date on a
 * SelfStatisticResponseHandler and starts the request when a network is reported. callBack
 * forwards a non-null bean to handler. handleMessage then closes the loading dialog and installs a
 * new RiCangAdapter on the list that onCreateView inflated. The adapter refills its shared
 * childInfos list on every getChildrenCount call, and getChildView relies on that refill before
 * reading values.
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
import com.ralsanex.realtors.agent.statistic.bean.RiCangBean;
import com.ralsanex.realtors.agent.statistic.bean.SelfStatisticBean;
import com.ralsanex.realtors.agent.statistic.request.SelfStatisticResponseHandler;
import com.ralsanex.realtors.agent.utils.NetStateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * ValidFragment lint flags fragments that have a constructor with arguments; the suppression keeps
 * the one-argument constructor, and onCreate re-reads the host so a rebuilt instance still has it.
 */
@SuppressLint("ValidFragment")
public class DaysStatisicInfomationFragment extends Fragment {

	private View view;
	private ExpandableListView ricang_elv;
	private RiCangAdapter adapter;
	private SelfStatisticResponseHandler responseHandler;
	/**
	 * Set in handleMessage just before the adapter is built from it; RiCangAdapter.getGroupCount
	 * counts this field rather than the adapter's own reference.
	 */
	protected ArrayList<RiCangBean> richang;
	/**
	 * Supplies the requested date and the loading dialog; init opens the dialog, and it is closed
	 * on both the success path and the failure path.
	 */
	private ActSelfStatistic actSelfStatistic;
	
	public RiCangAdapter getAdapter() {
		return adapter;
	}

	public DaysStatisicInfomationFragment(ActSelfStatistic actSelfStatistic) {
		this.actSelfStatistic = actSelfStatistic;
	}

	public DaysStatisicInfomationFragment() {

	}
	 public SelfStatisticResponseHandler getResponseHandler() {
		return responseHandler;
	}
	/**
	 * Precondition: the host activity must be an ActSelfStatistic, because the cast below replaces
	 * whatever the constructor stored; init then sends the request before any view exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment the system rebuilds comes through the no-argument constructor.
		actSelfStatistic = (ActSelfStatistic) getActivity();
		init();
	}
	/**
	 * Built without a Looper argument, so it handles messages on the Looper of the thread that
	 * constructed the fragment; callBack posts here so the list is rebuilt on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			if (msg != null) {
				actSelfStatistic.closeLoadDialog();
				// callBack only sends messages whose obj is a non-null SelfStatisticBean, so this
				// cast holds for those messages.
				SelfStatisticBean selfStatisticBean = (SelfStatisticBean) msg.obj;
				richang = selfStatisticBean.getRichang();
				
				// ricang_elv comes from onCreateView, so this relies on the view having been
				// created before the first response is handled; each response replaces any earlier
				// adapter with a new one.
				ricang_elv.setGroupIndicator(null);
				adapter = new RiCangAdapter(richang);
				adapter.notifyDataSetChanged();
				ricang_elv.setAdapter(adapter);
			}
		}
	};
	BeanCallBack<SelfStatisticBean> callBack= new BeanCallBack<SelfStatisticBean>() {
		public void onCallBack(final SelfStatisticBean m, String description) {
			// A null bean means failure: description is shown as a toast and the dialog is closed
			// here, because handleMessage is never reached on this path.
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

	private void init() {
		responseHandler = new SelfStatisticResponseHandler(getActivity(),callBack,actSelfStatistic);
		String time=null;
		// With no time from the host, yesterday is used: 1000*60*60*24 = 86,400,000 ms, which fits
		// in an int, is subtracted from the current millisecond clock and then formatted as
		// yyyy-MM-dd in the default time zone.
		if (actSelfStatistic.getTime()==null) {
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			Date date=new Date();
			Date yesterday=new Date(date.getTime()-1000*60*60*24);
		    time=sdf.format(yesterday);
		}else {
			time=actSelfStatistic.getTime();
		}
		
		// The date must be set before pullData so that the request carries it.
		responseHandler.setParam("date",time);
		NetStateUtils netStateUtils=new NetStateUtils(getActivity());
		boolean result=netStateUtils.getNetWorkStatus();
		// Without a network, only a toast appears: no request is sent, no dialog opens, and the
		// list never gets an adapter.
		if(result){
				responseHandler.pullData();
				// The dialog is closed in handleMessage once data arrives, or in callBack on an error.
				actSelfStatistic.showLoadDialog("正在加载数据");
		}else{
			Toast.makeText(getActivity(), "暂无网络,请开启网络！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params from the XML are not applied.
		view = inflater.inflate(R.layout.self_tatistic_ricang_fragment, null);
		ricang_elv = (ExpandableListView) view.findViewById(R.id.ricang_elv);
	
		return view;
	}
	/**
	 * One group per bean, titled by its getDate value, with nine child rows per group. getGroup
	 * and getChild return null, so rows are built only from groupNames and childInfos.
	 */
	public class RiCangAdapter extends BaseExpandableListAdapter{
		private List<String> groupNames = new ArrayList<String>();
		private List<RiCangBean> ricang;
		public RiCangAdapter(List<RiCangBean> ricang) {
			this.ricang = ricang;
			// Titles are copied once at construction; a null list throws NullPointerException on
			// size().
			for (int i = 0; i < ricang.size(); i++) {
				groupNames.add(ricang.get(i).getDate()); 
			}
		}

		@Override
		public int getGroupCount(){
			return richang.size();
		}
	
		/**
		 * Holds the values of whichever group was last passed to getChildrenCount; each call
		 * replaces it, so what it holds depends on call order.
		 */
		private ArrayList<String> childInfos;
		@Override
		public int getChildrenCount(int groupPosition) {
			childInfos = new ArrayList<String>();
		    childInfos.add(ricang.get(groupPosition).getShangjia_total());
		    childInfos.add(ricang.get(groupPosition).getFangyuan_total());
		    childInfos.add(ricang.get(groupPosition).getJishou_total());
		    childInfos.add(ricang.get(groupPosition).getXintui_total());
		    childInfos.add(ricang.get(groupPosition).getYouzhi_total());
		    childInfos.add(ricang.get(groupPosition).getShuaxin_total());
		    childInfos.add(ricang.get(groupPosition).getDefen());
		    childInfos.add(ricang.get(groupPosition).getKaoping());
		    childInfos.add(ricang.get(groupPosition).getDianji_total());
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
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows are display only, so the list does not treat them as selectable.
			return false;
		}
		
		@Override
		public View getGroupView(int groupPosition,boolean isExpanded, View convertView, ViewGroup parent) {
			View groupview = convertView;
			if (null == groupview) {
				LayoutInflater inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
				groupview = inflater.inflate(R.layout.ricang_parents, null);
			}
			TextView title = ((TextView) groupview.findViewById(R.id.ricang_parent_value));
			
			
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
				childView = LayoutInflater.from(getActivity()).inflate(R.layout.ricang_child_value, null);
			}
			// load the values of the group this row belongs to
			getChildrenCount(groupPosition);
			TextView child_text_right = (TextView) childView.findViewById(R.id.ricang_child_text_right);
			TextView child_text_left = (TextView) childView.findViewById(R.id.ricang_child_text_left);
			// The index picks the label and childInfos supplies the value. For example,
			// childPosition 6 shows its label on the left and getDefen() plus five spaces on the
			// right. A null value prints as "null" through string concatenation, and only the
			// first label sets size=1.
			if (childPosition==0) {
				child_text_left.setText(Html.fromHtml("<font color=#78817D size=1 >上架总量</font>"));
				child_text_right.setText(childInfos.get(childPosition)+"     ");
			} else if (childPosition==1) {
				child_text_left.setText(Html.fromHtml("<font color=#78817D>房源总量</font>"));
				child_text_right.setText(childInfos.get(childPosition)+"     ");
			} else if (childPosition==2) {
				child_text_left.setText(Html.fromHtml("<font color=#78817D>急售总量</font>"));
				child_text_right.setText(childInfos.get(childPosition)+"     ");
			} else if (childPosition==3) {
				child_text_left.setText(Html.fromHtml("<font color=#78817D>新推总量</font>"));
				child_text_right.setText(childInfos.get(childPosition)+"     ");
			} else if (childPosition==4) {
				child_text_left.setText(Html.fromHtml("<font color=#78817D>优质总量</font>"));
				child_text_right.setText(childInfos.get(childPosition)+"     ");
			} else if (childPosition==5) {
				child_text_left.setText(Html.fromHtml("<font color=#78817D>刷新总量</font>"));
				child_text_right.setText(childInfos.get(childPosition)+"     ");
			} else if (childPosition==6) {
				child_text_left.setText(Html.fromHtml("<font color=#78817D>得分</font>"));
				child_text_right.setText(childInfos.get(childPosition)+"     ");
			}else if (childPosition==7) {
				child_text_left.setText(Html.fromHtml("<font color=#78817D>考评结果</font>"));
				child_text_right.setText(childInfos.get(childPosition)+"     ");
			}else if (childPosition==8) {
				child_text_left.setText(Html.fromHtml("<font color=#78817D>点击总量</font>"));
				child_text_right.setText(childInfos.get(childPosition)+"     ");
			}
			return childView;
		}

	
	}

	

}
