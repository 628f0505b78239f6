/*
 * Mutable holder for a version check result: a status flag, version code and name, content text
 * and url. A fresh instance reads false, 0 or empty strings rather than null.
 */
package cn.jalnezo.wol.utils;

public class JsonCheckVersion {
    private boolean        statue     = false;
    private int          versioncode = 0;
    private String  versionname = "";
	private String content="";
	private String url="";

	public boolean getStatue() {
        return statue;
    }

    public void setStatue(boolean statue) {
        this.statue = statue;
    }

    
    public int getVersionCode() {
		return versioncode;
	}
	public void setVersionCode(int versioncode) {
		this.versioncode = versioncode;
	}

	public String getVersionName() {
		return versionname;
	}
	public void setVersionName(String versionname) {
		this.versionname = versionname;
	}
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUrl() {
		return url;
	}
	public void seturl(String url) {
		this.url = url;
	}

}
