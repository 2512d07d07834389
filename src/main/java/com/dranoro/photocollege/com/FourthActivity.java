/*
 * Builds the edit screen from the extras Third_Activity sends. MyApp rebuilds the same slot
 * rectangles, each saved cache photo is decoded into a MyImageView at its slot, and a FrameView
 * and a PaintingView are added in their own containers. Four modes share one row of panels:
 * showPanel picks which panel is visible, and curMode decides where a colour pick goes. MySeekBar
 * and ColorPickerView call back into this activity, which sets static fields and, for roundness
 * and spacing, Third_Activity's statics followed by a frame redraw. Done draws the square holder
 * into the static finalBitmap and then starts Fifth_Activity.
 */
package com.dranoro.photocollege.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.StitchFontAdapter;

import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The edit screen: shows the cropped photos that Third_Activity saved under cachePath in the slots
 * of the same layout, under the frame, the painting and the text.
 */
public class FourthActivity extends Activity implements View.OnClickListener {

	/**
	 * Static, so there is one copy for all instances; each onCreate sets them again from the
	 * display and Third_Activity.
	 */
	static int screenWidth, screenHeight, padding;
	/**
	 * Doodle colour. colorPickerViewListener changes it only in DOODLE mode; in other modes a pick
	 * goes to the frame.
	 */
	static int paintColor = Color.RED;
	/**
	 * Set by the STROKE bar to 2 + progress / 10, a range of 2 to 12. The default of 12 matches
	 * the bar's starting progress of 100.
	 */
	static float paintStroke = 12;
	static int currentPaintId;
	/**
	 * The start colour handed to the colour dialog and to its ColorChooser each time the colour
	 * button opens it.
	 */
	static int initialColor = Color.BLACK;
	/**
	 * Set by Done from the drawn holder. Because it is static, the bitmap stays reachable after
	 * this activity instance is gone.
	 */
	static Bitmap finalBitmap;

	static enum Mode {
		EFFECTS, STYLE, DOODLE, TEXT
	};

	/**
	 * Written only by showPanel. colorPickerViewListener reads it to choose between paint and
	 * frame.
	 */
	static Mode curMode;

	// Ids that MySeekBar hands back to onMySeekBarChangeListener
	static final int ROUNDNESS = 0, SPACING = 1, STROKE = 2, TEXT_SIZE = 3;

	/**
	 * Asset paths in the same order as FONT_NAMES; the font dialog's list position indexes this
	 * array directly.
	 */
	static final String[] FONTS = { "fonts/DejaVuSans.ttf", "fonts/DejaVuSerif.ttf",
			"fonts/DejaVuSansMono.ttf" };
	static final String[] FONT_NAMES = { "Sans", "Serif", "Mono" };

	RectangleList rectList;
	ArrayList<MyImageView> imageViewList;
	/**
	 * Kept undecorated so that every effect starts again from the decoded photo rather than from
	 * the last result.
	 */
	Bitmap[] originals;
	ApplyEffect applyEffect;
	FrameView curFrameView;
	PaintingView paintView;
	ColorPickerView colorPicker;
	ColorChooserView colorChooser;
	MySeekBar roundSeekBar, spacingSeekBar, textSizeSeekBar;
	TextView textView;
	/**
	 * The order is fixed, and showPanel depends on it: 0 gallery, 1 colour picker, 2 doodle items,
	 * 3 text items.
	 */
	View[] panels;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fourth);
		DisplayMetrics dM = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dM);
		screenWidth = dM.widthPixels;
		screenHeight = dM.heightPixels;
		// The slots must match the ones Third_Activity cropped the photos for.
		padding = Third_Activity.padding;
		// The number of slot photos; photo i is read from cachePath + i + ".jpg".
		int total = getIntent().getIntExtra("total", 0);
		String cachePath = getIntent().getStringExtra("cachePath");
		// With the same width, layout id and padding, generateList gives the same rectangles in
		// the same order, so slot i lines up with file i.jpg.
		rectList = new MyApp(screenWidth, getIntent().getIntExtra("layout_id", 0), padding)
				.generateList();

		// The holder is a screenWidth square; Done captures exactly this view.
		findViewById(R.id.myview).setLayoutParams(
				new LinearLayout.LayoutParams(screenWidth, screenWidth));
		RelativeLayout images = (RelativeLayout) findViewById(R.id.curImageViews);
		imageViewList = new ArrayList<MyImageView>();
		originals = new Bitmap[total];
		for (int i = 0; i < total; i++) {
			MyRectangle mr = rectList.getRectangle(i);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					mr.getWidth(), mr.getHeight());
			// Rectangles are measured from the inner square's corner, so padding is added to each.
			// For example, with padding 4, a slot at left 0 gets a left margin of 4.
			params.setMargins((int) mr.r.left + padding, (int) mr.r.top + padding, 0, 0);
			MyImageView miv = new MyImageView(new ImageView(this), mr, i);
			images.addView(miv.imageView, params);
			originals[i] = BitmapFactory.decodeFile(cachePath + i + ".jpg");
			miv.drawImage(originals[i]);
			imageViewList.add(miv);
		}

		// The frame uses the same rectList, so its cut-outs sit over the image views.
		curFrameView = new FrameView(screenWidth, this, rectList);
		// Visible, so the frame is drawn in its colour with the slots cut out and no plus signs.
		curFrameView.visible = true;
		((RelativeLayout) findViewById(R.id.frameView)).addView(curFrameView);
		paintView = new PaintingView(this, null, 0);
		((RelativeLayout) findViewById(R.id.paintview)).addView(paintView);
		textView = (TextView) findViewById(R.id.text_view);

		// The order matters: the gallery needs originals to be filled, and showPanel reads
		// roundSeekBar and spacingSeekBar, which setColorViews creates.
		setEffectsGallery();
		setColorViews();
		((LinearLayout) findViewById(R.id.doodleItems)).addView(
				new MySeekBar(this, this, screenWidth / 2, screenWidth / 12, STROKE), 0);
		textSizeSeekBar = new MySeekBar(this, this, screenWidth, screenWidth / 12, TEXT_SIZE);
		// Hidden until the size button toggles it.
		textSizeSeekBar.setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.textItem_linarView)).addView(textSizeSeekBar);

		panels = new View[] { findViewById(R.id.gallery), findViewById(R.id.colorpicker),
				findViewById(R.id.doodleItems), findViewById(R.id.textItem_linarView) };
		int[] buttons = { R.id.effects, R.id.style, R.id.paint, R.id.text, R.id.undo, R.id.done,
				R.id.edit_btn, R.id.color_btn, R.id.font_btn, R.id.size_btn, R.id.done_btn };
		for (int id : buttons)
			findViewById(id).setOnClickListener(this);
		// The screen opens in effects mode.
		showPanel(Mode.EFFECTS);
	}

	/** One entry per effect: a small preview of the first photo through it. */
	private void setEffectsGallery() {
		applyEffect = new ApplyEffect(this);
		LinearLayout gallery = (LinearLayout) findViewById(R.id.gallery);
		// Thumbnail side; for example, a 320 px screen gives 53 px.
		int size = screenWidth / 6;
		// A single scaled copy of slot 0's photo feeds all 21 previews.
		Bitmap thumb = Bitmap.createScaledBitmap(originals[0], size, size, true);
		// Gallery position k is effect index k, from 0 to 20.
		for (int k = 0; k < 21; k++) {
			ImageView iv = new ImageView(this);
			iv.setImageBitmap(applyEffect.applyEffect(k, thumb));
			final int effect = k;
			iv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					applyEffectToAll(effect);
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(2, 2, 2, 2);
			gallery.addView(iv, params);
		}
	}

	/** Each slot shows its own original photo through the effect, so effects do not stack. */
	void applyEffectToAll(int effect) {
		// miv.id is the slot index, so each view gets its own original photo.
		for (MyImageView miv : imageViewList)
			miv.drawImage(applyEffect.applyEffect(effect, originals[miv.id]));
	}

	private void setColorViews() {
		LinearLayout colors = (LinearLayout) findViewById(R.id.colorpicker);
		colorPicker = new ColorPickerView(this, this);
		colorPicker.visible = true;
		colors.addView(colorPicker);
		colorChooser = new ColorChooserView(this, this, screenWidth / 12, screenWidth / 12);
		colors.addView(colorChooser);
		roundSeekBar = new MySeekBar(this, this, screenWidth, screenWidth / 12, ROUNDNESS);
		colors.addView(roundSeekBar);
		spacingSeekBar = new MySeekBar(this, this, screenWidth, screenWidth / 12, SPACING);
		colors.addView(spacingSeekBar);
	}

	private void showPanel(Mode mode) {
		curMode = mode;
		for (View panel : panels)
			panel.setVisibility(View.GONE);
		// STYLE and DOODLE both show panel 1, the colour picker; for example, TEXT maps to 3.
		int shown = mode == Mode.EFFECTS ? 0 : mode == Mode.TEXT ? 3 : 1;
		panels[shown].setVisibility(View.VISIBLE);
		// The round and spacing bars live in panel 1 but appear only in STYLE, so DOODLE shows the
		// strip without them.
		int style = mode == Mode.STYLE ? View.VISIBLE : View.GONE;
		roundSeekBar.setVisibility(style);
		spacingSeekBar.setVisibility(style);
		if (mode == Mode.DOODLE) {
			// Doodle adds its own row on top of the colour picker.
			panels[2].setVisibility(View.VISIBLE);
			// The painting keeps its strokes when the mode is left and entered again.
			if (!paintView.visibility) {
				// The flag is set first, so prepareToDraw runs only on the first entry.
				paintView.visibility = true;
				paintView.prepareToDraw();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.effects:
			showPanel(Mode.EFFECTS);
			break;
		case R.id.style:
			showPanel(Mode.STYLE);
			break;
		case R.id.paint:
			showPanel(Mode.DOODLE);
			break;
		case R.id.text:
			showPanel(Mode.TEXT);
			break;
		case R.id.undo:
			paintView.undo();
			break;
		case R.id.edit_btn:
			findViewById(R.id.edit_text).setVisibility(View.VISIBLE);
			findViewById(R.id.done_btn).setVisibility(View.VISIBLE);
			break;
		case R.id.done_btn:
			// The typed text reaches the TextView only when done_btn is pressed.
			textView.setText(((EditText) findViewById(R.id.edit_text)).getText().toString());
			break;
		case R.id.color_btn:
			new AmbilWarnaDialog(this, initialColor, new ColorChooser(this, initialColor)).show();
			break;
		case R.id.font_btn:
			showFontDialog();
			break;
		case R.id.size_btn:
			textSizeSeekBar.setVisibility(textSizeSeekBar.getVisibility() == View.VISIBLE ? View.GONE
					: View.VISIBLE);
			break;
		case R.id.done:
			View holder = findViewById(R.id.myview);
			// The bitmap takes the holder's current laid-out size, which is 320 x 320 on a 320 px
			// screen.
			finalBitmap = Bitmap.createBitmap(holder.getWidth(), holder.getHeight(),
					Bitmap.Config.ARGB_8888);
			// Draws the holder and every view drawn inside it into finalBitmap before the next
			// screen starts.
			holder.draw(new Canvas(finalBitmap));
			startActivity(new Intent(this, Fifth_Activity.class));
			break;
		default:
			break;
		}
	}

	private void showFontDialog() {
		ViewGroup layout = (ViewGroup) getLayoutInflater().inflate(R.layout.fourth_font_list, null);
		// Declared final so the item listener can dismiss this dialog.
		final AlertDialog dialog = new AlertDialog.Builder(this).setView(layout).create();
		ListView list = (ListView) layout.findViewById(R.id.id_list_view);
		list.setAdapter(new StitchFontAdapter(this, FONTS, FONT_NAMES));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A new Typeface is read from assets on every pick.
				textView.setTypeface(Typeface.createFromAsset(getAssets(), FONTS[position]));
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** Called by ColorPickerView when a touch picks a colour on the strip. */
	void colorPickerViewListener() {
		int color = colorPicker.getColor();
		// The swatch follows every pick, whatever the mode.
		colorChooser.changeColor(color);
		// Every mode except DOODLE, including EFFECTS and TEXT, sends the pick to the frame.
		if (curMode == Mode.DOODLE)
			paintColor = color;
		else
			curFrameView.setColor(color);
	}

	/**
	 * Called by MySeekBar with its id and a progress of 0 to 100. Each bar starts at 100, the
	 * collage as it came from Third_Activity: square corners and whole slots.
	 */
	void onMySeekBarChangeListener(int id, float progress) {
		switch (id) {
		case ROUNDNESS:
			// Progress 100 gives radius 0. Progress 0 on a 320 px screen gives 100 * 320 / 1000 =
			// 32.
			Third_Activity.roundedRadius = (int) ((100 - progress) * screenWidth / 1000);
			curFrameView.invalidate();
			break;
		case SPACING:
			// Progress 0 gives a scale of 0.5 and progress 100 gives 1.0.
			Third_Activity.curScale = 0.5f + progress / 200;
			curFrameView.invalidate();
			break;
		case STROKE:
			paintStroke = 2 + progress / 10;
			break;
		case TEXT_SIZE:
			// TextView.setTextSize(float) takes sp, so the range is 10 to 30 sp.
			textView.setTextSize(10 + progress / 5);
			break;
		}
	}
}
