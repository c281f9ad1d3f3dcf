/*
 * Holds two integer lists, golds and people, stored and returned exactly as given. Each list stays
 * null until it is set, and nothing ties their sizes together.
 */
package com.pelridor.xchat_core.result;

import java.util.List;

public class TurntableCreateInfo {

    private List<Integer> golds;
    private List<Integer> people;

    public List<Integer> getGolds() {
        return golds;
    }

    public List<Integer> getPeople() {
        return people;
    }

    public void setGolds(List<Integer> golds) {
        this.golds = golds;
    }

    public void setPeople(List<Integer> people) {
        this.people = people;
    }
}
