/*
 * Callbacks a purchasing dialog calls when the player picks Google Play, another store, or closes
 * it.
 */
package app.pay;

/**
 * 支付方式选择弹窗的回调
 */
public interface PurchasingDialogListener {

    void onOpenGooglePlay();

    void onOpenOtherStore();

    void onClose();
}
