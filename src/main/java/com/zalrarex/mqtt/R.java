package com.zalrarex.mqtt;

public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f020076;
		public static final int ic_notice = 0x7f02008b;
		public static final int simple_notification_icon = 0x7f02016a;
	}

	public static final class id {

		public static final int bpush_lapp_notification_big_icon_imageview = 2131100123;

		public static final int bpush_lapp_notification_content_textview = 2131100126;

		public static final int bpush_lapp_notification_time_textview = 2131100124;

		public static final int bpush_lapp_notification_title_textview = 2131100125;

	}

	public static final class layout {
		public static final int bpush_lapp_notification_layout = 2130903115;
	}

	public static final class string {
		public static final int app_name = 0x7f070000;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f080000;
		public static final int AppTheme = 0x7f080001;
	}
}
