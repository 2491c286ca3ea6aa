/*
 * Gson fills both private fields by reflection, so there are no setters, and a key absent from the
 * JSON leaves its field null.
 */
package com.lanredor.academy.nomo.bean.combination;

import java.util.List;

/**
 * One combination of SpecificCombinations.json (the file onetake reads as SpecificCombination2):
 * its English name and its list of effect steps.
 */
public class SpecificCombination {

    private String nameEn;
    private List<SpecificsBean> specifics;

    public String getName_en() {
        return nameEn;
    }

    public List<SpecificsBean> getSpecifics() {
        return specifics;
    }
}
