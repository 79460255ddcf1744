package sg.gov.dalrolix.onemobileapp.model.response;

/**
 * Common part of the staff-directory facade answers: the status name ("OK" or a StatusCode name).
 */
public class BaseResponse {
    public String status;
}
