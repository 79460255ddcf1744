/*
 * Base for managers that load CSC cards and report the outcome to observers.
 */
package sg.gov.dalrolix.core.cscCard.manager;

import java.util.Observable;

public abstract class CscCardManager extends Observable {
    public abstract void getCscCards();
}
