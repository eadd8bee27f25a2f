/*
 * Full-screen viewer for the file named by the "filename" extra, resolved through
 * FileUtil.getFilePath; a tap on the root layout closes it. decodeScaledBitmap reads the image
 * bounds and fits them to half the display. It picks a power-of-two subsample, then decodes and
 * rotates the bitmap per its EXIF orientation. When decoding yields nothing or EXIF cannot be
 * read, no image is set.
 */
package com.peltebex.wedqq.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.chat.utils.FileUtil;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class ImageViewActivity extends Activity {

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private Bitmap decodeScaledBitmap(String filename){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // With inJustDecodeBounds set this yields no pixels; the real decode below reassigns the
        // variable.
        Bitmap bmp = BitmapFactory.decodeFile(filename, options);

        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        int newWidth;
        int newHeight;
        // The target is half the display: e.g. 4000 x 3000 on a 1080-wide screen gives 540 x 405.
        if (outWidth > outHeight) {
            newWidth = this.getWindowManager().getDefaultDisplay().getWidth() / 2;
            newHeight = (newWidth * outHeight) / outWidth;
        } else {
            newHeight = this.getWindowManager().getDefaultDisplay().getHeight() / 2;
            newWidth = (newHeight * outWidth) / outHeight;
        }

        int inSample = 1;
        if ((outHeight > newHeight) || (outWidth > newWidth)) {
            int halfHeight = outHeight / 2;
            int halfWidth = outWidth / 2;
            // For that example the halves are 2000 x 1500; inSample goes 1, 2, 4, then 2000 / 4 =
            // 500 is not above 540, so the decode uses 4 and yields about 1000 x 750.
            while ((halfHeight / inSample) > newHeight && (halfWidth / inSample) > newWidth) {
                inSample *= 2;
            }
        }

        try {
            options.inSampleSize = inSample;
            options.inJustDecodeBounds = false;

            // The matrix gets no scale, so the result keeps the subsampled size and only rotation
            // is applied.
            Matrix m = new Matrix();

            bmp = BitmapFactory.decodeFile(filename, options);
            // A null decode means the file could not be read as an image; after the toast the
            // caller sets no image.
            if (bmp == null) {
                Toast.makeText(this, getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                return null;
            }
            //校正图片旋转角度
            ExifInterface exif = new ExifInterface(filename);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degree = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
            if (degree != 0) {
                m.postRotate(degree);
            }
            return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
        } catch (IOException e) {
        }
        // Reached when the EXIF read throws, so that failure also yields null.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_image_view);

        RelativeLayout layout = (RelativeLayout)findViewById(R.id.root);
        layout.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0) {
                ImageViewActivity.this.finish();
            }
        });

        String filename = getIntent().getStringExtra("filename");

        ImageView image = (ImageView)findViewById(R.id.image);
        Bitmap bmp = decodeScaledBitmap(FileUtil.getFilePath(filename));
        // Null leaves the screen open with no image until it is tapped.
        if(bmp != null){
            image.setImageBitmap(bmp);
        }
    }
}
