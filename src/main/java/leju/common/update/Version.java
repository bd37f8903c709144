package leju.common.update;

/**
 * 版本信息: the "android" object of the update check (app_url, latest_version, website, web_url).
 */
public class Version {
	private String appUrl;
	private String latestVersionCode;
	private String website;
	private String webUrl;

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setlatestVersionCode(String latestVersionCode) {
		this.latestVersionCode = latestVersionCode;
	}

	public String getlatestVersionCode() {
		return latestVersionCode;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getWebUrl() {
		return webUrl;
	}
}
