/*
 * Posts a house id and turns the reply's entry into a HouseInfoBean, with one map per field such
 * as hall count, price, area, community or district. Each field is read through field, so a
 * missing or non-object field just leaves its map empty. Four fields (propertype, direction,
 * fitment and housecode) copy every server key as is, while the rest store each value under the
 * field's own name. The callback always receives the fixed messages SUCCESS or ERROR, not server
 * text, and the base onSuccess runs only after the callback.
 */
package com.ralsanex.realtors.housemanage.handler;

import android.content.Context;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.realtors.agent.bean.HouseInfoBean;
import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.handler.BasicHandler;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详细资料处理器
 */
public class HouseInfoHandler extends BasicHandler<HouseInfoBean> {

	/**
	 * The endpoint is fixed at construction; pullData only adds houseid.
	 */
	public HouseInfoHandler(Context context,
			BeanCallBack<HouseInfoBean> callBack) {
		super(context, callBack);
		url = AppContext.url + "v1/agentesf/houseinfo.json";
	}

	/**
	 * 拉取数据
	 * 
	 */
	public void pullData(String houseid) {
		setParam("houseid", houseid);
		// Unlike the list, data and operation handlers here, which use GET, this one sends its
		// parameter by POST.
		sendPostRequest();
	}

	/**
	 * json解析
	 * 
	 */
	@Override
	public void onSuccess(JSONObject response) {
		// Only an object-valued entry counts as success; a missing entry, or one of another type,
		// reports null with ERROR.
		if (response.optJSONObject("entry") != null) {
			HouseInfoBean obj = new HouseInfoBean();
			JSONObject objEntry = response.optJSONObject("entry");
			//厅
			JSONObject model_hall = field(objEntry, "model_hall");
			// For a model_hall of {"k":"2"}, the bean's map gets "model_hall" -> "2"; the server's
			// key is dropped.
			Iterator itt = model_hall.keys();
			while (itt.hasNext()) {
				// Each key is read in its own try, so a value that getString cannot return is
				// skipped after a stack trace and the other keys still go through.
				try {
					// The raw Iterator yields Object, hence the toString to get the key.
					String tag_key = itt.next().toString();
					String tag_name = model_hall.getString(tag_key);
					obj.getModel_hall().put("model_hall", tag_name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			//类别
			JSONObject propertype = field(objEntry, "propertype");
			Iterator ittPropertype = propertype.keys();
			while (ittPropertype.hasNext()) {
				try {
					String tag_key = ittPropertype.next().toString();
					String tag_name = propertype.getString(tag_key);
					// Here the server's key is kept, so a propertype of {"1":"A","2":"B"} puts
					// both pairs into the map.
					obj.getPropertype().put(tag_key, tag_name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			//出售价
			JSONObject saleprice = field(objEntry, "saleprice");
			Iterator ittsaleprice = saleprice.keys();
			while (ittsaleprice.hasNext()) {
				try {
					String tag_key = ittsaleprice.next().toString();
					String tag_name = saleprice.getString(tag_key);
					// As with model_hall, the value is stored under the field name, so with
					// several keys each put uses that same name.
					obj.getSaleprice().put("saleprice", tag_name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			//建筑面积
			JSONObject buildingarea = field(objEntry, "buildingarea");
			Iterator ittbuildingarea = buildingarea.keys();
			while (ittbuildingarea.hasNext()) {
				try {
					String tag_key = ittbuildingarea.next().toString();
					String tag_name = buildingarea.getString(tag_key);
					obj.getBuildingarea().put("buildingarea", tag_name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			//所在小区
			JSONObject communityname = field(objEntry, "communityname");
			Iterator ittcommunityname = communityname.keys();
			while (ittcommunityname.hasNext()) {
				try {
					String tag_key = ittcommunityname.next().toString();
					String tag_name = communityname.getString(tag_key);
					// communityname and communityid below are stored separately, each under its
					// own field name.
					obj.getCommunityname().put("communityname", tag_name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			//卫
			JSONObject model_toilet = field(objEntry, "model_toilet");
			Iterator ittmodel_toilet = model_toilet.keys();
			while (ittmodel_toilet.hasNext()) {
				try {
					String tag_key = ittmodel_toilet.next().toString();
					String tag_name = model_toilet.getString(tag_key);
					obj.getModel_toilet().put("model_toilet", tag_name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			//朝向
			JSONObject direction = field(objEntry, "direction");
			Iterator ittdirection = direction.keys();
			while (ittdirection.hasNext()) {
				try {
					String tag_key = ittdirection.next().toString();
					String tag_name = direction.getString(tag_key);
					// direction keeps its server keys, as propertype does.
					obj.getDirection().put(tag_key, tag_name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			//楼栋
			JSONObject block = field(objEntry, "block");
			Iterator ittblock = block.keys();
			while (ittblock.hasNext()) {
				try {
					String tag_key = ittblock.next().toString();
					String tag_name = block.getString(tag_key);
					obj.getBlock().put("block", tag_name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			//楼盘总层数
			JSONObject total_floor = field(objEntry, "total_floor");
			Iterator itttotal_floor = total_floor.keys();
			while (itttotal_floor.hasNext()) {
				try {
					String tag_key = itttotal_floor.next().toString();
					String tag_name = total_floor.getString(tag_key);
					// total_floor, like the other single-value fields, is keyed by its field name.
					obj.getTotal_floor().put("total_floor", tag_name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			//房源标题
			JSONObject housetitle = field(objEntry, "housetitle");
			Iterator ittlhousetitle = housetitle.keys();
			while (ittlhousetitle.hasNext()) {
				try {
					String tag_key = ittlhousetitle.next().toString();
					String tag_name = housetitle.getString(tag_key);
					obj.getHousetitle().put("housetitle", tag_name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			//装修情况
			JSONObject fitment = field(objEntry, "fitment");
			Iterator ittfitment = fitment.keys();
			while (ittfitment.hasNext()) {
				try {
					String tag_key = ittfitment.next().toString();
					String tag_name = fitment.getString(tag_key);
					// fitment keeps its server keys.
					obj.getFitment().put(tag_key, tag_name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			//房源描述
			JSONObject house_desc = field(objEntry, "house_desc");
			Iterator itthouse_desc = house_desc.keys();
			while (itthouse_desc.hasNext()) {
				try {
					String tag_key = itthouse_desc.next().toString();
					String tag_name = house_desc.getString(tag_key);
					obj.getHouse_desc().put("house_desc", tag_name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			//室
			JSONObject model_room = field(objEntry, "model_room");
			Iterator ittmodel_room = model_room.keys();
			while (ittmodel_room.hasNext()) {
				try {
					String tag_key = ittmodel_room.next().toString();
					String tag_name = model_room.getString(tag_key);
					// model_room, model_hall and model_toilet each end up under one name, that of
					// their field.
					obj.getModel_room().put("model_room", tag_name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			//楼层
			JSONObject floor = field(objEntry, "floor");
			Iterator ittfloor = floor.keys();
			while (ittfloor.hasNext()) {
				try {
					String tag_key = ittfloor.next().toString();
					String tag_name = floor.getString(tag_key);
					obj.getFloor().put("floor", tag_name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// complete is read the same way and stored under "complete".
			JSONObject complete = field(objEntry, "complete");
			Iterator ittcomplete = complete.keys();
			while (ittcomplete.hasNext()) {
				try {
					String tag_key = ittcomplete.next().toString();
					String tag_name = complete.getString(tag_key);
					obj.getComplete().put("complete", tag_name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			//所在楼盘
			JSONObject communityid = field(objEntry, "communityid");
			Iterator ittcommunityid = communityid.keys();
			while (ittcommunityid.hasNext()) {
				try {
					String tag_key = ittcommunityid.next().toString();
					String tag_name = communityid.getString(tag_key);
					obj.getCommunityid().put("communityid", tag_name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			//所属区县
			JSONObject district = field(objEntry, "district");
			Iterator ittdistrict = district.keys();
			while (ittdistrict.hasNext()) {
				try {
					String tag_key = ittdistrict.next().toString();
					String tag_name = district.getString(tag_key);
					obj.getDistrict().put("district", tag_name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			//产证
			JSONObject housecode = field(objEntry, "housecode");
			Iterator itthousecode = housecode.keys();
			while (itthousecode.hasNext()) {
				try {
					String tag_key = itthousecode.next().toString();
					String tag_name = housecode.getString(tag_key);
					// housecode keeps its server keys and is the last of the four fields that do.
					obj.getHousecode().put(tag_key, tag_name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The message is the fixed word SUCCESS, even when some keys were skipped above.
			callBack.onCallBack(obj, "SUCCESS");
		} else {
			callBack.onCallBack(null, "ERROR");
		}
		// Called after the callback, so the base handling sees the response only once the caller
		// already has its bean.
		super.onSuccess(response);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		// Every failure reports the fixed word ERROR, the same as a reply without entry.
		callBack.onCallBack(null, "ERROR");
	}

	/** An error answer with a JSON body, or an answer that is not JSON, fails the same way. */
	@Override
	public void onFailure(Throwable error, JSONObject errorResponse) {
		onFailure(error, errorResponse == null ? "" : errorResponse.toString());
	}

	/**
	 * The entry's object for a field; an empty one when the field is missing, null or not an
	 * object, so that field stays empty.
	 */
	private static JSONObject field(JSONObject entry, String name) {
		JSONObject value = entry.optJSONObject(name);
		return value != null ? value : new JSONObject();
	}
}
