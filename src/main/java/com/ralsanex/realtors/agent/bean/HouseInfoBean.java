/*
 * Serializable form model for a house listing in which every attribute, from community, district
 * and block to area, price, layout, fitment, floors, completion, title, description, type,
 * orientation and code, is its own HashMap of strings. Every map starts empty, so getters return a
 * live, non-null map until a setter passes null. Callers can fill a map in place through its
 * getter, or swap it whole through the setter. HashMap is serializable, so the bean writes out its
 * maps' entries along with it.
 */
package com.ralsanex.realtors.agent.bean;

import java.io.Serializable;
import java.util.HashMap;

public class HouseInfoBean implements Serializable {

	private static final long serialVersionUID = -5698693134215267150L;

	/**
	 * Created at construction, so callers can put into it without a null check.
	 */
	private HashMap<String, String> communityid = new HashMap<String, String>(); // 小区id
	private HashMap<String, String> communityname = new HashMap<String, String>(); // 小区名称
	private HashMap<String, String> district = new HashMap<String, String>(); // 行政区ID
	private HashMap<String, String> block = new HashMap<String, String>(); // 板块ID
	private HashMap<String, String> buildingarea = new HashMap<String, String>(); // 面积
	private HashMap<String, String> saleprice = new HashMap<String, String>(); // 价格
	/**
	 * Room, hall and toilet counts are kept as three separate maps rather than one layout value.
	 */
	private HashMap<String, String> model_room = new HashMap<String, String>(); // 室
	private HashMap<String, String> model_hall = new HashMap<String, String>(); // 厅
	private HashMap<String, String> model_toilet = new HashMap<String, String>(); // 卫
	private HashMap<String, String> fitment = new HashMap<String, String>(); // 装修ID
	/**
	 * Floor and total_floor are independent maps; nothing here checks that the floor does not
	 * exceed the total.
	 */
	private HashMap<String, String> floor = new HashMap<String, String>(); // 楼层
	private HashMap<String, String> total_floor = new HashMap<String, String>(); // 总楼层数
	private HashMap<String, String> complete = new HashMap<String, String>(); // 竣工时间
	private HashMap<String, String> housetitle = new HashMap<String, String>(); // 小区标题映射
	private HashMap<String, String> house_desc = new HashMap<String, String>(); // 小区描述映射
	private HashMap<String, String> propertype = new HashMap<String, String>(); // 房产类型ID
	private HashMap<String, String> direction = new HashMap<String, String>(); // 朝向
	private HashMap<String, String> housecode = new HashMap<String, String>(); // 房源编号

	/**
	 * Returns the stored map rather than a copy; a put by the caller changes this bean directly.
	 */
	public HashMap<String, String> getCommunityid() {
		return communityid;
	}

	/**
	 * Replaces the whole map, and a null here makes the getter return null afterwards.
	 */
	public void setCommunityid(HashMap<String, String> communityid) {
		this.communityid = communityid;
	}

	public HashMap<String, String> getCommunityname() {
		return communityname;
	}

	public void setCommunityname(HashMap<String, String> communityname) {
		this.communityname = communityname;
	}

	public HashMap<String, String> getDistrict() {
		return district;
	}

	public void setDistrict(HashMap<String, String> district) {
		this.district = district;
	}

	public HashMap<String, String> getBlock() {
		return block;
	}

	public void setBlock(HashMap<String, String> block) {
		this.block = block;
	}

	public HashMap<String, String> getBuildingarea() {
		return buildingarea;
	}

	public void setBuildingarea(HashMap<String, String> buildingarea) {
		this.buildingarea = buildingarea;
	}

	/**
	 * Price is held as text inside the map; any numeric parsing is left to the caller.
	 */
	public HashMap<String, String> getSaleprice() {
		return saleprice;
	}

	public void setSaleprice(HashMap<String, String> saleprice) {
		this.saleprice = saleprice;
	}

	public HashMap<String, String> getModel_room() {
		return model_room;
	}

	public void setModel_room(HashMap<String, String> model_room) {
		this.model_room = model_room;
	}

	public HashMap<String, String> getModel_hall() {
		return model_hall;
	}

	public void setModel_hall(HashMap<String, String> model_hall) {
		this.model_hall = model_hall;
	}

	public HashMap<String, String> getModel_toilet() {
		return model_toilet;
	}

	public void setModel_toilet(HashMap<String, String> model_toilet) {
		this.model_toilet = model_toilet;
	}

	public HashMap<String, String> getFitment() {
		return fitment;
	}

	public void setFitment(HashMap<String, String> fitment) {
		this.fitment = fitment;
	}

	public HashMap<String, String> getFloor() {
		return floor;
	}

	public void setFloor(HashMap<String, String> floor) {
		this.floor = floor;
	}

	public HashMap<String, String> getTotal_floor() {
		return total_floor;
	}

	public void setTotal_floor(HashMap<String, String> total_floor) {
		this.total_floor = total_floor;
	}

	/**
	 * Completion time is held as text in the map, with no format fixed here.
	 */
	public HashMap<String, String> getComplete() {
		return complete;
	}

	public void setComplete(HashMap<String, String> complete) {
		this.complete = complete;
	}

	public HashMap<String, String> getHousetitle() {
		return housetitle;
	}

	public void setHousetitle(HashMap<String, String> housetitle) {
		this.housetitle = housetitle;
	}

	public HashMap<String, String> getHouse_desc() {
		return house_desc;
	}

	public void setHouse_desc(HashMap<String, String> house_desc) {
		this.house_desc = house_desc;
	}

	public HashMap<String, String> getPropertype() {
		return propertype;
	}

	/**
	 * Like every setter in this bean, it replaces the map object instead of merging entries.
	 */
	public void setPropertype(HashMap<String, String> propertype) {
		this.propertype = propertype;
	}

	public HashMap<String, String> getDirection() {
		return direction;
	}

	public void setDirection(HashMap<String, String> direction) {
		this.direction = direction;
	}

	public HashMap<String, String> getHousecode() {
		return housecode;
	}

	public void setHousecode(HashMap<String, String> housecode) {
		this.housecode = housecode;
	}

}
