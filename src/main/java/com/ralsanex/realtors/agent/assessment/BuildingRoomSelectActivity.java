/*
 * Lets the user pick a road, then a building, then a room, each in its own list, and hands the
 * chosen room back to the caller. initViews sends the first request, and its reply fills both the
 * road list and the buildings of the default road. After that, road and building taps either reuse
 * lists kept in mDataCache or send a new request. Every reply reaches onRequestSuccess, which
 * picks its parse branch from mCurRequestType and drops the reply when mRequestKey no longer
 * matches the current selection. SimpleViewBinder draws every row, colouring it by the current
 * selection, and tags it with its Item so onItemClick can read it back.
 */
package com.ralsanex.realtors.agent.assessment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路/弄 切换缓存  不重复请求
 */
public class BuildingRoomSelectActivity extends AssessmentBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    private Intent mIntent;
    private ListView mRoadListView,mRoomListView;
    private SimpleAdapter mRoadAdapter,mRoomAdapter;
    /**
     * Backing lists of the three adapters; each row map holds one Item under the key "item", the
     * only key the adapters bind.
     */
    private List<Map<String, Item>> mRoadData,mRoomData;
    /**
     * Values of Item.type; SimpleViewBinder and onItemClick branch on them and treat any type
     * other than road or building as a room.
     */
    private static final int VIEW_TYPE_ROAD = 1;
    private static final int VIEW_TYPE_BUILDING = 2;
    private static final int VIEW_TYPE_ROOM = 3;
    /**
     * Normal and selected colours for each list; the selected background of each list is the same
     * value as the normal background of the next list (road focus equals building normal, building
     * focus equals room normal).
     */
    private static final int VIEW_BG_COLOR_NORMAL_ROAD = Color.parseColor("#F8F8F8");
    private static final int VIEW_BG_COLOR_FOCUS_ROAD = Color.parseColor("#F0F0F0");
    private static final int VIEW_BG_COLOR_NORMAL_BUILDING = Color.parseColor("#F0F0F0");
    private static final int VIEW_BG_COLOR_FOCUS_BUILDING = Color.parseColor("#B3B3B3");
    private static final int VIEW_BG_COLOR_NORMAL_ROOM = Color.parseColor("#B3B3B3");
    private static final int VIEW_BG_COLOR_FOCUS_ROOM = Color.parseColor("#909090");
    private static final int FONT_COLOR_NORMAL_ROAD = Color.parseColor("#666666");
    private static final int FONT_COLOR_FOCUS_ROAD = Color.parseColor("#333333");
    private static final int FONT_COLOR_NORMAL_BUILDING = Color.parseColor("#666666");
    private static final int FONT_COLOR_FOCUS_BUILDING = Color.parseColor("#ffffff");
    private static final int FONT_COLOR_NORMAL_ROOM = Color.parseColor("#666666");
    private static final int FONT_COLOR_FOCUS_ROOM = Color.parseColor("#333333");
    /**
     * Current selection. mCurRoad starts null and is first set from the first address in the first
     * reply; building and room ids go back to "-1", with empty names, whenever the level above
     * changes.
     */
    private String mCurRoad,mCurRoom,mCurRoomId;
    private String mCurBuilding,mCurBuildingId;
    /**
     * Rows currently drawn as selected; each stays null until the user taps in that list, so the
     * default road that SimpleViewBinder highlights is not held here.
     */
    private TextView mCurRoadView,mCurRoomView,mCurBuildingView;
    /**
     * Lists fetched so far: buildings keyed by road name, rooms keyed by road + "_" + building id,
     * so road "X" with building "12" gives "X_12". Only non-empty replies are stored, so an empty
     * result is requested again on the next visit.
     */
    private Map<String, List<Map<String, Item>>> mDataCache;
    /**
     * mCurRequestType tells onRequestSuccess which reply it expects. It always holds a v1_cricesf
     * path, even when the v1_cricxf path was sent, and serves only to choose the parse branch.
     */
    private String mCurCommId,mCurRequestType;
    /**
     * What the last request asked for, keyed as in mDataCache: its road, or road + "_" + building
     * id. A reply for a road or building the user has left since is dropped.
     */
    private String mRequestKey;
    private ListView mBuildingListView;
    private SimpleAdapter mBuildingAdapter;
    private List<Map<String, Item>> mBuildingData;
    /**
     * Read from the "isNew" extra; true selects the v1_cricxf paths and sends the id as unit_id,
     * false selects the v1_cricesf paths and sends it as uuid.
     */
    private boolean isNewHouse = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews(){

        addDataLayout(R.layout.assessment_activity_building_room_select, true);
        setTitle("楼栋选择");
        showButton(btnLeft, R.drawable.btn_back);
        btnLeft.setOnClickListener(this);

        mDataCache = new HashMap<String, List<Map<String,Item>>>();
        mRoadData = new ArrayList<Map<String,Item>>();
        mBuildingData = new ArrayList<Map<String,Item>>();
        mRoomData = new ArrayList<Map<String,Item>>();

        mIntent = getIntent();
        mRoadListView = (ListView) findViewById(R.id.list_road);
        // All three lists share one row layout bound through the single "item" key, and
        // SimpleViewBinder does the actual binding.
        mRoadAdapter = new SimpleAdapter(this, mRoadData, R.layout.assessment_activity_building_room_select_item, new String[]{"item"}, new int[]{R.id.text1});
        mRoadAdapter.setViewBinder(new SimpleViewBinder());
        mRoadListView.setAdapter(mRoadAdapter);
        mRoadListView.setOnItemClickListener(this);

        mBuildingListView = (ListView) findViewById(R.id.list_building);
        mBuildingAdapter = new SimpleAdapter(this, mBuildingData, R.layout.assessment_activity_building_room_select_item, new String[]{"item"}, new int[]{R.id.text1});
        mBuildingAdapter.setViewBinder(new SimpleViewBinder());
        mBuildingListView.setAdapter(mBuildingAdapter);
        mBuildingListView.setOnItemClickListener(this);

        mRoomListView = (ListView) findViewById(R.id.list_room);
        mRoomAdapter = new SimpleAdapter(this, mRoomData, R.layout.assessment_activity_building_room_select_item, new String[]{"item"}, new int[]{R.id.text1});
        mRoomAdapter.setViewBinder(new SimpleViewBinder());
        mRoomListView.setAdapter(mRoomAdapter);
        mRoomListView.setOnItemClickListener(this);

        isNewHouse = mIntent.getBooleanExtra("isNew", true);
        mCurCommId = mIntent.getStringExtra("id");

        // The first request sends no address and sets no mRequestKey; because mCurRoad is still
        // null, its reply passes the stale check and fills both the road list and the default
        // road's buildings.
        putCity();
        mCurRequestType = "v1_cricesf/building.json";
        if(isNewHouse){
            put("unit_id", mCurCommId);
            doAsyncRequestGet("v1_cricxf/building.json");
        }else{
            put("uuid", mCurCommId);
            doAsyncRequestGet("v1_cricesf/building.json");
        }
    }

    @Override
    public void onRequestSuccess(JSONObject response) {
        try {
            // Building reply. The stale check is skipped while mCurRoad is null, which holds until
            // a reply has supplied the addresses; after that, a reply must match the road it was
            // asked for.
            if("v1_cricesf/building.json".equals(mCurRequestType)){
                if(mCurRoad != null && !mCurRoad.equals(mRequestKey)) return;
                JSONObject obj = response.getJSONObject("entry");
                JSONArray arr = obj.getJSONArray("blocks");
                Map<String, Item> map;
                Item item;
                List<Map<String, Item>> tmpBuildingData = new ArrayList<Map<String,Item>>();
                int i = 0;
                // An entry lacking blockid or name throws and is skipped on its own, so one bad
                // entry does not drop the others.
                for(i=0; i<arr.length(); i++){
                    try{
                        JSONObject tmpObj = arr.getJSONObject(i);
                        map = new HashMap<String, Item>();
                        item = new Item(); item.type = VIEW_TYPE_BUILDING;
                        item.id = tmpObj.getString("blockid");
                        item.name = tmpObj.getString("name");
                        map.put("item", item);
                        tmpBuildingData.add(map);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Buildings are appended, not swapped in; onItemClick clears mBuildingData before
                // it requests, so the list is empty here on that path. On the first reply the road
                // list is still empty, so no missing-buildings message is shown there.
                if(tmpBuildingData.size() > 0){
                    mBuildingData.addAll(tmpBuildingData);
                    mBuildingAdapter.notifyDataSetChanged();
                }else if(mRoadData != null && mRoadData.size() > 0){
                    Utils.showMsg(this, "未获取到楼房信息！");
                }

                // Roads are read only while the road list is empty, that is, from the first reply.
                // The first address becomes mCurRoad, which SimpleViewBinder then highlights and
                // which the cache step below uses as its key.
                if(mRoadData == null || mRoadData.size() == 0){
                    arr = obj.getJSONArray("addresses");
                    for(i=0; i<arr.length(); i++){
                        try{
                            map = new HashMap<String, Item>();
                            item = new Item(); item.type = VIEW_TYPE_ROAD;
                            item.name = arr.getString(i);
                            map.put("item", item);
                            mRoadData.add(map);
                            if(i == 0){
                                mCurRoad = item.name;
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if(mRoadData.size() > 0){
                        mRoadAdapter.notifyDataSetChanged();
                    }else{
                        Utils.showMsg(this, "未获取到路/弄信息！");
                    }
                }

                // This runs after mCurRoad may have just been set, so on the first reply the
                // buildings are cached under the default road.
                if(mCurRoad != null && tmpBuildingData != null && tmpBuildingData.size() > 0){
                    mDataCache.put(mCurRoad, tmpBuildingData);
                }

            }else if("v1_cricesf/room_list.json".equals(mCurRequestType)){
                // Room reply. It is dropped unless it still belongs to the current road and
                // building; a reply for "X_12" that arrives after the user moved on to building 13
                // is ignored.
                if(!(mCurRoad+"_"+mCurBuildingId).equals(mRequestKey)) return;
                JSONArray arr = response.getJSONArray("entry");
                Map<String, Item> map;
                Item item;
                List<Map<String, Item>> items = new ArrayList<Map<String,Item>>();
                for(int i=0; i<arr.length(); i++){
                    try{
                        JSONObject obj = arr.getJSONObject(i);
                        map = new HashMap<String, Item>();
                        item = new Item();
                        item.type = VIEW_TYPE_ROOM;
                        item.id = obj.getString("id");
                        item.name = obj.getString("room_number");
                        map.put("item", item);
                        items.add(map);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Unlike buildings, rooms replace mRoomData, and only a non-empty list is cached;
                // an empty reply leaves the list as onItemClick cleared it.
                if(items.size() > 0){
                    mDataCache.put(mCurRoad+"_"+mCurBuildingId, items);
                    mRoomData.clear();
                    mRoomData.addAll(items);
                     mRoomAdapter.notifyDataSetChanged();
                }else{
                    Utils.showMsg(this, "未获取到房号信息！");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showMsg(this, "数据解析失败,请稍后重试！");
        }
    }

    /**
     * The request tag and the stale-check key are set before sending, so the reply is matched to
     * this road and building. Both paths send only block_id.
     */
    private void loadingRoomInfo() {
        mCurRequestType = "v1_cricesf/room_list.json";
        mRequestKey = mCurRoad+"_"+mCurBuildingId;
        if(isNewHouse){
            put("block_id", mCurBuildingId);
            doAsyncRequestGet("v1_cricxf/room_list.json");
        }else{
            put("block_id", mCurBuildingId);
            doAsyncRequestGet("v1_cricesf/room_list.json");
        }
    }

    /**
     * Same order as loadingRoomInfo: the tag and key come first. The road goes out as address,
     * together with the community id under the name isNewHouse selects.
     */
    private void loadingBuildingInfo(){
        mCurRequestType = "v1_cricesf/building.json";
        mRequestKey = mCurRoad;
        if(isNewHouse){
            put("unit_id", mCurCommId);
            put("address", mCurRoad);
            doAsyncRequestGet("v1_cricxf/building.json");
        }else{
            put("uuid", mCurCommId);
            put("address", mCurRoad);
            doAsyncRequestGet("v1_cricesf/building.json");
        }

    }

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

    /**
     * Handles taps in all three lists by the Item type stored on the row. The row view itself is
     * cast to TextView and its tag read, so the row layout's root must be the text1 view that the
     * binder tags.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Item item = (Item) view.getTag();
        TextView tv = (TextView) view;
        List<Map<String, Item>> items;

        if(item.type == VIEW_TYPE_ROAD){
            // Tapping the road already selected does nothing.
            if(!item.name.equals(mCurRoad)){
                if(mCurRoadView != null){
                    mCurRoadView.setBackgroundColor(VIEW_BG_COLOR_NORMAL_ROAD);
                    mCurRoadView.setTextColor(FONT_COLOR_NORMAL_ROAD);
                }else{
                    TextView firstRoadView = (TextView) parent.getChildAt(0);
                    firstRoadView.setBackgroundColor(VIEW_BG_COLOR_NORMAL_ROAD);
                    firstRoadView.setTextColor(FONT_COLOR_NORMAL_ROAD);
                }
                tv.setBackgroundColor(VIEW_BG_COLOR_FOCUS_ROAD);
                tv.setTextColor(FONT_COLOR_FOCUS_ROAD);
                mCurRoadView = tv;
                mCurRoad = item.name;

                // A cached list fills the buildings at once; otherwise the list stays empty until
                // the reply appends to it.
                items = mDataCache.get(mCurRoad);
                mBuildingData.clear();
            
                if(items != null){
                    mBuildingData.addAll(items);
                }else{
                    loadingBuildingInfo();
                }
                
                mBuildingAdapter.notifyDataSetChanged();

                // The building and room selections belonged to the old road, so both are reset and
                // the room list is emptied.
                mCurBuildingId = "-1";
                mCurBuilding = "";

                mRoomData.clear();
                mRoomAdapter.notifyDataSetChanged();
                mCurRoomId = "-1";
                mCurRoom = "";
            }
        }else if(item.type == VIEW_TYPE_BUILDING){
            // Tapping the building already selected does nothing.
            if(!item.id.equals(mCurBuildingId)){
                if(mCurBuildingView != null){
                    mCurBuildingView.setBackgroundColor(VIEW_BG_COLOR_NORMAL_BUILDING);
                    mCurBuildingView.setTextColor(FONT_COLOR_NORMAL_BUILDING);
                }
                tv.setBackgroundColor(VIEW_BG_COLOR_FOCUS_BUILDING);
                tv.setTextColor(FONT_COLOR_FOCUS_BUILDING);
                mCurBuildingView = tv;
                mCurBuildingId = item.id;
                mCurBuilding = item.name;
                // Rooms are cached per road and building, for example "X_12".
                items = mDataCache.get(mCurRoad+"_"+mCurBuildingId);
                if(items == null){
                    mRoomData.clear();
                    loadingRoomInfo();
                }else{
                    mRoomData.clear();
                    mRoomData.addAll(items);
                }
                mRoomAdapter.notifyDataSetChanged();

                mCurRoomId = "-1";
                mCurRoom = "";
            }
        }else{
            // A room tap ends the screen. The choice goes back on the launching intent with result
            // code 100, and the building name and id come from the current selection.
            if(mCurRoomView != null){
                mCurRoomView.setBackgroundColor(VIEW_BG_COLOR_NORMAL_ROOM);
                mCurRoomView.setTextColor(FONT_COLOR_FOCUS_ROOM);
            }
            tv.setBackgroundColor(VIEW_BG_COLOR_FOCUS_ROOM);
            tv.setTextColor(FONT_COLOR_NORMAL_ROOM);
            mCurRoomView = tv;
            mCurRoomId = item.id;
            mIntent.putExtra("road", mCurRoad);
            mIntent.putExtra("building", mCurBuilding);
            mIntent.putExtra("room", item.name);
            mIntent.putExtra("building_id", mCurBuildingId);
            mIntent.putExtra("room_id", mCurRoomId);
            setResult(100, mIntent);
            finish();
        }
    }

    /**
     * Binds the Item in every row: it sets the name and picks selected or normal colours by
     * comparing the item with the current road name, building id or room id. It tags the view with
     * the Item for onItemClick, and returning true tells SimpleAdapter the value is already bound.
     */
    class SimpleViewBinder implements SimpleAdapter.ViewBinder{

        @Override
        public boolean setViewValue(View view, Object data,
                                    String textRepresentation) {
            Item item = (Item) data;
            TextView tv = (TextView) view;
            tv.setText(item.name);

            if(item.type == VIEW_TYPE_ROAD){
                if(item.name.equals(mCurRoad)){
                    tv.setBackgroundColor(VIEW_BG_COLOR_FOCUS_ROAD);
                    tv.setTextColor(FONT_COLOR_FOCUS_ROAD);
                }else{
                    tv.setBackgroundColor(VIEW_BG_COLOR_NORMAL_ROAD);
                    tv.setTextColor(FONT_COLOR_NORMAL_ROAD);
                }
            }else if(item.type == VIEW_TYPE_BUILDING){
                if(item.id.equals(mCurBuildingId)){
                    tv.setBackgroundColor(VIEW_BG_COLOR_FOCUS_BUILDING);
                    tv.setTextColor(FONT_COLOR_FOCUS_BUILDING);
                }else{
                    tv.setBackgroundColor(VIEW_BG_COLOR_NORMAL_BUILDING);
                    tv.setTextColor(FONT_COLOR_NORMAL_BUILDING);
                }
            }else{
                if(item.id.equals(mCurRoomId)){
                    tv.setBackgroundColor(VIEW_BG_COLOR_FOCUS_ROOM);
                    tv.setTextColor(FONT_COLOR_FOCUS_ROOM);
                }else{
                    tv.setBackgroundColor(VIEW_BG_COLOR_NORMAL_ROOM);
                    tv.setTextColor(FONT_COLOR_NORMAL_ROOM);
                }
            }
            view.setTag(item);
            return true;
        }
    }

    /**
     * One row of any list; road rows carry only a name, while building and room rows also carry
     * the id from the reply.
     */
    class Item{
        public String id;
        public String name;
        public int type;
    }
}
