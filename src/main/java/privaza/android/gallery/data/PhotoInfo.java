package privaza.android.gallery.data;

import java.io.Serializable;

public class PhotoInfo implements Serializable 
{
    public void setPath(String path) {
		this.path = path;
	}
	private String path;
    public void setUrl(String url) {
		this.url = url;
	}
    private String title;
    public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	private String url;
	public String getPath() {
		return path;
	}
}
