/*
 * Plain bean describing a recommended app: title, logo, description and latest version, plus
 * separate Android and iPhone download links, store links, versions and ids, and an iPad id. Every
 * field is private and is read and written only through its paired getter and setter, which store
 * and return values unchanged. Unlike the beans beside it, it does not implement Serializable.
 */
package com.ralsanex.realtors.agent.bean;

public class AppRecommendBean {
		/**
		 * Field names keep their underscores, and the accessors repeat them, such as
		 * getAndroid_download_link.
		 */
		private String android_download_link;
		private String android_market_link;
		private String android_version;
		private String description;
		private String ipad_id;
		private String iphone_appstore_link;
		private String iphone_download_link;
		private String iphone_id;
		private String iphone_version;
		private String latest_version;
		private String logo;
		private String title;
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getLogo() {
			return logo;
		}
		public void setLogo(String logo) {
			this.logo = logo;
		}
		public String getLatest_version() {
			return latest_version;
		}
		public void setLatest_version(String latest_version) {
			this.latest_version = latest_version;
		}
		public String getIphone_id() {
			return iphone_id;
		}
		public void setIphone_id(String iphone_id) {
			this.iphone_id = iphone_id;
		}
		public String getIpad_id() {
			return ipad_id;
		}
		public void setIpad_id(String ipad_id) {
			this.ipad_id = ipad_id;
		}
		public String getAndroid_download_link() {
			return android_download_link;
		}
		public void setAndroid_download_link(String android_download_link) {
			this.android_download_link = android_download_link;
		}
		public String getAndroid_market_link() {
			return android_market_link;
		}
		public void setAndroid_market_link(String android_market_link) {
			this.android_market_link = android_market_link;
		}
		public String getIphone_version() {
			return iphone_version;
		}
		public void setIphone_version(String iphone_version) {
			this.iphone_version = iphone_version;
		}
		public String getIphone_download_link() {
			return iphone_download_link;
		}
		public void setIphone_download_link(String iphone_download_link) {
			this.iphone_download_link = iphone_download_link;
		}
		public String getIphone_appstore_link() {
			return iphone_appstore_link;
		}
		public void setIphone_appstore_link(String iphone_appstore_link) {
			this.iphone_appstore_link = iphone_appstore_link;
		}
		public String getAndroid_version() {
			return android_version;
		}
		public void setAndroid_version(String android_version) {
			this.android_version = android_version;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
}
