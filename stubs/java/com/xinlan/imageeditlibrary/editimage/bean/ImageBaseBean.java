// Stand-in for the image-editor library's image bean, which cannot be had here: the fields the
// app's ImageBean is read and written through.
package com.xinlan.imageeditlibrary.editimage.bean;

import java.io.Serializable;

public class ImageBaseBean implements Serializable {
    public String id;
    public String url;
    public String type;
    public String time;
    public String format;
    public boolean isLoc;
}
