package app.network.transform;

import com.velrimex.app.network.model.BaseResponse;

import f.a.m;
import f.a.p;
import f.a.q;
import f.a.w;
import f.a.x.b.a_2;

import app.network.error.ApiException;

public class ApiTransformers {

    /**
     * Each response goes through checkResponse, so a non-1 code reaches onError as an ApiException
     * instead of arriving as a value.
     */
    public static <T> q<BaseResponse<T>, BaseResponse<T>> responseFlowable() {
        return m -> m.a(ApiTransformers::checkResponse);
    }
    
    /**
     * The three ioMain transformers apply the same b then a pair; keep them in step.
     */
    public static f.a.e_2 ioMainCompletable() {
        return completable -> completable.b(f.a.e0.b_2.b())
                .a(a_2.a());
    }

    public static <T> w<T, T> ioMainSingle() {
        return t -> t.b(f.a.e0.b_2.b())
                .a(a_2.a());
    }

    public static <T> q<T, T> ioMainFlowable() {
        return m -> m.b(f.a.e0.b_2.b())
                .a(a_2.a());
    }

    /**
     * Same success rule as ApiObserver: code 1 only.
     */
    public static <T> p<BaseResponse<T>> checkResponse(BaseResponse<T> response) {
        if (response.code != 1) {
            throw new ApiException(response.msg);
        }
        return m.b(response);
    }

}
