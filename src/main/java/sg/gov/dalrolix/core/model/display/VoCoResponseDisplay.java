/*
 * Holds a status, a sync text and five separate lists of Data entries, each entry holding a name,
 * an employeeId and an int priority. A caller either passes everything to the full constructor, or
 * uses the empty constructor and then the setters. The getters and setters only read and replace
 * field references, so the lists are shared with whoever supplied them. Data is a non-static inner
 * class, so each entry needs an enclosing VoCoResponseDisplay to be created.
 */
package sg.gov.dalrolix.core.model.display;

import java.util.ArrayList;

public class VoCoResponseDisplay {
    public String status;
    public ArrayList<Data> listOfCo;
    public ArrayList<Data> listOfVo;
    public ArrayList<Data> listOfAltCo;
    public ArrayList<Data> listOfClaimant;
    public ArrayList<Data> listOfDependant;
    public String datelastsync;

    /**
     * Leaves every field null; the caller fills it through the setters or the public fields.
     */
    public VoCoResponseDisplay(){

    }
    /**
     * Stores the given list references as they are, with no copy, so later changes the caller
     * makes to those lists show up here too.
     */
    public VoCoResponseDisplay(String status, ArrayList<Data> listOfCo, ArrayList<Data> listOfVo, ArrayList<Data> listOfAltCo, ArrayList<Data> listOfClaimant, ArrayList<Data> listOfDependant, String datelastsync) {
        this.status = status;
        this.listOfCo = listOfCo;
        this.listOfVo = listOfVo;
        this.listOfAltCo = listOfAltCo;
        this.listOfClaimant = listOfClaimant;
        this.listOfDependant = listOfDependant;
        this.datelastsync = datelastsync;
    }


    /**
     * Each getter returns the stored reference itself, so changes made through a returned list
     * change this object's state.
     */
    public String getDatelastsync() {
        return datelastsync;
    }

    public ArrayList<Data> getListOfAltCo() {
        return listOfAltCo;
    }

    public ArrayList<Data> getListOfClaimant() {
        return listOfClaimant;
    }

    public ArrayList<Data> getListOfCo() {
        return listOfCo;
    }

    public ArrayList<Data> getListOfDependant() {
        return listOfDependant;
    }

    public ArrayList<Data> getListOfVo() {
        return listOfVo;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Each setter replaces a whole reference, and passing null clears that field.
     */
    public void setDatelastsync(String datelastsync) {
        this.datelastsync = datelastsync;
    }

    public void setListOfAltCo(ArrayList<Data> listOfAltCo) {
        this.listOfAltCo = listOfAltCo;
    }

    public void setListOfClaimant(ArrayList<Data> listOfClaimant) {
        this.listOfClaimant = listOfClaimant;
    }

    public void setListOfCo(ArrayList<Data> listOfCo) {
        this.listOfCo = listOfCo;
    }

    public void setListOfDependant(ArrayList<Data> listOfDependant) {
        this.listOfDependant = listOfDependant;
    }

    public void setListOfVo(ArrayList<Data> listOfVo) {
        this.listOfVo = listOfVo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public class Data{

        public String name,employeeId,departmentId,departmentName,delegatee;
        /**
         * Nothing in this file reads or sorts by priority; it is only carried along.
         */
        public int priority;

        /**
         * The parameter order is employeeId, then name, which differs from the field declaration
         * order, so swapping the two arguments compiles but stores the values crosswise.
         */
        public Data(String employeeId,String name,int priority){
            this.employeeId = employeeId;
            this.name = name;
            this.priority = priority;
            this.delegatee = delegatee;
        }


    }

}
