/*
 * Contract for setting a view's visibility, checking whether a view is mandatory, and exposing a
 * map of Field settings keyed by string.
 */
package sg.gov.dalrolix.onemobileapp.model.config;

import android.view.View;

import java.util.Map;

public interface Config {
  public int setViewVisibility(String fieldId, View view);
  public boolean isViewMandatory(View view);
  public Map<String, Field> getUiMap();
}
