/*
 * Pair of double width and height values.
 */
package com.ellevio.www.android.frame.bean.home.image;

import com.ellevio.www.android.frame.bean.BaseBean;

public class ImageDisplaySize extends BaseBean {
    public double height;
    public double width;
}
