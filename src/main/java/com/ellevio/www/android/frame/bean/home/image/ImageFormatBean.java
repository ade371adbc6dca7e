/*
 * Adds no members to the image editing library's ImageFormatBaseBean.
 */
package com.ellevio.www.android.frame.bean.home.image;

import com.xinlan.imageeditlibrary.editimage.bean.ImageFormatBaseBean;

public class ImageFormatBean extends ImageFormatBaseBean {
}
