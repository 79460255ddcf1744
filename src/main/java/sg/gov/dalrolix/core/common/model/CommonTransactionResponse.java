package sg.gov.dalrolix.core.common.model;

import com.google.gson.t.c_2;

import java.util.List;

public class CommonTransactionResponse<T> {

    @c_2("status")
    public String status;
    @c_2("data")
    public List<T> data;
    @c_2("datelastsync")
    public String datelastsync;
    /**
     * totalSize and totalPage default to 0 when never assigned, so 0 cannot be told apart from an
     * unset value.
     */
    @c_2("totalSize")
    public int totalSize;
    @c_2("totalPage")
    public int totalPage;

}
