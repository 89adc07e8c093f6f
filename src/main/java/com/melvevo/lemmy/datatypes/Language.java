package com.melvevo.lemmy.datatypes;

/**
 * One language the instance knows; id 0 is "undetermined".
 */
public class Language {
    private String code;
    private int id;
    private String name;

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
