// Stand-in for the image-editor library's text-format bean, which cannot be had here: the fields
// the app's ImageFormatBean is read through (root size, text, size, centre, ARGB colour with a
// 0..1 alpha).
package com.xinlan.imageeditlibrary.editimage.bean;

import java.io.Serializable;

public class ImageFormatBaseBean implements Serializable {
    public float rootWidth;
    public float rootHeight;
    public String text;
    public float textFontSize;
    public float textCenterX;
    public float textCenterY;
    public float textColorAlpha;
    public int textColorRed;
    public int textColorGreen;
    public int textColorBlue;
}
