/*
 * Holds a width and height as ints, truncating the float arguments toward zero.
 */
package com.ellevio.www.android.camera.cropper.util;

public class Size {
    public int width;
    public int height;

    public Size(float w, float h){
        width = (int) w;
        height = (int) h;
    }
}
