/*
 * Holds a combination's three name variants, its id and a list of SpecificItem entries. The class
 * assigns its private fields nowhere, and the getters return them as stored, the list without
 * copying.
 */
package com.lanredor.academy.onetake.bean.specific;

import java.util.List;

public class SpecificCombination2 {

    private String nameChs;
    private String nameCht;
    private String nameEn;
    private int combinationId;
    private List<SpecificItem> specifics;

    /**
     * Prints the fields under snake_case keys and prints the specifics list through the list's own
     * toString.
     */
    @Override
    public String toString() {
        return "SpecificCombination{" +
                "name_chs='" + nameChs + '\'' +
                ", name_cht='" + nameCht + '\'' +
                ", name_en='" + nameEn + '\'' +
                ", combination_id=" + combinationId +
                ", specifics=" + specifics +
                '}';
    }

    public String getNameChs() {
        return nameChs;
    }

    public String getNameEn() {
        return nameEn;
    }

    public int getCombinationId() {
        return combinationId;
    }

    public List<SpecificItem> getSpecifics() {
        return specifics;
    }
}
