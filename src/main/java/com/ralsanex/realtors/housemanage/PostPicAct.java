/*
 * Second step of posting or editing a listing. The user picks images from the gallery, and each
 * one is uploaded together with the house id. The floor-plan slot and an interior grid then show
 * the URLs the server returns. In edit mode the existing floor plan and interior images are
 * fetched first into huxing and pics. PicHandler serves both requests: it closes the load dialog
 * and passes the entry on only when the response holds an object. The pics list is shared by the
 * grid adapter, the add-cell click test and the upload callback, and every change to it is
 * followed by notifyDataSetChanged.
 */
package com.ralsanex.realtors.housemanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralsanex.agent.Application.AppContext;
import com.ralsanex.common.lrucache.ImageViewAsyncLoadingTask;
import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;
import com.ralsanex.realtors.agent.utils.Constants;
import com.ralsanex.realtors.agent.utils.StringConstants;
import com.ralsanex.realtors.impl.TitleActivity;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房源图片：发布或编辑房源文字信息之后的第二步（extra "entrance" 为 creat/edit，"house_id" 为房源id）。
 * 户型图一张(imFx)，室内图最多十张(gvSn)，从相册选取后上传(upload_pic.json，type 1 户型 2 室内)；
 * 编辑时先取回房源已有的图片(house_pic.json)。点"完成"以 1021 返回，发布界面随之关闭。
 */
public class PostPicAct extends TitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Caps the grid at ten cells, and the add cell counts toward that cap.
	 */
	private static final int MAX_PIC = 10;

	private ImageView imFx;
	private GridView gvSn;
	private String entrance;
	private String houseId;
	/** 户型图、室内图的地址 */
	String huxing;
	ArrayList<String> pics = new ArrayList<String>();
	/**
	 * An inner-class instance, so it reads this activity's pics list directly.
	 */
	private PicAdapter adapter = new PicAdapter();
	private ImageViewAsyncLoadingTask loader = new ImageViewAsyncLoadingTask();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.act_post_pic, null);
		addView(view);
		// Any entrance value other than "edit" skips the load below, so a new listing starts
		// empty.
		entrance = getIntent().getStringExtra("entrance");
		houseId = getIntent().getStringExtra("house_id");

		imFx = (ImageView) findViewById(R.id.imFx);
		gvSn = (GridView) findViewById(R.id.gvSn);
		gvSn.setAdapter(adapter);
		titleView.setText("上传图片");
		btnRight1.setText("完成");
		btnRight2.setVisibility(View.GONE);
		btnLeft.setOnClickListener(this);
		btnRight1.setOnClickListener(this);
		imFx.setOnClickListener(this);
		gvSn.setOnItemClickListener(this);

		if ("edit".equals(entrance)) {
			loadPics();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finish();
			break;
		case R.id.title_btn_right1:
			// Result 1021 tells the caller the whole flow is done; the back button returns without
			// setting it.
			setResult(1021);
			finish();
			break;
		case R.id.imFx:
			pick(Constants.DEFAULT_KEYS_GALLERY_HOUSE_TYPE);
			break;
		default:
			break;
		}
	}

	/** 最后一格是"添加"格 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The add cell sits right after the last image, and tapping an existing image does
		// nothing. With ten images getCount stays at ten, so no position equals pics.size() and no
		// add cell appears.
		if (position == pics.size()) {
			// The request code carries the cell position, e.g. position 3 gives PIC_0 + 3;
			// onActivityResult only checks whether the code equals the floor-plan code.
			pick(Constants.DEFAULT_KEYS_GALLERY_HOUSE_PIC_0 + position);
		}
	}

	private void pick(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, or a result without a URI, uploads nothing.
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			// Any request code other than the floor-plan one is uploaded as interior type "2".
			upload(requestCode == Constants.DEFAULT_KEYS_GALLERY_HOUSE_TYPE ? "1" : "2", data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fields common to both requests: app key, city, agent id, signature and house id. The
	 * signature is the MD5 of the agent id joined with a fixed suffix. AppContext.user must
	 * already be set, because its agent_id is read twice.
	 */
	private RequestParams baseParams() {
		RequestParams params = new RequestParams();
		params.put("appkey", "YOUR_APP_KEY");
		params.put("city", AppContext.cityEN);
		params.put("agentid", AppContext.user.agent_id);
		params.put("signature", Utils.MD5(AppContext.user.agent_id + "YOUR_SIGNATURE_SALT"));
		params.put("houseid", houseId);
		return params;
	}

	private void upload(final String type, Intent data) {
		InputStream in;
		// The stream is opened before any request, so an unreadable image fails early with a
		// message and no dialog is shown.
		try {
			in = getContentResolver().openInputStream(data.getData());
		} catch (Exception e) {
			Utils.showMsg(this, "图片读取失败");
			return;
		}
		RequestParams params = baseParams();
		params.put("type", type);
		// The image is sent under a fixed file name and JPEG type, whatever format was picked.
		params.put("pic", in, "pic.jpg", "image/jpeg");
		showLoadDialog("图片上传中，请稍后...");
		HttpUtils.post(StringConstants.UPLOAD_PIC_URL, params, new PicHandler() {
			@Override
			void onEntry(JSONObject entry) {
				// Type "1" replaces the single floor-plan image, while any other type appends to
				// the interior list.
				if ("1".equals(type)) {
					showHuxing(entry.optString("url"));
				} else {
					// There is no cap here; the grid still shows at most ten cells.
					pics.add(entry.optString("url"));
					adapter.notifyDataSetChanged();
				}
				Utils.showMsg(PostPicAct.this, "上传成功");
			}
		});
	}

	/** 编辑房源：取回已有的图片 */
	private void loadPics() {
		showLoadDialog();
		HttpUtils.get(StringConstants.DOWNLOAD_PIC_URL, baseParams(), new PicHandler() {
			@Override
			void onEntry(JSONObject entry) {
				// An empty or missing huxing value leaves the floor-plan slot untouched.
				showHuxing(entry.optString("huxing"));
				JSONArray array = entry.optJSONArray("shinei");
				// The list is cleared before it is refilled, so a second load does not duplicate
				// images. A missing shinei array leaves the list empty.
				pics.clear();
				for (int i = 0; array != null && i < array.length(); i++) {
					pics.add(array.optString(i));
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void showHuxing(String url) {
		// Null or empty URLs are ignored, so the previous image and the huxing value stay in
		// place.
		if (url != null && url.length() > 0) {
			huxing = url;
			loader.execute(imFx, url);
		}
	}

	/** entry 为对象即成功，否则提示 error；网络失败提示后关闭对话框 */
	abstract class PicHandler extends JsonHttpResponseHandler {
		/**
		 * Called only when the response has an entry object, and only after the dialog has been
		 * closed.
		 */
		abstract void onEntry(JSONObject entry);

		@Override
		public void onSuccess(JSONObject json) {
			// The dialog is closed first on both the success and the failure path, so it never
			// stays open.
			closeLoadDialog();
			JSONObject entry = json.optJSONObject("entry");
			if (entry != null) {
				onEntry(entry);
			} else {
				// Without an entry, the server's error text is shown, or a default message when no
				// error is given.
				Utils.showMsg(PostPicAct.this, json.optString("error", "操作失败"));
			}
		}

		@Override
		public void onFailure(Throwable e, String content) {
			closeLoadDialog();
			Utils.showMsg(PostPicAct.this, "网络连接异常");
		}
	}

	/** 室内图，末尾一格为"添加"（满十张时没有） */
	class PicAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// For example, 3 images give 4 cells, the last being the add cell; 10 or more images
			// give 10 cells and no add cell.
			return Math.min(pics.size() + 1, MAX_PIC);
		}

		@Override
		public Object getItem(int position) {
			return position < pics.size() ? pics.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call, and convertView is not reused.
			View view = getLayoutInflater().inflate(R.layout.item_pic, null);
			ImageView ivSn = (ImageView) view.findViewById(R.id.ivSn);
			if (position < pics.size()) {
				// Images load asynchronously into the freshly inflated view.
				loader.execute(ivSn, pics.get(position));
			} else {
				ivSn.setImageResource(R.drawable.add_pic_add_btn);
			}
			return view;
		}
	}
}
