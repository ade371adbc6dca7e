// Stand-in for the image-editor library's editor screen, which cannot be had here: it shows the
// source image, copies the source file unchanged to the output path and returns RESULT_OK with
// the output path in the extra "extra_output" (RESULT_CANCELED if the copy fails).
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.xinlan.imageeditlibrary.editimage.bean.ImageBaseBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EditImageActivity extends Activity {
    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";
    public static final String IMAGE_BEAN = "image_bean";

    /** Starts the editor for result: source file, output file, request code, image bean. */
    public static void a(Activity activity, String srcPath, String outPath, int requestCode, ImageBaseBean bean) {
        Intent intent = new Intent(activity, EditImageActivity.class);
        intent.putExtra(FILE_PATH, srcPath);
        intent.putExtra(EXTRA_OUTPUT, outPath);
        intent.putExtra(IMAGE_BEAN, bean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String src = getIntent().getStringExtra(FILE_PATH);
        String out = getIntent().getStringExtra(EXTRA_OUTPUT);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(BitmapFactory.decodeFile(src));
        setContentView(imageView);
        try {
            copy(new File(src), new File(out));
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT, out));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static void copy(File src, File out) throws IOException {
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        }
    }
}
