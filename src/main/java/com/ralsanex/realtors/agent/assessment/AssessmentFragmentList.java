/*
 * Shows a paged list of property assessments with keyword search, a city picker and four filter
 * headers (building, area, price, order). onActivityCreated wires the views and asks for page 1;
 * each call to doReuqestHouseList advances mCurPage and sends the query, and onRequestSuccess
 * appends the rows and records the total. When scrolling stops at the end and fewer rows are
 * loaded than the total, the footer is shown and the next page is requested. Filter choices are
 * fetched per city by requestDict, parsed into Option and OptionItem, and cached in
 * AssessmentActivity.mOptionCache. showLevelPop loads them into one or two wheels, onChanged
 * stores the wheel positions in the open OptionItem, and confirm turns the selection into a field
 * and value, resets paging and queries again.
 */
package com.ralsanex.realtors.agent.assessment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsanex.common.util.Utils;
import com.ralsanex.common.view.WheelView;
import com.ralsanex.common.view.listener.OnWheelChangedListener;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.assessment.adapter.AssessmentListAdapter;
import com.ralsanex.realtors.agent.assessment.adapter.DictWheelAdapter;
import com.ralsanex.realtors.agent.assessment.bean.AssessmentListItemBean;
import com.ralsanex.realtors.agent.assessment.view.DictLayout;
import com.ralsanex.realtors.view.BadNetView;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import leju.common.widget.AutoAlphaTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is itself the listener for list rows, clicks, scrolling and both wheels, so each
 * callback dispatches on the view id.
 */
public class AssessmentFragmentList extends AssessmentBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener, OnWheelChangedListener {

    /**
     * 房源信息列表
     */
    private List<AssessmentListItemBean> mDataList = new ArrayList<AssessmentListItemBean>();
    /**
     * 房源信息适配器
     */
    private AssessmentListAdapter mAdapter;

    /**
     * Inflated once in onCreateView; every view lookup in onActivityCreated goes through it.
     */
    private View mRoot;
    /**
     * Loading row appended while a next page is fetched. Its visibility doubles as an in-flight
     * flag that updateListFooterView checks, so repeated scroll events do not send duplicate page
     * requests.
     */
    private View mLoadingFooter;
    /**
     * Replaces the list when there is no network or a request fails. onResume checks its
     * visibility to decide whether to retry.
     */
    private BadNetView mBadNetView;
    private ListView mListView;
    private TextView mCity;
    private TextView mCityPrice;

    /**
     * 当前页数
     */
    private int mCurPage = 0;
    /**
     * 总记录数
     */
    private int mTotalCount = 0;
    /******************** 查询条件 *************************/
    private String mKeyword;
    /**
     * Text labels inside the four DictLayout headers. Each is registered in its OptionItem's
     * mLabels, so confirm and resetDict can rewrite it.
     */
    private TextView mFlowHeaderBuilding;
    private TextView mFlowHeaderLocation;
    private TextView mFlowHeaderPrice;
    private TextView mFlowHeaderOrder;


    /**
     * Built lazily on the first showLevelPop and reused after that.
     */
    private PopupWindow mPopuWin;

    private WheelView mLevel1Wheel;
    private WheelView mLevel2Wheel;

    /**
     * Both adapters wrap mLevel1Data and mLevel2Data, which are cleared and refilled in place.
     * Each refill must be followed by notifyDataInvalidatedEvent.
     */
    private DictWheelAdapter mLevel1Adapter;
    private DictWheelAdapter mLevel2Adapter;

    private List<DictWheelAdapter.Dict> mLevel1Data;
    private List<DictWheelAdapter.Dict> mLevel2Data;

    /**
     * The filter whose popup is open. Wheel callbacks write its index and confirm reads it; it is
     * null after a city change until a header is tapped again.
     */
    private OptionItem mCurOptionItem;
    private AutoAlphaTextView mTips;

    /**
     * Created on the first requestDict and reused.
     */
    private ProgressDialog mOptionLoadingDialog;

    /**
     * Handle of the running options request, kept so cancelling the dialog can stop it.
     */
    private Future mOptionFuture;

    /**
     * Options for the current city, either taken from the cache or freshly parsed.
     */
    private Option mOptions;
    private EditText mContent;
    /**
     * Set when the loading dialog is cancelled. Both response callbacks check it, so a late
     * response neither dismisses anything nor opens the popup.
     */
    private boolean isCancelOptionRequest = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; views are looked up later, once the activity exists.
        mRoot = inflater.inflate(R.layout.assessment_activity_list, null);
        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mBadNetView = (BadNetView) mRoot.findViewById(R.id.assessment_list_bad_net_view);
        mBadNetView.setVisibility(View.GONE);
        mListView = (ListView) mRoot.findViewById(R.id.listView1);
        mListView.setOnScrollListener(this);
        mCity = (TextView) mRoot.findViewById(R.id.city_select);
        mCity.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        // The footer is added before setAdapter below, which older ListView versions require, and
        // stays hidden until a next page is loading.
        mLoadingFooter = LayoutInflater.from(getActivity()).inflate(R.layout.loading_item, null);
        mListView.addFooterView(mLoadingFooter);
        mLoadingFooter.setVisibility(View.GONE);

        View mFlowHeaderDict = mRoot.findViewById(R.id.flow_layout);

        // The filter bar starts hidden, but its four headers are still wired to onClick.
        mFlowHeaderDict.setVisibility(View.GONE);

        // These default texts match the defaultLabel values used when options are parsed, so a
        // reset shows the same words.
        mFlowHeaderBuilding = parseDictLayout(mFlowHeaderDict, R.id.flow_building_layout, "全部楼盘");
        mFlowHeaderLocation = parseDictLayout(mFlowHeaderDict, R.id.flow_location_layout, "全部区域");
        mFlowHeaderPrice = parseDictLayout(mFlowHeaderDict, R.id.flow_price_layout, "全部价格");
        mFlowHeaderOrder = parseDictLayout(mFlowHeaderDict, R.id.flow_order_layout, "默认排序");

        mAdapter = new AssessmentListAdapter(getActivity(), mDataList);
        mAdapter.setFlowPosition(1);
        mListView.setAdapter(mAdapter);

        mTips = (AutoAlphaTextView) mRoot.findViewById(R.id.tips);

        mRoot.findViewById(R.id.submit).setOnClickListener(this);

        mContent = (EditText) mRoot.findViewById(R.id.content);

        mContent.clearFocus();

        // mCurPage is still 0 here, so this asks for page 1.
        doReuqestHouseList();

        // Keeps the keyboard closed on entry even though a search field is present.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        updateCityLabel();
    }


    /**
     * 字典项的视图初始化
     *
     * @param root          根布局文件
     * @param layoutId      字典项View的Id
     * @param defaultString 字典项默认显示名字
     */
    private TextView parseDictLayout(View root, int layoutId, String defaultString) {
        // layoutId must point at a DictLayout, or the cast fails. A tap on it reaches onClick and
        // opens the filter popup.
        DictLayout dictlayout = (DictLayout) root.findViewById(layoutId);
        dictlayout.setOnClickListener(this);
        TextView tv = dictlayout.getLabel();
        tv.setText(defaultString);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setTextSize(14);
        return tv;
    }

    // ---------------------------------------- 列表项请求方法 --------------------------------------------

    private void doReuqestHouseList() {

        // Without a network the page counter is left unchanged and the list is swapped for the
        // bad-net view.
        if (Utils.ConnectNetwork.checkNetwork(getActivity())) {
            // The full loading indicator appears only for the first page; later pages use the list
            // footer.
            if (mDataList.size() == 0) showLoading();
            // The counter advances before sending, so 0 becomes page 1. After three loads mCurPage
            // is 3 and the next request sends page=4.
            mCurPage++;
            putCity();
            put("keyword", mKeyword);
            put("category", "0");
            put("page", String.valueOf(mCurPage));
            // With a total of 25 and pages of 10, pages 1 to 3 bring 10, 10 and 5 rows. At 25
            // loaded rows onScrollStateChanged stops asking.
            put("pagesize", "10");
            doAsyncRequestGet("v1_cricxf/search.json");
        } else {
            mListView.setVisibility(View.GONE);
            mBadNetView.setVisibility(View.VISIBLE);
        }
    }

    // ---------------------------------------- 要显示的筛选条件的请求方法 ----------------------------------------------

    private void doRequestHouseListByDict(String field, String value) {
        // 有值时设置该条件，否则移除该条件，然后发起请求
        if (!TextUtils.isEmpty(value)) {
            put(field, value);
        } else {
            remove(field);
        }
        // Callers run resetCurPage first, so this request is for page 1.
        doReuqestHouseList();
    }

    /**
     * Must run before any new query, so that results replace the old rows instead of being
     * appended and the next request is for page 1.
     */
    private void resetCurPage() {
        mDataList.clear();
        mCurPage = 0;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Calls the base fragment's resetRequestParam, then clears the rows and the page counter.
     */
    private void resetRequestParams() {
        resetRequestParam();
        resetCurPage();
    }

    /**
     * The city name is read from the static AssessmentActivity.mCityCN. Each label is updated only
     * if it exists.
     */
    private void updateCityLabel() {
        if (mCity != null) mCity.setText(AssessmentActivity.mCityCN);
        if (mCityPrice != null) mCityPrice.setText("解读" + AssessmentActivity.mCityCN + "房价");


    }

    @Override
    public void onResume() {

        // If the bad-net view is showing, coming back drops the loaded rows, retries from page 1
        // and shows the list again.
        if (mBadNetView.getVisibility() == View.VISIBLE) {
            mListView.setVisibility(View.VISIBLE);
            mBadNetView.setVisibility(View.GONE);
            resetCurPage();
            doReuqestHouseList();
        } else if (mAdapter != null) {
            // Otherwise the existing rows are just redrawn.
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    private void setupLevelPopuWin() {
        // Built once. Both wheels report to onChanged, and the confirm and cancel buttons report
        // to onClick.
        View layout = View.inflate(getActivity(), R.layout.assessment_activity_two_level_dict, null);

        mLevel1Wheel = (WheelView) layout.findViewById(R.id.level_1);
        mLevel1Data = new ArrayList<DictWheelAdapter.Dict>();
        mLevel1Adapter = new DictWheelAdapter(getActivity(), mLevel1Data);
        mLevel1Wheel.setViewAdapter(mLevel1Adapter);
        mLevel1Wheel.addChangingListener(this);

        mLevel2Wheel = (WheelView) layout.findViewById(R.id.level_2);
        mLevel2Data = new ArrayList<DictWheelAdapter.Dict>();
        mLevel2Adapter = new DictWheelAdapter(getActivity(), mLevel2Data);
        mLevel2Wheel.setViewAdapter(mLevel2Adapter);
        mLevel2Wheel.addChangingListener(this);

        layout.findViewById(R.id.confim).setOnClickListener(this);
        layout.findViewById(R.id.cancel).setOnClickListener(this);

        mPopuWin = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopuWin.setClippingEnabled(false);
        // Focusable so the popup takes input, while outside touches do not dismiss it; only
        // confirm or cancel closes it.
        mPopuWin.setFocusable(true);
        mPopuWin.setOutsideTouchable(false);

        // A fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00FFFFFF"));
        mPopuWin.setBackgroundDrawable(dw);

    }

    private void showLevelPop(int id) {

        // Maps the tapped header to its filter. An unknown id leaves mCurOptionItem as it was.
        switch (id) {
            case R.id.flow_order_layout:
                // mOptions is non-null here: onClick checks it, and requestDict sets it before
                // calling. A filter whose parse failed is null, and then no popup opens.
                mCurOptionItem = mOptions.sort;
                break;
            case R.id.flow_building_layout:
                mCurOptionItem = mOptions.category;
                break;
            case R.id.flow_location_layout:
                mCurOptionItem = mOptions.local;
                break;
            case R.id.flow_price_layout:
                mCurOptionItem = mOptions.price;
                break;
            default:
                break;
        }

        if (mPopuWin == null) {
            setupLevelPopuWin();
        }

        // A null filter shows nothing.
        if (mCurOptionItem != null) {
            mLevel1Data.clear();
            mLevel1Data.addAll(mCurOptionItem.dicts);
            mLevel1Adapter.notifyDataInvalidatedEvent();
            // Restores the position chosen last time, because the index lives in the cached
            // OptionItem.
            mLevel1Wheel.setCurrentItem(mCurOptionItem.index, true);

            if (mCurOptionItem.dicts2 != null) {
                mLevel2Wheel.setVisibility(View.VISIBLE);
                mLevel2Data.clear();
                // The second wheel lists the entries of the area chosen on the first. dicts2 is
                // built with one entry per area, so the index fits.
                mLevel2Data.addAll(mCurOptionItem.dicts2.get(mCurOptionItem.index).dicts);
                mLevel2Adapter.notifyDataInvalidatedEvent();
                mLevel2Wheel.setCurrentItem(mCurOptionItem.dicts2.get(mCurOptionItem.index).index, true);
            } else {
                // Filters without a second level show only the first wheel.
                mLevel2Wheel.setVisibility(View.GONE);
            }
            // If the popup is already open, only its wheels are refreshed.
            if (!mPopuWin.isShowing()) mPopuWin.showAtLocation(mListView, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        switch (wheel.getId()) {
            case R.id.level_1:
                if (oldValue != newValue && mCurOptionItem != null) {
                    // 不相同现重置第二级
                    mCurOptionItem.index = newValue;
                    if (mCurOptionItem.dicts2 != null) {
                        // 切换有第二级
                        mLevel2Data.clear();
                        // Depends on dicts2 holding one entry per first-level item, as requestDict
                        // builds it.
                        mLevel2Data.addAll(mCurOptionItem.dicts2.get(newValue).dicts);
                        // Switching area starts the district wheel at its first entry.
                        mLevel2Wheel.setCurrentItem(0, true);
                        mLevel2Adapter.notifyDataInvalidatedEvent();
                    }
                }
                break;
            case R.id.level_2:
                // Stores the district position in that area's own OptionItem, so each area
                // remembers its own district choice.
                if (mCurOptionItem != null && mCurOptionItem.dicts2 != null && mCurOptionItem.index >= 0 && mCurOptionItem.index < mCurOptionItem.dicts2.size()) {
                    mCurOptionItem.dicts2.get(mCurOptionItem.index).index = newValue;
                }
                break;
        }

    }

    @Override
    protected void onRequestFailure(int code, String message) {
        // Hides the footer, which lets a later scroll ask again, and shows the bad-net view;
        // onResume then retries from page 1.
        super.onRequestFailure(code, message);
        updateListFooterView(false);
        mListView.setVisibility(View.GONE);
        mBadNetView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRequestSuccess(JSONObject obj) {

        // Expected shape: entry.list holds the rows and entry.count.total the full record count.
        String listJson = null;
        // A JSON error is only logged. Whatever was read before the error is still used.
        try {
            // A null entry (passed on as a null obj) or a null list, like a missing one, shows
            // nothing.
            JSONObject entry = obj == null ? null : obj.getJSONObject("entry");
            if (entry != null && !entry.isNull("list")) {
                listJson = entry.getString("list");
            }
            if (entry != null && !entry.isNull("count")) {
                // Compared with the loaded row count in onScrollStateChanged to decide whether
                // more pages exist.
                mTotalCount = entry.getJSONObject("count").getInt("total");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (listJson != null) {
            List<AssessmentListItemBean> data = new Gson().fromJson(listJson, new TypeToken<ArrayList<AssessmentListItemBean>>() {
            }.getType());

            // An empty later page adds nothing silently. The message appears only when no rows are
            // loaded at all.
            if (data.size() > 0) {
                mDataList.addAll(data);
                mAdapter.notifyDataSetChanged();
            } else if (mDataList.size() <= 0) {
                Utils.showMsg(getActivity(), "没有查找到数据");
            }
        }
        // Hiding the footer on every success path re-enables loading of the next page.
        updateListFooterView(false);
    }

    /**
     * true shows the footer and starts the next page request; false removes the footer.
     */
    private void updateListFooterView(boolean visibily) {
        if (visibily) {
            // A visible footer means a page is already loading, so a repeat call does nothing.
            if (mLoadingFooter.getVisibility() != View.VISIBLE) {
                // Removing before adding keeps exactly one footer at the end of the list.
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(mLoadingFooter);
                }
                mLoadingFooter.setVisibility(View.VISIBLE);
                mListView.addFooterView(mLoadingFooter);
                // Scrolls to the last position so the loading row can be seen.
                mListView.setSelection(mListView.getCount() - 1);
                doReuqestHouseList();
            }
        } else {
            if (mLoadingFooter.getVisibility() != View.GONE) {
                mLoadingFooter.setVisibility(View.GONE);
                // Removed rather than only hidden, so it takes no row space.
                mListView.removeFooterView(mLoadingFooter);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Row data comes from the holder the adapter stored as the view tag. A view with no holder
        // or no info is ignored.
        AssessmentListAdapter.ViewHolder holder = (AssessmentListAdapter.ViewHolder) view.getTag();

        if (holder != null && holder.info != null) {

            Intent intent = new Intent(getActivity(), SecondHandBuildingReportActivity.class);
            // Only items with a unit_id open the report, which receives it as the "id" extra.
            if (!TextUtils.isEmpty(holder.info.unit_id)) {
                intent.putExtra("id", holder.info.unit_id);
                startActivity(intent);
            }

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.city_select:
                Intent city = new Intent(getActivity(), CitySelectActivity.class);
                // Request code 110; the result is handled in onActivityResult.
                startActivityForResult(city, 110);
                break;
            case R.id.submit:
                InputMethodManager imm = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mContent.getWindowToken(), 0);
                // Whatever is in the field becomes the keyword, including an empty string.
                mKeyword = mContent.getText().toString();
                resetCurPage();
                doReuqestHouseList();
                break;
            case R.id.flow_order_layout:
            case R.id.flow_building_layout:
            case R.id.flow_location_layout:
            case R.id.flow_price_layout:
                // Options are cached per English city code. A cached entry without an area filter
                // is fetched again.
                mOptions = AssessmentActivity.mOptionCache.get(AssessmentActivity.mCityEN);
                if (mOptions != null && mOptions.local != null)
                    showLevelPop(v.getId());
                else requestDict(v.getId());
                break;
            case R.id.cancel:
                // Only closes the popup. Wheel positions already stored stay in place.
                if (mPopuWin.isShowing()) mPopuWin.dismiss();
                break;
            case R.id.confim:
                if (mPopuWin.isShowing()) mPopuWin.dismiss();
                if (mCurOptionItem != null) {
                    String label = null;
                    String value = null;
                    String field = null;
                    // Takes name and value from the first-level selection. An out-of-range index
                    // leaves label, value and field all null. Example: price index 2 gives
                    // dicts[2].name, dicts[2].value and field "price".
                    if (mCurOptionItem.index >= 0 && mCurOptionItem.index < mCurOptionItem.dicts.size()) {
                        label = mCurOptionItem.dicts.get(mCurOptionItem.index).name;
                        value = mCurOptionItem.dicts.get(mCurOptionItem.index).value;
                        field = mCurOptionItem.field;
                        // 当值是不限时应该显示默认文字
                        if ("all".equalsIgnoreCase(value) || "不限".equalsIgnoreCase(label)) {
                            label = mCurOptionItem.defaultLabel;
                        }
                    }
                    // Label and value are both null when the index is out of range.
                    if (mCurOptionItem.mLabels.size() > 0) {
                        for (TextView tv : mCurOptionItem.mLabels)
                            tv.setText(label);
                    }
                    // Only the area filter has a second level. The district then overrides the
                    // value and field.
                    if (mCurOptionItem.dicts2 != null && mCurOptionItem.dicts2.size() > 0 && mCurOptionItem.index >= 0 && mCurOptionItem.index < mCurOptionItem.dicts2.size()) {
                        OptionItem level2 = mCurOptionItem.dicts2.get(mCurOptionItem.index);
                        // An area with no districts keeps the area as the filter.
                        if (level2.mLabels.size() > 0 && level2.index < level2.dicts.size()) {
                            String label2 = level2.dicts.get(level2.index).name;
                            value = level2.dicts.get(level2.index).value;
                            field = level2.field;
                            // 第二级为不限时保留第一级的文字
                            if (!"all".equalsIgnoreCase(value) && !"不限".equals(label2))
                                label = label2;
                            for (TextView tv : level2.mLabels)
                                tv.setText(label);
                        }
                    }
                    // A request is sent only when both field and value are present. Paging
                    // restarts at page 1.
                    if (!TextUtils.isEmpty(field) && !TextUtils.isEmpty(value)) {
                        resetCurPage();
                        doRequestHouseListByDict(field, value);
                    }
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, a label that differs from the current city means the
        // city was switched elsewhere, so everything reloads.
        if (!hidden) {
            String cityStr = mCity.getText().toString();
            if (!AssessmentActivity.mCityCN.equals(cityStr)) onCityChange();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Reloads only when result code 110 comes back with the city_change extra set to true.
        if (resultCode == 110 && data != null) {
            boolean isChange = data.getBooleanExtra("city_change", false);
            if (isChange) {
                onCityChange();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onCityChange() {
        updateCityLabel();
        //如果切换了城市就把原来的筛选条件清空
        mDataList.clear();
        mCurPage = 0;
        mAdapter.notifyDataSetChanged();
        // Resets the old city's selections and header texts, and removes their request fields,
        // before switching.
        if (mOptions != null) {
            mOptions.reset();
            resetDict(mOptions.category);
            resetDict(mOptions.local);
            resetDict(mOptions.price);
            resetDict(mOptions.sort);
        }
        // May be null when the new city is not cached. The next header tap then fetches its
        // options.
        mOptions = AssessmentActivity.mOptionCache.get(AssessmentActivity.mCityEN);
        // The popup picks its filter again on the next header tap.
        mCurOptionItem = null;
        resetRequestParams();
        // First page for the new city, with a cleared query.
        doReuqestHouseList();
    }

    private void resetDict(OptionItem level) {
        // Filters with no registered header label are skipped.
        if (level == null || level.mLabels == null || level.mLabels.size() <= 0) return;
        for (TextView tv : level.mLabels) {
            tv.setText(level.defaultLabel);
        }
        // Area and district both use the field "local", so one removal clears either choice.
        remove(level.field);
    }

    /**
     * 请求筛选条件（楼盘、区域、价格、排序）的字典数据
     */
    private void requestDict(final int itemId) {
        // The options query sends the English city code and an app key.
        RequestParams params = new RequestParams();
        params.put("city", AssessmentActivity.mCityEN);
        params.put("appkey", "YOUR_APP_KEY");

        // Made once. Back cancels it, which marks the request as cancelled and stops it if it is
        // still running.
        if (mOptionLoadingDialog == null) {
            mOptionLoadingDialog = new ProgressDialog(getActivity());
            // A touch outside does not cancel; only the back key does.
            mOptionLoadingDialog.setCanceledOnTouchOutside(false);
            mOptionLoadingDialog.setMessage("加载中，请稍候...");
            mOptionLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    isCancelOptionRequest = true;
                    if (mOptionFuture != null && !mOptionFuture.isCancelled() && !mOptionFuture.isDone()) {
                        mOptionFuture.cancel(true);
                        mOptionFuture = null;
                    }
                }
            });
        }

        if (!mOptionLoadingDialog.isShowing()) mOptionLoadingDialog.show();

        // Cleared before each new request so that this response is handled.
        isCancelOptionRequest = false;
        // The options request runs on its own handler, separate from the base fragment's list
        // requests.
        mOptionFuture = HttpUtils.get("http://api.example/api/v1_cricxf/options.json", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject obj) {
                // A response that arrives after the dialog was cancelled is ignored completely.
                if (!isCancelOptionRequest) {
                    if (mOptionLoadingDialog != null && mOptionLoadingDialog.isShowing()) {
                        mOptionLoadingDialog.dismiss();
                    }
                    try {

                        // A missing entry goes to the error branch. A null entry ends quietly once
                        // the dialog is gone.
                        if (obj.has("entry")) {
                            if (obj.isNull("entry")) return;
                            JSONObject entryObj = obj.getJSONObject("entry");
                            // A new Option replaces mOptions. Each paresLevel call below may
                            // return null, and that header then opens no popup.
                            mOptions = new Option();
                            mOptions.category = paresLevel(entryObj, "category", "category", mFlowHeaderBuilding, "全部楼盘");
                            mOptions.price = paresLevel(entryObj, "price", "price", mFlowHeaderPrice, "全部价格");
                            mOptions.sort = paresLevel(entryObj, "sort", "sort", mFlowHeaderOrder, "默认排序");

                            // Throws if "local" is missing. The catch below then shows the failure
                            // message and nothing is cached.
                            JSONArray arr = entryObj.getJSONArray("local");
                            // An empty area list leaves local null, so every later header tap
                            // fetches again.
                            if (arr != null && arr.length() > 0) {

                                OptionItem local = new OptionItem();
                                local.field = "local";
                                local.defaultLabel = "全部区域";

                                local.dicts = new ArrayList<DictWheelAdapter.Dict>();
                                local.dicts2 = new ArrayList<OptionItem>();
                                local.mLabels = new ArrayList<TextView>();
                                // All districts share this one header label with the area level.
                                local.mLabels.add(mFlowHeaderLocation);

                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject localObj = arr.getJSONObject(i);
                                    // Each area's "district" array becomes its second level. An
                                    // area whose districts fail to parse gets an empty one, so
                                    // dicts2 stays in line with the names added below.
                                    OptionItem subLevel = paresLevel(localObj, "district", "local", mFlowHeaderLocation, "全部区域");
                                    if (subLevel == null) {
                                        subLevel = new OptionItem();
                                        subLevel.dicts = new ArrayList<DictWheelAdapter.Dict>();
                                    }
                                    local.dicts2.add(subLevel);
                                    // The area name serves as both display name and value, so an
                                    // area filter sends its name.
                                    String dictName = localObj.getString("name");
                                    local.dicts.add(new DictWheelAdapter.Dict(dictName, dictName));
                                }
                                mOptions.local = local;
                            }

                            // Cached under the city code, so later taps in this city skip the
                            // request.
                            AssessmentActivity.mOptionCache.put(AssessmentActivity.mCityEN, mOptions);
                            // Opens the popup for the header that started the fetch.
                            showLevelPop(itemId);
                        } else {
                            int code = -1;
                            if (obj.has("error_code")) code = obj.getInt("error_code");
                            // The server's error text is shown when present.
                            if (!obj.isNull("error"))
                                Utils.showMsg(getActivity(), obj.getString("error"));
                        }


                    } catch (Exception e) {
                        // Any parse or JSON error ends here with the network-failure message.
                        e.printStackTrace();
                        Utils.showMsg(getActivity(), "加载数据失败，请检查您的网络!");
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (!isCancelOptionRequest) {
                    if (mOptionLoadingDialog != null && mOptionLoadingDialog.isShowing()) {
                        mOptionLoadingDialog.dismiss();
                    }
                    Utils.showMsg(getActivity(), "加载数据失败，请检查您的网络!");
                }

            }
        });
    }

    /**
     * Returns null on any failure, such as a missing key, a null value or unparsable JSON. The
     * given TextView is registered as the header label to update.
     */
    private OptionItem paresLevel(JSONObject obj, String name, String field, TextView tv, String defaultLable) {
        OptionItem level = null;
        try {
            level = new OptionItem();
            // Registered before parsing. On failure the whole item is dropped anyway.
            level.mLabels.add(tv);
            level.field = field;
            level.defaultLabel = defaultLable;

            // The value under name is read as text and parsed by Gson as a JSON array of Dict.
            level.dicts = new Gson().fromJson(obj.getString(name), new TypeToken<ArrayList<DictWheelAdapter.Dict>>() {
            }.getType());
            // Gson gives null for a JSON null value, which counts as a failure.
            if (level.dicts == null) level = null;
        } catch (Exception e) {
            e.printStackTrace();
            level = null;
        }
        return level;
    }

    /**
     * The four filters of one city, cached in AssessmentActivity.mOptionCache by city code.
     */
    class Option implements Serializable {
        private static final long serialVersionUID = 5228691860067306136L;
        public OptionItem category;
        public OptionItem local;
        public OptionItem price;
        public OptionItem sort;

        /**
         * Moves every selection back to the first entry, including each area's district. Header
         * texts are reset separately by resetDict.
         */
        public void reset() {
            if (category != null) category.index = 0;
            if (local != null) {
                local.index = 0;
                if (local.dicts2 != null && local.dicts2.size() > 0) {
                    for (OptionItem level2 : local.dicts2)
                        level2.index = 0;
                }
            }
            if (price != null) price.index = 0;
            if (sort != null) sort.index = 0;
        }
    }

    /**
     * One filter: its entries, the request field, the default header text, the selected position
     * and the header labels to update.
     */
    class OptionItem implements Serializable {
        private static final long serialVersionUID = 2724540331962237970L;
        public List<DictWheelAdapter.Dict> dicts;
        public String defaultLabel;
        /**
         * Entry i holds the second level for dicts entry i; it is null when the filter has no
         * second level.
         */
        public List<OptionItem> dicts2;
        public String field;
        /**
         * Selected position in dicts, starting at 0.
         */
        public int index;
        public List<TextView> mLabels = new ArrayList<TextView>();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Acts only when scrolling stops with the last row visible. That row can be the footer,
        // which getCount includes.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {

            // With 20 of 25 rows loaded another page is requested; at 25 of 25 nothing happens.
            // Before the first response mTotalCount is 0, so no extra page is requested.
            if (mDataList.size() < mTotalCount) {
                updateListFooterView(true);
            }
        }
    }

    /**
     * Nothing is done per scroll frame; paging is driven by onScrollStateChanged.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
