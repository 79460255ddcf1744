package sg.gov.dalrolix.onemobileapp.leave.fragments;

/**
 * Interface to set the Value
 */
interface ValueSetter {
    /**
     * Sets a selected value
     *
     * @param val The value that has been selected
     */
    void setValue(Object val);
}
