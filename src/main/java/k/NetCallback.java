/*
 * Adapts an Rx subscriber of Bean responses into three callbacks. Each emitted Bean is unpacked
 * into onSuccessData, and both completion and error end in onCom.
 */
package k;

import com.zaldenia.sdk.common.http.Bean;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * 网络回调：成功交出 code、msg、data；失败交出信息与 HTTP 状态码，之后都会调用 onCom
 */
public abstract class NetCallback<T> extends Subscriber<Bean<T>> {

    public abstract void onSuccessData(int code, String msg, T data);

    public abstract void onCom();

    public abstract void onFail(String message, int code);

    @Override
    public void onNext(Bean<T> bean) {
        onSuccessData(bean.getCode(), bean.getMsg(), bean.getData());
    }

    @Override
    public void onCompleted() {
        onCom();
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            // A Retrofit HttpException carries the HTTP status, and any other error reports -1.
            onFail(e.getMessage(), ((HttpException) e).code());
        } else {
            onFail(e.getMessage(), -1);
        }
        onCom();
    }
}
