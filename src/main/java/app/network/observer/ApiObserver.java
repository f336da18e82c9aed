/*
 * Observer for API streams. On subscribe it registers with DisposableManager and shows the loading
 * UI. A BaseResponse whose code is not 1 goes to onFailure with its msg, and any other value goes
 * to onSuccess. onError turns known exception types into fixed user messages, and every path ends
 * by hiding the loading UI. Subclasses implement onSuccess and may override onFailure.
 */
package app.network.observer;

import android.widget.Toast;

import com.velrimex.app.network.model.BaseResponse;

import io.reactivex.disposables.Disposable;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import app.core.AppContext;
import app.core.callback.Lifecycle;
import app.core.error.AppException;
import app.network.disposable.RequestTag;
import app.network.error.ApiException;
import retrofit2.HttpException;

public abstract class ApiObserver<T> extends BaseObserver<T> {

    /**
     * May be null, in which case showLoading and hideLoading do nothing.
     */
    public Lifecycle lifecycle;

    public ApiObserver(RequestTag requestTag) {
        this(requestTag, null);
    }

    public ApiObserver(RequestTag requestTag, Lifecycle lifecycle) {
        super(requestTag);
        this.lifecycle = lifecycle;
    }

    public abstract void onSuccess(T data);

    @Override
    public void onSubscribe(Disposable disposable) {
        super.onSubscribe(disposable);
        showLoading();
    }

    // Handles each emitted value
    @Override
    public void onNext(T data) {
        // Any value that is not a BaseResponse skips the code check. For example, code 0 with msg
        // "x" calls onFailure("x").
        if (data instanceof BaseResponse) {
            BaseResponse baseResponse = (BaseResponse) data;
            if (baseResponse.code != 1) {
                onFailure(baseResponse.msg);
            } else {
                onSuccess(data);
            }
        } else {
            onSuccess(data);
        }

        // Runs after each item, and onComplete hides the loading UI again, so a Lifecycle may
        // receive several hide calls for one request.
        hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Exceptions that carry their own text pass it through; connection, timeout, HTTP and EOF
        // failures get fixed messages; anything else shows its toString.
        if (e instanceof ApiException) {
            onFailure(e.getMessage());
        } else if (e instanceof AppException) {
            onFailure(e.getMessage());
        } else if (e instanceof UnknownHostException
                || e instanceof ConnectException) {
            onFailure("网络异常");
        } else if (e instanceof SocketTimeoutException) {
            onFailure("网络连接超时");
        } else if (e instanceof HttpException) {
            // The HTTP status code is appended to the message.
            onFailure("服务器开小差啦 > <! " + ((HttpException) e).code());
        } else if (e instanceof EOFException) {
            onFailure("暂无数据 EOF");
        } else {
            onFailure(e.toString());
        }
        hideLoading();
    }

    // Called when the stream completes
    @Override
    public void onComplete() {
        hideLoading();
    }

    /**
     * Every failure ends here with its text; the default shows it as a toast.
     */
    public void onFailure(String message) {
        showToast(message);
    }

    public void showToast(String text) {
        // Uses AppContext.context, so that must be set before any failure is shown, and the toast
        // must be made on a thread with a Looper, such as the main thread that ioMain transformers
        // deliver on.
        Toast.makeText(AppContext.context, text, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        if (lifecycle != null) {
            lifecycle.showLoading();
        }
    }

    public void hideLoading() {
        if (lifecycle != null) {
            lifecycle.hideLoading();
        }
    }
}
