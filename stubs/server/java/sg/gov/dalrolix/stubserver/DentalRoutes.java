/*
 * Stand-in for the HR kiosk dental claim service (core/dental/api: api/v2/dentalclaim/...). Part of the
 * local stub server; not part of the app. Same behaviour as MedicalRoutes, with the data files
 * dental-config.json and dental-claims.json.
 */
package sg.gov.dalrolix.stubserver;

public final class DentalRoutes extends MedicalRoutes {
    public DentalRoutes() {
        super("dentalclaim", "dental-config.json", "dental-claims.json", "04", false);
    }
}
