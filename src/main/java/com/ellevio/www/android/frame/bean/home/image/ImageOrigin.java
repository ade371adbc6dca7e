/*
 * Pair of double x and y coordinates, the same shape as ImageCenterBean.
 */
package com.ellevio.www.android.frame.bean.home.image;

import com.ellevio.www.android.frame.bean.BaseBean;

public class ImageOrigin extends BaseBean {
    public double x;
    public double y;
}
