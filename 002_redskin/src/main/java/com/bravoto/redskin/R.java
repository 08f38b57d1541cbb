package com.bravoto.redskin;

public final class R {

	public static final class drawable {
		public static final int icon_skin = 0x7f010000;
		public static final int rb_skin = 0x7f010001;
	}

}
