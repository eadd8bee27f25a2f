/*
 * Shows a chosen image fitted to the screen and lets the user confirm it, returning the path and
 * whether the original-size box is ticked. onCreate reads the path, binds the checkbox and title,
 * then calls loadImage. loadImage reads only the image bounds, picks a power-of-two subsample and
 * a scale, and labels the checkbox with the file size. It then decodes the image, rotates it per
 * EXIF and displays it. A missing file or unreadable bounds closes the screen without setting a
 * result.
 */
package com.peltebex.wedqq.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.peltebex.wedqq.R;
import com.tencent.qcloud.ui.TemplateTitle;

import java.io.File;
import java.io.IOException;

@SuppressWarnings("deprecation")
public class ImagePreviewActivity extends Activity {

    /**
     * Taken from the intent extra "path"; must be set before loadImage runs.
     */
    private String imagePath;
    private CheckBox oriCheckBox;

    /**
     * Uses truncating division: 1536 bytes gives "1K", 2621440 gives "2M", and anything under 1024
     * stays in bytes.
     */
    private String formatSize(long size){
        StringBuilder sb = new StringBuilder();
        if(size < 1024){
            sb.append(size).append("B");
        }else if(size < 1024*1024){
            sb.append(size/1024).append("K");
        }else{
            sb.append(size/1024/1024).append("M");
        }
        return sb.toString();
    }

    private void loadImage(){
        if(imagePath.equals("")){
            return;
        }
        File f = new File(imagePath);
        if(f.exists()){
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the header, so outWidth and outHeight are filled without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);

            // Close when no positive width could be decoded, which means the
            // image cannot be read at all.
            if(options.outWidth <= 0){
                finish();
                return;
            }

            long size = f.length();
            // A zero file length is replaced by an estimate from the pixel count, e.g. 300 x 300
            // gives 30000.
            if(size == 0) size = options.outWidth * options.outHeight / 3;
            int oriWidth = options.outWidth;
            int oriHeight = options.outHeight;
            int newWidth;
            int newHeight;

            // Landscape images fit the display width and others the display height, keeping the
            // aspect ratio; e.g. 4000 x 3000 on a 1080-wide display gives 1080 x 810.
            if(oriWidth > oriHeight){
                newWidth = this.getWindowManager().getDefaultDisplay().getWidth();
                newHeight = (newWidth * oriHeight) / oriWidth;
            }else{
                newHeight = this.getWindowManager().getDefaultDisplay().getHeight();
                newWidth = (newHeight * oriWidth) / oriHeight;
            }

            int inSample = 1;
            // Doubles the sample while half the original exceeds the target in both dimensions;
            // for 4000 x 3000 to 1080 x 810, the halves are 2000 x 1500, inSample goes 1 to 2,
            // then 1000 is not above 1080, so it stops at 2.
            if( (oriHeight > newHeight) || (oriWidth > newWidth)){
                int halfHeight = oriHeight / 2;
                int halfWidth = oriWidth / 2;
                while((halfHeight/inSample) > newHeight && (halfWidth/inSample) > newWidth){
                    inSample*=2;
                }
            }
            oriCheckBox.setText(getString(R.string.chat_image_preview_ori) + "(" + formatSize(size) + ")");

            try {
                options.inSampleSize = inSample;
                options.inJustDecodeBounds = false;
                // Maps the subsampled size onto the target; in the example 1080 / 2000 and 810 /
                // 1500 both give 0.54.
                float scaleWidth = ((float) newWidth) / (oriWidth / inSample);
                float scaleHeight = ((float) newHeight) / (oriHeight / inSample);
                Matrix m = new Matrix();
                m.postScale(scaleWidth, scaleHeight);

                // The matrix scales first and then rotates, so the fitted size is what the EXIF
                // rotation turns.
                Bitmap bmp = BitmapFactory.decodeFile(imagePath, options);
                //校正图片旋转角度
                ExifInterface exif = new ExifInterface(imagePath);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                int degree = 0;
                // Only 90, 180 and 270 degree rotations are handled; any other EXIF orientation is
                // shown as stored.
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
                if(degree!=0){
                    m.postRotate(degree);
                }
                // Applies scaling and rotation in one filtered copy, which is what gets displayed.
                Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),bmp.getHeight(), m, true);
                ImageView image = (ImageView)findViewById(R.id.image);
                image.setImageBitmap(resizeBmp);
            }catch(IOException e){
                // Reached when the EXIF data cannot be read; the decoded image is then not shown.
                Toast.makeText(this, getString(R.string.chat_image_preview_load_err), Toast.LENGTH_SHORT).show();
            }
        }else{
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_im);
        imagePath = getIntent().getStringExtra("path");
        oriCheckBox = (CheckBox)findViewById(R.id.isOri);

        TemplateTitle title = (TemplateTitle)findViewById(R.id.imagePreviewTitle);
        // Confirming returns the extras "path" and "isOri" with RESULT_OK.
        title.setMoreTextAction(new View.OnClickListener(){
            public void onClick(View v){
                Intent intent = new Intent();
                intent.putExtra("path", imagePath);
                intent.putExtra("isOri", oriCheckBox.isChecked());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Runs after the checkbox is bound, since loadImage writes the size into its label.
        loadImage();
    }

}
