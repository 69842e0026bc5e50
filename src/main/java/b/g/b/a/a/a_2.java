/*
 * Holds public int constants named after sign-in button and icon variants. All are compile-time
 * constants except common_full_open_on_phone, which the static initializer assigns; because of
 * that, other classes read its value at run time instead of having it inlined. The values mostly
 * run consecutively from 2131165322 to 2131165340, with two more at 2131165383 and 2131165384.
 * None of the fields can change after class initialization, since all are static and final.
 */
package b.g.b.a.a;

public final class a_2 {
    public static final int common_full_open_on_phone;
    public static final int common_google_signin_btn_icon_dark = 2131165323;
    public static final int common_google_signin_btn_icon_dark_focused = 2131165324;
    public static final int common_google_signin_btn_icon_dark_normal = 2131165325;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165326;
    public static final int common_google_signin_btn_icon_disabled = 2131165327;
    public static final int common_google_signin_btn_icon_light = 2131165328;
    public static final int common_google_signin_btn_icon_light_focused = 2131165329;
    public static final int common_google_signin_btn_icon_light_normal = 2131165330;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131165331;
    public static final int common_google_signin_btn_text_dark = 2131165332;
    public static final int common_google_signin_btn_text_dark_focused = 2131165333;
    public static final int common_google_signin_btn_text_dark_normal = 2131165334;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131165335;
    public static final int common_google_signin_btn_text_disabled = 2131165336;
    public static final int common_google_signin_btn_text_light = 2131165337;
    public static final int common_google_signin_btn_text_light_focused = 2131165338;
    public static final int common_google_signin_btn_text_light_normal = 2131165339;
    public static final int common_google_signin_btn_text_light_normal_background = 2131165340;
    public static final int googleg_disabled_color_18 = 2131165383;
    public static final int googleg_standard_color_18 = 2131165384;

    static {
        common_full_open_on_phone = 2131165322;
    }
}
