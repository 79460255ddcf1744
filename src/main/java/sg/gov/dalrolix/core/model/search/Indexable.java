/*
 * Contract for any type that reports its index as a string.
 */
package sg.gov.dalrolix.core.model.search;

public interface Indexable {
    String getIndex();
}
