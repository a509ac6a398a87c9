/*
 * Serializable response holding a status code, a message and four separate lists of Gongyi rows,
 * one per option group. Every group uses the same Gongyi shape, so its price, name and class id
 * are read the same way whatever list it came from.
 */
package cn.cyletra.card.Bean;

import java.io.Serializable;
import java.util.List;

public class GyList implements Serializable {


    private int code;
    private String msg;
    /**
     * The getters return these list objects themselves, not copies, so a caller that changes a
     * returned list changes what this object holds.
     */
    private List<Gongyi> caizhi;
    private List<Gongyi> mian;
    private List<Gongyi> bianma;
    private List<Gongyi> gongyi;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Gongyi> getCaizhi() {
        return caizhi;
    }

    public void setCaizhi(List<Gongyi> caizhi) {
        this.caizhi = caizhi;
    }

    public List<Gongyi> getMian() {
        return mian;
    }

    public void setMian(List<Gongyi> mian) {
        this.mian = mian;
    }

    public List<Gongyi> getGongyi() {
        return gongyi;
    }

    public void setGongyi(List<Gongyi> gongyi) {
        this.gongyi = gongyi;
    }

    public List<Gongyi> getBianma() {
        return bianma;
    }

    public void setBianma(List<Gongyi> bianma) {
        this.bianma = bianma;
    }



}
