/*
 * Multipart map prefilled with one empty-string entry per configured system-map name, lowercased
 * and trimmed. Fields with an empty or null system map are skipped. reset blanks every value but
 * keeps the keys.
 */
package sg.gov.dalrolix.onemobileapp.model.leave;

import android.text.TextUtils;

import java.util.Map;

import sg.gov.dalrolix.onemobileapp.model.request.MultipartMap;

public class LeaveMultipartMap extends MultipartMap {
	public LeaveMultipartMap(Map<String, LeaveConfig.Field> uiMap) {
		super();

		// Keys for Multipart map
		for (Map.Entry<String, LeaveConfig.Field> entry : uiMap.entrySet()) {
			String systemMap = entry.getValue().getSystemMap();
			if (!TextUtils.isEmpty(systemMap)) {
				put(systemMap.toLowerCase().trim(), "");
			}
		}
	}

	public void reset() {
		// Keys for Multipart map
		for (Map.Entry<String, String> entry : entrySet()) {
			entry.setValue("");
		}
	}
}
