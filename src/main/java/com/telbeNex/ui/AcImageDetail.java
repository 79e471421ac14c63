/*
 * Shows the saved JPEG snapshots in Config.UserImageDir one at a time, starting at the position
 * passed in the "index" extra, and lets the user share or delete the current one. InitView loads
 * the path list into files and, only when it is non-empty, binds the big ImageView, the adapter
 * and the Delete and Share buttons. All list positions go through the shared fields files and
 * index: item listeners move index, and Delete shrinks files and corrects index. Delete runs only
 * after confirmation in showNormalDia and changes the activity result code. Zooming works on
 * currentBmp, which OnItemSelected sets.
 */
package com.telbeNex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.telbeNex.R;
import com.telbeNex.tool.Config;
import com.telbeNex.tool.LocalFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AcImageDetail extends ActivityBase {
    private ImageView showImg;
    private TextView btnDeleteImage;
    private TextView btnShare;
    private Button btnBack;
    /**
     * Position in files of the picture shown. It starts from the intent extra (default 0), is
     * moved by OnItemClick and is reset to 0 by Delete when it runs past the end.
     */
    private int index;
    private List<String> files;
    private ImageAdapter adapter;
    private final int IMAGE_SIZE = 200;
    private Gallery g1;
    /**
     * Decoded bitmap of the last selected item. It stays null until OnItemSelected succeeds, and
     * ScaleImage reads it inside its catch block.
     */
    private Bitmap currentBmp;
    /**
     * Zoom factor. It is reset to 1.5 on each selection and multiplied by 0.5 or 1.5 by OnZoom.
     */
    private float imageScale = 1.5f;

    @Override
    public void InitView() {
        this.index = this.getIntent().getIntExtra("index", 0);
        this.files = LocalFile.GetMatchExtFiles(Config.UserImageDir, "jpeg");
        // no snapshot folder yet: no pictures
        if (this.files == null)
            this.files = new ArrayList<String>();
        System.out.println("图片的个数~~~~~~~~~~~~" + this.files.size());
        this.btnBack = (Button) this.findViewById(R.id.btnBack);
        this.btnBack.setOnClickListener(new OnClick());
        // With no snapshots, only a toast is shown. Only Back is wired, so showImg and adapter
        // stay null.
        if (this.files.size() == 0) {
            Toast.makeText(this, R.string.sdcard_unavaible, Toast.LENGTH_SHORT).show();
        } else {
            adapter = new ImageAdapter(this, files);
            this.showImg = (ImageView) this.findViewById(R.id.showBigImg);
            this.showImg.setImageBitmap(getLoacalBitmap(this.files.get(index)));
            this.btnDeleteImage = (TextView) this.findViewById(R.id.delete_imgbtn);
            this.btnDeleteImage.setOnClickListener(new OnClick());
            this.btnShare = (TextView) this.findViewById(R.id.share_imgbtn);
            this.btnShare.setOnClickListener(new OnClick());
            // Must follow the findViewById for showImg, because CheckEmpty writes to showImg. Here
            // files is non-empty, so it returns false without side effects.
            this.CheckEmpty();
            this.SetImage(index);
            this.SetInfo(index);
            // Result code NO_DELETE stands unless Delete removes a file, which switches it to
            // HAS_DELETE.
            this.setResult(AcMediaList.NO_DELETE);
        }
    }

    @Override
    public int GetViewLayout() {
        return R.layout.ac_image_detail;
    }

    public void SetImage(int position) {
    }

    /**
     * Builds a label from the file name, its modification time and its path relative to
     * UserImageDir. Calendar.MONTH is zero-based, hence the +1: January gives 0 and is printed as
     * 1. Fields are not zero-padded, so 9:05:03 is printed as "9:5:3".
     */
    public void SetInfo(int position) {
        File file = new File(files.get(position));
        Date date = new Date(file.lastModified());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String LastShotTime = "";
        LastShotTime += cal.get(Calendar.YEAR) + "-";
        LastShotTime += (cal.get(Calendar.MONTH) + 1) + "-";
        LastShotTime += cal.get(Calendar.DAY_OF_MONTH) + " ";
        LastShotTime += cal.get(Calendar.HOUR_OF_DAY) + ":";
        LastShotTime += cal.get(Calendar.MINUTE) + ":";
        LastShotTime += cal.get(Calendar.SECOND);
        String path = file.getPath();
        // The path is cut right after the directory string. For a path made of the directory
        // followed by "/a.jpeg", the directory part is "/a.jpeg".
        int k = path.indexOf(Config.UserImageDir);
        String info = "";
        info += this.getString(R.string.file_name) + ":" + file.getName() + "\n";
        info += this.getString(R.string.date) + ":" + LastShotTime + "\n";
        info += this.getString(R.string.dirctory) + ":" + path.substring(k + Config.UserImageDir.length());
    }

    /**
     * Moves index to the tapped item and refreshes the picture and the label for it.
     */
    class OnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {
            index = position;
            SetImage(index);
            SetInfo(index);
        }
    }

    /**
     * Decodes the selected file, makes it currentBmp and resets the zoom to 1.5 before rescaling.
     * If decoding fails (null), currentBmp and imageScale keep their previous values.
     */
    class OnItemSelected implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1,
                                   int position, long arg3) {
            Bitmap bmp = BitmapFactory.decodeFile(files.get(position));
            System.out.println("BMP" + bmp);
            if (bmp != null) {
                int w = bmp.getWidth();
                int h = bmp.getHeight();
                currentBmp = bmp;
                new BitmapDrawable(bmp);
                imageScale = 1.5f;
                ScaleImage(imageScale);
                System.out.println("当前图片：" + arg0 + "  " + files.get(position));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }

    }

    /**
     * Loads the popu animation with an accelerate factor of 2. fillAfter keeps the view in its end
     * state after the animation finishes.
     */
    public Animation GetAnimation() {
        AccelerateInterpolator inter = new AccelerateInterpolator(2);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.popu);
        anim.setInterpolator(inter);
        anim.setFillAfter(true);
        return anim;
    }

    /**
     * Keeps exactly one item enlarged. lastView remembers the previous selection so its grow
     * animation can be cleared before the new view starts it. Any exception from either view is
     * swallowed.
     */
    private class SelectListener implements AdapterView.OnItemSelectedListener {
        private Animation grow = null;
        private View lastView = null;

        public SelectListener() {
            grow = AnimationUtils.loadAnimation(AcImageDetail.this, R.anim.popu);
        }

        @Override
        public void onItemSelected(AdapterView<?> arg0, View v, int position,
                                   long arg3) {
            try {
                if (lastView != null)
                    lastView.clearAnimation();
            } catch (Exception e) {
            }
            try {
                v.startAnimation(grow);
            } catch (Exception e) {

            }
            lastView = v;
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    }

    private void showMultiDia() {
        if (files.size() == 0) {
            Toast.makeText(AcImageDetail.this, R.string.none_files, Toast.LENGTH_SHORT).show();
        } else {
            File file = new File(files.get(index));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.putExtra(Intent.EXTRA_TEXT, "文本内容");
            intent.putExtra(Intent.EXTRA_TITLE, "标题");
            intent.putExtra(Intent.EXTRA_SUBJECT, "主题");
            startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
        }
    }

    /**
     * Removes the current file from disk and from the list; the next file has moved into index,
     * and past the end it wraps to 0. Example: with three files at index 0 or 1, two remain and
     * index stays; from index 2 it becomes 0.
     */
    public void Delete() {
        // When the list is already empty, CheckEmpty shows the background and a toast, and nothing
        // is deleted.
        if (this.CheckEmpty() == false) {
            (new File(files.get(index))).delete();
            files.remove(index);
            // Replaces the NO_DELETE set in InitView once any file has been removed.
            this.setResult(AcMediaList.HAS_DELETE);
            if (index >= files.size()) {
                index = 0;
            }
            // The adapter was built over files, so it is told to refresh after the removal.
            adapter.notifyDataSetChanged();
            // Once the last file is gone, the background drawable replaces the bitmap and no
            // success toast is shown.
            if (files.size() == 0) {
                showImg.setImageResource(R.drawable.bg_all);
            } else {
                showImg.setImageBitmap(getLoacalBitmap(files.get(index)));
                Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Returns true, and shows the background image and a toast, only when files is empty. It needs
     * showImg to be assigned first.
     */
    public boolean CheckEmpty() {
        boolean empty = false;
        if (files.size() == 0) {
            showImg.setImageResource(R.drawable.bg_all);
            Toast.makeText(this, R.string.none_files, Toast.LENGTH_SHORT).show();
            empty = true;
        }
        return empty;
    }

    /**
     * Zoom out halves the scale and zoom in multiplies it by 1.5, then the image is rescaled.
     * Starting at 1.5, two zoom-outs give 0.75 and 0.375; two zoom-ins give 2.25 and 3.375.
     */
    class OnZoom implements View.OnClickListener {
        public boolean isZoomOut;

        public OnZoom(boolean isZoomOut) {
            this.isZoomOut = isZoomOut;
        }

        @Override
        public void onClick(View v) {
            if (this.isZoomOut) {
                imageScale = imageScale * 0.5f;
                ScaleImage(imageScale);
                if (imageScale <= 0.5) {
                }
            } else {
                imageScale = imageScale * 1.5f;
                ScaleImage(imageScale);
                if (imageScale >= 3.0f) {
                }
            }
            if (imageScale >= 0.5 && imageScale <= 3.0f) {
            }
        }

    }

    /**
     * Scales currentBmp about its centre and builds a filtered copy with createBitmap. The pivot
     * uses integer division, so a width of 201 gives a pivot of 100. Any exception, including a
     * null currentBmp, is caught and logged.
     */
    public void ScaleImage(float scale) {
        try {
            Matrix m = new Matrix();
            int w = currentBmp.getWidth();
            int h = currentBmp.getHeight();
            m.setScale(scale, scale, w / 2, h / 2);
            Bitmap bigBitmap = Bitmap.createBitmap(currentBmp, 0, 0, currentBmp.getWidth(), currentBmp.getHeight(), m, true);
            System.out.println("缩放:" + scale);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("拉伸图片出错:" + e.getMessage());
        }

    }

    /**
     * Decodes the whole file through a stream. An IOException, such as a missing file, yields
     * null.
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;

        try {
            FileInputStream fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * One listener serves Back, Share and Delete and dispatches on the view id. Delete asks for
     * confirmation first.
     */
    public class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    finish();
                    break;
                case R.id.share_imgbtn:
                    showMultiDia();
                    break;
                case R.id.delete_imgbtn:
                    System.out.println("删除图片的问题");

                    showNormalDia();
                    break;
            }
        }

    }

    /**
     * Only the positive button calls Delete. The negative button just closes the dialog.
     */
    private void showNormalDia() {
        AlertDialog.Builder normalDia = new AlertDialog.Builder(this);
        normalDia.setTitle(R.string.delete);
        normalDia.setMessage(R.string.isDelete);
        normalDia.setPositiveButton(R.string.sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AcImageDetail.this.Delete();
                    }
                });
        normalDia.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        normalDia.create().show();
    }

    /**
     * Creates full-size ImageViews on a white background that fit the image inside the view,
     * centred.
     */
    class MyFactory implements ViewSwitcher.ViewFactory {

        @Override
        public View makeView() {
            System.out.println("调用了makeView()");
            ImageView i = new ImageView(AcImageDetail.this);
            i.setBackgroundColor(getResources().getColor(android.R.color.white));// 设置图片的背景
            i.setScaleType(ImageView.ScaleType.FIT_CENTER);
            i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return i;
        }

    }

}
