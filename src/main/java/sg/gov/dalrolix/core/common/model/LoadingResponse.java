/*
 * A loading flag and a title string; isLoading defaults to false.
 */
package sg.gov.dalrolix.core.common.model;

public class LoadingResponse {
    public boolean isLoading;
    public String title;
}
