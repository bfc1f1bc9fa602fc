/*
 * Holds literal integer view ids for the login screen's forms. These cover the login choice form,
 * the email login fields and buttons, the forgot password form, and the sign-up form with its
 * photo, name, email, contact and password fields. They also include the camera and gallery photo
 * choices. The values are literal, so they must match the ids in the built layouts for
 * findViewById to find these views.
 */
package privaza.android.login;

public final class Ids {
    public static final int browse_btnPost_camera_relativeLayout = 2131755552;
    public static final int browse_btnPost_gallery_RelativeLayout = 2131755548;
    public static final int fb_or_plobal_login_form = 2131755755;
    public static final int forget_password_form = 2131755785;
    public static final int forget_reset_btn = 2131755789;
    public static final int forget_username = 2131755787;
    public static final int form_btn_login = 2131755782;
    public static final int form_forgetpassword = 2131755783;
    public static final int form_password = 2131755780;
    public static final int form_signup = 2131755784;
    public static final int form_username = 2131755778;
    public static final int login_app_icon = 2131755754;
    public static final int login_fb_authButton = 2131755756;
    public static final int main_login = 2131755757;
    public static final int main_loginclose_imageView = 2131755758;
    public static final int plobal_login_form = 2131755776;
    public static final int sign_up = 2131755773;
    public static final int signup_confirm_password = 2131755766;
    public static final int signup_contact_number = 2131755769;
    public static final int signup_email = 2131755771;
    public static final int signup_forgetpassword = 2131755775;
    public static final int signup_login = 2131755774;
    public static final int signup_password = 2131755765;
    public static final int signup_upload_photo = 2131755760;
    public static final int signup_user_img = 2131755761;
    public static final int signup_username = 2131755763;
    public static final int sv_signup_form = 2131755759;
}
