/*
 * One card template: an image, a name and an id, which are read-only, plus a checked flag that
 * callers can set. It is Serializable, and the flag is an ordinary field, so it is serialized
 * along with the rest.
 */
package cn.cyletra.card.Bean;

import java.io.Serializable;

public class TdCardTemplate implements Serializable {

    private String image;
    private String name;
    private long templateId;
    /**
     * This defaults to false and is the only field in the class with a setter.
     */
    private boolean ischecked;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public long getTemplateId() {
        return templateId;
    }

    public boolean ischecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
