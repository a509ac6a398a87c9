/*
 * Serializable holder for one raw HashMap, reachable both as the public field and through its
 * accessors.
 */
package cn.cyletra.card.Bean;

import java.io.Serializable;
import java.util.HashMap;

public class SerMap implements Serializable {
    public HashMap map;

    public HashMap getMap() {
        return map;
    }

    public void setMap(HashMap map) {
        this.map = map;
    }
}
