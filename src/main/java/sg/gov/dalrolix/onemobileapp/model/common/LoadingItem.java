/*
 * Serializable holder that pairs a show flag with a title, readable and writable through public
 * fields as well as getters and setters.
 */
package sg.gov.dalrolix.onemobileapp.model.common;

import java.io.Serializable;

public class LoadingItem implements Serializable {

	public Boolean isShow;
	public String title;

	public LoadingItem(Boolean isShow, String title) {
		this.isShow = isShow;
		this.title = title;
	}

	public Boolean getShow() {
		return isShow;
	}

	public String getTitle() {
		return title;
	}

	public void setShow(Boolean show) {
		isShow = show;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
