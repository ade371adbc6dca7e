/*
 * Adds no members to the image editing library's ImageBaseBean.
 */
package com.ellevio.www.android.frame.bean.home;

import com.xinlan.imageeditlibrary.editimage.bean.ImageBaseBean;

public class ImageBean extends ImageBaseBean {
}
