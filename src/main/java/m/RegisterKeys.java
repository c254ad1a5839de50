/*
 * Supplies the preference key for the registration day.
 */
package m;

/**
 * 注册相关的存储键
 */
public class RegisterKeys {

    public static String dayKey() {
        return "register_day";
    }
}
