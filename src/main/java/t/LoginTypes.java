/*
 * Lists the login_type strings sent to the login endpoint.
 */
package t;

/**
 * 登录方式，发给登录接口的 login_type
 */
public class LoginTypes {

    public static final String[] TYPES = {"email", "facebook", "tourist", "google"};
}
