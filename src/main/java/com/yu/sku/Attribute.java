/*
 * Data for one tag group: aliasName lists the selectable tags and failureAliasName the
 * unselectable ones.
 */
package com.yu.sku;

import java.util.List;

/**
 * 标签组数据：可选标签(aliasName)与不可选标签(failureAliasName)
 */
public class Attribute {

    public List<String> aliasName;
    public List<String> failureAliasName;

    public List<String> getAliasName() {
        return aliasName;
    }

    public void setAliasName(List<String> aliasName) {
        this.aliasName = aliasName;
    }

    public void setFailureAliasName(List<String> failureAliasName) {
        this.failureAliasName = failureAliasName;
    }
}
