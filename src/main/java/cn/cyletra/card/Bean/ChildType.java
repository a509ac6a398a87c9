/*
 * A tree node for a type hierarchy: an id, a name, a list of child nodes of the same class, and a
 * checked flag. Only the name and the flag can be changed through this class.
 */
package cn.cyletra.card.Bean;

import java.util.List;

public class ChildType {

    private Long typeId;
    private String name;
    /**
     * This list is recursive, and it stays null if it was never filled, so code that walks the
     * tree must check for both null and empty.
     */
    private List<ChildType> children;
    private boolean ischecked;

    public Long getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChildType> getChildren() {
        return children;
    }

    public boolean ischecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
