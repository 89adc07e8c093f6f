package com.melvevo.reddit.aa;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A saved theme preset: its name and the value string ThemeConfig reads.
 */
@Table(name = "Theme")
public class Theme extends Model {

    @Column(name = "Name")
    public String name;

    @Column(name = "Value")
    public String value;
}
