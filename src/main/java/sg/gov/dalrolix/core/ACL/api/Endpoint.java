/*
 * Relative path for the access control level GET request.
 */
package sg.gov.dalrolix.core.ACL.api;

public class Endpoint {
    public final static String GET_ACCESS_CONTROL_LEVEL = "core/api/v3/acl";
}
