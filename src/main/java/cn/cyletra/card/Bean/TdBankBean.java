/*
 * An envelope of a status code, a message and a list of TdBank entries, each with a bank id, name
 * and image, all read-only.
 */
package cn.cyletra.card.Bean;

import java.io.Serializable;
import java.util.List;

public class TdBankBean {

    private int code;
    private String msg;
    private List<TdBank> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TdBank> getData() {
        return data;
    }

    /**
     * This class is static nested and Serializable, so a bank can be passed on alone. Its id, name
     * and image line up with the bankId, bankName and bankImg setters on LoginResult.TdUser, so a
     * chosen bank's values can be copied onto the user.
     */
    public static class TdBank implements Serializable {

        private long bankId;
        private String bankName;
        private String bankImg;

        public long getBankId() {
            return bankId;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankImg() {
            return bankImg;
        }
    }
}
