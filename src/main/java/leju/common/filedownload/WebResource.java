/*
 * A serializable holder for one download: its id, source URL, local file path and file name.
 */
package leju.common.filedownload;

import java.io.Serializable;

public class WebResource implements Serializable {
	private static final long serialVersionUID = 1L;
	public long id;
	public String url;
	public String filePath;
	public String fileName;
	public Object taget = null;

}
