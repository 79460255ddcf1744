package sg.gov.dalrolix.onemobileapp.model.staffdirectory;

public class StaffDirectoryResponse<T> extends StaffDirBaseResponse {
    public T data;
}
