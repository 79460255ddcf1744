/*
 * Wraps either a result or an error: each constructor sets one field and leaves the other null.
 */
package sg.gov.dalrolix.onemap.onemap.Model.Status;

public class StatusData<T> {

    public T data;
    public Throwable error;

    public StatusData(T data) {
        this.data = data;
    }

    public StatusData(Throwable error) {
        this.error = error;
    }
}
