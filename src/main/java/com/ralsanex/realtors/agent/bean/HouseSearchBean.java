/*
 * Holds the option lists for each house search filter, covering property type, rent type, room,
 * school house, sale state, tags, home type, fitment, open time, area, district, price range,
 * subway, house type and order. Every field has the same shape, a List of string-to-string maps,
 * and has no initial value, so each getter returns null until its setter runs. Getters return the
 * stored list itself, so a caller's edits change this bean. The class does not implement
 * Serializable.
 */
package com.ralsanex.realtors.agent.bean;

import java.util.List;
import java.util.Map;

public class HouseSearchBean {

	/**
	 * Null until setPptype runs; the keys inside each map are not fixed here.
	 */
	private List<Map<String, String>> pptype ;

	private List<Map<String, String>> renttype ;

	private List<Map<String, String>> room ;

	private List<Map<String, String>> schoolhouse ;
	
	private List<Map<String, String>> salestate ;

	private List<Map<String, String>> hometag ;

	private List<Map<String, String>> hometype ;

	private List<Map<String, String>> fitment ;
	
	private List<Map<String, String>> opentime ;

	private List<Map<String, String>> area ;

	private List<Map<String, String>> district ;

	private List<Map<String, String>> pricerange ;

	private List<Map<String, String>> subway ;

	private List<Map<String, String>> housetype ;

	private List<Map<String, String>> order ;
	
	/**
	 * Returns the stored list, not a copy, and is null if never set.
	 */
	public List<Map<String, String>> getPptype() {
		return pptype;
	}
	/**
	 * Stores the caller's list as is, so later changes to it show through here.
	 */
	public void setPptype(List<Map<String, String>> pptype) {
		this.pptype = pptype;
	}
	public List<Map<String, String>> getRenttype() {
		return renttype;
	}
	public void setRenttype(List<Map<String, String>> renttype) {
		this.renttype = renttype;
	}
	public List<Map<String, String>> getRoom() {
		return room;
	}
	public void setRoom(List<Map<String, String>> room) {
		this.room = room;
	}
	public List<Map<String, String>> getSchoolhouse() {
		return schoolhouse;
	}
	public void setSchoolhouse(List<Map<String, String>> schoolhouse) {
		this.schoolhouse = schoolhouse;
	}
	public List<Map<String, String>> getSalestate() {
		return salestate;
	}
	public void setSalestate(List<Map<String, String>> salestate) {
		this.salestate = salestate;
	}
	public List<Map<String, String>> getHometag() {
		return hometag;
	}
	public void setHometag(List<Map<String, String>> hometag) {
		this.hometag = hometag;
	}
	public List<Map<String, String>> getHometype() {
		return hometype;
	}
	public void setHometype(List<Map<String, String>> hometype) {
		this.hometype = hometype;
	}
	/**
	 * This list of maps is separate from the fitment map in HouseInfoBean; nothing in either class
	 * links the two.
	 */
	public List<Map<String, String>> getFitment() {
		return fitment;
	}
	public void setFitment(List<Map<String, String>> fitment) {
		this.fitment = fitment;
	}
	public List<Map<String, String>> getOpentime() {
		return opentime;
	}
	public void setOpentime(List<Map<String, String>> opentime) {
		this.opentime = opentime;
	}
	public List<Map<String, String>> getArea() {
		return area;
	}
	public void setArea(List<Map<String, String>> area) {
		this.area = area;
	}
	public List<Map<String, String>> getDistrict() {
		return district;
	}
	public void setDistrict(List<Map<String, String>> district) {
		this.district = district;
	}
	/**
	 * Price ranges are carried as string maps; any bounds must be parsed by the caller.
	 */
	public List<Map<String, String>> getPricerange() {
		return pricerange;
	}
	public void setPricerange(List<Map<String, String>> pricerange) {
		this.pricerange = pricerange;
	}
	public List<Map<String, String>> getSubway() {
		return subway;
	}
	public void setSubway(List<Map<String, String>> subway) {
		this.subway = subway;
	}
	public List<Map<String, String>> getHousetype() {
		return housetype;
	}
	public void setHousetype(List<Map<String, String>> housetype) {
		this.housetype = housetype;
	}
	/**
	 * Sort choices travel in the same list-of-maps shape as the filters.
	 */
	public List<Map<String, String>> getOrder() {
		return order;
	}
	public void setOrder(List<Map<String, String>> order) {
		this.order = order;
	}
	
}
