package sg.gov.dalrolix.core.dataLayer;

/** A response that can tell whether it holds usable data. */
public interface Validity {
    boolean isValid();
}
