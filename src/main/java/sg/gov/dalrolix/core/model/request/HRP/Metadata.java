package sg.gov.dalrolix.core.model.request.HRP;

/** The OData "__metadata" object of the HRP request models; the app fills none of it. */
public class Metadata {
}
