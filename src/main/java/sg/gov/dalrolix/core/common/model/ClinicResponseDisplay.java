/*
 * Holds a clinic list for display. An outer sync string sits beside an ArrayList of Data entries,
 * and each entry is a mutable bean of clinic strings read and written through getters and setters.
 * The outer datelastsync and each entry's datelastsync are separate fields, and nothing here
 * copies one into the other.
 */
package sg.gov.dalrolix.core.common.model;

import java.util.ArrayList;

public class ClinicResponseDisplay {
    public String datelastsync;

    /**
     * Has no initializer, so it stays null until a list is assigned.
     */
    public ArrayList<Data> listOfClinics;

    /**
     * Data is a non-static inner class, so code outside ClinicResponseDisplay must create entries
     * through an enclosing instance, as outer.new Data(...).
     */
    public class Data {
        /**
         * The fields are package-private, so code in other packages must use the accessors below.
         */
        String address;
        String area;
        String clinicId;
        String clinicName;
        /**
         * None of the three constructors sets this per-clinic value, so it stays null unless
         * setDatelastsync is called.
         */
        String datelastsync;
        String faxNo;
        String networkScheme;
        String postalCode;
        String region;
        String status;
        String telNo;

        public String getAddress() {
            return address;
        }

        public String getArea() {
            return area;
        }

        public String getClinicId() {
            return clinicId;
        }

        public String getClinicName() {
            return clinicName;
        }

        public String getDatelastsync() {
            return datelastsync;
        }

        public String getFaxNo() {
            return faxNo;
        }

        public String getNetworkScheme() {
            return networkScheme;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public String getRegion() {
            return region;
        }

        public String getStatus() {
            return status;
        }

        public String getTelNo() {
            return telNo;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setClinicId(String clinicId) {
            this.clinicId = clinicId;
        }

        public void setClinicName(String clinicName) {
            this.clinicName = clinicName;
        }

        public void setDatelastsync(String datelastsync) {
            this.datelastsync = datelastsync;
        }

        public void setFaxNo(String faxNo) {
            this.faxNo = faxNo;
        }

        public void setNetworkScheme(String networkScheme) {
            this.networkScheme = networkScheme;
        }

        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTelNo(String telNo) {
            this.telNo = telNo;
        }

        /**
         * The arguments run status, clinicId, region and so on, which is not the field order. All
         * ten are Strings, so two swapped arguments still compile, and callers must follow this
         * parameter order.
         */
        public Data(String status, String clinicId, String region, String area, String networkScheme, String clinicName,
                    String address, String postalCode, String telNo, String faxNo) {
            this.status = status;
            this.clinicId = clinicId;
            this.region = region;
            this.area = area;
            this.networkScheme = networkScheme;
            this.clinicName = clinicName;
            this.address = address;
            this.postalCode = postalCode;
            this.telNo = telNo;
            this.faxNo = faxNo;
        }

        /**
         * Fills only clinicId, clinicName and address; the other eight fields stay null.
         */
        public Data(String clinicId, String clinicName, String address) {
            this.clinicId = clinicId;
            this.clinicName = clinicName;
            this.address = address;
        }

        /**
         * Leaves every field null, so entries made this way are filled through the setters.
         */
        public Data() {
        }
    }
}
