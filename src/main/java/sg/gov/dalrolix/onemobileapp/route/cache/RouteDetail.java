/*
 * Mutable holder for one route entry. It carries descriptive strings, a cost, start and end
 * coordinates with their text, notes and plus codes, nested route models and two attachment lists.
 * Values are written through the public fields or the setters and are mostly read straight from
 * the fields.
 */
package sg.gov.dalrolix.onemobileapp.route.cache;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sg.gov.dalrolix.onemap.onemap.Model.RouteModel;
import sg.gov.dalrolix.onemobileapp.attachment.Attachment2;

public class RouteDetail {

    /**
     * Has no getter and is read through the field.
     */
    public Date date;

    /**
     * Any string left unset stays null.
     */
    public String name, mode, route, detail, notes, summary, remark, zone, type, code, label, reason, tag, ref, title, level, kind, extra;

    /**
     * Unset numbers read as 0.0, so a missing start or end cannot be told apart from the
     * coordinate (0, 0).
     */
    public double cost, startLat, startLng, endLat, endLng;
    /**
     * These fields have no setters and are written only through the fields themselves.
     */
    public String startText, endText, startNotes, endNotes, startPlusCode, endPlusCode;

    /**
     * Starts as an empty outer list, not null, until it is reassigned.
     */
    public List<List<RouteModel>> routes = new ArrayList<>();

    /**
     * attachments and pendingAttachments start empty. Their setters replace the list reference, so
     * passing null makes the field null.
     */
    public ArrayList<Attachment2> attachments = new ArrayList<>();

    /**
     * Both flags start false and change only through setFlagged, setApproved or direct field
     * writes.
     */
    public boolean flagged = false, approved = false;

    public ArrayList<Attachment2> pendingAttachments = new ArrayList<>();

    public void setAttachments(ArrayList<Attachment2> attachments) {
        this.attachments = attachments;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setEndLng(double endLng) {
        this.endLng = endLng;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReservedLabel(String label) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * getStartLat and getPendingAttachments are the only getters, so all other values are read
     * from the fields.
     */
    public double getStartLat() {
        return startLat;
    }

    public ArrayList<Attachment2> getPendingAttachments() {
        return pendingAttachments;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * cost is a double, so amounts are subject to binary floating-point rounding.
     */
    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setReservedFlag(boolean flag) {
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public void setReservedCode(String code) {
    }

    public void setReservedNote(String note) {
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public void setStartLng(double startLng) {
        this.startLng = startLng;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setReservedToggle(boolean toggle) {
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public void setReservedCount(int count) {
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setPendingAttachments(ArrayList<Attachment2> pendingAttachments) {
        this.pendingAttachments = pendingAttachments;
    }

    public void setReservedRef(String ref) {
    }
}
