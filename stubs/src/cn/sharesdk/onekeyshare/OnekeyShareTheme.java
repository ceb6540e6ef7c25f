// Stand-in for ShareSDK's OnekeyShareTheme: the look of the share grid (nothing is drawn here).
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC
}
