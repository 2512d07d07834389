package com.dranoro.photocollege.com;

/**
 * Builds the slots of one collage layout in the square of side width - 2*padding, its top-left
 * corner as origin. Neighbouring slots are padding apart.
 */
public class MyApp {

	/**
	 * One entry per icon of R.array.layoutsIcons, in the same order. Each slot is four base-13
	 * digits on a 12x12 grid: left, top, width, height.
	 */
	static final String[] LAYOUTS = {
		"00cc", "006c 606c", "00c6 06c6", "004c 404c 804c", "00c4 04c4 08c4",
		"0066 6066 0666 6666", "006c 6066 6666", "0066 0666 606c", "00c6 0666 6666",
		"0066 6066 06c6", "0044 4044 8044 0444 4444 8444 0844 4844 8844",
		"0064 6064 0464 6464 0864 6864", "0046 4046 8046 0646 4646 8646",
		"008c 8044 8444 8844", "00c8 0844 4844 8844", "0044 0444 0844 408c",
		"0044 4044 8044 04c8", "00c6 0646 4646 8646", "0046 4046 8046 06c6",
		"006c 6064 6464 6864", "0064 0464 0864 606c", "00c4 0464 6464 08c4",
		"004c 4046 4646 804c", "003c 303c 603c 903c", "00c3 03c3 06c3 09c3",
		"0088 8044 8444 0844 4844 8844", "00c4 0464 6464 0864 6864",
		"0064 6064 0464 6464 08c4", "004c 4046 8046 4646 8646", "0046 4046 0646 4646 804c",
		"0064 6064 0444 4444 8444 0864 6864", "0044 4044 8044 0464 6464 0844 4844 8844",
		"0046 0646 4044 4444 4844 8046 8646", "0063 6063 0363 6363 0663 6663 0963 6963",
		"0036 3036 6036 9036 0636 3636 6636 9636", "0084 8048 4884 0448 4444",
		"0066 0666 6064 6464 6864", "0066 6066 0646 4646 8646" };

	int width, layoutId, padding;

	public MyApp(int width, int layoutId, int padding) {
		this.width = width;
		this.layoutId = layoutId;
		this.padding = padding;
	}

	public RectangleList generateList() {
		RectangleList list = new RectangleList();
		float unit = (width - 2 * padding) / 12f;
		// layoutId must index LAYOUTS, and slots are separated by single spaces.
		for (String slot : LAYOUTS[layoutId].split(" ")) {
			int[] d = new int[4];
			for (int i = 0; i < 4; i++)
				d[i] = Character.digit(slot.charAt(i), 13);
			list.addRectangle(new MyRectangle(start(d[0], unit), start(d[1], unit),
					end(d[0] + d[2], unit), end(d[1] + d[3], unit)));
		}
		return list;
	}

	// A grid line inside the square keeps half the padding on each side of it.
	private float start(int line, float unit) {
		return line * unit + (line > 0 ? padding / 2f : 0);
	}

	private float end(int line, float unit) {
		return line * unit - (line < 12 ? padding / 2f : 0);
	}
}
