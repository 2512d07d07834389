/*
 * Reads the display size into static fields, sizes the layout strip, and scans the "Stitch Pics"
 * folder on external storage. If that folder holds files, it composes a strip of tilted thumbnails
 * into lastEdits on a background AsyncTask. The layout picker is set up by
 * StitchScrollViewAdapter, whose OnTouchStop callback redraws the PageView indicator for the item
 * where scrolling stopped. A layout click decodes the layout number from the view id and starts
 * Third_Activity with it and the file count, then finishes this screen. onDestroy detaches
 * background drawables from the view tree.
 */
package com.dranoro.photocollege.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.adapter.StitchScrollViewAdapter;
import com.dranoro.photocollege.com.MScrollView.OnTouchStop;

import java.io.File;

public class Second_Activity extends Activity {
    /**
     * Public static and overwritten on every onCreate; check() sizes lastEdits from screenWidth,
     * so these must be set before it runs.
     */
    public static int screenWidth, screenHeight; 
   
    private Bitmap lastEdits;
    File[] files;
    private PageView circleView;
    File folder;
    private int totalFiles;
    /**
     * Tilt in degrees applied to successive thumbnails; angleIndex counts placed thumbnails and
     * picks an angle modulo 2.
     */
    private int[] angles = {-15,15};
    private int angleIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        
        if(getWindowManager().getDefaultDisplay().getHeight() < 500)
        {
            findViewById(R.id.selec_grid_style).setVisibility(View.GONE);
        }
        
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        
        // The strip is screen height / 1.8 tall with a top margin of a fifth of screen height; for
        // example, 1920 pixels high gives a 1066-pixel strip and a 384-pixel margin. check() runs
        // next and relies on screenWidth already being set.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (screenHeight / 1.8f));
        int margin = screenHeight / 5;
        params.setMargins(0, margin, 0, 0);
        
        //Loading last edits
        check();

        LinearLayout layouts = (LinearLayout) findViewById(R.id.layoutlayer);
        circleView = new PageView(this, 4);
        layouts.setLayoutParams(params);
        
        OnTouchStop onTouchStop = new OnTouchStop(){

			@Override
			public void onStop(int curItem) {
				circleView.drawAgain(curItem);
			}
        	
        };
        
        // The adapter receives the layout, this activity and the stop callback; no reference to it
        // is kept here.
        new StitchScrollViewAdapter(layouts,Second_Activity.this,onTouchStop);

        LinearLayout circle = (LinearLayout) findViewById(R.id.circles);
        circle.addView(circleView);
    }

    public OnClickListener layoutlistener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // the layout number is encoded in the thousands of the view id
            int id = v.getId();
            // For example, id 3005 gives layout 3 by integer division.
            int tag = id / 1000;
            
            startFrame(tag);
        }
    };

    void startFrame(int id)
    {
        // total is the file count found by check(), which stays 0 when the folder was missing or
        // had to be created; finishing takes this screen off the back stack.
        Intent fourthpage = new Intent(Second_Activity.this, Third_Activity.class);
        fourthpage.putExtra("layout_id", id);
        fourthpage.putExtra("total", totalFiles);
        startActivity(fourthpage);
        Second_Activity.this.finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_BACK:

                    // Back finishes the activity, but the event still passes to super, whose
                    // result is returned.
                    this.finish();

            }
        }
        

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    protected void check()
    {
        // When the folder is missing it is only created, so files stays null, totalFiles stays 0
        // and no thumbnail task starts.
        String rootPath = Environment.getExternalStorageDirectory().toString() + "/Stitch Pics";
        folder = new File(rootPath);
        if (!folder.exists())
        {
            boolean success = folder.mkdir();
            if (success)
            {
                Log.i("check", "directory successfully made");
            } else
            {
                Log.i("check", "directory failed");
            }

        } else
        {

            files = folder.listFiles();
            // listFiles returns null if the path is not a readable directory; that counts as no
            // files.
            totalFiles = files == null ? 0 : files.length;
            if (totalFiles > 0)
            {
                // The strip is screenWidth wide and a quarter as tall; for example, a width of
                // 1080 gives 1080x270.
                lastEdits = Bitmap.createBitmap(screenWidth, screenWidth / 4, Bitmap.Config.ARGB_8888);

                // Drawing runs off the UI thread and writes into lastEdits and angleIndex through
                // fields.
                new BitmapMaker().execute((Void) null);

            }
        }

    }

    class BitmapMaker extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected Void doInBackground(Void... v)
        {
            Canvas c = new Canvas(lastEdits);
            int currentPos = 0;
            for (int i = 0; i < totalFiles; i++)
            {
                Bitmap tempBit = null;
                try
                {

                    // A decode that throws, or that returns null, leaves tempBit null, and that
                    // file is skipped without advancing the position.
                    tempBit = createIcon(files[i].getPath());
                    
                } catch (Exception e)
                {

                }

                if (tempBit != null && !tempBit.isRecycled())
                {
                    Matrix rotate = new Matrix();
                    // The first placed thumbnail turns -15 degrees, the second 15, the third -15
                    // again; skipped files do not advance angleIndex.
                    rotate.postRotate(angles[angleIndex % 2]);
                    angleIndex++;
                    // With a rotation matrix, the result covers the rotated image's bounding box,
                    // so it is wider than the source.
                    Bitmap tempicon = Bitmap.createBitmap(tempBit, 0, 0, tempBit.getWidth(), tempBit.getHeight(), rotate, true);
                    tempBit.recycle();
                    c.drawBitmap(tempicon, currentPos, 0, null);
                    // Each thumbnail starts at the previous x plus the rotated width minus
                    // screenHeight/20, so neighbours overlap; for example, width 200 on a
                    // 1920-high screen advances x by 104. The loop stops once x passes
                    // screenWidth.
                    currentPos = currentPos + tempicon.getWidth() - screenHeight / 20;
                    tempicon.recycle();
                    if (currentPos > screenWidth)
                    {
                        break;
                    }
                }
            }
            return null;
        }

    }

    public Bitmap createIcon(String path)
    {
        Bitmap bitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the image bounds into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        bitmap = BitmapFactory.decodeFile(path, options);

        // The second pass decodes the pixels with inSampleSize 5, which yields a smaller bitmap
        // than the full image.
        options.inSampleSize = 5;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        bitmap = BitmapFactory.decodeFile(path, options);

        return bitmap;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Walks the tree under R.id.relate, clearing background drawable callbacks and emptying
        // every view group.
        unbindDrawables(findViewById(R.id.relate));
        System.gc();
    }

    private void unbindDrawables(View view)
    {
        if (view.getBackground() != null)
        {
            // Clearing the callback drops the drawable's reference back to its view.
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup)
        {
            // Children are visited before removeAllViews, so every descendant is handled before
            // its parent detaches it.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

}
