/*
 * Holds one calculation result so that it can travel between activities as a Parcelable. It
 * carries main rows (contener), optional detail rows, and the info, name, head text and house
 * price strings. writeToParcel and createFromParcel must handle the fields in the same order:
 * contener, details, info, name, headText, housePrice. The Context from the latest constructor
 * call is kept in a static field, and rebuilt instances receive it.
 */
package com.ralsanex.agent.calculator;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回结果实现<br>
 * 可读可写
 */
public class Result implements Parcelable {
	/**
	 * Shared by every instance; each constructor call overwrites it, and createFromParcel passes
	 * it to the rebuilt Result.
	 */
	static Context mContext=null;
	String info="";
	/**
	 * The main rows, which ResultActivity shows one per line in insertion order.
	 */
	ArrayList< ResultItme> contener=new ArrayList<ResultItme>();
	/**
	 * Rows that ResultActivity builds only when its detail toggle is first opened.
	 */
	ArrayList< ResultItme> details=new ArrayList<ResultItme>();
	String name;
	String headText;
	String housePrice=null;
	public String getHousePrice() {
		return housePrice;
	}

	public void setHousePrice(String housePrice) {
		this.housePrice = housePrice;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<ResultItme> getDetails() {
		return details;
	}

	public void setDetails(ArrayList<ResultItme> details) {
		this.details = details;
	}

	public String getHeadText() {
		return headText;
	}

	public void setHeadText(String headText) {
		this.headText = headText;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public   Result(Context context) {
		super();
		mContext=context;
	}
	public void clearContener(){
		contener.clear();
	}
	public void addItem(ResultItme mResultItme){
		contener.add(mResultItme);
	}
	public void addItems(List< ResultItme> itmes){
		contener.addAll(itmes);
	}
	public ArrayList< ResultItme> getContener(){
		return contener;
	}
	/**
	 * 用于保存自己
	 */
	public void saveSelf(){
		
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A field added here must also be read at the same position in createFromParcel, or every
		// later read gets shifted data.
		dest.writeList(contener);
		dest.writeList(details);
		dest.writeString(info);
		dest.writeString(name);
		dest.writeString(headText);
		dest.writeString(housePrice);
	}
	public static final Parcelable.Creator<Result> CREATOR=new Creator<Result>() {
		
		@Override
		public Result createFromParcel(Parcel source) {
			Result mResult=new  Result(mContext);
			// The ResultItme class loader is needed to unmarshal the list's elements.
			mResult.contener=source.readArrayList(ResultItme.class.getClassLoader());
			mResult.details=source.readArrayList(ResultItme.class.getClassLoader());
			mResult.info=source.readString();
			mResult.name=source.readString();
			mResult.headText=source.readString();
			mResult.housePrice=source.readString();
			return mResult;
		}

		@Override
		public Result[] newArray(int size) {
			return null;
		}
		
	};
}
