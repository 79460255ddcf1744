/*
 * Carries either a result or a Throwable; each constructor sets one and leaves the other null.
 */
package sg.gov.dalrolix.core.model.status;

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
