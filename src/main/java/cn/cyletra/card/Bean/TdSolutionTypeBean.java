/*
 * One solution category with a title, a numeric id and a checked flag. Title and id can be set,
 * but checked has only a getter and so stays false in a new instance.
 */
package cn.cyletra.card.Bean;

import java.io.Serializable;

public class TdSolutionTypeBean implements Serializable {

    private String title;
    private long typeId;
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public boolean isChecked() {
        return checked;
    }
}
