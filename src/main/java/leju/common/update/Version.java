package leju.common.update;

/**
 * 版本信息: the "android" object of the update check (app_url, latest_version, website, web_url).
 */
public class Version {
	private String appUrl;
	private float latestVersionCode;
	private String website;
	private String webUrl;

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public void setlatestVersionCode(float latestVersionCode) {
		this.latestVersionCode = latestVersionCode;
	}

	public float getlatestVersionCode() {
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
