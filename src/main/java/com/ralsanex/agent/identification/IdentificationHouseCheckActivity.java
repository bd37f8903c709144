/*
 * Shows a screen that monitors certified listings: a statistics panel on top and a paged list of
 * the agent's houses. onCreate builds two handlers and fires the statistics request and the page-1
 * list request together, each reporting back through its own callback field. The statistics
 * callback fills the summary text views and reveals the top bar. The house callback appends each
 * page to the adapter and stores the server total. That total, together with isLoading and page,
 * gates further page requests when the list is scrolled to the bottom. Tapping a row opens the
 * house detail screen.
 */
package com.ralsanex.agent.identification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.agent.secondhandhouse.SecondHouseDetail;
import com.ralsanex.realtors.agent.secondhandhouse.bean.SecondHouse;
import com.ralsanex.realtors.agent.utils.DataCollectionUtil;
import com.ralsanex.realtors.housemanage.bean.AgentHouse;
import com.ralsanex.realtors.impl.TitleActivity;
import com.ralsanex.realtors.view.LoadListView;

import java.util.ArrayList;

public class IdentificationHouseCheckActivity extends TitleActivity implements
        View.OnClickListener, LoadListView.OnScrollBottomlistener, AdapterView.OnItemClickListener {

    RelativeLayout topLayout;
    RelativeLayout infoLayout;

    Button btnHide;
    Button btnShow;

    /**
     * Guards against overlapping page requests: set before each houseHandler.pullData and cleared
     * only in houseCallBack.
     */
    boolean isLoading = false;
    /**
     * Total count reported by the server; stays 0 until a page arrives, so onScrollToBottom
     * requests nothing before then.
     */
    int houseTotle = 0;
    /**
     * Last requested page, 1-based; incremented before each request and rolled back when that
     * request yields no list.
     */
    int page = 1;
    LoadListView mListView = null;
    IdentificationAdapter adapter = null;

    IdentificationStatisticsHandler handler;

    IdentificationHouseHandler houseHandler = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        handler = new IdentificationStatisticsHandler(getApplicationContext(),
                statisticsCallBack);
        houseHandler = new IdentificationHouseHandler(getApplicationContext(),
                houseCallBack);
        // Both requests run at once and their callbacks may arrive in either order; each one
        // touches separate views.
        handler.pullData();

        houseHandler.pullData(1);
        isLoading = true;
        showLoadDialog();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        addView(getLayoutInflater().inflate(
                R.layout.act_identificationhouse, null));
        btnLeft.setOnClickListener(this);
        titleView.setText("认证房源监测");
        hideButton(btnRight1);

        topLayout = (RelativeLayout) findViewById(R.id.identificationhouse_layout_top);
        infoLayout = (RelativeLayout) findViewById(R.id.identificationhouse_layout_info);

        btnHide = (Button) findViewById(R.id.identificationhouse_btn_shouqi);
        btnShow = (Button) findViewById(R.id.identificationhouse_btn_xiala);

        btnHide.setOnClickListener(this);
        btnShow.setOnClickListener(this);

        // Both panels start hidden; topLayout appears only when statistics arrive, infoLayout only
        // through the expand button.
        infoLayout.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);

        mListView = (LoadListView) this
                .findViewById(R.id.identificationhouse_listview);
        adapter = new IdentificationAdapter(this);
        mListView.setAdapter(adapter);
        // The footer is shown only while a further page loads: it is added in onScrollToBottom and
        // removed in houseCallBack.
        mListView.removeFootView();
        mListView.setOnScrollBottomlistener(this);
        mListView.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The expand button swaps the compact bar for the detail panel and also records an
        // analytics click event.
        case R.id.identificationhouse_btn_xiala:
            showInfoLayout();
            /**
             * 友盟数据统计
             */
            DataCollectionUtil.sendUMengData(getApplicationContext(),
                    "rzf_tongji_click");
            break;
        case R.id.identificationhouse_btn_shouqi:
            hideInfoLayout();
            break;
        case R.id.title_btn_left:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * showInfoLayout and hideInfoLayout keep exactly one of the two panels visible.
     */
    private void showInfoLayout() {
        infoLayout.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.GONE);
    }

    private void hideInfoLayout() {
        infoLayout.setVisibility(View.GONE);
        topLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollToBottom() {
        // With 10 items per page and a total of 25, pages 1 and 2 leave 20 items, so page 3 is
        // requested; at 25 items further scrolls do nothing.
        if (!isLoading && adapter.getCount() < houseTotle) {
            page++;
            isLoading = true;
            houseHandler.pullData(page);
            mListView.addFooterView();
        }
    }

    /**
     * Runs for success, server error and network failure alike, so the footer, the dialog and the
     * loading flag are always reset.
     */
    BeanCallBack<AgentHouse> houseCallBack = new BeanCallBack<AgentHouse>() {
        @Override
        public void onCallBack(ArrayList<AgentHouse> list, int totle,
                String description) {
            super.onCallBack(list, totle, description);
            mListView.removeFootView();
            closeLoadDialog();
            isLoading = false;
            if (list != null) {
                houseTotle = totle;
                adapter.addAndUpdate(list);
            } else {
                // A failed page is rolled back so the next scroll retries it: if page 3 fails,
                // page returns to 2 and the next scroll asks for 3 again; page never drops below
                // 1.
                if (page > 1) {
                    page = page - 1;
                }
            }
        }
    };

    /**
     * Receives the single statistics object, or null with an error description.
     */
    public BeanCallBack<StatisticsBean> statisticsCallBack = new BeanCallBack<StatisticsBean>() {
        @Override
        public void onCallBack(StatisticsBean statistics, String description) {
            super.onCallBack(statistics, description);
            if (statistics != null) {
                setData(statistics);
                // Once the top bar is visible, the list content is shifted down by the rzfpadding
                // dimension.
                topLayout.setVisibility(View.VISIBLE);
                mListView
                        .setPadding(
                                0,
                                getResources().getDimensionPixelSize(
                                        R.dimen.rzfpadding), 0, 0);
            } else {
                // On failure the description is shown in a toast and the top bar stays hidden.
                showToast("获取认证房源统计失败：" + description);
            }
        }

        // Copies each string field into its TextView; the four chart labels wrap a count in a
        // two-line text template.
        private void setData(StatisticsBean statistics) {
            ((TextView) findViewById(R.id.identification_textview_rzfzl))
                    .setText(statistics.renzheng_num);
            ((TextView) findViewById(R.id.identification_textview_yfbrzfy))
                    .setText(statistics.renzheng_fabu);
            ((TextView) findViewById(R.id.identification_textview_dfbrzfy))
                    .setText(statistics.renzheng_no);
            ((TextView) findViewById(R.id.identification_textview_fbl))
                    .setText(statistics.fabu_p);
            ((TextView) findViewById(R.id.identification_textview_dsh))
                    .setText(statistics.no_shenhe);
            ((TextView) findViewById(R.id.identification_textview_drz))
                    .setText(statistics.no_renzheng);
            ((TextView) findViewById(R.id.identification_textview_yjj))
                    .setText(statistics.deny);
            ((TextView) findViewById(R.id.identification_textview_zx))
                    .setText(statistics.online);
            ((TextView) findViewById(R.id.identification_textview_rzfzsxzl))
                    .setText(statistics.renzheng_shuaxin);
            ((TextView) findViewById(R.id.identification_textview_ysx))
                    .setText(statistics.shuaxin);
            ((TextView) findViewById(R.id.identification_textview_wsx))
                    .setText(statistics.no_shuaxin);
            ((TextView) findViewById(R.id.identification_textview_rzyll))
                    .setText(statistics.renzheng_p);

            // 统计图的显示
            ((TextView) findViewById(R.id.identification_textview_rzyll))
                    .setText(statistics.renzheng_p);
            ((TextView) findViewById(R.id.identificationhouse_textview_useful))
                    .setText("可使用\n(" + statistics.renzheng_num + ")条");
            ((TextView) findViewById(R.id.identificationhouse_textview_unuseful))
                    .setText("已使用\n(" + statistics.renzheng_fabu + ")条");
            ((TextView) findViewById(R.id.identificationhouse_textview_wait))
                    .setText("待审核\n(" + statistics.no_shenhe + ")条");
            ((TextView) findViewById(R.id.identificationhouse_textview_suplus))
                    .setText("剩余刷新\n(" + statistics.no_shuaxin + ")条");

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Rows whose adapter item is null are ignored.
        AgentHouse house = (AgentHouse) adapter.getItem(position);
        if (house != null) {
            Intent intent = new Intent(getApplicationContext(),
                    SecondHouseDetail.class);
            // Only the house id reaches the detail screen, wrapped in a fresh SecondHouse whose
            // other fields keep their defaults.
            SecondHouse secondHouse = new SecondHouse();
            secondHouse.id = house.getId();
            intent.putExtra("secondHouse", secondHouse);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
