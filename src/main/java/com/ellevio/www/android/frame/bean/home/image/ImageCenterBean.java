/*
 * Pair of double x and y coordinates.
 */
package com.ellevio.www.android.frame.bean.home.image;

import com.ellevio.www.android.frame.bean.BaseBean;

public class ImageCenterBean extends BaseBean {
    public double x;
    public double y;
}
