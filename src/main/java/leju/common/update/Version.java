/*
 * Plain holder, filled through setters, for the update answer's app link, latest version string,
 * website and web link. Each field stays null until its setter is called.
 */
package leju.common.update;

/**
 * 版本信息: the "android" object of the update check (app_url, latest_version, website, web_url).
 */
public class Version {
	private String appUrl;
	private String latestVersion;
	private String website;
	private String webUrl;

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	public String getLatestVersion() {
		return latestVersion;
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
