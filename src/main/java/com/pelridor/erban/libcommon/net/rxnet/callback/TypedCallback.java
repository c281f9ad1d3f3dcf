/*
 * Abstract result callback that records, at construction, the Type of its own type argument so
 * results can be deserialized into it. The type is read from the concrete subclass's generic
 * superclass, so instances must come from a subclass naming the argument, as in new
 * TypedCallback<List<String>>() {...}; onFinish is an optional no-op hook.
 */
package com.pelridor.erban.libcommon.net.rxnet.callback;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypedCallback<T> {
    protected TypedCallback() {
        this.mType = getSuperclassTypeParameter(getClass());
    }

    private static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A raw subclass has a plain Class as superclass, which carries no type argument.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    public Type mType;

    public abstract void onSuccess(String code, T response);

    public abstract void onFailure(int code, String msg);

    public void onFinish() {

    }
}
