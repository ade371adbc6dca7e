/*
 * Base for beans: Serializable, with Object's shallow field copy exposed as a public clone.
 */
package com.ellevio.www.android.frame.bean;

import java.io.Serializable;

public class BaseBean implements Cloneable, Serializable {
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
