/*
 * Lets the user pick search conditions for one of two tabs, PAGE_SJ or PAGE_XJ, and returns them
 * to the caller. Each tab's condition map is pulled through HouseManagerSearchHandler with "1" or
 * "2" the first time that tab is checked, then cached, so switching back reuses the earlier map
 * with its selections. Tapping a condition row opens a single-choice dialog of that bean's values.
 * dialogType remembers which row opened it, and doneWithDialog writes the chosen index into the
 * cached bean. Confirming sends the page, that page's map and the keyword back with result code
 * 10.
 */
package com.ralsanex.realtors.housemanage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.handler.SearchConditionBean;
import com.ralsanex.realtors.handler.HouseManagerSearchHandler;
import com.ralsanex.realtors.impl.TitleActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class HouseSearchActivity extends TitleActivity implements
		View.OnClickListener {

	/**
	 * Page codes shared with HouseManagerActivity through the "page" extra, both on the way in and
	 * on the way back.
	 */
	public final static int PAGE_SJ = 1;
	public final static int PAGE_XJ = 2;

	/**
	 * These tag which row opened the shared dialog, since dialogcListener only receives the chosen
	 * position.
	 */
	private final int TYPE_WUYE = 0;
	private final int TYPE_UNIT = 1;
	private final int TYPE_PRICE = 2;
	private final int TYPE_ROOMTYPE = 3;
	private final int TYPE_SORT = 4;
	private final int TYPE_CONDITON = 5;

	int dialogType = 0;

	/**
	 * Set when a tab is checked and read on confirm to pick which cached map is returned.
	 */
	int page = 0;
	RadioGroup mRadioGroup = null;
	Button btnCancleSearch = null;
	EditText editText = null;

	HouseManagerSearchHandler handler = null;
	HashMap<String, SearchConditionBean> xjConditon = null;
	HashMap<String, SearchConditionBean> sjConditon = null;
	/**
	 * A tab's conditions are pulled only while its cache is null; later checks just redraw the
	 * rows from the cached map.
	 */
	RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.housesearch_radiobutton_shang) {
				page = PAGE_SJ;
				if (sjConditon == null) {
					// callBack closes this load dialog when the map arrives.
					handler.pullData("1");
					showLoadDialog();
				} else {
					initconditons(sjConditon);
				}
			} else if (checkedId == R.id.housesearch_radiobutton_xia) {
				page = PAGE_XJ;
				if (xjConditon == null) {
					handler.pullData("2");
					showLoadDialog();
				} else {
					initconditons(xjConditon);
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		btnLeft.setOnClickListener(this);
		btnRight1.setOnClickListener(this);

		// Created before the radio group is checked below, because that check fires the listener
		// that calls pullData.
		handler = new HouseManagerSearchHandler(getApplicationContext(),
				callBack);
		initView();
		showLoadDialog();
		page = getIntent().getIntExtra("page", PAGE_SJ);
		// Checking a tab fires onCheckedChanged, which starts the first pull and shows the load
		// dialog again. A page other than the two codes checks nothing, so no pull starts.
		if (page == PAGE_SJ) {
			mRadioGroup.check(R.id.housesearch_radiobutton_shang);
		} else if (page == PAGE_XJ) {
			mRadioGroup.check(R.id.housesearch_radiobutton_xia);
		}
	}

	private void initView() {
		addView(getLayoutInflater().inflate(R.layout.housesearch, null));
		mRadioGroup = (RadioGroup) findViewById(R.id.housesearch_radiogroup);
		mRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
		btnCancleSearch = (Button) findViewById(R.id.search_btn_right);
		btnCancleSearch.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.housesearch_edit);

		textWuyeType = (TextView) findViewById(R.id.housesearch_wuyetype);
		textWuyeType.setOnClickListener(this);
		textXiaoqv = (TextView) findViewById(R.id.housesearch_zhuyingxiaoqv);
		textXiaoqv.setOnClickListener(this);
		textPrice = (TextView) findViewById(R.id.housesearch_price);
		textPrice.setOnClickListener(this);
		textRoomType = (TextView) findViewById(R.id.housesearch_room);
		textRoomType.setOnClickListener(this);
		textSort = (TextView) findViewById(R.id.housesearch_sort);
		textSort.setOnClickListener(this);
		textCondition = (TextView) findViewById(R.id.housesearch_tiaojian);
		textCondition.setOnClickListener(this);

		titleView.setText("房源管理");
	}

	/**
	 * The map is stored under the tab that is checked when the result arrives, then drawn into the
	 * rows.
	 */
	BeanCallBack<SearchConditionBean> callBack = new BeanCallBack<SearchConditionBean>() {
		@Override
		public void onCallBackMap(HashMap<String, SearchConditionBean> state,
				String description) {
			if (mRadioGroup.getCheckedRadioButtonId() == R.id.housesearch_radiobutton_xia) {
				xjConditon = state;
			} else {
				sjConditon = state;
			}
			closeLoadDialog();
			initconditons(state);
		}

	};
	TextView textWuyeType;
	TextView textXiaoqv;
	TextView textPrice;
	TextView textRoomType;
	TextView textSort;
	TextView textCondition;

	/**
	 * A null map changes nothing. A map without one of the six keys hides that condition's row,
	 * and one with it shows the row again.
	 */
	private void initconditons(HashMap<String, SearchConditionBean> state) {

		if (state != null) {
			// These six keys must match the ones read in onClick and doneWithDialog, or a row
			// would open a different bean or none.
			SearchConditionBean bean = state.get("wuye_leixing");
			if (bean != null) {
				textWuyeType.setText(bean.getSelectedValue());
				findViewById(R.id.housesearch_wuyetype_layout).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.housesearch_wuyetype_layout).setVisibility(
						View.GONE);
			}

			bean = state.get("unit");
			if (bean != null) {
				textXiaoqv.setText(bean.getSelectedValue());
				findViewById(R.id.housesearch_zhuyingxiaoqv_layout).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.housesearch_zhuyingxiaoqv_layout)
						.setVisibility(View.GONE);
			}

			bean = state.get("price");
			if (bean != null) {
				textPrice.setText(bean.getSelectedValue());
				findViewById(R.id.housesearch_price_layout).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.housesearch_price_layout).setVisibility(
						View.GONE);
			}

			bean = state.get("housetype");
			if (bean != null) {
				textRoomType.setText(bean.getSelectedValue());
				findViewById(R.id.housesearch_room_layout).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.housesearch_room_layout).setVisibility(
						View.GONE);
			}

			bean = state.get("sort");
			if (bean != null) {
				textSort.setText(bean.getSelectedValue());
				findViewById(R.id.housesearch_sort_layout).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.housesearch_sort_layout).setVisibility(
						View.GONE);
			}

			bean = state.get("chaxun_tiaojian");
			if (bean != null) {
				textCondition.setText(bean.getSelectedValue());
				findViewById(R.id.housesearch_tiaojian_layout).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.housesearch_tiaojian_layout).setVisibility(
						View.GONE);
			}
		}
	}

	

	@Override
	public void onClick(View v) {

		// The map is chosen from the checked radio button, as in doneWithDialog, so dialogs read
		// and edit the visible tab's beans.
		HashMap<String, SearchConditionBean> tempCondition = null;
		if (mRadioGroup.getCheckedRadioButtonId() == R.id.housesearch_radiobutton_xia) {
			tempCondition = xjConditon;
		} else {
			tempCondition = sjConditon;
		}

		// Until the checked tab's conditions have loaded, every click but back is ignored. That
		// includes confirm and clearing the keyword.
		if (tempCondition != null || v.getId() == R.id.title_btn_left)
			switch (v.getId()) {
			case R.id.title_btn_left:
				finish();
				break;
			case R.id.title_btn_right1:
				// A fresh intent carrying page, the cached map and the keyword.
				// HouseManagerActivity reads these three extras and ignores the result code.
				Intent intent = new Intent();
				intent.putExtra("page", page);
				if (page == PAGE_SJ) {
					intent.putExtra("condition", sjConditon);
				} else {
					intent.putExtra("condition", xjConditon);
				}
				// The keyword is sent even when it is empty.
				intent.putExtra("keyword", editText.getText().toString());
				setResult(10, intent);
				finish();
				break;
			case R.id.search_btn_right:
				editText.setText("");
				break;

			// Layout and text ids both lead here. initconditons shows a row only when its key is
			// in the map, and the bean below is used without a null check, so that pairing must
			// hold.
			case R.id.housesearch_wuyetype_layout:
			case R.id.housesearch_wuyetype:
				dialogType = TYPE_WUYE;
				SearchConditionBean bean = tempCondition.get("wuye_leixing");
				// bean.index preselects the current choice; for example, values [a, b, c] with
				// index 1 open with b checked.
				showSingeChoiceDialog(switchStr(bean.values), bean.index,
						dialogcListener);
				break;
			case R.id.housesearch_zhuyingxiaoqv_layout:
			case R.id.housesearch_zhuyingxiaoqv:
				dialogType = TYPE_UNIT;
				bean = tempCondition.get("unit");
				showSingeChoiceDialog(switchStr(bean.values), bean.index,
						dialogcListener);
				break;
			case R.id.housesearch_price_layout:
			case R.id.housesearch_price:
				dialogType = TYPE_PRICE;
				bean = tempCondition.get("price");
				showSingeChoiceDialog(switchStr(bean.values), bean.index,
						dialogcListener);
				break;
			case R.id.housesearch_room_layout:
			case R.id.housesearch_room:
				dialogType = TYPE_ROOMTYPE;
				bean = tempCondition.get("housetype");
				showSingeChoiceDialog(switchStr(bean.values), bean.index,
						dialogcListener);
				break;
			case R.id.housesearch_sort_layout:
			case R.id.housesearch_sort:
				dialogType = TYPE_SORT;
				bean = tempCondition.get("sort");
				showSingeChoiceDialog(switchStr(bean.values), bean.index,
						dialogcListener);
				break;
			case R.id.housesearch_tiaojian_layout:
			case R.id.housesearch_tiaojian:
				dialogType = TYPE_CONDITON;
				bean = tempCondition.get("chaxun_tiaojian");
				showSingeChoiceDialog(switchStr(bean.values), bean.index,
						dialogcListener);
				break;

			}
	}

	/**
	 * Shared by all six condition dialogs; the dialogType set in onClick decides which bean the
	 * chosen position belongs to.
	 */
	DialogInterface.OnClickListener dialogcListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			doneWithDialog(which);
		}
	};

	/**
	 * Writes which into the bean's index inside the cached map, so the choice survives tab
	 * switches and is what confirm returns. It then shows the bean's new selected value. A
	 * dialogType outside the six constants changes nothing.
	 */
	private void doneWithDialog(int which) {

		HashMap<String, SearchConditionBean> tempCondition = null;
		if (mRadioGroup.getCheckedRadioButtonId() == R.id.housesearch_radiobutton_xia) {
			tempCondition = xjConditon;
		} else {
			tempCondition = sjConditon;
		}
		if (tempCondition != null) {
			switch (dialogType) {
			case TYPE_WUYE:
				SearchConditionBean bean = tempCondition.get("wuye_leixing");
				bean.setIndex(which);
				textWuyeType.setText(bean.getSelectedValue());
				break;

			case TYPE_UNIT:
				bean = tempCondition.get("unit");
				bean.setIndex(which);
				textXiaoqv.setText(bean.getSelectedValue());
				break;

			case TYPE_PRICE:
				bean = tempCondition.get("price");
				bean.setIndex(which);
				textPrice.setText(bean.getSelectedValue());
				break;
			case TYPE_ROOMTYPE:
				bean = tempCondition.get("housetype");
				bean.setIndex(which);
				textRoomType.setText(bean.getSelectedValue());
				break;
			case TYPE_SORT:
				bean = tempCondition.get("sort");
				bean.setIndex(which);
				textSort.setText(bean.getSelectedValue());
				break;
			case TYPE_CONDITON:
				bean = tempCondition.get("chaxun_tiaojian");
				bean.setIndex(which);
				textCondition.setText(bean.getSelectedValue());
				break;
			}
		}
	}

	/**
	 * Copies the list into an array in the same order for the dialog call; an empty list gives an
	 * empty array.
	 */
	public String[] switchStr(ArrayList<String> args) {
		String[] strings = new String[args.size()];
		for (int i = 0; i < strings.length; i++) {
			strings[i] = args.get(i);
		}
		return strings;
	}

}
