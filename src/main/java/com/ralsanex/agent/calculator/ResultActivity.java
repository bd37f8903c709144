/*
 * Displays a Result received in the Intent extras under "result". initView inflates the result
 * layout and finds its containers and buttons. initData then adds one inflated row per main item
 * to a vertical LinearLayout. Detail rows are built on the first tap of the detail toggle and kept
 * after that. The "fromId" extra decides which recommend button is visible. Numeric values are
 * formatted with the default-locale NumberFormat, and the unit is appended. A value that does not
 * parse is shown raw, without its unit.
 */
package com.ralsanex.agent.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.impl.TitleActivity;

import java.text.NumberFormat;
import java.util.ArrayList;

public class ResultActivity extends TitleActivity implements View.OnClickListener {
	/**
	 * Values of the "fromId" extra. With FROM_DEFAULT, both recommend buttons keep the visibility
	 * the layout gives them.
	 */
	public static final int FROM_DEFAULT = 0;
	public static final int FROM_NEWHOUSE = 1;
	public static final int FROM_SECONDHOUSE = 2;

	private int fromId = FROM_DEFAULT;
	protected LinearLayout mListView = null;
	protected LinearLayout detailListView = null;
	protected Result mResult = null;
	protected TextView tipTextView = null;
	protected TextView recomentTextView = null;
	protected TextView detailTextView = null;
	/**
	 * The unit price taken from the Result in initData.
	 */
	private String price = null;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        // initView must run first, because initData writes into the views it finds.
        initView();
        initData();
    }
    
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * 初始化设置
	 */
	protected void initView() {
		titleView.setText("计算结果");
		View resultView = getLayoutInflater().inflate(R.layout.result_display,
				null);
		addView(resultView);
		// Rows are added straight into these LinearLayouts, so every row exists at once and
		// nothing is recycled.
		mListView = (LinearLayout) resultView
				.findViewById(R.id.result_display_listview);
		detailListView = (LinearLayout) resultView
				.findViewById(R.id.result_detail_listview);
		tipTextView = (TextView) findViewById(R.id.result_display_tip);
		recomentTextView = (TextView) findViewById(R.id.result_display_recommend);
		recomentTextView.setOnClickListener(this);
		detailTextView = (TextView) findViewById(R.id.result_display_btn_detail);
		detailTextView.setOnClickListener(this);
		btnRight1.setBackgroundResource(R.drawable.btn_help_wen);
		btnRight2.setVisibility(View.GONE);
		btnRight1.setVisibility(View.GONE);
		btnLeft.setOnClickListener(this);
		btnRight1.setOnClickListener(this);

	}

	/**
	 * Chooses the "formId" extra sent to CalculatorHelp: 0 when true, 1 when false.
	 */
	boolean isTax = false;

	/**
	 * 设置初始化数据
	 */
	protected void initData() {
		Bundle mBundle = this.getIntent().getExtras();
		mResult = (Result) mBundle.get("result");
		// getInt returns 0, which is FROM_DEFAULT, when "fromId" is absent.
		fromId = mBundle.getInt("fromId");
		price = mResult.getHousePrice();
		TextView btnReconmadNew = (TextView) findViewById(R.id.result_display_recommend);
		View btnReconmadold = findViewById(R.id.result_display_recommend_secondhand);
		btnReconmadNew.setOnClickListener(this);
		btnReconmadold.setOnClickListener(this);
		switch (fromId) {
			case FROM_DEFAULT:
				break;
			case FROM_NEWHOUSE:
				btnReconmadNew.setVisibility(View.VISIBLE);
				btnReconmadold.setVisibility(View.GONE);
				break;
			case FROM_SECONDHOUSE:
				btnReconmadNew.setVisibility(View.GONE);
				btnReconmadold.setVisibility(View.VISIBLE);
				break;
		}

		if (mResult != null) {
			// The detail toggle is made visible only when there is at least one detail row.
			if (mResult.getDetails().size() > 0) {
				detailTextView.setVisibility(View.VISIBLE);
			}
			// The adapter serves only as a row factory here. Passing a null convertView makes
			// getView inflate a new row for each index.
			ListAdapter adapter = new ListAdapter();
			int viewNum = adapter.getCount();
			for (int i = 0; i < viewNum; i++) {
				mListView.addView(adapter.getView(i, null, null));
			}
		}
	}

	void showRecomandButton() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_btn_left:
				this.finish();
				break;
			case R.id.title_btn_right1:
				Intent mIntent = new Intent(getApplicationContext(),
						CalculatorHelp.class);
				if (isTax) {
					mIntent.putExtra("formId", 0);
				} else {
					mIntent.putExtra("formId", 1);
				}
				this.startActivity(mIntent);

				break;
			case R.id.result_display_btn_detail:
				// The first tap opens the details; later taps switch between VISIBLE and GONE.
				if (detailListView.getVisibility() == View.VISIBLE) {
					detailListView.setVisibility(View.GONE);
				} else {
					detailListView.setVisibility(View.VISIBLE);
					// Detail rows are built only while the container is empty, so reopening it
					// does not duplicate them.
					if (detailListView.getChildCount() == 0) {
						ArrayList<ResultItme> arrayList = mResult.getDetails();
						// Formats with the default locale. In an English locale, "123456.7"
						// becomes "123,456.7", with at most three fraction digits.
						NumberFormat nf1 = NumberFormat.getInstance();
						for (ResultItme itme : arrayList) {
							View view = getLayoutInflater().inflate(
									R.layout.display_item, null);
							TextView title = (TextView) view
									.findViewById(R.id.display_item_title);
							TextView value = (TextView) view
									.findViewById(R.id.display_item_value);
							title.setText(itme.getKey() + ":");
							try {
								// The unit is appended only to a value that parses. A value such
								// as "n/a" is shown as given, without a unit.
								String valuestr = nf1.format(Double
										.parseDouble(itme.getValue().trim()));
								value.setText(valuestr
										+ itme.getUnit());
							} catch (NumberFormatException e) {
								value.setText(itme.getValue());
								e.printStackTrace();
							}
							detailListView.addView(view);
						}
					}
				}
				break;
			case R.id.result_display_recommend:
				// With no network detected, a toast is shown and the case ends.
				if (!Utils.ConnectNetwork.checkNetwork(getApplicationContext())) {
					Toast.makeText(getApplicationContext(), "没有可用网络，请检查网络！",
							Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			case R.id.result_display_recommend_secondhand:
				if (!Utils.ConnectNetwork.checkNetwork(getApplicationContext())) {
					Toast.makeText(getApplicationContext(), "没有可用网络，请检查网络！",
							Toast.LENGTH_SHORT).show();
					break;
				}
				break;
		}

	}

	/**
	 * 计算结果集列表
	 * 
	 */
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count follows contener, so initData adds exactly one row per main item.
			return mResult.getContener().size();
		}

		@Override
		public ResultItme getItem(int position) {
			return mResult.getContener().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The tag stores a ViewHolder, so a row passed back in can be refilled without another
			// lookup.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.display_item, null);
				ViewHolder mHolder = new ViewHolder();
				mHolder.title = (TextView) convertView
						.findViewById(R.id.display_item_title);
				mHolder.value = (TextView) convertView
						.findViewById(R.id.display_item_value);
				convertView.setTag(mHolder);
			}
			ViewHolder dispayHolder = (ViewHolder) convertView.getTag();
			dispayHolder
					.title
					.setText(mResult.getContener().get(position).getKey() + ":");
			try {
				NumberFormat nf1 = NumberFormat.getInstance();
				// For example, " 1500 " with unit "元" becomes "1,500元" in an English locale.
				String value = nf1.format(Double.parseDouble(mResult
						.getContener().get(position).getValue().trim()))
						+ mResult.getContener().get(position).getUnit();
				dispayHolder.value.setText(value.trim());
			} catch (NumberFormatException e) {
				dispayHolder.value.setText(mResult.getContener().get(position)
						.getValue().trim());
				e.printStackTrace();
			}

			// The first row gets the top background and the last row gets calculator_bg. Middle
			// rows keep the layout's background. With one item only the top branch applies,
			// because position 0 matches first.
			if (position == 0) {
				convertView
						.setBackgroundResource(R.drawable.calculator_result_top);
			} else if (position == getCount() - 1) {
				convertView.setBackgroundResource(R.drawable.calculator_bg);
			}
			return convertView;
		}

	}

	class ViewHolder {
		TextView title = null;
		TextView value = null;
		TextView unit = null;
	}
}
