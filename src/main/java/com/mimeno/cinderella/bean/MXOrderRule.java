package com.mimeno.cinderella.bean;

import android.text.TextUtils;

/**
 * A sort choice: name is shown, rule is sent as the order parameter. Two rules are equal when
 * their rule values are equal.
 */
public class MXOrderRule {
    private String name;
    private String rule;

    public void setName(String name) {
        this.name = name;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MXOrderRule)) {
            return false;
        }
        return TextUtils.equals(rule, ((MXOrderRule) o).rule);
    }

    @Override
    public int hashCode() {
        return rule == null ? 0 : rule.hashCode();
    }

    /**
     * The name, as shown by ArrayAdapter rows and the menu title.
     */
    @Override
    public String toString() {
        return name;
    }
}
