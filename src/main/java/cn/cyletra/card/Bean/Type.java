/*
 * One top-level category: a name, a boxed typeId that is null until set, and a list of ChildType
 * children.
 */
package cn.cyletra.card.Bean;

import java.util.List;

public class Type {

    private String name;
    private List<ChildType> children;
    private Long typeId;

    public String getName() {
        return name;
    }

    public List<ChildType> getChildren() {
        return children;
    }

    public Long getTypeId() {
        return typeId;
    }
}
