/*
 * Gson-mapped response envelope: the JSON keys pager, data, code and msg fill the matching fields
 * through @SerializedName, and the getters hand those values to callers after parsing.
 */
package cn.cyletra.card.Bean;

import com.google.gson.annotations.SerializedName;

public class AVpiResult {
    @SerializedName("pager")
    private PagerGuider pager;

    public PagerGuider getPager() {
        return pager;
    }

    public void setPager(PagerGuider pager) {
        this.pager = pager;
    }

    @SerializedName("data")
    private Version data;
    public Version getData() {
        return data;
    }
    @SerializedName("code")
    private int code;

    public int getCode() {
        return code;
    }

    /**
     * Writes the code field, and it is the only setter for the value that getCode returns.
     */
    public void setRet(int ret) {
        this.code = ret;
    }
    @SerializedName("msg")
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(Version data) {
        this.data = data;
    }

}
