/*
 * Reusable RxJava transformers. responseObservable sends each BaseResponse through checkResponse,
 * so a code other than 1 becomes an ApiException error. The ioMain variants run subscription on
 * the io scheduler and deliver results on the Android main thread, for Completable, Single and
 * Observable streams.
 */
package app.network.transform;

import com.velrimex.app.network.model.BaseResponse;

import io.reactivex.CompletableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.network.error.ApiException;

public class ApiTransformers {

    public static <T> ObservableTransformer<BaseResponse<T>, BaseResponse<T>> responseObservable() {
        // RxJava catches an exception thrown by the flatMap function and sends it downstream as
        // onError instead of letting it escape.
        return observable -> observable.flatMap(ApiTransformers::checkResponse);
    }
    
    /**
     * The three ioMain transformers apply the same subscribeOn then observeOn pair; keep them in step.
     */
    public static CompletableTransformer ioMainCompletable() {
        return completable -> completable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> SingleTransformer<T, T> ioMainSingle() {
        return single -> single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> ioMainObservable() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A code of 1 emits the same response unchanged. For example, code 0 with msg "x" throws
     * ApiException("x").
     */
    public static <T> ObservableSource<BaseResponse<T>> checkResponse(BaseResponse<T> response) {
        if (response.code != 1) {
            throw new ApiException(response.msg);
        }
        return Observable.just(response);
    }

}
